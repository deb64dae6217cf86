/*
 * Fetches one customer's profile from five server endpoints and fills a read-only screen with the
 * results. initData takes the Customer from the fragment arguments, and queryData then sends all
 * five requests at once, using the customer's customerId, resourceId and projectId. Each request
 * shows the shared loading dialog and is tagged with the fragment. A response whose stateCode
 * equals "jb_000000" is handed to a fill method that writes its own set of views; any other
 * stateCode is shown as a toast with the response description. Car and family entries arrive as
 * arrays and become inflated rows in LinearLayouts, which are made visible only after rows are
 * added.
 */
package com.vallevel.oa.module.customer.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.fragment.BaseFragment;
import com.vallevel.oa.module.customer.CustomerDict;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.data.Dict;
import com.vallevel.oa.utils.JSONUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerBasicFragment extends BaseFragment
{

    @BindView(R.id.tv_name)
    TextView tvName;// 姓名
    @BindView(R.id.tv_gender)
    TextView tvGender;// 性别
    @BindView(R.id.tv_card_type)
    TextView tvCardType;// 证件类型
    @BindView(R.id.tv_nation)
    TextView tvNation;// 民族
    @BindView(R.id.tv_marry_status)
    TextView tvMarryStatus;// 婚姻状况
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;// 职业
    @BindView(R.id.tv_card_num)
    TextView tvCardNum;// 证件号码
    @BindView(R.id.tv_tel)
    TextView tvTel;// 电话号码
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;// 出生日期
    @BindView(R.id.tv_nationality)
    TextView tvNationality;// 国籍
    @BindView(R.id.tv_native_place)
    TextView tvNativePlace;// 籍贯
    @BindView(R.id.tv_address)
    TextView tvAddress;// 户籍地址
    @BindView(R.id.tv_hobby)
    TextView tvHobby;// 兴趣爱好
    @BindView(R.id.tv_remark)
    TextView tvRemark;// 备注
    @BindView(R.id.tv_community_join)
    TextView tvCommunityJoin;// 社区参与度
    @BindView(R.id.tv_relation)
    TextView tvRelation;// 客户身份
    @BindView(R.id.tv_property_right)
    TextView tvPropertyRight;// 是否产权人
    @BindView(R.id.tv_stay_with_children)
    TextView tvStayWithChildren;// 是否与子女同住
    @BindView(R.id.tv_empty_nest_old)
    TextView tvEmptyNestOld;// 是否空巢老
    @BindView(R.id.tv_alone_old)
    TextView tvAloneOld;// 是否孤寡老
    @BindView(R.id.tv_nurse)
    TextView tvNurse;// 是否聘请保姆
    @BindView(R.id.tv_disease)
    TextView tvDisease;// 老年人病史
    @BindView(R.id.tv_houses)
    TextView tvHouses;// 购房情况

    /**
     * Filled from projectName in the house information response.
     */
    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_resource_name)
    TextView tvResourceName;// 房产名称
    @BindView(R.id.tv_house_area)
    TextView tvHouseArea;// 建筑面积
    @BindView(R.id.tv_house_in_area)
    TextView tvHouseInArea;// 套内面积
    @BindView(R.id.tv_got_date)
    TextView tvGotDate;// 获得日期
    @BindView(R.id.tv_property_date)
    TextView tvPropertyDate;// 接房日期
    @BindView(R.id.tv_decorate_status)
    TextView tvDecorateStatus;// 装修情况
    @BindView(R.id.tv_live_date)
    TextView tvLiveDate;// 入住日期
    @BindView(R.id.tv_live_status)
    TextView tvLiveStatus;// 入住状况
    @BindView(R.id.tv_second_hand_house)
    TextView tvSecondHandHouse;// 是否购买二手房

    /**
     * Each container gets one inflated layout_one_info row per array element, and is made visible
     * after its loop finishes.
     */
    @BindView(R.id.ll_car_info)
    LinearLayout llCarInfo;
    @BindView(R.id.ll_family_info)
    LinearLayout llFamilyInfo;
    @BindView(R.id.ll_old_info)
    LinearLayout llOldInfo;

    /**
     * Shared by every date field; values are epoch milliseconds formatted in the device's default
     * time zone, so 0 becomes 1970-01-01 on a UTC device.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set in initData and read by every query to build its URL or JSON body.
     */
    private Customer mCustomer;

    /**
     * Stores the customer under "data", the same key initData reads back; putSerializable requires
     * Customer to be Serializable.
     */
    public static CustomerBasicFragment newInstance(Customer customer)
    {
        CustomerBasicFragment fragment = new CustomerBasicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", customer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView()
    {
        return R.layout.fragment_customer_basic;
    }

    @Override
    public void initContentView(View contentView)
    {
    }

    @Override
    public void initData()
    {
        // The queries need a customer: without arguments mCustomer stays null, and the first URL
        // build dereferences it.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            mCustomer = (Customer) bundle.getSerializable("data");
        }
        queryData();
    }

    /**
     * The five requests are sent without waiting for one another, so replies may arrive in any
     * order; each callback writes its own views, so arrival order does not change the result.
     */
    private void queryData()
    {
        queryCustomer();
        queryTotalHouse();
        queryHouseInfo();
        queryCarInfo();
        queryFamilyInfo();
    }

    private void queryCustomer()
    {
        showDialog();
        // The customer id and resource id are joined into the path. tag(this) groups the request
        // under the fragment, so the library can cancel all of this fragment's requests by that
        // tag.
        OkHttpUtils.get("https://m.company.example/cmanager/api/v1/customer/find/details/customerId/" + mCustomer.customerId + "/" + mCustomer.resourceId)
                .tag(this)
                .execute(new OkHttpJsonCallback()
                {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response)
                    {
                        dismissDialog();
                        // optString returns an empty string when stateCode is absent, so the
                        // comparison cannot throw; anything other than the exact code leads to the
                        // toast.
                        if (json.optString("stateCode").equals("jb_000000"))
                        {
                            try
                            {
                                // getJSONObject throws if data is missing or is not an object; the
                                // catch below logs the exception, and the personal fields keep
                                // their layout text.
                                JSONObject data = json.getJSONObject("data");
                                fillPersonalData(data);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            toast(json.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception exception)
                    {
                        // The loading dialog is also dismissed when the request or JSON parsing
                        // fails.
                        dismissDialog();
                    }
                });

    }

    /**
     * Plain fields are copied as text, and coded fields are translated through CustomerDict by
     * dictionary name and code. The birth date, resource form and elderly form each sit in their
     * own try block, so a failure in one still leaves the others filled.
     */
    private void fillPersonalData(JSONObject data)
    {
        tvName.setText(JSONUtil.optString(data, "name"));

        // getDictText looks up the code from the data in the named dictionary, here "sex", and its
        // result is set directly as the text.
        tvGender.setText(CustomerDict.getInstance().getDictText("sex", JSONUtil.optString(data, "sex")));
        tvCardType.setText(CustomerDict.getInstance().getDictText("idCardType", JSONUtil.optString(data, "cardTypeId")));
        tvNation.setText(CustomerDict.getInstance().getDictText("ethnicity", JSONUtil.optString(data, "ethnicityId")));
        tvMarryStatus.setText(CustomerDict.getInstance().getDictText("maritalStatus", JSONUtil.optString(data, "marriage")));
        tvOccupation.setText(CustomerDict.getInstance().getDictText("industry", JSONUtil.optString(data, "industry")));
        tvCardNum.setText(JSONUtil.optString(data, "cardNo"));
        tvTel.setText(JSONUtil.optString(data, "phone"));
        tvNationality.setText(JSONUtil.optString(data, "nationality"));
        tvNativePlace.setText(JSONUtil.optString(data, "nativePlace"));
        tvAddress.setText(JSONUtil.optString(data, "domicile"));
        tvHobby.setText(JSONUtil.optString(data, "interest"));
        tvRemark.setText(JSONUtil.optString(data, "description"));

        try
        {
            // The emptiness check skips a missing birth date. A present value is read as epoch
            // milliseconds: 631152000000 formats as 1990-01-01 on a UTC device.
            if (!TextUtils.isEmpty(JSONUtil.optString(data, "birthDate")))
            {
                tvBirthday.setText(mFormatter.format(new Date(data.optLong("birthDate"))));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            // getJSONObject throws when the form is absent, which skips this whole section through
            // the catch below.
            JSONObject form = data.getJSONObject("addCustomerResourceForm");
            // 社区参与度
            tvCommunityJoin.setText(CustomerDict.getInstance().getDictText("community_participation", JSONUtil.optString(form, "communityParticipation")));
            // 客户身份
            Dict.DictItem item = CustomerDict.getInstance().getDict("customer_attribute", JSONUtil.optString(form, "customerAttribute"));
            // Unlike getDictText, getDict can return null, and then the view keeps its layout
            // text.
            if (item != null)
            {
                tvRelation.setText(item.getText());
            }
            // 是否产权人
            String customerProperty = JSONUtil.optString(form, "customerProperty");
            // "1" shows yes and "0" shows no; any other value, including empty, leaves the view
            // unchanged. The same mapping is used for each flag below.
            if ("1".equals(customerProperty))
            {
                tvPropertyRight.setText("是");
            }
            else if ("0".equals(customerProperty))
            {
                tvPropertyRight.setText("否");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // optJSONObject returns null for a missing form, so the elderly section is skipped
            // without an exception.
            JSONObject form = data.optJSONObject("addAgedRecuperationForm");
            if (form != null)
            {
                // 是否与子女同住
                String isCohabitation = JSONUtil.optString(form, "isCohabitation");
                if ("1".equals(isCohabitation))
                {
                    tvStayWithChildren.setText("是");
                }
                else if ("0".equals(isCohabitation))
                {
                    tvStayWithChildren.setText("否");
                }

                // 是否空巢老
                String isNestAged = JSONUtil.optString(form, "isNestAged");
                if ("1".equals(isNestAged))
                {
                    tvEmptyNestOld.setText("是");
                }
                else if ("0".equals(isNestAged))
                {
                    tvEmptyNestOld.setText("否");
                }

                // isSolitaryAged
                String isSolitaryAged = JSONUtil.optString(form, "isSolitaryAged");
                if ("1".equals(isSolitaryAged))
                {
                    tvAloneOld.setText("是");
                }
                else if ("0".equals(isSolitaryAged))
                {
                    tvAloneOld.setText("否");
                }

                // isEmployNanny
                String isEmployNanny = JSONUtil.optString(form, "isEmployNanny");
                if ("1".equals(isEmployNanny))
                {
                    tvNurse.setText("是");
                }
                else if ("0".equals(isEmployNanny))
                {
                    tvNurse.setText("否");
                }

                // agedDiseaseHistory
                tvDisease.setText(JSONUtil.optString(form, "agedDiseaseHistory"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Sends the project, customer and resource ids as a JSON POST body; a failure in put is only
     * logged, and the request still goes out with whatever fields were added.
     */
    private void queryTotalHouse()
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("projectId", mCustomer.projectId);
            param.put("customerId", mCustomer.customerId);
            param.put("resourceId", mCustomer.resourceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showDialog();
        OkHttpUtils.post("https://m.company.example/cmanager/api/v1/customer/find/house/other/properties/total")
                .tag(this)
                .postJson(param.toString())
                .execute(new OkHttpJsonCallback()
                {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response)
                    {
                        dismissDialog();
                        if (json.optString("stateCode").equals("jb_000000"))
                        {
                            try
                            {
                                JSONObject data = json.getJSONObject("data");
                                // Shows the total as the server returns it, with no number
                                // formatting.
                                tvHouses.setText(JSONUtil.optString(data, "total"));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            toast(json.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception exception)
                    {
                    }
                });
    }

    /**
     * Uses the same three-id body as queryTotalHouse, sent to the house information endpoint; the
     * response object goes to fillHouseInfo.
     */
    private void queryHouseInfo()
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("projectId", mCustomer.projectId);
            param.put("customerId", mCustomer.customerId);
            param.put("resourceId", mCustomer.resourceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showDialog();
        OkHttpUtils.post("https://m.company.example/cmanager/api/v1/customer/find/house/information")
                .tag(this)
                .postJson(param.toString())
                .execute(new OkHttpJsonCallback()
                {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response)
                    {
                        dismissDialog();
                        if (json.optString("stateCode").equals("jb_000000"))
                        {
                            try
                            {
                                JSONObject data = json.getJSONObject("data");
                                fillHouseInfo(data);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            toast(json.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception exception)
                    {
                    }
                });
    }

    /**
     * Copies project, resource and area fields as text, formats three timestamp fields in their
     * own try blocks, and maps status codes to fixed labels. An unrecognised code leaves its view
     * unchanged.
     */
    private void fillHouseInfo(JSONObject data)
    {
        tvProjectName.setText(JSONUtil.optString(data, "projectName"));
        tvResourceName.setText(JSONUtil.optString(data, "resourceName"));
        tvHouseArea.setText(JSONUtil.optString(data, "propertyArea"));
        tvHouseInArea.setText(JSONUtil.optString(data, "transmissionArea"));

        try
        {
            if (!TextUtils.isEmpty(JSONUtil.optString(data, "receiveDate")))
            {
                tvGotDate.setText(mFormatter.format(new Date(data.optLong("receiveDate"))));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (!TextUtils.isEmpty(JSONUtil.optString(data, "handoverDate")))
            {
                tvPropertyDate.setText(mFormatter.format(new Date(data.optLong("handoverDate"))));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        String renovationStatus = JSONUtil.optString(data, "renovationStatus");
        // Only codes 0 (not renovated) and 1 (renovating) are mapped; other codes show nothing
        // new.
        if ("0".equals(renovationStatus))
        {
            tvDecorateStatus.setText("未装修");
        }
        else if ("1".equals(renovationStatus))
        {
            tvDecorateStatus.setText("装修中");
        }

        try
        {
            if (!TextUtils.isEmpty(JSONUtil.optString(data, "liveDate")))
            {
                tvLiveDate.setText(mFormatter.format(new Date(data.optLong("liveDate"))));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        String liveStatus = JSONUtil.optString(data, "liveStatus");
        // 0 means not moved in, 1 means moved in and 2 means moved out.
        if ("0".equals(liveStatus))
        {
            tvLiveStatus.setText("未入住");
        }
        else if ("1".equals(liveStatus))
        {
            tvLiveStatus.setText("已入住");
        }
        else if ("2".equals(liveStatus))
        {
            tvLiveStatus.setText("已迁出");
        }
        String isSecondHandHousing = JSONUtil.optString(data, "isSecondHandHousing");
        // Here "0" is tested first, but the mapping matches the other flags: 0 is no, 1 is yes.
        if ("0".equals(isSecondHandHousing))
        {
            tvSecondHandHouse.setText("否");
        }
        else if ("1".equals(isSecondHandHousing))
        {
            tvSecondHandHouse.setText("是");
        }

    }

    /**
     * The response data must be a JSON array; an empty array leaves llCarInfo untouched and
     * hidden.
     */
    private void queryCarInfo()
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("projectId", mCustomer.projectId);
            param.put("customerId", mCustomer.customerId);
            param.put("resourceId", mCustomer.resourceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showDialog();
        OkHttpUtils.post("https://m.company.example/cmanager/api/v1/customer/find/park")
                .tag(this)
                .postJson(param.toString())
                .execute(new OkHttpJsonCallback()
                {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response)
                    {
                        dismissDialog();
                        if (json.optString("stateCode").equals("jb_000000"))
                        {
                            try
                            {
                                // getJSONArray throws if data is not an array. fillCarInfo can
                                // also throw JSONException, and the same catch logs both.
                                JSONArray data = json.getJSONArray("data");
                                if (data.length() != 0)
                                {
                                    fillCarInfo(data);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            toast(json.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception exception)
                    {
                    }
                });
    }

    /**
     * Appends one row per array element to whatever llCarInfo already holds. Titles are numbered
     * from 1 and the content is "type/plate": two entries give titles ending in 1 and 2.
     */
    private void fillCarInfo(JSONArray data) throws JSONException
    {
        for (int i = 0; i < data.length(); i++)
        {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_one_info, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText("车位/车辆" + (i + 1));
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(JSONUtil.optString(data.optJSONObject(i), "resourceTypeName") + "/" + JSONUtil.optString(data.optJSONObject(i), "plateNo"));
            llCarInfo.addView(view);
        }
        llCarInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the members linked to the customer's resource through a GET with resourceId in the
     * path; the JSON param built here is not sent.
     */
    private void queryFamilyInfo()
    {
        JSONObject param = new JSONObject();
        try
        {
            param.put("resourceId", mCustomer.resourceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showDialog();
        OkHttpUtils.get("https://m.company.example/cmanager/api/v1/customer/resource/find/customer/resourceId/" + mCustomer.resourceId)
                .tag(this)
                .execute(new OkHttpJsonCallback()
                {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject json, Request request, Response response)
                    {
                        dismissDialog();
                        if (json.optString("stateCode").equals("jb_000000"))
                        {
                            try
                            {
                                JSONArray data = json.getJSONArray("data");
                                // An empty member list leaves llFamilyInfo hidden.
                                if (data.length() != 0)
                                {
                                    fillFamilyInfo(data);
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            toast(json.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception exception)
                    {
                    }
                });
    }

    /**
     * Builds one row per member: the title comes from the customer_attribute dictionary, and the
     * content is the name, then "/sex" and "/date" when each is available. For example, a name, a
     * known sex code and birth date 631152000000 on a UTC device give "name/sexText/1990-01-01".
     */
    private void fillFamilyInfo(JSONArray data) throws JSONException
    {
        for (int i = 0; i < data.length(); i++)
        {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_one_info, null);
            // getJSONObject(i) throws on a non-object element. That stops the loop with the
            // earlier rows already added, skips setVisibility, and lands in the caller's catch.
            Dict.DictItem item = CustomerDict.getInstance().getDict("customer_attribute", data.getJSONObject(i).optString("customerAttribute"));
            // With no dictionary match, the title keeps its layout text.
            if (item != null)
            {
                TextView tvTitle = view.findViewById(R.id.tv_title);
                tvTitle.setText(item.getText());
            }
            // optString gives an empty string for a missing name, so the content may start with
            // "/".
            String content = data.getJSONObject(i).optString("customerName");
            Dict.DictItem item1 = CustomerDict.getInstance().getDict("sex", data.getJSONObject(i).optString("sex"));
            if (item1 != null)
            {
                content += "/";
                content += item1.getText();
            }

            try
            {
                if (!TextUtils.isEmpty(JSONUtil.optString(data.getJSONObject(i), "birthDate")))
                {
                    content += "/";
                    content += mFormatter.format(new Date(data.getJSONObject(i).optLong("birthDate")));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            TextView tvContent = view.findViewById(R.id.tv_content);
            tvContent.setText(content);
            llFamilyInfo.addView(view);
        }
        // Runs only after every element was added without an exception.
        llFamilyInfo.setVisibility(View.VISIBLE);
    }
}
