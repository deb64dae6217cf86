/*
 * Collects a property listing from the view and submits it. publish() first uploads any newly
 * picked images through ImageUploadUtil and turns each returned path into an image entry in
 * mUrlList. doPublish then builds a JSON body that puts those entries after the view's existing
 * images and sends it to one of three interactor endpoints, chosen by listing type. The presenter
 * is itself the callback for that submit: onSuccess posts an OrderHousePublishedEvent on RxBus
 * when status is 0 and otherwise shows the server's message. Region and project lookups chain
 * through the view's selected ids, each level keyed by the one above it.
 */
package com.vallevel.oa.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.event.OrderHousePublishedEvent;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.bean.ListResultBean2;
import com.vallevel.oa.mvp.bean.ProjectBean;
import com.vallevel.oa.mvp.bean.PublishHouseParamBean;
import com.vallevel.oa.mvp.bean.RegionBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.mvp.contract.PublishHouseContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.PublishHouseInteractor;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.RxBus;
import com.vallevel.oa.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishHousePresenter extends BasePresenter<PublishHouseContract.View, BaseBean<HouseBean>> implements PublishHouseContract.Presenter {

    private boolean isUploading;
    private PublishHouseInteractor interactor;
    /**
     * Image entries from the current upload round. uploadImages clears it before each attempt so
     * entries from an earlier submit are not sent again, and doPublish appends it after the view's
     * existing images.
     */
    private List<PublishHouseParamBean.Imgs> mUrlList;

    public PublishHousePresenter() {
        mUrlList = Collections.synchronizedList(new ArrayList<>(5));
        interactor = new PublishHouseInteractor();
    }

    @Override
    public void publish() {
        // Publishing always goes through the upload step; uploadImages calls doPublish directly
        // when no new images were chosen.
        uploadImages();
    }

    /**
     * Builds the request JSON from the view's getters and dispatches it. Types 1 to 3 use
     * house-prefixed keys and publishHouse, 4 uses publishParkingSave, 5 uses publishShopsSave,
     * and any other type sends nothing. The subscription joins mCompositeSubscription, and this
     * presenter receives the result.
     */
    private void doPublish(int type, boolean isPublish) {
        JSONObject jsonParam = new JSONObject();
        PublishHouseContract.View homeView = getView();
        // Returns without sending if the view has detached, for example when the screen closed
        // while an upload was running.
        if (homeView == null) {
            return;
        }
        try {
            // houseType is included only when the view's deal type is 0.
            if (homeView.getDealType() == 0) {
                jsonParam.put("houseType", String.valueOf(homeView.getHouseType()));
            }
            // The closing-line and resource status fields are added only when the view reports a
            // publish rather than another save mode.
            if (isPublish) {
                jsonParam.put("isClosingLine", homeView.getClosingLineType());
                jsonParam.put("resourcesType", homeView.getResourcesType());//资源状态
            }
            jsonParam.put("id", homeView.getHouseId());
            jsonParam.put("agentName", homeView.getBrokerName());
            jsonParam.put("agentPhone", homeView.getBrokerTel());
            jsonParam.put("sellName", homeView.getOwnerName());//业主名称
            jsonParam.put("sellPhone", homeView.getOwnerTel());//业主电话
            jsonParam.put("province", homeView.getFinalProvinceId());//省id
            jsonParam.put("city", homeView.getFinalCityId());//市id
            jsonParam.put("area", homeView.getFinalCountryId());//县（/区）id
            jsonParam.put("agentUserId", Session.getInstance().getUserId());//业务员id

            // Existing images come first, rebuilt into the parameter type and tagged with the
            // current house id, followed by the fresh uploads; for example, 2 old images plus 3
            // uploads give a 5-element imgs array.
            List<PublishHouseParamBean.Imgs> tmpList = new ArrayList<>();//组装图片
            Gson gson = new Gson();
            if (homeView.getOldImgs() != null) {
                for (HouseBean.Imgs oldImg : homeView.getOldImgs()) {
                    PublishHouseParamBean.Imgs img = new PublishHouseParamBean.Imgs();
                    img.houseResourceId = homeView.getHouseId();
                    img.miniImage = oldImg.miniImage;
                    img.originImage = oldImg.originImage;
                    tmpList.add(img);
                }
            }
            if (mUrlList.size() > 0) {
                tmpList.addAll(mUrlList);
            }


            String imgs = gson.toJson(tmpList);
            // The Gson string is reparsed into a JSONArray so that imgs nests as a real array in
            // jsonParam rather than as an escaped string value.
            JSONArray jsonArray = new JSONArray(imgs);
            jsonParam.put("imgs", jsonArray);
            // House types 1, 2 and 3 share one field set; category carries which of the three it
            // is.
            if (type == 2
                    || type == 1
                    || type == 3) {
                jsonParam.put("houseSource", homeView.getHouseResource());
                jsonParam.put("houseArea", homeView.getHouseArea());
                jsonParam.put("houseDoor", homeView.getHouseLayout());
                jsonParam.put("houseExplain", homeView.getAdditionDes());
                jsonParam.put("houseFloor", homeView.getHouseFloor());
                jsonParam.put("houseTotalFloor", homeView.getBuildingFloor());
                jsonParam.put("houseOrientation", homeView.getOrientation());
                jsonParam.put("houseRenovation", homeView.getRenovation());
                jsonParam.put("houseSign", homeView.getDealType());
                jsonParam.put("houseYears", homeView.getBuiltTime());

                jsonParam.put("category", type);
                jsonParam.put("sellPay", homeView.getPayType());
                jsonParam.put("sellPrice", homeView.getHousePrice());
                jsonParam.put("projectId", homeView.getProjectId());
                jsonParam.put("projectName", homeView.getProjectName());
                jsonParam.put("sellTitle", homeView.getHouseTitle());

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());

                mCompositeSubscription.add(interactor.publishHouse(body, this));
            } else if (type == 4) {//车位

                // Parking uses unprefixed keys and repeats the owner name and phone under name and
                // phone; its floor comes from getParkingSpaceFloor.
                jsonParam.put("parkingFloor", homeView.getParkingSpaceFloor());
                jsonParam.put("parkingType", homeView.getParkingSpaceType());
                jsonParam.put("explain", homeView.getAdditionDes());
                jsonParam.put("sign", homeView.getDealType());
                jsonParam.put("years", homeView.getBuiltTime());
                jsonParam.put("name", homeView.getOwnerName());
                jsonParam.put("phone", homeView.getOwnerTel());

                jsonParam.put("price", homeView.getHousePrice());
                jsonParam.put("title", homeView.getHouseTitle());
                jsonParam.put("sellPay", homeView.getPayType());
                jsonParam.put("projectId", homeView.getProjectId());
                jsonParam.put("projectName", homeView.getProjectName());


                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
                mCompositeSubscription.add(interactor.publishParkingSave(body, this));

            } else if (type == 5) {//商铺

                // Shops also read the floor from getParkingSpaceFloor and take acreage from
                // getHouseArea, with the same unprefixed keys as parking.
                jsonParam.put("shopsFloor", homeView.getParkingSpaceFloor());
                jsonParam.put("renovationType", homeView.getShopRenovation());
                jsonParam.put("explain", homeView.getAdditionDes());
                jsonParam.put("sign", homeView.getDealType());
                jsonParam.put("years", homeView.getBuiltTime());
                jsonParam.put("name", homeView.getOwnerName());
                jsonParam.put("phone", homeView.getOwnerTel());
                jsonParam.put("price", homeView.getHousePrice());
                jsonParam.put("acreage", homeView.getHouseArea());
                jsonParam.put("sellPay", homeView.getPayType());
                jsonParam.put("projectId", homeView.getProjectId());
                jsonParam.put("projectName", homeView.getProjectName());
                jsonParam.put("title", homeView.getHouseTitle());

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonParam.toString());
                mCompositeSubscription.add(interactor.publishShopsSave(body, this));
            }
        } catch (JSONException e) {
            // A JSON error is only printed: no request goes out and the view is not told.
            e.printStackTrace();
        }
    }

    /**
     * Shows the view's loading page if it is attached; uploadImages also calls this directly
     * before starting an upload.
     */
    @Override
    public void beforeRequest() {
        PublishHouseContract.View homeView = getView();
        if (homeView != null) {
            homeView.showLoadPage();
        }
    }

    @Override
    public void onSuccess(BaseBean<HouseBean> data) {
        // The base handling runs first. A status of 0 means success and fires
        // OrderHousePublishedEvent; any other status shows data.desc.
        super.onSuccess(data);
        PublishHouseContract.View homeView = getView();
        if (homeView != null && data.status == 0) {
            RxBus.getInstance().post(new OrderHousePublishedEvent());
        } else if (homeView != null) {
            homeView.showMsg(data.desc);
        }
    }

    @Override
    public void onError(String error) {
        super.onError(error);
    }

    @Override
    public void queryProvinces() {
        // The province lookup passes an empty parent id, and the reply goes to fillProvinces.
        mCompositeSubscription.add(interactor.getArea("", new RequestCallBackImpl() {
            @Override
            public void onSuccess(ListResultBean2<RegionBean> data) {
                PublishHouseContract.View homeView = getView();
                if (data != null && homeView != null) {
                    homeView.fillProvinces(data.list);
                }
            }
        }));
    }

    @Override
    public void queryCities() {
        PublishHouseContract.View homeView = getView();
        if (homeView != null) {
            // Uses the temporary province id the view holds while the user is picking, not the
            // final id sent on publish.
            mCompositeSubscription.add(interactor.getArea(String.valueOf(homeView.getTmpProvinceId()), new RequestCallBackImpl() {
                @Override
                public void onSuccess(ListResultBean2<RegionBean> data) {
                    PublishHouseContract.View homeView = getView();
                    if (data != null && homeView != null) {
                        homeView.fillCities(data.list);
                    }
                }
            }));
        }
    }

    @Override
    public void queryCountries() {
        PublishHouseContract.View homeView = getView();
        if (homeView != null) {
            // Same as queryCities one level down, keyed by the temporary city id.
            mCompositeSubscription.add(interactor.getArea(String.valueOf(homeView.getTmpCityId()), new RequestCallBackImpl() {
                @Override
                public void onSuccess(ListResultBean2<RegionBean> data) {
                    PublishHouseContract.View homeView = getView();
                    if (data != null && homeView != null) {
                        homeView.fillCountries(data.list);
                    }
                }
            }));
        }
    }

    @Override
    public void queryProjects() {
        PublishHouseContract.View homeView = getView();
        if (homeView != null) {
            int countryId = homeView.getFinalCountryId();
            int cityId = homeView.getFinalCityId();
            String areaId = "";
            // A value of -1 marks an unselected level, and the most specific chosen id wins. For
            // example, city 12 with district -1 gives areaId "12"; if neither is chosen, the id is
            // an empty string.
            if (countryId != -1) {
                areaId = String.valueOf(countryId);
            } else if (cityId != -1) {
                areaId = String.valueOf(cityId);
            }
            mCompositeSubscription.add(interactor.getProjects(areaId, new RequestCallBackImpl2() {
                @Override
                public void onSuccess(ListResultBean2<ProjectBean> data) {
                    PublishHouseContract.View homeView = getView();
                    if (data != null && homeView != null) {
                        homeView.fillProjects(data.list);
                    }
                }
            }));
        }
    }

    /**
     * Base callback for project lists. beforeRequest does nothing, so no loading page appears;
     * errors go to BasePresenter.onError; callers override onSuccess.
     */
    class RequestCallBackImpl2 implements RequestCallBack<ListResultBean2<ProjectBean>> {

        @Override
        public void beforeRequest() {

        }

        @Override
        public void onSuccess(ListResultBean2<ProjectBean> data) {

        }

        @Override
        public void onError(String error) {
            PublishHousePresenter.super.onError(error);
        }
    }

    /**
     * Same pattern for region lists: no loading page, errors to BasePresenter.onError, onSuccess
     * supplied by each caller.
     */
    class RequestCallBackImpl implements RequestCallBack<ListResultBean2<RegionBean>> {

        @Override
        public void beforeRequest() {
        }

        @Override
        public void onSuccess(ListResultBean2<RegionBean> data) {

        }

        @Override
        public void onError(String error) {
            PublishHousePresenter.super.onError(error);
        }
    }

    /**
     * Entry point of a submit. It clears the previous round's entries, publishes at once when
     * there are no new image paths, and otherwise shows loading and uploads them all.
     */
    public void uploadImages() {
        mUrlList.clear();
        String[] files = getView().getNewImgs();
        if (files == null || files.length == 0) {
            doPublish(getView().getType(), getView().isPublish());
            return;
        }
        isUploading = true;
        List<String> filesTmp = new ArrayList<>();
        for (String path : files) {
            filesTmp.add(path);
        }
        beforeRequest();
        ImageUploadUtil.uploadImages(new ArrayList<>(Arrays.asList(files)), new ImageUploadUtil.UploadListener() {
            @Override
            public void uploadSucceed(List<String> results) {
                isUploading = false;
                if (getView() != null) {
                    ((Activity) getView()).runOnUiThread(() -> {
                        for (String path : results) {
                            PublishHouseParamBean.Imgs imginfo = new PublishHouseParamBean.Imgs();
                            imginfo.houseResourceId = getView().getHouseId();
                            // The returned path serves as both the original and the thumbnail.
                            imginfo.originImage = path;
                            imginfo.miniImage = path;
                            mUrlList.add(imginfo);
                        }
                        // doPublish runs in the same UI-thread task, after the loop, so it sees
                        // the filled mUrlList.
                        doPublish(getView().getType(), getView().isPublish());
                        isUploading = false;
                    });
                }
            }

            @Override
            public void uploadFailed() {
                isUploading = false;
                if (getView() != null) {
                    ((Activity) getView()).runOnUiThread(() -> {
                        // On failure nothing is published, and the base error handling receives
                        // the generic load-error string.
                        onError(UiUtils.getString(R.string.load_error));
                        isUploading = false;
                    });
                }
            }
        });
    }
}
