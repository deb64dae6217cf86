/*
 * Presenter for a repair work-order form that loads two server dictionaries and submits the order.
 * showProblemFrom and showProblemType each fetch their list once, cache it in a field and hand it
 * to the RepairView, which also receives loading, toast and success calls. submit checks the
 * required inputs, uploads any image paths first, then posts a WorkOrder as JSON. setRepairView
 * must be called before the show or submit methods, and each request is tagged with this presenter
 * so destroy can cancel it.
 */
package com.vallevel.oa.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.bean.ProblemChannelBean;
import com.vallevel.oa.bean.ProblemTypeBean;
import com.vallevel.oa.utils.ImageUploadUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepairOrderPresenter {

    /**
     * Cached channels; showProblemFrom skips the request while this list is non-empty.
     */
    private ArrayList<ProblemChannelBean> fromList = new ArrayList<>();
    /**
     * Flattened problem-type rows built by translateList; while non-empty they are shown again
     * without refetching.
     */
    private ArrayList<ProblemTypeBean> problemTypeBeans = new ArrayList<>();
    private String userId;
    /**
     * Kept in a field so the upload callback can attach the files and send the same order.
     */
    private WorkOrder mWorkOrder;
    private RepairView repairView;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void showProblemFrom() {
        // A list that came back empty from an earlier load causes a fresh request.
        if (fromList.size() > 0) {
            repairView.shwoFromPicker(fromList);
            return;
        }

        repairView.mShowLoading();
        OkHttpUtils.get("https://m.oa-service.example/xt-proxy-api/gd/dict/getProblemFrom").tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                repairView.mHideLoading();
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {
                // A reply counts only with HTTP 200 and code "A00000"; any other code shows the
                // server's message, and loading is hidden on every path, including null data.
                if(response.code()==200){
                    if (data != null) {
                        if ("A00000".equals(data.optString("code"))) {
                            try {
                                JSONArray jsonArray = data.getJSONArray("data");
                                // If getJSONArray or Gson throws, the stack trace is printed and
                                // the old cached list stays.
                                fromList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ProblemChannelBean>>() {
                                }.getType());
                                repairView.shwoFromPicker(fromList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            repairView.mShowToast(data.optString("message"));
                        }
                    }
                }

                repairView.mHideLoading();

            }
        });

    }


    public void showProblemType() {
        if (problemTypeBeans.size() > 0) {
            repairView.showProblemType(problemTypeBeans);
            return;
        }
        repairView.mShowLoading();
        OkHttpUtils.get("https://m.oa-service.example/xt-proxy-api/gd/dict/getFunctionTree").tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                repairView.mHideLoading();
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {

                if(response.code()==200){
                    if (data != null) {
                        if ("A00000".equals(data.optString("code"))) {
                            try {
                                JSONArray jsonArray = data.getJSONArray("data");
                                ArrayList<ProblemTypeBean> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<ProblemTypeBean>>() {
                                }.getType());
                                // A null parse result leaves problemTypeBeans as it was, yet the
                                // view is still shown that list.
                                if (list != null) {
                                    translateList(list);
                                }
                                repairView.showProblemType(problemTypeBeans);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            repairView.mShowToast(data.optString("message"));
                        }
                    }
                }
                repairView.mHideLoading();
            }
        });
    }


    // Groups children under their folder, padding each group to an even size
    private void translateList(ArrayList<ProblemTypeBean> list) {
        // Rebuilt from scratch on each call, so repeated loads do not accumulate rows.
        problemTypeBeans.clear();
        HashMap<String, ArrayList<ProblemTypeBean>> map = new HashMap<>();
        ArrayList<ProblemTypeBean> folderList = new ArrayList<>();
        for (ProblemTypeBean bean : list) {
            // itemType 1 marks a folder; every other item is bucketed by its parentId.
            if (bean.getItemType() == 1)
                folderList.add(bean);
            else {
                if (map.get(bean.getParentId()) == null)
                    map.put(bean.getParentId(), new ArrayList<ProblemTypeBean>());
                map.get(bean.getParentId()).add(bean);
            }
        }

        // Groups come out in HashMap key order, so their order is not fixed. Example: folder F
        // with children a, b, c gives [F, "folder" filler, a, b, c, "child" filler]. A group with
        // no matching folder gets no header, and a folder with no children is left out.
        for (String parentId : map.keySet()) {
            ArrayList<ProblemTypeBean> p = map.get(parentId);
            for (ProblemTypeBean folderBean : folderList) {
                if (p.size() > 0 && TextUtils.equals(folderBean.getId(), p.get(0).getParentId())) {
                    problemTypeBeans.add(folderBean);
                    problemTypeBeans.add(new ProblemTypeBean("folder"));
                    break;
                }
            }

            if (p.size() % 2 == 1)
                p.add(new ProblemTypeBean("child"));
            problemTypeBeans.addAll(p);
        }
    }

    /**
     * most is passed through unchanged as isEmerg; the checks run in order type, channel, content,
     * and only the first missing one is reported.
     */
    public void submit(ProblemTypeBean type, ProblemChannelBean channel, String most, String content, ArrayList<Object> imgs) {

        if (type == null) {
            repairView.mShowToast("请选择问题类型");
            return;
        } else if (channel == null) {
            repairView.mShowToast("请选择问题渠道");
            return;
        } else if (TextUtils.isEmpty(content)) {
            repairView.mShowToast("请输入问题描述");
            return;
        }

        ArrayList<String> toUpload = new ArrayList<>();
        // Only String entries are taken as image paths to upload; any other objects in imgs are
        // skipped.
        for (Object object : imgs) {
            if (object instanceof String)
                toUpload.add((String) object);
        }
        repairView.mShowLoading();

        mWorkOrder = new WorkOrder();
        mWorkOrder.creatorId = userId;
        mWorkOrder.functionId = type.getId();
        mWorkOrder.problemFrom = channel.getValue();
        mWorkOrder.isEmerg = most;
        mWorkOrder.purpose = content;
        // With images, the order is sent only after the upload succeeds; a failed upload hides
        // loading and sends nothing.
        if (toUpload.size() > 0) {
            ImageUploadUtil.uploadImages(toUpload, new ImageUploadUtil.UploadListener() {
                @Override
                public void uploadSucceed(List<String> fileUrls) {
                    ArrayList<FileInfoBO> files = new ArrayList<>();
                    for (String fileName : fileUrls) {
                        FileInfoBO bo = new FileInfoBO();
                        // The name is the text after the last "/": "a/b/pic.jpg" gives "pic.jpg",
                        // and a URL with no "/" gives index 0 and the whole string.
                        int index = fileName.lastIndexOf("/") + 1;
                        if (index > fileName.length()) index = 0;
                        bo.fileName = fileName.substring(index, fileName.length());
                        bo.fileUrl = fileName;
                        files.add(bo);
                    }
                    // Without images, files stays null, and Gson leaves null fields out of the
                    // JSON by default.
                    mWorkOrder.files = files;
                    sendSubmit(mWorkOrder);
                }

                @Override
                public void uploadFailed() {
                    repairView.mHideLoading();
                }
            });
        } else {
            sendSubmit(mWorkOrder);
        }

    }

    private void sendSubmit(WorkOrder wd) {
        try {
            // Gson writes WorkOrder's fields under their own names, so those names are the JSON
            // keys the server receives.
            String json = new Gson().toJson(wd);

            OkHttpUtils.post("https://m.oa-service.example/xt-proxy-api/gd/zhyw/createWorkOrder").tag(this).postJson(json).execute(new OkHttpJsonCallback() {
                @Override
                public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                    super.onError(isFromCache, call, response, e);
                    repairView.mHideLoading();
                }

                @Override
                public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {

                    if(response.code()==200){
                        if (data != null) {
                            // Success notifies the view; the server's message is shown otherwise,
                            // and loading is hidden in both cases.
                            if ("A00000".equals(data.optString("code"))) {
                                repairView.submitSuccess();
                            } else {
                                repairView.mShowToast(data.optString("message"));
                            }
                        }
                    }
                    repairView.mHideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRepairView(RepairView repairView) {
        this.repairView = repairView;
    }


    public void destroy(){
        // Cancels every pending request tagged with this presenter, which covers the dictionary
        // loads and createWorkOrder.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Body of the createWorkOrder request; each field name becomes a JSON key.
     */
    class WorkOrder {
        public String creatorId;
        public String functionId;
        public String problemFrom;
        public String isEmerg;
        public String purpose;
        public List<FileInfoBO> files;
    }

    /**
     * One uploaded image: its name after the last "/" and its full URL.
     */
    class FileInfoBO {
        public String fileName;
        public String fileUrl;
    }

    /**
     * Callbacks driven by the presenter; mShowLoading comes before each request, and mHideLoading
     * follows when that request finishes or fails.
     */
    public interface RepairView {



        void showProblemType(ArrayList<ProblemTypeBean> problemTypeBeans);

        void shwoFromPicker(ArrayList<ProblemChannelBean> fromList);

        void mShowLoading();

        void mHideLoading();

        void mShowToast(String message);

        void submitSuccess();
    }


}
