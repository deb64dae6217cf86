/*
 * Binds work-order rows of four view types into a list, one bind routine per type: types 1 and 2
 * are work orders, 3 a scheduled task, 4 an inspection task. For work orders, convert runs
 * setInfo, setStateDes, setOvertime and then setActions on the same holder. That order matters
 * because later steps overwrite views set by earlier ones: setOvertime replaces the text of
 * tv_overtime, and setActions recomputes the visibility of ll_actions. Permission checks in
 * setActions read the current user's id and limits from the Session singleton.
 */
package com.vallevel.oa.module.main.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.module.main.data.WorkItem;
import com.vallevel.oa.module.repair.ReckonUtil;
import com.vallevel.oa.utils.DateUtils;

import java.util.List;

/**
 * <pre>
 *     desc  : 工单项目事项状态适配器
 * </pre>
 */
public class WorkStatusListAdapter extends BaseQuickAdapter<WorkItem, BaseViewHolder> {

    public WorkStatusListAdapter(List<WorkItem> data) {
        super(data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WorkItem item) {
        // Each view type picks its bind routine; any type other than 1 to 4 binds nothing.
        switch (helper.getItemViewType()) {

            case 1:
            case 2:
                setInfo(helper, item);
                setStateDes(helper, item);
                setOvertime(helper, item);
                setActions(helper, item);
                break;

            case 3:
                setScheduleTaskInfo(helper, item);
                break;

            case 4:
                setPeriodTaskInfo(helper, item);
                break;
        }
    }

    /**
     * 设置基础信息
     */
    public void setInfo(BaseViewHolder helper, WorkItem item) {
        // System code 1 marks a repair report and 2 a facility item; any other code leaves the
        // type description blank.
        boolean isRepairWork = item.getSystem() == 1;
        helper.setVisible(R.id.tv_type, isRepairWork);

        // 设置地点
        helper.setGone(R.id.ll_site, isRepairWork && !TextUtils.isEmpty(item.getResourceName()));
        // This is a first guess at showing the action bar. setActions, which convert runs later,
        // decides the final visibility of ll_actions.
        helper.setVisible(R.id.ll_actions, isRepairWork); // 工单事项才设置可进行的动作
        if (isRepairWork) {
            helper.setText(R.id.tv_type_des, "报事报修");
            helper.setText(R.id.tv_type, item.getReportTypeName());
        } else if (item.getSystem() == 2) {
            helper.setText(R.id.tv_type_des, "设施设备");
        } else {
            helper.setText(R.id.tv_type_des, "");
        }
        // tv_400 is shown only when the data-source code is 9.
        helper.setGone(R.id.tv_400, item.getDataSources() == 9);
        helper.setText(R.id.tv_class, item.getServiceTypePName());
        helper.setText(R.id.tv_project, item.getProjectName());
        helper.setText(R.id.tv_site, item.getResourceName());
        helper.setText(R.id.tv_sort_by_date, item.getRemark());
        try {
            // A zero or negative creation time skips formatting and leaves the time text as it
            // was.
            if (item.getCreateDate() > 0) {
                helper.setText(com.jallatro.sdk.R.id.tv_time, DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(item.getCreateDate()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_order_num, item.getWorkOrderNo());
        // When a work order has an overtime to show, setOvertime runs after this and replaces this
        // text with the duration.
        helper.setText(R.id.tv_overtime, item.getResourceName());
    }

    /**
     * 设置排班任务
     */
    public void setScheduleTaskInfo(BaseViewHolder helper, WorkItem item) {
        helper.setText(R.id.tv_state, item.getStateName());
        helper.setText(R.id.tv_address, item.getWordName());
        helper.setText(R.id.tv_category, item.getTaskCategoryName());
        helper.setText(R.id.tv_category, item.getTaskCategoryName());
        // The progress state line is shown only when it has text, and the tip is shown only when
        // the isProgress flag equals 1.
        helper.setGone(R.id.tv_progress_state, !TextUtils.isEmpty(item.getProgressTypeName()));
        helper.setText(R.id.tv_progress_state, item.getProgressTypeName());
        helper.setGone(R.id.tv_tip, item.getIsProgress() == 1);
        // getOtherStatus is called twice, once to decide visibility and once to get the text; it
        // returns the same string both times.
        helper.setGone(R.id.tv_other_status, !TextUtils.isEmpty(getOtherStatus(item)));
        helper.setText(R.id.tv_other_status, getOtherStatus(item));
        try {
            // Each time range is formatted in its own try block, so a failure on the execution
            // range does not stop the report range from being set.
            helper.setText(com.jallatro.sdk.R.id.tv_time, DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getExcuteTimeStart()) + " - " + DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getExcuteTimeEnd()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            helper.setText(R.id.tv_progress, DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getReportTimeStart()) + " - " + DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getReportTimeEnd()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_order_num, item.getWorkOrderNo());
        // Row and copy clicks are forwarded to the adapter's child-click listener, and the caller
        // tells them apart by view id.
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_copy);
    }

    /**
     * 设置巡检任务
     */
    public void setPeriodTaskInfo(BaseViewHolder helper, WorkItem item) {
        helper.setText(R.id.tv_type_des, item.getRemark());
        helper.setText(R.id.tv_state, item.getStateName());
        helper.setText(R.id.tv_address, item.getWordName());
        helper.setText(R.id.tv_project_name, item.getProjectName());
        helper.setText(R.id.tv_date_line, item.getExpireLabel());
        // The deadline label is hidden when it is empty.
        helper.setGone(R.id.tv_date_line, !TextUtils.isEmpty(item.getExpireLabel()));
        try {
            helper.setText(R.id.tv_plan_time, DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getExcuteTimeStart()) + " - " + DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getExcuteTimeEnd()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Visibility is set before formatting, so the actual-time row is shown for states 4
            // and 9 even if formatting the times throws.
            helper.setGone(R.id.ll_start_end_time, item.getState() == 4 || item.getState() == 9);
            helper.setText(R.id.tv_start_end_time, DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getActualExcuteTimeStart()) + " - " + DateUtils.DATE_yyyy_MM_dd_HH_mm.format(item.getActualExcuteTimeEnd()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds HTML that Html.fromHtml turns into orange-coloured counts. A zero count of
        // incomplete or complete items drops its clause. For example, total 5, incomplete 2 and
        // complete 0 gives "共5个作业项，未完成2个".
        StringBuffer buffer = new StringBuffer();
        buffer.append("共<font color='#E6A23C'>" + item.getWorkCount() + "</font>个作业项");
        if (item.getIncompleteWorkCount() > 0) {
            buffer.append("，");
            buffer.append("未完成<font color='#E6A23C'>" + item.getIncompleteWorkCount() + "</font>个");
        }
        if (item.getCompleteWorkCount() > 0) {
            buffer.append("，");
            buffer.append("已完成<font color='#E6A23C'>" + item.getCompleteWorkCount() + "</font>个");
        }
        helper.setText(R.id.tv_extra, Html.fromHtml(buffer.toString()));
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_copy);
    }

    /**
     * 获取其他状态
     */
    private String getOtherStatus(WorkItem item) {
        // Returns the first non-empty label in the order audit, expire, progress, and returns an
        // empty string when all three are empty. For example, an empty audit label with expire
        // label "已超期" returns "已超期".
        if (!TextUtils.isEmpty(item.getAuditLabel())) {
            return item.getAuditLabel();
        } else if (!TextUtils.isEmpty(item.getExpireLabel())) {
            return item.getExpireLabel();
        } else if (!TextUtils.isEmpty(item.getProgressLabel())) {
            return item.getProgressLabel();
        }
        return "";
    }

    /**
     * 设置状态描述
     */
    public void setStateDes(BaseViewHolder helper, WorkItem item) {
        // Maps state codes 1 to 9 to fixed Chinese labels. Any other code clears the text, so a
        // recycled row does not keep an old label.
        TextView txtState = helper.getView(R.id.tv_state);
        switch (item.getState()) {
            case 1:
                txtState.setText("待分配");
                break;
            case 2:
                txtState.setText("已接单");
                break;
            case 3:
                txtState.setText("处理中");
                break;
            case 4:
                txtState.setText("已完成");
                break;
            case 5:
                txtState.setText("待评价");
                break;
            case 6:
                txtState.setText("已评价");
                break;
            case 7:
                txtState.setText("待回访");
                break;
            case 8:
                txtState.setText("已回访");
                break;
            case 9:
                txtState.setText("已关闭");
                break;
            default:
                txtState.setText("");
                break;
        }
    }

    /**
     * 设置超时
     */
    protected void setOvertime(BaseViewHolder helper, WorkItem item) {
        // The overtime row is hidden first, so it shows only when the checks below produce text,
        // even on a recycled row.
        helper.setGone(R.id.ll_overtime, false);
        int state = item.getState();
        // Overtime is shown only for accepted (2) or in-progress (3) orders that have a positive
        // timeout in minutes.
        if ((state == 2 || state == 3) && item.getCompletionTimeoutMinutes() > 0) {
            // Splits the minutes into days, hours and minutes by integer division; both branches
            // of each if compute the same value. For example, 1505 minutes gives 1505/60 = 25
            // hours, so day = 25/24 = 1, hour = 25%24 = 1, and minute = 1505%60 = 5, shown as
            // "1天1小时5分钟".
            int day = 0;
            if ((item.getCompletionTimeoutMinutes() / 60 / 24) > 9) {
                day = item.getCompletionTimeoutMinutes() / 60 / 24;
            } else {
                day = item.getCompletionTimeoutMinutes() / 60 / 24;
            }
            int hour = 0;
            if (((item.getCompletionTimeoutMinutes() / 60) % 24) > 9) {
                hour = (item.getCompletionTimeoutMinutes() / 60) % 24;
            } else {
                hour = (item.getCompletionTimeoutMinutes() / 60) % 24;
            }
            int mim = 0;
            if ((item.getCompletionTimeoutMinutes() % 60) > 9) {
                mim = item.getCompletionTimeoutMinutes() % 60;
            } else {
                mim = item.getCompletionTimeoutMinutes() % 60;
            }
            StringBuilder builder = new StringBuilder();
            // Zero parts are left out, so 120 minutes shows only "2小时".
            if (day > 0) {
                builder.append(day + "天");
            }
            if (hour > 0) {
                builder.append(hour + "小时");
            }
            if (mim > 0) {
                builder.append(mim + "分钟");
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                helper.setGone(R.id.ll_overtime, true);
                helper.setText(R.id.tv_overtime, builder.toString());
            }
        }
    }

    /**
     * 允许的动作修改
     */
    protected void setActions(BaseViewHolder helper, WorkItem item) {
        helper.addOnClickListener(R.id.ll_root);
        helper.addOnClickListener(R.id.tv_copy);
        // Any system other than 1 hides the whole action bar and registers no action clicks, only
        // the row and copy clicks above.
        if (item.getSystem() != 1) { // 设施设备
            helper.setGone(R.id.ll_actions, false);
            return;
        }
        // This is true when the current user is the person liable for the order. It drives the do,
        // transfer and finish buttons.
        boolean isAssignPerson = Session.getInstance().getUserId().equals(item.getPersonLiableId());
        switch (item.getState()) {

            case 1: // 待分配
                // For unassigned orders, assign and handle each appear only when
                // ReckonUtil.isRetained passes for the user's limits. Note that assign is checked
                // against the handle post id and handle against the assign post id.
                helper.setGone(R.id.tv_assign, ReckonUtil.isRetained(item.getHandlePostId(), Session.getInstance().getLimits()));
                helper.setGone(R.id.tv_handle, ReckonUtil.isRetained(item.getAssignPostId(), Session.getInstance().getLimits()));
                helper.setGone(R.id.tv_replay, false);
                helper.setGone(R.id.tv_do, false);
                helper.setGone(R.id.tv_transfer, false);
                helper.setGone(R.id.tv_finish, false);
                break;

            case 2: // 已接单
                helper.setGone(R.id.tv_assign, false);
                helper.setGone(R.id.tv_handle, false);
                helper.setGone(R.id.tv_replay, true);
                // Accepting work is offered to the liable person or to anyone
                // ReckonUtil.isContainExecutor finds among the transfer executors.
                helper.setGone(R.id.tv_do, isAssignPerson || ReckonUtil.isContainExecutor(item.getTransExcutors(), Session.getInstance().getUserId()));
                // Transfer is offered to the liable person, to a user whose id appears in the
                // assign post id string, to a user whose limits pass isRetained for either post
                // id, or to a transfer executor.
                helper.setGone(R.id.tv_transfer, isAssignPerson || (item.getAssignPostId() != null && item.getAssignPostId().contains(Session.getInstance().getUserId())) || ReckonUtil.isRetained(item.getAssignPostId(), Session.getInstance().getLimits()) || ReckonUtil.isRetained(item.getHandlePostId(), Session.getInstance().getLimits()) || ReckonUtil.isContainExecutor(item.getTransExcutors(), Session.getInstance().getUserId()));
                helper.setGone(R.id.tv_finish, false);
                break;

            case 3: // 处理中
                helper.setGone(R.id.tv_assign, false);
                helper.setGone(R.id.tv_handle, false);
                helper.setGone(R.id.tv_replay, true);
                helper.setGone(R.id.tv_do, false);
                helper.setGone(R.id.tv_transfer, isAssignPerson || (item.getAssignPostId() != null && item.getAssignPostId().contains(Session.getInstance().getUserId())) || ReckonUtil.isRetained(item.getAssignPostId(), Session.getInstance().getLimits()) || ReckonUtil.isRetained(item.getHandlePostId(), Session.getInstance().getLimits()) || ReckonUtil.isContainExecutor(item.getTransExcutors(), Session.getInstance().getUserId()));
                // Only the liable person can finish an order that is in progress.
                helper.setGone(R.id.tv_finish, isAssignPerson);
                break;

            // States 4 to 9 are closed for action, so every button is hidden. Any other state code
            // leaves the buttons as they were.
            case 4: // 已完成
            case 5: // 待评价
            case 6: // 已评价
            case 7: // 待回访
            case 8: // 已回访
            case 9: // 已关闭
                helper.setGone(R.id.tv_assign, false);
                helper.setGone(R.id.tv_handle, false);
                helper.setGone(R.id.tv_replay, false);
                helper.setGone(R.id.tv_do, false);
                helper.setGone(R.id.tv_transfer, false);
                helper.setGone(R.id.tv_finish, false);
                break;
        }
        // An order flagged as transferred ("1") hides every action, whatever its state.
        if (TextUtils.equals("1", item.getIsTransfer())) {
            helper.setGone(R.id.tv_assign, false);
            helper.setGone(R.id.tv_handle, false);
            helper.setGone(R.id.tv_replay, false);
            helper.setGone(R.id.tv_do, false);
            helper.setGone(R.id.tv_transfer, false);
            helper.setGone(R.id.tv_finish, false);
        }
        // The action bar is hidden only when every button, tv_audit included, is GONE; otherwise
        // it is shown.
        if (helper.getView(R.id.tv_assign).getVisibility() == View.GONE && helper.getView(R.id.tv_handle).getVisibility() == View.GONE && helper.getView(R.id.tv_replay).getVisibility() == View.GONE && helper.getView(R.id.tv_do).getVisibility() == View.GONE && helper.getView(R.id.tv_transfer).getVisibility() == View.GONE
                && helper.getView(R.id.tv_finish).getVisibility() == View.GONE && helper.getView(R.id.tv_audit).getVisibility() == View.GONE) {
            helper.setGone(R.id.ll_actions, false);
        } else {
            helper.setGone(R.id.ll_actions, true);
        }
        // Hiding transfer for fee-flagged orders happens after the check above, so it does not
        // count toward whether ll_actions is shown.
        if (item.getFeeFlag() == 1) {
            helper.getView(R.id.tv_transfer).setVisibility(View.GONE);
        }
        // Click listeners are registered on every action button whether it is visible or not.
        helper.addOnClickListener(R.id.tv_assign);
        helper.addOnClickListener(R.id.tv_replay);
        helper.addOnClickListener(R.id.tv_do);
        helper.addOnClickListener(R.id.tv_transfer);
        helper.addOnClickListener(R.id.tv_finish);
        helper.addOnClickListener(R.id.tv_audit);
        helper.addOnClickListener(R.id.tv_handle);
    }

}
