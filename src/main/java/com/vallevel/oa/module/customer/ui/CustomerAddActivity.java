/*
 * Form screen that creates a customer record or edits an existing one, then posts it as one JSON
 * body to the server. In edit mode initData fetches the record and fillCustomerInfo fills the
 * widgets. In add mode, typing an ID-card number derives the birthday and gender. When the card
 * field loses focus, a lookup by card number runs and may offer existing customers to copy from.
 * The save action stays disabled until a lookup or load allows it. Whether the birthday is more
 * than 60 years ago decides if the elder-care section llOld is shown. llOld also decides whether
 * that section is validated and sent.
 */
package com.vallevel.oa.module.customer.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.customer.CustomerDict;
import com.vallevel.oa.module.customer.data.CardInfo;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.data.CustomerSaveEvent;
import com.vallevel.oa.module.customer.data.Dict;
import com.vallevel.oa.module.customer.data.Resource;
import com.vallevel.oa.module.customer.ui.dialog.ListDialog;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.JSONUtil;
import com.vallevel.oa.utils.MenuDialogUtil;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAddActivity extends BaseActivity2 {
    @BindView(R.id.tv_card_type)
    TextView tvCardType;
    @BindView(R.id.tv_project_resource)
    TextView tvProjectResource;

    @BindView(R.id.et_card_num)
    EditText etCardNum;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_nationality)
    EditText etNationality;
    @BindView(R.id.et_native_place)
    EditText etNativePlace;
    @BindView(R.id.et_addr)
    EditText etAddr;
    @BindView(R.id.et_hobby)
    EditText etHobby;
    @BindView(R.id.et_disease)
    EditText etDisease;
    @BindView(R.id.et_remark)
    EditText etRemark;

    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_customer_level)
    TextView tvCustomerLevel;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;
    @BindView(R.id.tv_marry_status)
    TextView tvMarryStatus;
    @BindView(R.id.tv_community_join)
    TextView tvCommunityJoin;

    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_focus)
    TextView etFocus;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_addr)
    LinearLayout llAddr;
    @BindView(R.id.ll_old)
    LinearLayout llOld;
    @BindView(R.id.ll_project_resource)
    LinearLayout llProjectResource;

    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.rb_property_right_yes)
    RadioButton rbPropertyRightYes;
    @BindView(R.id.rb_property_right_no)
    RadioButton rbPropertyRightNo;
    @BindView(R.id.rb_stay_with_children_yes)
    RadioButton rbStayWithChildrenYes;
    @BindView(R.id.rb_stay_with_children_no)
    RadioButton rbStayWithChildrenNo;
    @BindView(R.id.rb_empty_nest_old_yes)
    RadioButton rbEmptyNestOldYes;
    @BindView(R.id.rb_empty_nest_old_no)
    RadioButton rbEmptyNestOldNo;
    @BindView(R.id.rb_alone_old_yes)
    RadioButton rbAloneOldYes;
    @BindView(R.id.rb_alone_old_no)
    RadioButton rbAloneOldNo;
    @BindView(R.id.rb_nanny_yes)
    RadioButton rbNannyYes;
    @BindView(R.id.rb_nanny_no)
    RadioButton rbNannyNo;
    
    /**
     * Set only in initData when a Customer extra is present. It keeps the save action enabled at
     * start and makes a changed card number disable it.
     */
    private boolean mIsEdit;
    /**
     * Card number last loaded or looked up. queryInfoByCardId skips a new request when the field
     * still equals it. It is reset to "" on lookup error and by clearKeyInfo so the next focus
     * loss queries again.
     */
    private String mLastCard;
    /**
     * Customer id sent with the save. It comes from the edited record or from a customer picked in
     * the lookup dialog, and clearDicts resets it to "".
     */
    private String mCurrentCustomerId;

    /**
     * Chosen project and resource, null until picked or loaded. checkInput rejects a save while it
     * is null, so rightActionClick reads its fields without checks.
     */
    private Resource mResource;
    /**
     * Each dictionary choice stays null until picked or filled from the server. A null choice is
     * sent as an empty string.
     */
    private Dict.DictItem mDictCardType;
    private Dict.DictItem mDictNation;
    private Dict.DictItem mDictLevel;
    private Dict.DictItem mDictRelation;
    private Dict.DictItem mDictMarryStatus;
    private Dict.DictItem mDictOccupation;
    private Dict.DictItem mDictCommunityStatus;

    /**
     * Shared by the display of server birth dates, the date picker, and the "yyyy-MM-dd" text that
     * is split into year, month and day for the age test.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    public static final int REQUEST_CODE_SELECT_RESOURCE = 10000;
    /**
     * Two alternatives: an 18-character form with a 4-digit year, and a 15-character form with a
     * 2-digit year. Each ends in a digit or X/x.
     */
    public static final String REGEX_ID_CARD = "(^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}[0-9Xx]$)";
    /**
     * The gender and property-right flags are changed only by the click handlers and the fill
     * methods. Programmatic setChecked calls must therefore update them explicitly.
     */
    private boolean mIsMale;
    private boolean mIsFemale;
    private boolean mIsPropertyRightYes;
    private boolean mIsPropertyRightNo;
    /**
     * Elder-care answers: -1 means unanswered, 1 means yes, 0 means no. filterRBtnChanged sets
     * them, and checkInput rejects -1 while llOld is visible.
     */
    private int mStayWithChildrenOld = -1;
    private int mEmptyNestOld = -1;
    private int mAloneOld = -1;
    private int mEmployNannyOld = -1;
    /**
     * Card number of the loaded record. cardNumChanged compares the field with it to disable
     * saving once the number is edited.
     */
    private String mCardId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_add;
    }

    @Override
    protected boolean isRightActionVisible() {
        return true;
    }

    @Override
    protected int getRightTitle() {
        return R.string.common_save;
    }

    /**
     * Hides the keyboard, validates, builds the nested JSON body and posts it. Only a success
     * state code posts CustomerSaveEvent with the project id and closes the screen. Any other
     * reply just shows its description.
     */
    @Override
    protected void rightActionClick() {
        AppUtils.hideSoftInputMethod(this, tvProjectResource);
        if (!checkInput()) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            // The elder-care sub-form is included only while the section is visible. checkInput
            // has already required every answer in that case.
            if (llOld.getVisibility() == View.VISIBLE) {
                JSONObject json1 = new JSONObject();
                json1.put("agedDiseaseHistory", etDisease.getText().toString().trim());
                json1.put("isCohabitation", mStayWithChildrenOld);
                json1.put("isEmployNanny", mEmployNannyOld);
                json1.put("isNestAged", mEmptyNestOld);
                json1.put("isSolitaryAged", mAloneOld);
                json1.put("resourceId", mResource.resourceId);
                json.put("addAgedRecuperationForm", json1);
            }
            // The customer-resource sub-form is always sent. customerProperty is "1" for yes, "0"
            // for no, or "" when neither button is selected.
            JSONObject json1 = new JSONObject();
            json1.put("communityParticipation", mDictCommunityStatus != null ? mDictCommunityStatus.getCode() : "");
            json1.put("customerAttribute", mDictRelation != null ? mDictRelation.getCode() : "");
            json1.put("customerLevel", mDictLevel != null ? mDictLevel.getCode() : "");
            json1.put("customerId", mCurrentCustomerId);
            json1.put("customerName", etName.getText().toString().trim());
            json1.put("resourceId", mResource.resourceId);
            json1.put("resourceName", mResource.name);
            json1.put("customerProperty", mIsPropertyRightYes ? "1" : mIsPropertyRightNo ? "0" : "");
            json.put("addCustomerResourceForm", json1);
            json.put("projectId", mResource.projectId);
            json.put("projectName", mResource.projectName);
            json.put("resourceId", mResource.resourceId);
            json.put("resourceName", mResource.name);
            json.put("phone", etTel.getText().toString().trim());
            json.put("birthDate", tvBirthday.getText().toString().trim());
            json.put("nativePlace", etNativePlace.getText().toString().trim());
            json.put("nationality", etNationality.getText().toString().trim());
            json.put("name", etName.getText().toString().trim());
            json.put("interest", etHobby.getText().toString().trim());
            json.put("domicile", etAddr.getText().toString().trim());
            json.put("cardNo", etCardNum.getText().toString().trim());
            json.put("cardTypeId", mDictCardType != null? mDictCardType.getCode() : "");
            json.put("ethnicityId", mDictNation != null ? mDictNation.getCode() : "");
            json.put("industry", mDictOccupation != null ? mDictOccupation.getCode() : "");
            json.put("marriage", mDictMarryStatus != null ? mDictMarryStatus.getCode() : "");
            json.put("customerId", mCurrentCustomerId);

            json.put("description", etRemark.getText());

            // Gender codes are "1" for male and "2" for female. An empty string means neither
            // radio button is selected.
            String sex = "";
            if (mIsMale) {
                sex = "1";
            }else if(mIsFemale) {
                sex = "2";
            }
            json.put("sex", sex);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        
        // A JSON exception above only prints a trace, so the request still goes out with whatever
        // fields were put before the failure.
        showDialog();
        OkHttpUtils.post("https://m.customer-portal.example/cmanager/api/v1/customer/operate/save")
                .tag(this)
                .postJson(json.toString())
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                        dismissDialog();
                        toast(response.optString("description"));
                        // The save counts as done only for this state code. Otherwise the toast
                        // shows the server's description and the form stays open.
                        if (response.optString("stateCode").equals("jb_000000")) {
                            EventBus.getDefault().post(new CustomerSaveEvent(mResource.projectId));
                            finish();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onJsonError(isFromCache, call, response, e);
                        dismissDialog();
                    }
                });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * Resource, card type, card number, name and phone are always required. The elder-care answers
     * and disease history are required only while llOld is visible.
     */
    private boolean checkInput() {
        if (mResource == null) {
            toast("请选择项目及资源");
            return false;
        }
        if (mDictCardType == null) {
            toast("请选择证件类型");
            return false;
        }
        final String cardNo = etCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            toast("请输入证件号");
            return false;
        }
        // Only the ID-card type, recognised by its display text, is checked against REGEX_ID_CARD.
        // Other card types accept any non-empty number.
        if (mDictCardType.getText().equals("身份证")) {
            boolean isIDCard1 = Pattern.matches(REGEX_ID_CARD, cardNo);
            if (!isIDCard1) {
                toast("证件号格式错误");
                return false;
            }
        }
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            toast("请输入客户姓名");
            return false;
        }
        final String tel = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            toast("请输入联系方式");
            return false;
        }
        // Accepts exactly 11 digits with a leading 1. A value that has 10 digits, or starts with
        // another digit, fails.
        Pattern p = Pattern.compile("^[1]\\d{10}$");
        if (!p.matcher(tel).matches()) {
            toast("请输入正确的联系方式");
            return false;
        }

        // The elder-care section must be fully answered when shown. When it is hidden, its
        // leftover values are neither checked nor sent.
        if (llOld.getVisibility() == View.VISIBLE) {
            if (mStayWithChildrenOld == -1) {
                toast("请确认是否老人与子女同住");
                return false;
            }
            if (mEmptyNestOld == -1) {
                toast("请确认是否空巢老人");
                return false;
            }
            if (mAloneOld == -1) {
                toast("请确认是否独居老人");
                return false;
            }
            if (TextUtils.isEmpty(etDisease.getText().toString().trim())) {
                toast("请输入老人疾病史");
                return false;
            }
            if (mEmployNannyOld == -1) {
                toast("请确认是否雇用保姆");
                return false;
            }
        }
        
        return true;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.add_customer;
    }

    @Override
    public void initView() {
        etFocus.requestFocus();
    }

    @Override
    public void initData() {
        // A Customer passed as "data" switches to edit mode. The resource row is disabled because
        // the record is loaded for a fixed customer and resource pair.
        Customer c = (Customer) getIntent().getSerializableExtra("data");
        if (c != null) {
            mIsEdit = true;
            llProjectResource.setEnabled(false);
            mCurrentCustomerId = c.customerId;
            queryCustomer(c.customerId, c.resourceId);
        }
        // Runs right after queryCustomer starts. Its work does not wait for the asynchronous load
        // to finish.
        initDefault();
    }

    private void initDefault() {
        // In add mode saving starts disabled. Only a successful card lookup in queryInfoByCardId
        // enables it.
        setRightActionEnabled(mIsEdit);

        // New customers default to the ID-card type, picked from the idCardType dictionary by its
        // display text. If several items share that text, the last one wins.
        if (!mIsEdit) {
            List<Dict.DictItem> cardTypeDictList = CustomerDict.getInstance().getTypeDictList("idCardType");
            if (cardTypeDictList != null && cardTypeDictList.size() > 0) {
                for (Dict.DictItem item : cardTypeDictList) {
                    if (item.getText().equals("身份证")) {
                        mDictCardType = item;
                        tvCardType.setText(item.getText());
                    }
                }
            }
        }
    }

    /**
     * Loads the full record for the customer and resource pair. On success fillCustomerInfo fills
     * the form, otherwise the server's description is shown.
     */
    private void queryCustomer(String customerId, String resourceId) {
        showDialog();
        OkHttpUtils.get("https://m.customer-portal.example/cmanager/api/v1/customer/operate/find/customer/customerId/"
                + customerId + "/" + resourceId)
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                        dismissDialog();
                        if (response.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONObject data = response.getJSONObject("data");
                                if (data != null) {
                                    fillCustomerInfo(data);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            toast(response.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        dismissDialog();
                    }
                });
    }
    
    /**
     * Copies a loaded record into widgets and fields. Dictionary codes are resolved to items
     * through CustomerDict, and the two nested sub-forms are read in separate try blocks. A
     * missing sub-form therefore only skips its own part.
     */
    private void fillCustomerInfo(JSONObject data) {
        Dict.DictItem dictCardType = CustomerDict.getInstance().getDict("idCardType", JSONUtil.optString(data, "cardTypeId"));
        mDictCardType = dictCardType;
        if (dictCardType != null) {
            tvCardType.setText(dictCardType.getText());
        }
        Dict.DictItem dictNation = CustomerDict.getInstance().getDict("ethnicity", JSONUtil.optString(data, "ethnicityId"));
        mDictNation = dictNation;
        if (dictNation != null) {
            tvNation.setText(dictNation.getText());
        }
        Dict.DictItem dictMarryStatus = CustomerDict.getInstance().getDict("maritalStatus", JSONUtil.optString(data, "marriage"));
        mDictMarryStatus = dictMarryStatus;
        if (dictMarryStatus != null) {
            tvMarryStatus.setText(dictMarryStatus.getText());
        }
        Dict.DictItem dictOccupation = CustomerDict.getInstance().getDict("industry", JSONUtil.optString(data, "industry"));
        mDictOccupation = dictOccupation;
        if (dictOccupation != null) {
            tvOccupation.setText(dictOccupation.getText());
        }
        // mLastCard is set before the card text so the focus-loss lookup skips this same number.
        // mCardId is set only after setText, so the cardNumChanged that setText triggers does not
        // yet disable saving.
        mLastCard = JSONUtil.optString(data, "cardNo");
        etName.setText(JSONUtil.optString(data, "name"));
        etCardNum.setText(JSONUtil.optString(data, "cardNo"));
        etTel.setText(JSONUtil.optString(data, "phone"));
        etNationality.setText(JSONUtil.optString(data, "nationality"));
        etNativePlace.setText(JSONUtil.optString(data, "nativePlace"));
        etAddr.setText(JSONUtil.optString(data, "domicile"));
        etHobby.setText(JSONUtil.optString(data, "interest"));
        etRemark.setText(JSONUtil.optString(data, "description"));
        mCardId = mLastCard;
        try {
            if (!TextUtils.isEmpty(JSONUtil.optString(data, "birthDate"))) {
                // birthDate arrives as epoch milliseconds. If the card text above already derived
                // a birthday, this server value overwrites it and decides llOld's visibility
                // again.
                String birth = mFormatter.format(new Date(data.optLong("birthDate")));
                tvBirthday.setText(birth);
                String[] array = birth.split("-");
                // The formatted text is split on "-" into year, month and day for the age test.
                // For example, "1950-03-07" gives 1950, 3 and 7.
                boolean isMoreThan60 = isMoreThan60(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]));
                if (isMoreThan60) {
                    llOld.setVisibility(View.VISIBLE);
                }else {
                    llOld.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setChecked does not fire the click handlers, so the gender flags are set by hand to
        // match the button.
        String sex = JSONUtil.optString(data, "sex");
        if ("1".equals(sex)) {
            mIsMale = true;
            mIsFemale = false;
            rbMale.setChecked(true);
        }else if ("2".equals(sex)) {
            mIsMale = false;
            mIsFemale = true;
            rbFemale.setChecked(true);
        }
        
        try {
            // getJSONObject throws when the key is absent. The catch then leaves the community,
            // relation, level and property-right fields unfilled.
            JSONObject j = data.getJSONObject("addCustomerResourceForm");
            //填充个人与资源信息
            Dict.DictItem statusDict = CustomerDict.getInstance().getDict("community_participation", JSONUtil.optString(j, "communityParticipation"));
            mDictCommunityStatus = statusDict;
            if (statusDict != null) {
                tvCommunityJoin.setText(statusDict.getText());
            }
            Dict.DictItem attributeDict = CustomerDict.getInstance().getDict("customer_attribute", JSONUtil.optString(j, "customerAttribute"));
            mDictRelation = attributeDict;
            if (attributeDict != null) {
                tvRelation.setText(attributeDict.getText());
            }
            Dict.DictItem customerLevelDict = CustomerDict.getInstance().getDict("customer_level", JSONUtil.optString(j, "customerLevel"));
            mDictLevel = customerLevelDict;
            if (customerLevelDict != null) {
                tvCustomerLevel.setText(customerLevelDict.getText());
            }
            // Property right "1" selects yes and "0" selects no. Any other value leaves both the
            // buttons and the flags unchanged.
            String customerProperty = JSONUtil.optString(j, "customerProperty");
            if ("1".equals(customerProperty)) {
                mIsPropertyRightYes = true;
                mIsPropertyRightNo = false;
                rbPropertyRightYes.setChecked(true);
            }else if("0".equals(customerProperty)) {
                mIsPropertyRightYes = false;
                mIsPropertyRightNo = true;
                rbPropertyRightNo.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // For each answer, "1" or "0" checks the matching button and sets the field.
            // setChecked also fires filterRBtnChanged, which sets the same value.
            JSONObject j = data.getJSONObject("addAgedRecuperationForm");
            if (j != null) {
                String stayWithChildren = JSONUtil.optString(j, "isCohabitation");
                if ("1".equals(stayWithChildren)) {
                    rbStayWithChildrenYes.setChecked(true);
                    mStayWithChildrenOld = 1;
                }else if("0".equals(stayWithChildren)) {
                    rbStayWithChildrenNo.setChecked(true);
                    mStayWithChildrenOld = 0;
                }
                String emptyNest = JSONUtil.optString(j, "isNestAged");
                if ("1".equals(emptyNest)) {
                    rbEmptyNestOldYes.setChecked(true);
                    mEmptyNestOld = 1;
                }else if("0".equals(emptyNest)) {
                    rbEmptyNestOldNo.setChecked(true);
                    mEmptyNestOld = 0;
                }
                String alone = JSONUtil.optString(j, "isSolitaryAged");
                if ("1".equals(alone)) {
                    rbAloneOldYes.setChecked(true);
                    mAloneOld = 1;
                }else if("0".equals(alone)) {
                    rbAloneOldNo.setChecked(true);
                    mAloneOld = 0;
                }
                String hasNanny = JSONUtil.optString(j, "isEmployNanny");
                if ("1".equals(hasNanny)) {
                    rbNannyYes.setChecked(true);
                    mEmployNannyOld = 1;
                }else if("0".equals(hasNanny)) {
                    rbNannyNo.setChecked(true);
                    mEmployNannyOld = 0;
                }
                etDisease.setText(JSONUtil.optString(j, "agedDiseaseHistory"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        //填充项目与资源信息
        Resource resource = new Resource();
        // The resource is rebuilt from top-level fields and shown through updateResource. This
        // also satisfies checkInput's resource requirement in edit mode.
        resource.resourceId = JSONUtil.optString(data, "resourceId");
        resource.name = JSONUtil.optString(data, "resourceName");
        resource.projectId = JSONUtil.optString(data, "projectId");
        resource.projectName = JSONUtil.optString(data, "projectName");
        updateResource(resource);
    }


    /**
     * Parses the lookup results into CardInfo items for the list dialog. The index the user picks
     * is used back in the original JSONArray.
     */
    private void selectCustomer(final JSONArray customerArray) {
        List<CardInfo> list = new Gson().fromJson(customerArray.toString(), new TypeToken<List<CardInfo>>() {
        }.getType());
        ListDialog dialog = new ListDialog(this, list);
        dialog.setCardSelectedListener(index -> {
            try {
                // Without a chosen resource the customer's details are copied at once. With one,
                // the server first checks the customer and resource pair.
                if(mResource == null){
                    fillSpecificInfo(customerArray.getJSONObject(index));
                }else{
                    verifyCustomerAndResource(customerArray.getJSONObject(index));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }

    /**
     * Checks the picked customer against the current resource. A success code copies the details,
     * and "customer_000001" disables saving in add mode. Any other reply, and any network error,
     * changes nothing.
     */
    private void verifyCustomerAndResource(final JSONObject data) {

        OkHttpUtils.get("https://m.customer-portal.example/cmanager/api/v1/customer/resource/find/resourceId/"
                + mResource.resourceId + "/customerId/" + JSONUtil.optString(data, "customerId"))
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                        if(response.optString("stateCode").equals("jb_000000")){
                            fillSpecificInfo(data);
                        } else {
                            if(response.optString("stateCode").equals("customer_000001")) {
                                if(!mIsEdit){
                                    setRightActionEnabled(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                    }
                });
    }

    /**
     * Copies personal details from a lookup result and adopts its customerId for the save. Card
     * type, card number, resource fields and sub-forms are left as they are. The birthday is shown
     * but, unlike in fillCustomerInfo, does not change llOld's visibility.
     */
    private void fillSpecificInfo(JSONObject data) {
        mCurrentCustomerId = JSONUtil.optString(data, "customerId");

        Dict.DictItem dictNation = CustomerDict.getInstance().getDict("ethnicity", JSONUtil.optString(data, "ethnicityId"));
        mDictNation = dictNation;
        if (dictNation != null) {
            tvNation.setText(dictNation.getText());
        }
        Dict.DictItem dictMarryStatus = CustomerDict.getInstance().getDict("maritalStatus", JSONUtil.optString(data, "marriage"));
        mDictMarryStatus = dictMarryStatus;
        if (dictMarryStatus != null) {
            tvMarryStatus.setText(dictMarryStatus.getText());
        }
        Dict.DictItem dictOccupation = CustomerDict.getInstance().getDict("industry", JSONUtil.optString(data, "industry"));
        mDictOccupation = dictOccupation;
        if (dictOccupation != null) {
            tvOccupation.setText(dictOccupation.getText());
        }
        etName.setText(JSONUtil.optString(data, "name"));
        etTel.setText(JSONUtil.optString(data, "phone"));
        etNationality.setText(JSONUtil.optString(data, "nationality"));
        etNativePlace.setText(JSONUtil.optString(data, "nativePlace"));
        etAddr.setText(JSONUtil.optString(data, "domicile"));
        etHobby.setText(JSONUtil.optString(data, "interest"));
        try {
            if (!TextUtils.isEmpty(JSONUtil.optString(data, "birthDate"))) {
                String birth = mFormatter.format(new Date(data.optLong("birthDate")));
                tvBirthday.setText(birth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sex = JSONUtil.optString(data, "sex");
        if ("1".equals(sex)) {
            mIsMale = true;
            mIsFemale = false;
            rbMale.setChecked(true);
        }else if ("2".equals(sex)) {
            mIsMale = false;
            mIsFemale = true;
            rbFemale.setChecked(true);
        }
    }

    /**
     * Lets a checked radio button be unselected by clicking it again. The group is re-checked when
     * the toggled flag is true and cleared when it is false.
     */
    private void filterRBtnClick(RadioGroup view, int rbId, boolean isState) {
        if (isState) {
            view.check(rbId);
        }else {
            view.clearCheck();
        }
    }

    /**
     * Derives birthday, llOld visibility and gender from an ID-card number. A number that fails
     * REGEX_ID_CARD only hides the elder section, leaving birthday and gender as they were.
     */
    private void fillBirthdayAndGender(String idValue) {
        //根据身份证自动确定生日
        boolean isIDCard = Pattern.matches(REGEX_ID_CARD, idValue);
        if (isIDCard) {
            // Captures the year, month and day that follow the first six digits: a four-digit year
            // for 18 characters, a two-digit 19xx year for 15 characters.
            boolean isShort = idValue.length() == 15;
            // Skips the 6-digit prefix and captures year, month and day. A 15-character number
            // uses 2-digit groups, and "19" is put in front of its year.
            Pattern p = Pattern.compile(isShort ? "^\\d{6}(\\d{2})(\\d{2})(\\d{2})" : "^\\d{6}(\\d{4})(\\d{2})(\\d{2})");
            Matcher m = p.matcher(idValue);
            if (m.find()) {
                // For example, an 18-character number whose characters 7 to 14 are "19580412"
                // gives 1958, "04" and "12". The birthday text then reads "1958-04-12".
                String year = isShort ? "19" + m.group(1) : m.group(1);
                String birthday =  year + "-" + m.group(2) + "-" + m.group(3);
                boolean isMoreThan60 = isMoreThan60(Integer.parseInt(year), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
                if (isMoreThan60) {
                    llOld.setVisibility(View.VISIBLE);
                }else {
                    llOld.setVisibility(View.GONE);
                }
                
                tvBirthday.setText(birthday);
            }
            //根据奇偶性自动选择性别
            String sexString = isShort ? idValue.substring(14, 15) : idValue.substring(16, 17);
            // Gender comes from the 17th character (index 16) of an 18-character number, or the
            // 15th (index 14) of a 15-character one. An odd digit such as 3 gives male, and an
            // even digit such as 4 gives female.
            if ((Integer.parseInt(sexString) % 2) == 0) {
                mIsMale = false;
                mIsFemale = true;
                rbFemale.setChecked(true);
            }else {
                mIsMale = true;
                mIsFemale = false;
                rbMale.setChecked(true);
            }
        } else {
            // Any text that is not a valid ID number, including an empty field, hides the
            // elder-care section.
            llOld.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the given date is more than 60 years before today. Years are compared
     * first, then the month, then the day. Reaching exactly 60 years today returns false.
     */
    private boolean isMoreThan60(int year, int month, int day) {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        // month is 1-based, Calendar.MONTH is 0-based
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Take someone born in month 5 on day 10 whose birth year is exactly 60 before this year.
        // Today in month 5 on day 11 gives true, and today on day 10 gives false.
        if ((nowYear - year) > 60) {
            return true;
        }else if((nowYear - year) == 60){
            if (nowMonth > month) {
                return true;
            }else if(nowMonth == month){
                if (nowDay > day) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fires on every edit, and also when setText is called by the code. Birthday and gender are
     * derived only when the text reaches exactly 18 characters and the ID-card type is selected.
     */
    @OnTextChanged(R.id.et_card_num)
    public void cardNumChanged(CharSequence text) {
        if (text.length() == 18) {
            if (mDictCardType != null && mDictCardType.getText().equals("身份证")) {
                fillBirthdayAndGender(text.toString());
            }
        }
        // In edit mode, any difference from the loaded number disables saving. A later successful
        // lookup on focus loss enables it again.
        if (mIsEdit && !TextUtils.isEmpty(mCardId)) {
            if (!mCardId.equals(etCardNum.getText().toString().trim())) {
                setRightActionEnabled(false);
            }
        }
    }

    /**
     * The card lookup runs only when the field loses focus and verifySFZ passes.
     */
    @OnFocusChange(R.id.et_card_num)
    public void cardNumFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (verifySFZ()) {
                queryInfoByCardId();
            }
        }
    }

    /**
     * Returns false only for a non-empty number under the ID-card type that fails REGEX_ID_CARD,
     * and shows a toast in that case. Other card types and empty input return true.
     */
    private boolean verifySFZ() {
        String cardNo = etCardNum.getText().toString().trim();
        if (mDictCardType == null || !mDictCardType.getText().equals("身份证") || TextUtils.isEmpty(cardNo)) {
            return true;
        }
        boolean isIDCard1 = Pattern.matches(REGEX_ID_CARD, cardNo);
        if (!isIDCard1) {
            toast("证件号格式错误");
        }
        return isIDCard1;
    }

    /**
     * Looks up existing customers by card number. Saving is disabled while the request runs, and
     * mLastCard is recorded so the same number is not queried twice in a row.
     */
    private void queryInfoByCardId() {
        String cardNum = etCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(cardNum)) {
            return;
        }
        if (cardNum.equals(mLastCard)) {
            return;
        }
        setRightActionEnabled(false);
        mLastCard = cardNum;
        OkHttpUtils.get("https://m.customer-portal.example/cmanager/api/v1/customer/resource/find/cardNo/" + mLastCard)
                .tag(this)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response response2) {
                        if (response.optString("stateCode").equals("jb_000000")) {
                            try {
                                JSONArray j =  response.getJSONArray("data");
                                if (j != null && j.length() > 0) {
                                    selectCustomer(j);
                                }
                                // Saving is enabled after any success reply, even one with no
                                // matches. A non-success reply leaves it disabled with the number
                                // recorded, so refocusing on the same number does not retry.
                                setRightActionEnabled(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            toast(response.optString("description"));
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        super.onJsonError(isFromCache, call, response, e);
                        // Clearing mLastCard lets the next focus loss on the same number send the
                        // request again.
                        mLastCard = "";
                    }
                });
    }
    
    /**
     * Opens the resource picker. Its result arrives in onActivityResult under
     * REQUEST_CODE_SELECT_RESOURCE.
     */
    @OnClick(R.id.ll_project_resource)
    public void selectResourceClick() {
        Intent intent = new Intent(this, SelectResourceActivity.class);
        intent.putExtra("type", "customer");
        startActivityForResult(intent, REQUEST_CODE_SELECT_RESOURCE);
    }

    /**
     * After a card type is picked, the birthday and gender derivation runs again. Picking a non-ID
     * type sends the text through a regex it fails, which hides the elder section.
     */
    @OnClick(R.id.ll_card_type)
    public void cardTypeClick() {
        CustomerDict.getInstance().showDictListDialog(this, "idCardType", dict -> {
            if (dict != null) {
                mDictCardType = dict;
                tvCardType.setText(dict.getText());
                if (verifySFZ()) {
                    fillBirthdayAndGender(etCardNum.getText().toString().trim());
                }
            }
        });
    }

    /**
     * The picker opens on today's date. Its month is 0-based, so one is added before parsing and
     * before the age test.
     */
    @OnClick(R.id.ll_birthday)
    public void birthdayClick() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                (view, year, month, day) -> {
                    try {
                        // The parse accepts unpadded parts such as "1950-3-5", and format then
                        // pads them to "1950-03-05".
                        Date date = mFormatter.parse(year + "-" + (month + 1) + "-" + day);
                        tvBirthday.setText(mFormatter.format(date));
                        boolean isMoreThan60 = isMoreThan60(year, month + 1, day);
                        if (isMoreThan60) {
                            llOld.setVisibility(View.VISIBLE);
                        }else {
                            llOld.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    @OnClick(R.id.ll_nation)
    public void nationClick() {
        CustomerDict.getInstance().showDictListDialog(this, "ethnicity", dict -> {
            if (dict != null) {
                mDictNation = dict;
                tvNation.setText(dict.getText());
            }
        });
    }

    @OnClick(R.id.ll_customer_level)
    public void levelClick() {
        CustomerDict.getInstance().showDictListDialog(this, "customer_level", dict -> {
            if (dict != null) {
                mDictLevel = dict;
                tvCustomerLevel.setText(dict.getText());
            }
        });
    }

    /**
     * Relation choices depend on the property-right answer, so one of its two buttons must be
     * checked first.
     */
    @OnClick(R.id.ll_relation)
    public void relationClick() {
        if (!rbPropertyRightYes.isChecked() && !rbPropertyRightNo.isChecked()) {
            toast("请先选择产权业主");
            return;
        }
        final List<Dict.DictItem> attributeList = CustomerDict.getInstance().getTypeDictList("customer_attribute");
        final List<Dict.DictItem> relationList = new ArrayList<>();
        if (attributeList != null && attributeList.size() > 0) {
            for (Dict.DictItem item : attributeList) {
                // A "yes" answer offers only the attribute items with code "1" or "7", and a "no"
                // answer offers all the others. When no item fits, no dialog opens.
                if (rbPropertyRightYes.isChecked() && (item.getCode().equals("1") || item.getCode().equals("7"))) {
                    relationList.add(item);
                }else if(rbPropertyRightNo.isChecked() && !item.getCode().equals("1") && !item.getCode().equals("7")) {
                    relationList.add(item);
                }
            }
        }
        // The menu indexes match relationList order, so `which` can index it directly.
        if (relationList.size() > 0) {
            List<String> relationNameList = Stream.of(relationList).map(Dict.DictItem::getText).collect(Collectors.toList());
            String[] items = relationNameList.toArray(new String[relationNameList.size()]);
            MenuDialogUtil.showDialog(this, items, (dialog, which) -> {
                mDictRelation = relationList.get(which);
                tvRelation.setText(mDictRelation.getText());
            });
        }
    }

    @OnClick(R.id.ll_occupation)
    public void occupationClick() {
        CustomerDict.getInstance().showDictListDialog(this, "industry", dict -> {
            if (dict != null) {
                mDictOccupation = dict;
                tvOccupation.setText(dict.getText());
            }
        });
    }

    @OnClick(R.id.ll_marry_status)
    public void maritalStatusClick() {
        CustomerDict.getInstance().showDictListDialog(this, "maritalStatus", dict -> {
            if (dict != null) {
                mDictMarryStatus = dict;
                tvMarryStatus.setText(dict.getText());
            }
        });
    }

    @OnClick(R.id.ll_community_join)
    public void communityJoinClick() {
        CustomerDict.getInstance().showDictListDialog(this, "community_participation", dict -> {
            if (dict != null) {
                mDictCommunityStatus = dict;
                tvCommunityJoin.setText(dict.getText());
            }
        });
    }

    /**
     * Flips the male flag and clears the female one. For example, tapping male while it is already
     * selected sets mIsMale to false, and filterRBtnClick then clears the group.
     */
    @OnClick(R.id.rb_male)
    public void maleClick(RadioButton button) {
        mIsFemale = false;
        mIsMale = !mIsMale;
        filterRBtnClick(((RadioGroup) button.getParent()), button.getId(), mIsMale);
    }

    @OnClick(R.id.rb_female)
    public void femaleClick(RadioButton button) {
        mIsMale = false;
        mIsFemale = !mIsFemale;
        filterRBtnClick(((RadioGroup) button.getParent()), button.getId(), mIsFemale);
    }

    /**
     * Any change of property right clears the chosen relation, because relationClick filters the
     * relation list by this answer.
     */
    @OnClick(R.id.rb_property_right_yes)
    public void propertyRightYesClick(RadioButton button) {
        mIsPropertyRightNo = false;
        mIsPropertyRightYes = !mIsPropertyRightYes;
        tvRelation.setText("");
        mDictRelation = null;
        filterRBtnClick(((RadioGroup) button.getParent()), button.getId(), mIsPropertyRightYes);
    }

    @OnClick(R.id.rb_property_right_no)
    public void propertyRightNoClick(RadioButton button) {
        mIsPropertyRightYes = false;
        mIsPropertyRightNo = !mIsPropertyRightNo;
        tvRelation.setText("");
        mDictRelation = null;
        filterRBtnClick(((RadioGroup) button.getParent()), button.getId(), mIsPropertyRightNo);
    }

    @OnClick(R.id.rb_stay_with_children_yes)
    public void stayWithChildrenYesClick(RadioButton button) {
    }

    @OnClick(R.id.rb_stay_with_children_no)
    public void stayWithChildrenNoClick(RadioButton button) {
    }

    @OnClick(R.id.rb_empty_nest_old_yes)
    public void emptyNestOldYesClick(RadioButton button) {
    }

    @OnClick(R.id.rb_empty_nest_old_no)
    public void emptyNestOldNoClick(RadioButton button) {
    }

    @OnClick(R.id.rb_alone_old_yes)
    public void aloneOldYesClick(RadioButton button) {
    }

    @OnClick(R.id.rb_alone_old_no)
    public void aloneOldNoClick(RadioButton button) {
    }

    @OnClick(R.id.rb_nanny_yes)
    public void hasNurseYesClick(RadioButton button) {
    }

    @OnClick(R.id.rb_nanny_no)
    public void hasNurseNoClick(RadioButton button) {
    }

    /**
     * Records the elder-care answers from checked-state changes, which also covers setChecked
     * calls made by fillCustomerInfo.
     */
    @OnCheckedChanged({R.id.rb_stay_with_children_yes, R.id.rb_stay_with_children_no,
            R.id.rb_empty_nest_old_yes, R.id.rb_empty_nest_old_no,
            R.id.rb_alone_old_yes, R.id.rb_alone_old_no,
            R.id.rb_nanny_yes, R.id.rb_nanny_no})
    public void filterRBtnChanged(CompoundButton button, boolean isChecked) {
        // Unchecking is ignored, so clearing a group does not reset its field to -1.
        // clearOldStatus resets the fields explicitly.
        if (!isChecked) {
            return;
        }
        switch (button.getId()) {
            case R.id.rb_stay_with_children_yes:
                mStayWithChildrenOld = 1;
                break;
            case R.id.rb_stay_with_children_no:
                mStayWithChildrenOld = 0;
                break;
            case R.id.rb_empty_nest_old_yes:
                mEmptyNestOld = 1;
                break;
            case R.id.rb_empty_nest_old_no:
                mEmptyNestOld = 0;
                break;
            case R.id.rb_alone_old_yes:
                mAloneOld = 1;
                break;
            case R.id.rb_alone_old_no:
                mAloneOld = 0;
                break;
            case R.id.rb_nanny_yes:
                mEmployNannyOld = 1;
                break;
            case R.id.rb_nanny_no:
                mEmployNannyOld = 0;
                break;
        }
    }

    /**
     * Resets the form after a different resource is picked. mResource is not touched, so the newly
     * chosen resource stays in place.
     */
    private void clearAll() {
        clearKeyInfo();
        clearDicts();
        clearOldStatus();
    }

    /**
     * Clearing the card text also fires cardNumChanged. Saving is disabled and mLastCard emptied,
     * so the next card number is always looked up.
     */
    private void clearKeyInfo() {
        tvCardType.setText("");
        etCardNum.setText("");
        etName.setText("");
        etTel.setText("");
        tvBirthday.setText("");
        etAddr.setText("");
        etNationality.setText("");
        etNativePlace.setText("");
        tvNation.setText("");
        tvCustomerLevel.setText("");
        tvRelation.setText("");
        tvOccupation.setText("");
        tvMarryStatus.setText("");
        etHobby.setText("");
        tvCommunityJoin.setText("");
        ((RadioGroup) rbMale.getParent()).clearCheck();
        ((RadioGroup) rbPropertyRightYes.getParent()).clearCheck();
        setRightActionEnabled(false);
        mLastCard = "";
    }

    /**
     * Includes mDictCardType, so after a reset the card type must be picked again before
     * checkInput passes.
     */
    private void clearDicts() {
        mDictCardType = null;
        mDictNation = null;
        mDictLevel = null;
        mDictRelation = null;
        mDictOccupation = null;
        mDictMarryStatus = null;
        mDictCommunityStatus = null;
        mCurrentCustomerId = "";
    }

    /**
     * The flags and -1 answers are reset by hand, because clearCheck changes neither the
     * click-driven flags nor filterRBtnChanged's values.
     */
    private void clearOldStatus() {
        mIsMale = false;
        mIsFemale = false;
        mIsPropertyRightYes = false;
        mIsPropertyRightNo = false;
        mStayWithChildrenOld = -1;
        mEmptyNestOld = -1;
        mAloneOld = -1;
        mEmployNannyOld = -1;
        ((RadioGroup) rbStayWithChildrenYes.getParent()).clearCheck();
        ((RadioGroup) rbEmptyNestOldYes.getParent()).clearCheck();
        ((RadioGroup) rbAloneOldYes.getParent()).clearCheck();
        ((RadioGroup) rbNannyYes.getParent()).clearCheck();
        llOld.setVisibility(View.GONE);
    }

    /**
     * Handles the resource picker result. Picking the resource already selected returns early, so
     * the form is not wiped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_SELECT_RESOURCE && resultCode == RESULT_OK){
            Resource resource = (Resource) data.getSerializableExtra("data");
            if (mResource != null && mResource.resourceId.equals(resource.resourceId)) {
                return;
            }
            updateResource(resource);
            // Runs after updateResource, so the reset leaves the newly picked resource in place.
            clearAll();
        }
    }

    /**
     * Keeps mResource and the displayed "projectName name" label in step, for both picked and
     * loaded resources.
     */
    private void updateResource(Resource resource) {
        this.mResource = resource;
        tvProjectResource.setText(resource.projectName + " " + resource.name);
    }
}
