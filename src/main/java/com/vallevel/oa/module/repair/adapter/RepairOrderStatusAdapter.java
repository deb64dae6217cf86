/*
 * Binds each repair order row, adding to RepairOrderAdapter's binding the action buttons the
 * current user may use. convert lets the parent fill the row, registers child clicks, then calls
 * setActions. setActions sets each button's visibility from the order state, the Session user id
 * and limits, and flags on the order. Its blocks run in a fixed order, and later blocks override
 * earlier ones. The state passed to the constructor decides only whether the audit button can
 * appear. At the end, the action row and its divider are hidden when every button ended up gone.
 */
package com.vallevel.oa.module.repair.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.module.repair.ReckonUtil;
import com.vallevel.oa.module.repair.data.RepairOrder;

import java.util.List;

public class RepairOrderStatusAdapter extends RepairOrderAdapter {
    /**
     * List-level state from the constructor; only the value 10 lets the audit button appear in
     * setActions.
     */
    private int  mState;
    public RepairOrderStatusAdapter(int layoutResId, List<RepairOrder> data,int state) {
        super(layoutResId, data);
        mState = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairOrder item) {
        // The parent binding runs first, so the shared fields are filled before the actions are
        // set.
        super.convert(helper, item);
        // Registering these ids sends taps on the row and on each action button to the adapter's
        // child click handling.
        helper. addOnClickListener(R.id.ll_root);
        helper. addOnClickListener(R.id.tv_assign);
        helper. addOnClickListener(R.id.tv_replay);
        helper. addOnClickListener(R.id.tv_do);
        helper. addOnClickListener(R.id.tv_transfer);
        helper. addOnClickListener(R.id.tv_finish);
        helper. addOnClickListener(R.id.tv_audit);
        helper. addOnClickListener(R.id.tv_handle);
        // The copy button is always shown, and taps on it and on the order number are sent the
        // same way.
        helper.setGone(R.id.rtv_copy,true)
                .addOnClickListener(R.id.rtv_copy)
                .addOnClickListener(R.id.tv_order_num);
        setActions(helper, item);
    }

    /**
     * Blocks run in this order: state switch, fast-order block, transfer block, audit, row check,
     * fee flag. Each block may override the ones before it. Passing true to setGone shows a view
     * and false hides it, and the GONE check near the end relies on this.
     */
    protected void setActions(BaseViewHolder helper, RepairOrder item) {
        // True when the logged-in user is the order's person liable; the state 2 and 3 rules use
        // it.
        boolean  isPerson= Session.getInstance().getUserId().equals(item.getPersonLiableId());
        switch (item.getState()){
            case 1:
                // State 1: assign depends on ReckonUtil.isRetained for the handle post id, and
                // handle depends on it for the assign post id, both against the Session limits.
                // The other four buttons are hidden.
                helper.setGone(R.id.tv_assign, ReckonUtil.isRetained(item.getHandlePostId(),Session.getInstance().getLimits()));
                helper.setGone(R.id.tv_handle, ReckonUtil.isRetained(item.getAssignPostId(),Session.getInstance().getLimits()));
                helper.setGone(R.id.tv_replay, false);
                helper.setGone(R.id.tv_do, false);
                helper.setGone(R.id.tv_transfer, false);
                helper.setGone(R.id.tv_finish, false);

                break;
            case 2:
                helper.setGone(R.id.tv_assign, false);
                helper.setGone(R.id.tv_handle, false);
                helper.setGone(R.id.tv_replay, true);
                // State 2: reply always shows. Do shows for the person liable or for a user in the
                // transfer executors. Transfer shows in those cases and also when either post id
                // is retained.
                helper.setGone(R.id.tv_do, (isPerson || (ReckonUtil.isContainExecutor(item.getTransExcutors(), Session.getInstance().getUserId()))));
                helper.setGone(R.id.tv_transfer, ReckonUtil.isRetained(item.getAssignPostId(),Session.getInstance().getLimits()) || ReckonUtil.isRetained(item.getHandlePostId(),Session.getInstance().getLimits())||
                        (ReckonUtil.isContainExecutor(item.getTransExcutors(), Session.getInstance().getUserId()))
                        || isPerson );
                helper.setGone(R.id.tv_finish, false);
                break;
            case 3:
                helper.setGone(R.id.tv_assign, false);
                helper.setGone(R.id.tv_handle, false);
                helper.setGone(R.id.tv_replay, true);
                helper.setGone(R.id.tv_do, false);
                helper.setGone(R.id.tv_transfer,  ReckonUtil.isRetained(item.getAssignPostId(),Session.getInstance().getLimits()) ||  ReckonUtil.isRetained(item.getHandlePostId(),Session.getInstance().getLimits()) ||
                        (ReckonUtil.isContainExecutor(item.getTransExcutors(), Session.getInstance().getUserId())) || isPerson);
                // State 3 keeps the same transfer rule, and finish shows only for the person
                // liable.
                helper.setGone(R.id.tv_finish,isPerson);
                break;
            // States 4 to 9 hide all six buttons. A state outside 1 to 9 matches no case and
            // leaves them as they were set earlier on this holder.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                helper.setGone(R.id.tv_assign, false);
                helper.setGone(R.id.tv_handle, false);
                helper.setGone(R.id.tv_replay, false);
                helper.setGone(R.id.tv_do, false);
                helper.setGone(R.id.tv_transfer, false);
                helper.setGone(R.id.tv_finish, false);
                break;
        }
        // Fast orders override the switch. Only finish can show, and only in state 1 with the
        // handle post id retained.
        if(TextUtils.equals("1",item.getIsFast()) ){
           boolean flag = item.getState()==1 && ReckonUtil.isRetained(item.getHandlePostId(),Session.getInstance().getLimits());
            helper.setGone(R.id.tv_assign,false);
            helper.setGone(R.id.tv_handle, false);
            helper.setGone(R.id.tv_replay, false);
            helper.setGone(R.id.tv_do, false);
            helper.setGone(R.id.tv_transfer, false);
            helper.setGone(R.id.tv_finish, flag);
        }
        // Overdue time of a fast order in state 1, split into two-digit day, hour and minute
        // fields. For example, 1500 minutes gives 1500/60/24 = 1 day "01", 1500/60%24 = 1 hour
        // "01" and 1500%60 = 0 minutes "00". Days above 99 keep all their digits. In every other
        // case this code does not touch rl_time.
        if(TextUtils.equals(item.getIsFast(),"1") && item.getState() == 1 ){
           if(item.getCompletionTimeoutMinutes()>0){
               helper.getView(R.id.rl_time).setVisibility(View.VISIBLE);
               ((TextView)helper.getView(R.id.tv_time_state)).setText("　已逾期:");
               ((TextView)helper.getView(R.id.tv_time_day)).setText(item.getCompletionTimeoutMinutes()/60/24>9 ? ""+item.getCompletionTimeoutMinutes()/60/24: "0"+item.getCompletionTimeoutMinutes()/60/24);
               ((TextView)helper.getView(R.id.tv_time_hour)).setText(item.getCompletionTimeoutMinutes()/60%24>9 ? ""+item.getCompletionTimeoutMinutes()/60%24: "0"+item.getCompletionTimeoutMinutes()/60%24);
               ((TextView)helper.getView(R.id.tv_time_min)).setText(item.getCompletionTimeoutMinutes()%60>9 ? ""+item.getCompletionTimeoutMinutes()%60: "0"+item.getCompletionTimeoutMinutes()%60);
           }else {
               // A zero or negative timeout hides the timer block.
               helper.getView(R.id.rl_time).setVisibility(View.GONE);
           }
        }
        // A transfer flag of "1" hides all six buttons, whatever the blocks above chose.
        if(TextUtils.equals("1",item.getIsTransfer())){
            helper.setGone(R.id.tv_assign,false);
            helper.setGone(R.id.tv_handle, false);
            helper.setGone(R.id.tv_replay, false);
            helper.setGone(R.id.tv_do, false);
            helper.setGone(R.id.tv_transfer, false);
            helper.setGone(R.id.tv_finish, false);
        }
        // Audit shows only when the list state is 10, the order's audit state is 1 and its audit
        // post id is retained.
        if(mState==10) {
            boolean isAuditter= item.getAuditState()==1 && ReckonUtil.isRetained(item.getAuditPostId(), Session.getInstance().getLimits());
            helper.setGone(R.id.tv_audit, isAuditter);
        }else{
            helper.setGone(R.id.tv_audit, false);
        }

        // Visibility is read back after all the overrides. When every action button is gone, the
        // action row and its divider line are hidden too.
        if(helper.getView(R.id.tv_assign).getVisibility()==View.GONE
         &&helper.getView(R.id.tv_handle).getVisibility()==View.GONE
         &&helper.getView(R.id.tv_replay).getVisibility()==View.GONE
         &&helper.getView(R.id.tv_do).getVisibility()==View.GONE
         &&helper.getView(R.id.tv_transfer).getVisibility()==View.GONE
         &&helper.getView(R.id.tv_finish).getVisibility()==View.GONE
         &&helper.getView(R.id.tv_audit).getVisibility()==View.GONE){
            helper.setGone(R.id.ll_actions, false);
            helper.setGone(R.id.v_lin, false);
        }else{
            helper.setGone(R.id.ll_actions, true);
            helper.setGone(R.id.v_lin, true);
        }

        // Fee flag 1 hides transfer after the row check, so it does not change whether ll_actions
        // and v_lin show.
        if(item.getFeeFlag()==1){
            helper.getView(R.id.tv_transfer).setVisibility(View.GONE);
        }

    }
}
