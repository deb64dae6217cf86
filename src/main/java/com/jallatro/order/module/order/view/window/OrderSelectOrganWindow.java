/*
 * Shows a popup with two lists: organizations (CommunityInfo) and the areas of the selected
 * organization. Organizations come from a local action started 500 ms after the first show. Areas
 * are fetched over the network per organization, and an empty-id entry labelled "全部" is put in
 * front of them. All selection state lives in the hasSelected flags of the shared model objects,
 * and the two adapters only redraw from those flags. The ok button turns the selected organization
 * and areas into names and comma-joined ids for the listener, which is the Context passed to the
 * constructor.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseNetPopupWindowV2;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.model.CommunityAreaInfo;
import com.jallatro.base.module.owner.model.CommunityInfo;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderSelectOrganWindow extends BaseNetPopupWindowV2 implements
                                                                AdapterView.OnItemClickListener,
                                                                View.OnClickListener {
    private ListView mOrganLv;
    private ListView mAreaLv;
    private AreaAdapter mAreaAdapter;
    private ArrayList<CommunityInfo> mAllData;
    private CommunityInfo mSelectedOrgan;
    private OrganAdapter mOrganAdapter;
    private OnOrganAreaSelectListener mOnOrganAreaSelectListener;

    public OrderSelectOrganWindow(Context context) {
        super(context);
        // A Context that does not implement OnOrganAreaSelectListener makes this cast throw
        // ClassCastException.
        mOnOrganAreaSelectListener = (OnOrganAreaSelectListener) context;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_choose_community_popup;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // The cast truncates the result, so a 2000-pixel screen gives a maximum height of 1200.
        setMaxHeight((int) (getScreenHeight() * 0.6));
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
    }

    @Override
    protected void initViews() {
        mOrganLv = (ListView) findViewById(R.id.organ_lv);
        mAreaLv = (ListView) findViewById(R.id.area_lv);
        // The dialog is created once here, shown by requestAreaData and dismissed when an area
        // result arrives.
        createLoadingDialog(true,R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.reset_tv).setOnClickListener(this);
        findViewById(R.id.ok_tv).setOnClickListener(this);
        mOrganLv.setOnItemClickListener(this);
        mAreaLv.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The area adapter starts with null data. OrganAdapter is created only when organ data
        // arrives, and until then reset returns early.
        mAreaAdapter = new AreaAdapter(getContext(), null);
        mAreaLv.setAdapter(mAreaAdapter);
    }

    private void requestCommunityData() {
        // The local action runs after a 500 ms delay on this thread's looper. Its result comes
        // back through onProcessSuccessResult with GET_AUTH_COMMUNITY_DB.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processLocalAction(UserProcessor.getInstance(),UserRequestSetting.GET_AUTH_COMMUNITY_DB,null);
            }
        }, 500);
    }

    /**
     * mSelectedOrgan must be non-null here. The organId sent is read back from the request data
     * when the response arrives.
     */
    private void requestAreaData() {
        showLoadingDialog();
        HashMap<String,String> datas = new HashMap<>();
        datas.put("organId",mSelectedOrgan.organId);
        datas.put("userId", UserInfoPreferences.getInstance().getUserId());
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_AREA_LIST,datas);
    }
    
    /**
     * A null organId becomes "", which matches no organ. areaIds is a comma-separated list; when
     * it is empty, only the empty-id entry of the matched organ is selected.
     */
    public void reset(String organId,String areaIds){
        if(mOrganAdapter == null)return;
        organId = organId==null?"":organId;
        String[] areaIdArray = null;
        if(!TextUtils.isEmpty(areaIds)){
            areaIdArray = areaIds.split(",");
        }
        if (mAllData !=null && mAllData.size()>0) {
            mSelectedOrgan = null;
            for (CommunityInfo organInfo : mAllData) {
                organInfo.hasSelected = organId.equals(organInfo.organId);
                if(organInfo.hasSelected){
                    mSelectedOrgan = organInfo;
                }
                if(organInfo.areaList!=null && organInfo.areaList.size()>0){
                    for(CommunityAreaInfo area : organInfo.areaList){
                        if(organInfo.hasSelected){
                            if(areaIdArray!=null&&areaIdArray.length>0){
                                // Each id is compared in turn, stopping at the first match, so an
                                // area ends up selected only if its id appears in the list. With
                                // "a2,a5", area a5 fails on "a2", matches "a5" and stops.
                                for(String id : areaIdArray){
                                    area.hasSelected = id.equals(area.areaId);
                                    if(area.hasSelected)break;
                                }
                            }else {
                                area.hasSelected = TextUtils.isEmpty(area.areaId);
                            }
                        }else{
                            area.hasSelected = false;
                        }
                    }
                }
            }

            // The area list shows the selected organ's areas, or nothing when no organ matched.
            if (mSelectedOrgan != null && mSelectedOrgan.areaList != null) {
                mAreaAdapter.updateData(mSelectedOrgan.areaList);
            } else {
                mAreaAdapter.updateData(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Reset selects only the empty-id entry of the selected organ, and does nothing when there
        // is no organ or no area list.
        if(R.id.reset_tv == viewId){
            if(mSelectedOrgan==null||mSelectedOrgan.areaList==null){
                return;
            }else{
                for(CommunityAreaInfo area : mSelectedOrgan.areaList){
                    area.hasSelected = TextUtils.isEmpty(area.areaId);
                }
            }
            mAreaAdapter.notifyDataSetChanged();
        }else if(R.id.ok_tv == viewId){
            if(mOnOrganAreaSelectListener!=null && mSelectedOrgan!=null){
                String organName = mSelectedOrgan.name;
                String organId = mSelectedOrgan.organId;
                StringBuilder areaNames = new StringBuilder();
                StringBuilder areaIds = new StringBuilder();
                // The loop stops at a selected entry with an empty id, so choosing that entry
                // gives empty names and ids. Otherwise the first selected area's name is kept and
                // "等" is appended once a second area is selected. For example, selected areas a1
                // (named X) and a3 give names "X等" and ids "a1,a3,", which is trimmed below.
                if (mSelectedOrgan.areaList!=null && mSelectedOrgan.areaList.size()>0) {
                    int count = 0;
                    for (CommunityAreaInfo area : mSelectedOrgan.areaList) {
                        if(area.hasSelected){
                            if(!TextUtils.isEmpty(area.areaId)){
                                count++;
                                if(count==1){
                                    areaNames.append(area.areaName);
                                }else if(count==2){
                                    areaNames.append("等");
                                }
                                areaIds.append(area.areaId).append(",");
                            }else{
                                break;
                            }
                        }
                    }
                }
                // The substring drops the trailing comma; no selected id gives "".
                mOnOrganAreaSelectListener.organAreaCallBack(organName,areaNames.toString(),organId,areaIds.length()>0?areaIds.substring(0,areaIds.length()-1):"");
                dismiss();
            }else{
                dismiss();
            }
          
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the organ that equals the current selection does nothing. Otherwise every
        // organ's area flags are reset, so only the new organ's empty-id entries are selected.
        if (parent.getId() == R.id.organ_lv) {
            if (mAllData.get(position).equals(mSelectedOrgan)) return;
            for (int i=0;i<mAllData.size();i++) {
                CommunityInfo organInfo = mAllData.get(i);
                if(i==position){
                    mSelectedOrgan = organInfo;
                    organInfo.hasSelected = true;
                }else{
                    organInfo.hasSelected = false;
                }
                if(organInfo.areaList!=null && organInfo.areaList.size()>0){
                    for(CommunityAreaInfo area : organInfo.areaList){
                        area.hasSelected = organInfo.hasSelected?TextUtils.isEmpty(area.areaId):false;
                    }
                }
            }
            mOrganAdapter.notifyDataSetChanged();
            // A list of at most one entry holds at most the inserted empty-id entry, so areas are
            // fetched again. The adapter is given the current list now, which may be null until
            // the response arrives.
            if (mSelectedOrgan.areaList == null || mSelectedOrgan.areaList.size() <= 1) {
                requestAreaData();
            }
            mAreaAdapter.updateData(mSelectedOrgan.areaList);
        } else {
            // Position 0 always becomes selected and clears the others, so it cannot be toggled
            // off. Any other position toggles and clears entry 0, which can leave nothing
            // selected; ok then reports empty names and ids.
            List<CommunityAreaInfo> areaInfoList = mSelectedOrgan.areaList;
            if(position==0){
                areaInfoList.get(0).hasSelected = true;
                for(int i = 1 ; i < areaInfoList.size();i++){
                    areaInfoList.get(i).hasSelected = false;
                }
            }else{
                areaInfoList.get(0).hasSelected = false;
                //取反
                areaInfoList.get(position).hasSelected = !areaInfoList.get(position).hasSelected;
            }
            mAreaAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        // The selection becomes the first organ already flagged, and requestAreaData reads it. The
        // adapter is stored in mOrganAdapter here so that reset works from then on.
        if (UserRequestSetting.GET_AUTH_COMMUNITY_DB == request.getActionId()) {
            if(response.getResultCode()==0){
                if(response.getResultData()!=null){
                    mAllData = (ArrayList<CommunityInfo>)response.getResultData();
                    for (CommunityInfo info : mAllData) {
                        if(info.hasSelected){
                            mSelectedOrgan = info;
                            break;
                        }
                    }
                    requestAreaData();
                    mOrganLv.setAdapter(mOrganAdapter = new OrganAdapter(getContext(), mAllData));
                }
                // A result code of 0 returns without a message, even when the data is null. A
                // non-zero code falls through to show the result description.
                return;
            }
            
        }else if(OrderRequestSetting.QUERY_AREA_LIST == request.getActionId()){
            dismissLoadingDialog();
            if(response.getResultCode()==0) {
                // The organ is found by the organId in the request, not by the current selection,
                // so a late response attaches to the organ it was requested for. The visible list
                // changes only if that organ is still selected.
                HashMap<String,String> params = (HashMap<String,String>)request.getRequestData();
                String organId = params.get("organId");
                ArrayList<CommunityAreaInfo> areas = (ArrayList<CommunityAreaInfo>)response.getResultData();
                if(areas == null) areas = new ArrayList<>();
                // The empty-id entry goes first and is preselected; the area adapter treats
                // position 0 as this entry.
                areas.add(0, new CommunityAreaInfo("", "全部"));
                areas.get(0).hasSelected = true;
                for (CommunityInfo info : mAllData) {
                    if (organId.equals(info.organId)) {
                        info.areaList = areas;
                        if (info == mSelectedOrgan) mAreaAdapter.updateData(info.areaList);
                        break;
                    }
                }
                return;
            }
        }
        show(response.getResultDesc());
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Even on failure the organ gets a list holding only the empty-id entry. Its size of 1
        // makes the next selection or show fetch the areas again.
        super.onProcessFailResult(request, response);
        if(OrderRequestSetting.QUERY_AREA_LIST == request.getActionId()){
            HashMap<String,String> params = (HashMap<String,String>)request.getRequestData();
            String organId = params.get("organId");
            ArrayList<CommunityAreaInfo> areas = new ArrayList<>();
            areas.add(0, new CommunityAreaInfo("", "全部"));
            areas.get(0).hasSelected = true;
            for (CommunityInfo info : mAllData) {
                if (organId.equals(info.organId)) {
                    info.areaList = areas;
                    if (info == mSelectedOrgan) mAreaAdapter.updateData(info.areaList);
                    break;
                }
            }
        }
    }

    /**
     * The first show loads the organs. Later shows re-find the flagged organ and fetch its areas
     * again if it has at most the empty-id entry.
     */
    public void showViewBottomCenter(View targetView) {
        showWindow(targetView);
        if (mAllData == null || mAllData.isEmpty()) {
            requestCommunityData();
        }else{
            for(CommunityInfo organInfo : mAllData){
                if(organInfo.hasSelected){
                    mSelectedOrgan = organInfo;
                    if (mSelectedOrgan.areaList == null || mSelectedOrgan.areaList.size() <= 1) {
                        requestAreaData();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    class OrganAdapter extends CommonAdapter<CommunityInfo> {

        public OrganAdapter(Context context, List<CommunityInfo> dataList) {
            super(context, dataList, R.layout.view_order_service_type_item);
        }

        @Override
        public void convert(ViewHolder holder, CommunityInfo item, int position) {
            TextView mTabNameTxt = (TextView) holder.getView(R.id.tab_name);
            mTabNameTxt.setText(item.name);
            Resources resources = getContext().getResources();
            mTabNameTxt.setTextColor(resources.getColor(item.hasSelected?R.color.theme:R.color.gray1));
            // Selected rows get the common_bg2 background and theme text color; other rows are
            // white with gray text.
            holder.getConvertView().setBackgroundColor(item.hasSelected?resources.getColor(R.color.common_bg2):Color.WHITE);
        }
    }

    class AreaAdapter extends CommonAdapter<CommunityAreaInfo> {

        public AreaAdapter(Context context, List<CommunityAreaInfo> dataList) {
            super(context, dataList, R.layout.view_order_search_popup_item);
        }

        @Override
        public void convert(ViewHolder holder, CommunityAreaInfo item, int position) {
            TextView mTabNameTxt = (TextView) holder.getView(R.id.tab_name);
            mTabNameTxt.setText(item.areaName);
            Resources resources = getContext().getResources();
            mTabNameTxt.setTextColor(resources.getColor(item.hasSelected ? R.color.theme : R.color.gray1));
            holder.getConvertView().setBackgroundColor(item.hasSelected?resources.getColor(R.color.common_bg2):Color.WHITE);
            ImageView tabStatus = (ImageView) holder.getView(R.id.tab_status);
            // The first row shows the radio icon only while it is selected. Every other row always
            // shows an icon, switching between the check image and the unselected image.
            if (position == 0) {
                tabStatus.setVisibility(item.hasSelected?View.VISIBLE:View.GONE);
                tabStatus.setImageResource(R.drawable.btn_list_radio_s);
            } else {
                tabStatus.setVisibility(View.VISIBLE);
                tabStatus.setImageResource(item.hasSelected ? R.drawable.btn_list_check : R.drawable.btn_list_radio_nor);
            }

        }
    }

    /**
     * Receives the organization name, the display names, the organization id and the comma-joined
     * area ids, in that order.
     */
    public interface OnOrganAreaSelectListener{

        void organAreaCallBack(String organName,String areaNames,String organId,String areaIds);
    }
}
