/*
 * Shows contacts grouped by initial in an ExpandableListView and lets the user call a contact,
 * pick one, or pick several, with a name-or-phone filter and a letter index for jumping to a
 * group. initBundles reads the mode and options from the arguments, initDatas requests the contact
 * map, and onProcessSuccessResult builds the displayed groups, a full snapshot of them and the
 * adapter. The search box rebuilds the displayed groups from that snapshot. When opened from the
 * order page, picking a contact first runs a pending-order check whose reply may show a warning
 * dialog before the choice is reported with sendMessageToActivity. The host reads or resets
 * selections through getChooseResult, removeCheckStatus and clearCheckStatus, which all scan the
 * snapshot.
 */
package com.jallatro.base.module.owner.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.DoubleClickUtils;
import com.framework.lib.util.KeyboardUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.framework.view.list.LetterListView;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.adapter.ContactAdapter;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.model.ContactInfo;
import com.jallatro.base.view.dialog.JallatroAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Fragment behind a contact list whose tap behaviour depends on the mode and entrance type read
 * from its arguments.
 */
public class ContactsFragment extends BaseFragment {

    /**
     * Argument key for the mode, one of JUST_READ, SINGLE_CHOOSE or MULI_CHOOSE.
     */
    public static final String MODEL_EXTRA="model_extra"; //获取模式
    public static final String ENTRANCE_TYPE_EXTRA="entrance_type"; //入口类型
    public static final String SELECTED_CONTACTS_EXTRA="select_contacts_extra"; //已选择的人
    public static final String IS_NEED_LIMIT = "is_need_limit";  //是否需要分单上限

    /**
     * NONE shares the value 0 with JUST_READ, but the two are read from different keys and never
     * compared with each other.
     */
    public static final int NONE=0; //不需要获取积分上限（不从下单页跳转过去的情况）
    public static final int FROM_ORDER=1;  //可点击，从下单页跳转过去的

    public static final int JUST_READ=0; //仅查看
    public static final int SINGLE_CHOOSE=1; //单选
    public static final int MULI_CHOOSE=2; //多选


    /**
     * Any value other than SINGLE_CHOOSE or MULI_CHOOSE falls into the tap-to-call branch of the
     * child click handler.
     */
    private int mCurrentModel=JUST_READ; //当前获取责任人的模式，默认仅查看
    /**
     * Sent as the request data of the CONTACTS request and kept in step by removeCheckStatus and
     * clearCheckStatus; it stays null when the arguments omit it.
     */
    private ArrayList<String> mHasSelectedIds; //已经选择过的用户id

    //下列几个参数用于处理锁定责任人的场景
    private int mSelectedGroupPosition;  //被点击的责任人所在组
    /**
     * Saved before the async pending-order check so the multi-select reply can find the tapped
     * contact again in the displayed lists.
     */
    private int mSelectedChildPosition; //被点击责任人所在具体组中的位置
    private int mEntranceType = NONE; //入口类型，默认不需要获取积分上限
    /**
     * When true, a reply with scoreLimit above 0 blocks the choice entirely; when false, only
     * pending orders and rest state trigger a warning.
     */
    private boolean mIsNeedLimit;

    private LetterListView               mLetterListView;
    private TextView                     mTvLetter;
    private ExpandableListView           mExpandableListView;
    //姓名前缀
    private ArrayList<String>            mGroupsName;
    //name集合，供给Adapter
    private HashMap<String, ArrayList<ContactInfo>> mGroups;

    private ContactAdapter mAdapter;

    private EditText etSearchCommunity;
    private TextView mSearchTxt;
    private ImageView mSearchBtn;

    /**
     * Unfiltered copy of the group names and groups. saveGroups holds the same ArrayList objects
     * that the reply first put in mGroups, so selection flags set while the list is filtered also
     * show up here.
     */
    private ArrayList<String> saveGroupsName;
    private HashMap<String, ArrayList<ContactInfo>> saveGroups;


    /**
     * Builds the fragment with the given bundle, which is expected to carry the *_EXTRA and
     * IS_NEED_LIMIT keys read in initBundles.
     */
    public static ContactsFragment getInstance(Bundle bundle){
        ContactsFragment fragment = new ContactsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.owner_contact_fragment;
    }

    @Override
    protected void initBundles(Bundle bundle) {
        if(bundle!=null){
            // Defaults apply per key, so a bundle without MODEL_EXTRA opens in view-only mode and
            // one without IS_NEED_LIMIT never enforces the limit.
            mCurrentModel = bundle.getInt(MODEL_EXTRA,JUST_READ);
            mHasSelectedIds = bundle.getStringArrayList(SELECTED_CONTACTS_EXTRA);
            mEntranceType = bundle.getInt(ENTRANCE_TYPE_EXTRA,NONE);
            mIsNeedLimit = bundle.getBoolean(IS_NEED_LIMIT,false);
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        mExpandableListView  = (ExpandableListView) findViewById(R.id.expandableListView);
        mTvLetter  = (TextView) findViewById(R.id.tvLetter);
        mLetterListView  = (LetterListView) findViewById(R.id.letterListView);
        mExpandableListView.setEmptyView(findViewById(R.id.normal_empty));

        etSearchCommunity = (EditText) findViewById(R.id.search_et);
        etSearchCommunity.addTextChangedListener(mWatcher);
        mSearchBtn = (ImageView) findViewById(R.id.search_btn);
        mSearchTxt = (TextView) findViewById(R.id.search_tip);

        createLoadingDialog(true,R.string.loading);
    }

    @Override
    protected void initEvents() {

        // Focus expands the search field by hiding the icon and tip and showing a hint; losing
        // focus restores them only if nothing was typed, so an active keyword keeps the field
        // expanded.
        etSearchCommunity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mSearchBtn.setVisibility(View.GONE);
                    mSearchTxt.setVisibility(View.GONE);
                    etSearchCommunity.setHint("请输入姓名或电话号码");
                    KeyboardUtils.toggleSoftInput();
                }else{
                    if(TextUtils.isEmpty(etSearchCommunity.getText())) {
                        mSearchBtn.setVisibility(View.VISIBLE);
                        mSearchTxt.setVisibility(View.VISIBLE);
                        etSearchCommunity.setHint("");
                        KeyboardUtils.hideSoftInput(etSearchCommunity);
                    }
                }
            }
        });


        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes group taps, so tapping a header never collapses or
                // expands its group.
                return true;
            }
        });

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(
                    ExpandableListView parent,
                    View v,
                    int groupPosition, int childPosition, long id) {
                // Taps that DoubleClickUtils.isMuitClick(200) reports as repeats are consumed with
                // no action.
                if (DoubleClickUtils.isMuitClick(200)) {
                    return true;
                }
                if(SINGLE_CHOOSE==mCurrentModel){
                    // The positions index the currently displayed lists, which may be filtered,
                    // not the snapshot.
                    ContactInfo contactInfo = mGroups.get(mGroupsName.get(groupPosition)).get(childPosition);
                    if(FROM_ORDER==mEntranceType){
                        //如果是从下单页跳转来的就要判断，用户是否有待办订单和工作状态
                        requestStaffPendingOrderNums(contactInfo.contactID);
                    }else{
                        sendMessageToActivity(SINGLE_CHOOSE,contactInfo);
                    }
                }else if(MULI_CHOOSE==mCurrentModel){
                    ContactInfo contactInfo = mGroups.get(mGroupsName.get(groupPosition)).get(childPosition);
                    // Only a selecting tap from the order page goes through the server check;
                    // deselecting, or selecting from another entrance, toggles the flag at once.
                    if(FROM_ORDER==mEntranceType&&!contactInfo.hasSelected){
                        //多选中如果是从下单页跳转来的并且是选中操作
                        mSelectedGroupPosition = groupPosition;
                        mSelectedChildPosition = childPosition;
                        requestStaffPendingOrderNums(contactInfo.contactID);
                    }else{
                        contactInfo.hasSelected=!contactInfo.hasSelected;
                        sendMessageToActivity(MULI_CHOOSE,contactInfo);
                        mAdapter.notifyDataSetChanged();
                    }
                }else{
                    //直接拨打
                    final String tel =mGroups.get(mGroupsName.get(groupPosition)).get(childPosition).phoneNumber;
                    if(!TextUtils.isEmpty(tel)) {
                        PermissionUtils.permission("android.permission.CALL_PHONE").callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                new JallatroAlertDialog.Builder(getContext())
                                        .title(R.string.tips)
                                        .content("呼叫 " + tel)
                                        .lbtn(R.string.cancel)
                                        .rbtn(R.string.ok)
                                        .listener(new OnDailogListener() {
                                            @Override
                                            public void onPositiveButton() {
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                                        + tel));
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onNegativeButton() {
                                            }
                                        }).build().show();
                            }

                            @Override
                            public void onDenied() {

                            }
                        }).request();
                    }else{
                        // With no phone number, only a toast is shown and no permission is
                        // requested.
                        show("该用户没有手机号");
                    }
                }
                return true;
            }
        });

        mLetterListView.setOnLetterTouchListener(new LetterListView.OnLetterTouchListener(){

            @Override
            public void onLetterTouch(String str, int arg1) {
                mTvLetter.setVisibility(View.VISIBLE);
                mTvLetter.setText(str);
                // The overlay always shows the touched letter, but the list scrolls only when a
                // group with that name exists.
                if(mGroupsName.contains(str)){
                    int group = mGroupsName.indexOf(str);
                    mExpandableListView.setSelectedGroup(group);
                }
            }

            @Override
            public void onActionUp() {
                // Hides the letter overlay 1500 ms after the finger lifts, using a Handler bound
                // to the UI thread that delivers the touch event.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        mTvLetter.setVisibility(View.GONE);
                    }
                }, 1500);

            }
        });
    }

    @Override
    protected void initDatas() {
        // Created here before the request so that screenData and the letter listener have a list
        // to work on; mGroups stays null until the reply.
        mGroupsName  = new ArrayList<>();
        showLoadingDialog();
        // The reply comes back through onProcessSuccessResult under the CONTACTS action id.
        processNetAction(UserProcessor.getInstance(), UserRequestSetting.CONTACTS,mHasSelectedIds);
    }

    @Override
    protected void visibleToRefreshData() {

    }

    TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Reads the field instead of s; an empty keyword is turned into null, and screenData
            // handles both the same way, by restoring the full list.
            String keyword = etSearchCommunity.getText().toString();

            if(!TextUtils.isEmpty(keyword)) {
                screenData(keyword);
            }else{
                screenData(null);
            }
        }
    };

    /**
     * Rebuilds mGroupsName and mGroups in place from the snapshot, so they remain the same objects
     * that were handed to ContactAdapter. It returns early until the contacts reply has arrived,
     * which also covers mAdapter still being null.
     */
    private void screenData(String keyword) {
        if(mGroupsName == null || mGroups == null || saveGroupsName == null || saveGroups == null){
            return;
        }

        if(TextUtils.isEmpty(keyword)){
            mGroupsName.clear();
            mGroups.clear();
            mGroupsName.addAll(saveGroupsName);
            for(String key:mGroupsName){
                mGroups.put(key,saveGroups.get(key));
            }
            mAdapter.notifyDataSetChanged();
        }else{
            mGroupsName.clear();
            mGroups.clear();
            for(String key:saveGroupsName) {
                ArrayList<ContactInfo> list = saveGroups.get(key);
                ArrayList<ContactInfo> tempList = new ArrayList<>();
                for(int i=0; i<list.size(); i++){
                    ContactInfo info = list.get(i);
                    // Plain case-sensitive substring match on name or phone; for example, keyword
                    // 138 keeps only contacts whose name or number contains 138, and groups with
                    // no match are left out of both structures.
                    if(info.name.contains(keyword) || info.phoneNumber.contains(keyword)){
                        // A group name is added on its first matching contact only, so a group
                        // with several matches still appears once and in its original order.
                        if(!mGroupsName.contains(key)){
                            mGroupsName.add(key);
                        }
                        tempList.add(info);
                    }
                }
                if(tempList.size() != 0) {
                    mGroups.put(key, tempList);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestStaffPendingOrderNums(String contactIds){
        // The loading dialog is made non-cancelable so it cannot be dismissed while the check is
        // pending.
        setLoadingDialogCanelable(false);
        showLoadingDialog();
        HashMap<String, Object> requestData = new HashMap<>();
        // Holds the single tapped id; both fallback paths read it back from the request data to
        // report the pick.
        requestData.put("userIds", contactIds);
        requestData.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
        processNetAction(UserProcessor.getInstance(), UserRequestSetting.QUERY_STAFF_PENDING_ORDER_NUMS,requestData);
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if(UserRequestSetting.CONTACTS==request.getActionId()){
            dismissLoadingDialog();
            // A non-zero result code shows the server message and leaves the list empty; code 0
            // with null data also builds no adapter.
            if(response.getResultCode() == 0) {
                if (response.getResultData() != null) {
                    mGroups = (HashMap<String, ArrayList<ContactInfo>>) response.getResultData();
                    saveGroups = new HashMap<>();
                    for (Object key : mGroups.keySet()) {
                        mGroupsName.add((String) key);
                    }
                    // Natural string order puts # first, since its character code is below that of
                    // letters; for example, keys B, #, A sort to #, A, B and the next step turns
                    // them into A, B, #.
                    Collections.sort(mGroupsName);
                    // 进行“#”号处理
                    if (mGroupsName.contains("#")) {
                        mGroupsName.remove("#");
                        mGroupsName.add("#");
                    }
                    // The snapshot is built after sorting and moving #, so restoring from it keeps
                    // this order.
                    saveGroupsName = new ArrayList<>();
                    saveGroupsName.addAll(mGroupsName);
                    for(String key: saveGroupsName){
                        saveGroups.put(key,mGroups.get(key));
                    }
                    // The only place the adapter is created; saveGroupsName and mAdapter are set
                    // together, which is why methods guarded by the snapshot null check can use
                    // mAdapter.
                    mAdapter = new ContactAdapter(getContext(), mExpandableListView, mGroupsName, mGroups,
                            mCurrentModel);
                    mExpandableListView.setAdapter(mAdapter);
                }
            }else{
                show(response.getResultDesc());
            }
        }else if(UserRequestSetting.QUERY_STAFF_PENDING_ORDER_NUMS==request.getActionId()){
            if(response.getResultData()!=null){
                HashMap<String, Object> resultData = (HashMap<String, Object>) response.getResultData();
                if(resultData!=null){
                    final String userId = (String) resultData.get("userId");
                    // scoreLimit above 0 marks the limit as reached, count above 0 marks pending
                    // orders, and workState equal to 2 sets isRest.
                    final int count = (int) resultData.get("count");
                    final boolean isLimit = (int) resultData.get("scoreLimit") > 0;
                    final boolean isPending = count>0;
                    final boolean isRest = ((int) resultData.get("workState")==2);

                    // Message priority is limit, then rest, then pending; for example, count 3,
                    // workState 2 and scoreLimit 0 shows the rest tip, and OK picks the contact
                    // with count 3 and isRest true.
                    if((mIsNeedLimit && isLimit) || isPending || isRest) { //要分派 分单上限更加要判断是否分单上限 待办订单数
                        new JallatroAlertDialog.Builder(getContext())
                                .title(R.string.tips)
                                .content( (mIsNeedLimit && isLimit)?R.string.contact_user_limit_tip:
                                                isRest?R.string.contact_user_rest_tip:R.string.contact_user_panding_tip)
                                .lbtn((mIsNeedLimit && isLimit)?null:findString(R.string.cancel))
                                .rbtn(R.string.ok)
                                .listener(new OnDailogListener() {
                                    @Override
                                    public void onPositiveButton() {
                                        //达到分单上限时无论如何都不能继续选了
                                        if(mIsNeedLimit&&isLimit){
                                            return;
                                        }

                                        //显示预警框后，多选与单选操作不一致，单选可以回调了
                                        if(SINGLE_CHOOSE==mCurrentModel){
                                            // Single mode reports through callBackToOrderPage
                                            // using the userId from the reply.
                                            callBackToOrderPage(userId,count,isRest);
                                        }else if(MULI_CHOOSE==mCurrentModel){
                                            // Multi mode relies on the positions saved at tap time
                                            // and marks the contact as selected itself.
                                            ContactInfo contactInfo = mGroups.get(mGroupsName.get(mSelectedGroupPosition)).get(mSelectedChildPosition);
                                            contactInfo.count=count;
                                            contactInfo.isRest=isRest;
                                            contactInfo.hasSelected=true;
                                            mAdapter.notifyDataSetChanged();
                                            sendMessageToActivity(MULI_CHOOSE,contactInfo);
                                        }
                                    }
                                    @Override
                                    public void onNegativeButton() {

                                    }
                                }).isCancelable(false).build().show();
                        dismissLoadingDialog();
                        // Returning skips the direct fallback below, so nothing is reported unless
                        // OK is pressed.
                        return;
                    }
                }
            }
            // With no data, or with no condition met, the contact is reported as free, with count
            // 0 and not resting.
            dismissLoadingDialog();

            //走到这一步直接回调
            HashMap<String, Object> requestData = (HashMap<String, Object>) request.getRequestData();
            callBackToOrderPage((String) requestData.get("userIds"),0, false);
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        //如果是判断是否可分单失败了 , 直接回调
        if(UserRequestSetting.QUERY_STAFF_PENDING_ORDER_NUMS == request.getActionId()){
            HashMap<String, Object> requestData = (HashMap<String, Object>) request.getRequestData();
            callBackToOrderPage((String) requestData.get("userIds"),0, false);

            dismissLoadingDialog();
        } else {
            super.onProcessFailResult(request, response);
        }
    }

    /**
     * Finds the first contact with this id in the snapshot, records count and rest state, and in
     * multi mode also sets hasSelected. If nothing matches, contactInfo stays null and that null
     * is what gets sent.
     */
    private void callBackToOrderPage(String userIds, int count, boolean isRest){
        if(TextUtils.isEmpty(userIds)){
            return;
        }
        ContactInfo contactInfo=null;
        for(String key : saveGroupsName) {
            ArrayList<ContactInfo> arrayList = saveGroups.get(key);
            if(arrayList!=null&&arrayList.size()>0){
                for(ContactInfo info : arrayList){
                    if(info.contactID.equals(userIds)){
                        contactInfo=info;
                        if(SINGLE_CHOOSE==mCurrentModel){
                            contactInfo.count=count;
                            contactInfo.isRest=isRest;
                        }else {
                            contactInfo.count=count;
                            contactInfo.isRest=isRest;
                            contactInfo.hasSelected=true;
                        }
                        break;
                    }
                }
                if(contactInfo!=null){
                    break;
                }
            }
        }

        // Only multi mode refreshes the adapter, because only that branch changes hasSelected.
        if(SINGLE_CHOOSE==mCurrentModel){
            sendMessageToActivity(SINGLE_CHOOSE,contactInfo);
        }else {
            sendMessageToActivity(MULI_CHOOSE,contactInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans the snapshot, so contacts hidden by the current filter still count. It returns null,
     * not an empty list, when nothing is selected or before the contacts reply.
     */
    public ArrayList<ContactInfo> getChooseResult(){
        if(saveGroupsName == null || saveGroups == null){
            return null;
        }
        ArrayList<ContactInfo> contactInfoList = new ArrayList<>();

        for(String key : saveGroupsName) {
            ArrayList<ContactInfo> arrayList = saveGroups.get(key);
            if(arrayList!=null&&arrayList.size()>0){
                for(ContactInfo info : arrayList){
                    if(info.hasSelected){
                        contactInfoList.add(info);
                    }
                }
            }
        }
        if(contactInfoList.size()<=0){
            return null;
        }
        return contactInfoList;
    }

    /**
     * Clears the first contact matching contactId, removes the id from mHasSelectedIds, and
     * refreshes only if a match was found.
     */
    public void removeCheckStatus(String contactId){
        if(saveGroupsName == null || saveGroups == null){
            return;
        }

        boolean isChanged = false;
        for(String key : saveGroupsName) {
            ArrayList<ContactInfo> arrayList = saveGroups.get(key);
            if(arrayList!=null&&arrayList.size()>0){
                for(ContactInfo info : arrayList){
                    if(info.contactID.equals(contactId)){
                        info.hasSelected=false;
                        isChanged=true;
                        if(mHasSelectedIds!=null){
                            mHasSelectedIds.remove(contactId);
                        }
                        break;
                    }
                }
                if(isChanged){
                    break;
                }
            }
        }
        if(isChanged) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecks every contact in the snapshot and empties mHasSelectedIds; the refresh is
     * unconditional because the guard above implies the adapter exists.
     */
    public void clearCheckStatus() {
        if(saveGroupsName == null || saveGroups == null){
            return;
        }

        for(String key : saveGroupsName) {
            ArrayList<ContactInfo> arrayList = saveGroups.get(key);
            if(arrayList!=null&&arrayList.size()>0){
                for(ContactInfo info : arrayList){
                    info.hasSelected=false;
                }
            }
        }
        if(mHasSelectedIds!=null){
            mHasSelectedIds.clear();
        }
        mAdapter.notifyDataSetChanged();
    }
}
