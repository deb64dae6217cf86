/*
 * Shows a popup anchored above a view in which the user picks one order status and any number of
 * order types, then reports both through OnFilterCallBack when OK is tapped. Status rows come from
 * the constructor. Type rows are loaded by a local query through processLocalAction and arrive in
 * onProcessSuccessResult, where ids passed in as earlier selections are pre-checked. Selection
 * lives in flags on the list items themselves (hasSelected, isChecked), which the two adapters
 * read when they redraw. Choosing the status whose resultCode is NOTIFY_ORDER hides the type
 * section. The type query is issued at setup unless that status is already selected, and otherwise
 * when the section is first shown.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.popup.model.GravityMode;
import com.jallatro.base.base.BaseNetPopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.OrderSreeningEntity;
import com.jallatro.order.module.order.model.OrderStatusTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class PendingOrderFilterWindow extends BaseNetPopupWindowV2 implements View.OnClickListener {

    private RecyclerView mStatusTypeRv, mOrderTypeRv;

    /**
     * Status items are changed in place: their hasSelected flags mark the single chosen status,
     * and the same list backs StatusAdapter, so the caller's list objects carry the change.
     */
    private List<OrderStatusTypeInfo> mStatusList;
    /**
     * Stays null until the type query succeeds, and controlTypeList reads null as not yet loaded;
     * the item at index 0 serves as the all-types entry.
     */
    private List<OrderSreeningEntity> mTypeList;

    private StatusAdapter mStatusAdapter;
    private TypeAdapter mTypeAdapter;

    private OnFilterCallBack mCallBack;

    /**
     * Type ids picked earlier; read only when the type list arrives, to pre-check matching
     * entries.
     */
    private List<String> mSelectedTypes;
    /**
     * Passed as the argument of every type query.
     */
    private int mFromType;
    private View mTypeTitle;

    /**
     * Receives the index of the selected status and the checked type ids; null ids means no type
     * restriction.
     */
    public interface OnFilterCallBack{
        void filterCallBack(int position, List<String> typeTags);
    }

    public PendingOrderFilterWindow(Context context, List<OrderStatusTypeInfo> statusList, List<String> selectedTypes, int fromType) {
        super(context);
        mStatusList = statusList;
        mSelectedTypes = selectedTypes;
        mFromType = fromType;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // Caps the popup at two thirds of the screen, e.g. 1280 px on a 1920 px tall screen;
        // integer division drops any remainder.
        setMaxHeight(getScreenHeight() * 2 / 3);
        gravity(GravityMode.ALIGN_TO_ANCHOR_SIDE, Gravity.TOP);
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_pending_filter_ppw;
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initViews() {
        //status view
        mStatusTypeRv = (RecyclerView) findViewById(R.id.status_type_rv);
        mOrderTypeRv = (RecyclerView) findViewById(R.id.order_type_rv);

        mTypeTitle = findViewById(R.id.type_title);

        //adapter
        mStatusAdapter = new StatusAdapter(mStatusList);
        mStatusAdapter.bindToRecyclerView(mStatusTypeRv);
        // mTypeList is still null at this point, so the type adapter starts empty until
        // replaceData fills it after the query.
        mTypeAdapter = new TypeAdapter(mTypeList);
        mTypeAdapter.bindToRecyclerView(mOrderTypeRv);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.reset_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        mStatusAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderStatusTypeInfo info = mStatusList.get(position);
                // Single choice: only statuses whose resultCode equals the tapped one stay
                // selected.
                for(OrderStatusTypeInfo k:mStatusList){
                    k.hasSelected = k.resultCode.equals(info.resultCode);
                }

                // The notify-order status has no type filter, so the type section is hidden for it
                // and shown, loading the types if needed, for any other status.
                controlTypeList(!"NOTIFY_ORDER".equals(info.resultCode));
                mStatusAdapter.notifyDataSetChanged();
            }
        });
        mTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderSreeningEntity info = mTypeList.get(position);
                // Tapping the entry with this id clears every other check and checks only itself.
                if("全部".equals(info.id)){
                    for(OrderSreeningEntity k:mTypeList){
                        k.isChecked = false;
                    }

                    info.isChecked = true;
                }else{
                    // Any other entry toggles, and the all entry at index 0 is kept in step:
                    // checking a type unchecks it, and unchecking the last checked type checks it
                    // again, so that case falls back to all types.
                    info.isChecked = !info.isChecked;

                    //看看是否有选中全部的
                    if(!info.isChecked){
                        boolean hasChecked = false;
                        for(OrderSreeningEntity k:mTypeList){
                            if(k.isChecked){
                                hasChecked = true;
                                break;
                            }
                        }

                        mTypeList.get(0).isChecked = !hasChecked;
                    }else{
                        mTypeList.get(0).isChecked = false;
                    }
                }
                mTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initDatas() {
        //是否有选中的通知工单
        boolean hasChecked = false;

        // Looks for a preselected notify-order status; if one is found the type section is hidden
        // and no query is issued yet, otherwise the types are loaded at once.
        if(mStatusList!=null && !mStatusList.isEmpty()){
            for(OrderStatusTypeInfo k:mStatusList){
                if("NOTIFY_ORDER".equals(k.resultCode) && k.hasSelected){
                    hasChecked = true;
                    break;
                }
            }
        }

        if(hasChecked){
            controlTypeList(false);
        }else{
            processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ORDER_TYPE_DB, mFromType);
        }
    }

    private void controlTypeList(boolean isVisible) {
        mTypeTitle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mOrderTypeRv.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Loads the types only while the list is still null; once mTypeList is set, hiding and
        // showing the section again reuses it.
        if(isVisible && mTypeList == null){
            processLocalAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_PENDING_ORDER_TYPE_DB, mFromType);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.reset_btn == v.getId()){
            // Reset changes only the type checks, leaving just the all entry at index 0 checked;
            // the chosen status is kept.
            if(mTypeList!=null && !mTypeList.isEmpty()){
                OrderSreeningEntity info;
                for(int i=0;i<mTypeList.size();i++){
                    info = mTypeList.get(i);
                    info.isChecked = (i==0);
                }

                mTypeAdapter.notifyDataSetChanged();
            }
        }else if(R.id.ok_btn == v.getId()){
            //处理筛选状态
            if(mCallBack!=null){
                //同步筛选条件
                int pos = 0;

                // pos becomes the index of the first selected status, e.g. 1 for [A, B selected,
                // C]; if none is selected it ends equal to the list size.
                if(mStatusList!=null && !mStatusList.isEmpty()){
                    for(OrderStatusTypeInfo k:mStatusList){
                        if(k.hasSelected){
                            break;
                        }
                        pos++;
                    }
                }

                //处理code
                List<String> typeTags = null;

                // Types are reported only when the all entry is unchecked; with [all, X, Y] and X,
                // Y checked, typeTags holds the ids of X and Y, otherwise it stays null.
                if(mTypeList!=null && !mTypeList.isEmpty()){
                    if(!mTypeList.get(0).isChecked){
                        for(OrderSreeningEntity k:mTypeList){
                            if(k.isChecked){
                                if(typeTags == null){
                                    typeTags = new ArrayList<>(5);
                                }
                                typeTags.add(k.id);
                            }
                        }
                    }
                }

                mCallBack.filterCallBack(pos, typeTags);
            }
            // The popup closes on OK whether or not a callback was set.
            dismiss();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if(OrderRequestSetting.QUERY_PENDING_ORDER_TYPE_DB == request.getActionId()){          
            // The result replaces the list reference, so later item clicks index the same objects
            // the adapter shows.
            mTypeList = (List<OrderSreeningEntity>) response.getResultData();

            if(mTypeList!=null && !mTypeList.isEmpty()) {
                //第一个就是
                OrderSreeningEntity entity = mTypeList.get(0);
                // Only the display name of the first entry is changed; its id, which the all-entry
                // click test compares, stays as received.
                entity.name = "全部类型";

                // Each entry whose id is among the earlier selections gets checked, and any such
                // match unchecks the all entry.
                if(mSelectedTypes!=null && !mSelectedTypes.isEmpty()){
                    for(OrderSreeningEntity k:mTypeList){
                        for(String l:mSelectedTypes){
                            if(TextUtils.equals(k.id,l)){
                                k.isChecked = true;
                                entity.isChecked = false;
                                break;
                            }
                        }
                    }
                }
            }

            mTypeAdapter.replaceData(mTypeList);
        }
    }

    public PendingOrderFilterWindow setOnFilterCallBack(OnFilterCallBack callBack){
        mCallBack = callBack;
        return PendingOrderFilterWindow.this;
    }

    class StatusAdapter extends BaseQuickAdapter<OrderStatusTypeInfo, BaseViewHolder> {
        public StatusAdapter(List<OrderStatusTypeInfo> data) {
            super(R.layout.order_pending_filter_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderStatusTypeInfo item) {
            // A selected status is drawn with the filled background and white text, an unselected
            // one with the outlined background and gray text; the red point follows each item's
            // own flag.
            helper.setText(R.id.name_tv, item.resultCodeName)
                    .setBackgroundRes(R.id.name_tv, item.hasSelected ? R.drawable.b1_fill_c6_oval : R.drawable.b5_pre_fill_stroke_c6_oval2)
                    .setTextColor(R.id.name_tv, findColor(item.hasSelected ? R.color.white : R.color.gray2))
                    .setVisible(R.id.red_point_iv, item.hasRedPoint);
        }
    }

    class TypeAdapter extends BaseQuickAdapter<OrderSreeningEntity, BaseViewHolder> {
        public TypeAdapter(List<OrderSreeningEntity> data) {
            super(R.layout.order_pending_filter_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderSreeningEntity item) {
            helper.setText(R.id.name_tv, item.name)
                    .setBackgroundRes(R.id.name_tv, item.isChecked ? R.drawable.b1_fill_c6_oval : R.drawable.b5_pre_fill_stroke_c6_oval2)
                    .setTextColor(R.id.name_tv, findColor(item.isChecked ? R.color.white : R.color.gray2))
                    .setVisible(R.id.red_point_iv, item.isAddRedPoint);
        }
    }
}
