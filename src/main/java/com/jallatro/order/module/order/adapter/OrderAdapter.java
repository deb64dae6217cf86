/*
 * Renders order summaries into order_pending_item for a RecyclerView. convert fills text fields
 * and toggles visibility for status, source, submitter, address, phone, flag badges, red dot,
 * cache mark and checkbox. Each branch sets visibility on both sides so a recycled holder never
 * keeps a previous order's state. The only adapter-wide state is isEdit, changed through
 * setEditStatus, which shows or hides the check column. Phone buttons share callListener, which
 * reads the number from the view tag, requests CALL_PHONE, asks for confirmation and then starts
 * the call.
 */
package com.jallatro.order.module.order.adapter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.permission.PermissionUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderInfoV2;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderInfoV2, BaseViewHolder> {
    /**
     * Read by convert on every bind; when false, the check column is GONE regardless of each
     * order's isChecked.
     */
    private boolean isEdit = false;

    public OrderAdapter(List<OrderInfoV2> data) {
        super(R.layout.order_pending_item, data);
    }

    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        // A full rebind is needed because every visible row's check column depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoV2 data) {
        // The divider is hidden on the last row. For example, with 5 items, adapter position 4
        // gives 5 == 4 + 1, so the line is GONE.
        helper.getView(R.id.line).setVisibility((getItemCount() == helper.getAdapterPosition() + 1)
                ? View.GONE : View.VISIBLE);

        helper.setText(R.id.service_name, data.templateInstName);
        helper.setText(R.id.time, data.createTime);
        helper.setText(R.id.community, data.organName);
        TextView desc = helper.getView(R.id.desc);
        if (TextUtils.isEmpty(data.remark)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(data.remark);
            desc.setVisibility(View.VISIBLE);
        }

        //处理状态
        TextView status = helper.getView(R.id.status);
        /**
         * 挂起状态（0-没有挂起，1挂起审核中，2挂起，3驳回，4-挂起跟踪，5挂起取消）
         */
        // 0-没有挂起
        if (data.hangStatus == 0) {
            // For orders that are not hung, the status label appears only when a result code name
            // exists.
            if (!TextUtils.isEmpty(data.resultCodeName)) {
                status.setVisibility(View.VISIBLE);
                status.setText(data.resultCodeName);
            } else {
                status.setVisibility(View.GONE);
            }
            // 1挂起审核中
        } else if (1 == data.hangStatus) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.order_hang_review);
            // 2挂起
        } else if (2 == data.hangStatus) {
            status.setVisibility(View.VISIBLE);
            status.setText(R.string.order_hanging);
            // 5挂起取消
        } else if (5 == data.hangStatus) {
            status.setVisibility(View.VISIBLE);
            // Statuses 5, 3 and 4 all show resultCodeName with no emptiness check, so the label
            // stays VISIBLE even when that text is empty.
            status.setText(data.resultCodeName);
        } else { //3驳回,4-挂起跟踪统一展示处理过程
            status.setVisibility(View.VISIBLE);
            status.setText(data.resultCodeName);
        }

        //来源
        String source = data.getChanelStr();

        TextView originTv = helper.getView(R.id.origin);
        if (TextUtils.isEmpty(source)) {
            originTv.setVisibility(View.GONE);
        } else {
            originTv.setVisibility(View.VISIBLE);
            originTv.setText(source);
        }
        // The other-system name is written unconditionally, with no visibility handling.
        helper.setText(R.id.other_system_name,data.getOtherSystem());
        // Automatically created orders never show the submitter block, even when contactName is
        // present.
        if (data.isAutoOrder()) {
            helper.getView(R.id.layout_submit).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(data.contactName)) {
                helper.setText(R.id.submit_name, data.contactName);
                helper.getView(R.id.layout_submit).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.layout_submit).setVisibility(View.GONE);
            }
        }

        // 地址
        if (!TextUtils.isEmpty(data.houseInfo)) {
            helper.setText(R.id.location, data.houseInfo);
            helper.getView(R.id.location).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.location).setVisibility(View.GONE);
        }

        // 电话
        View callView = helper.getView(R.id.btn_tell);
        // An empty number or the literal "0" hides the button. Otherwise the number is stored as
        // the view's tag so the shared callListener can read it at click time.
        if (TextUtils.isEmpty(data.contactTel) || "0".equals(data.contactTel)) {
            callView.setVisibility(View.GONE);
        } else {
            callView.setVisibility(View.VISIBLE);
            callView.setOnClickListener(callListener);
            callView.setTag(data.contactTel);
        }

        // 额外信息（如挂起、满意度等）
        TextView supFlag = (TextView) helper.getView(R.id.supFlag);
        //督办标识
        String traceFlagStr = data.getSupFlagStr();
        // The whole badge row is hidden only when all five conditions are absent: urgentLevel
        // above 0, dealClass 2, supervision text, nonzero scoreFlag and nonzero hangTrackFlag. If
        // any one is present, each badge below is toggled on its own.
        if (data.urgentLevel <= 0 && data.dealClass != 2 && TextUtils.isEmpty(traceFlagStr) && data.scoreFlag == 0
                && data.hangTrackFlag == 0) {
            helper.getView(R.id.special_status_ll).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.special_status_ll).setVisibility(View.VISIBLE);
            TextView scoreTv = helper.getView(R.id.score_tv);
            scoreTv.setVisibility(data.scoreFlag == 0 ? View.GONE : View.VISIBLE);
            View urgent = helper.getView(R.id.urgent);
            urgent.setVisibility(data.urgentLevel > 0 ? View.VISIBLE : View.GONE);
            View jointTv = helper.getView(R.id.joint_tv);
            jointTv.setVisibility(data.dealClass == 2 ? View.VISIBLE : View.GONE);

            if (TextUtils.isEmpty(traceFlagStr)) {
                supFlag.setVisibility(View.GONE);
            } else {
                supFlag.setVisibility(View.VISIBLE);
                supFlag.setText(traceFlagStr);
            }
            // Only hangTrackFlag 1 shows this badge; another nonzero value keeps the row visible
            // without it.
            helper.getView(R.id.hang_track_tv).setVisibility(data.hangTrackFlag == 1 ? View.VISIBLE : View.GONE);
        }
        // 红点提示
        helper.getView(R.id.dotImage).setVisibility(data.hasRedPoint ? View.VISIBLE : View.INVISIBLE);
        // 缓存
        helper.getView(R.id.cache).setVisibility(data.hasCache ? View.VISIBLE : View.GONE);
        ImageView checkView = helper.getView(R.id.iv_check);
        if (isEdit) {
            // In edit mode the icon reflects the order's own isChecked field; nothing here changes
            // that field.
            if (data.isChecked) {
                checkView.setImageResource(R.drawable.btn_list_check);
            } else {
                checkView.setImageResource(R.drawable.btn_list_radio_nor);
            }
            helper.getView(R.id.layout_check).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.layout_check).setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance serves all phone buttons; which number to call comes only from the tag
     * set in convert.
     */
    View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click on a view without a tag does nothing and never triggers a permission
            // request.
            if (view.getTag() != null) {
                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // The tag is read when the grant callback runs, so it uses
                                // whatever number the view holds at that moment.
                                final String tel = (String) view.getTag();
                                new JallatroAlertDialog.Builder(getContext())
                                        .content("呼叫 " + tel)
                                        .lbtn(R.string.cancel)
                                        .rbtn(R.string.ok)
                                        .listener(new OnDailogListener() {
                                            @Override
                                            public void onPositiveButton() {
                                                // ACTION_CALL dials directly without opening the
                                                // dialer, which is why CALL_PHONE is requested
                                                // before this point.
                                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                                                getContext().startActivity(i);
                                            }

                                            @Override
                                            public void onNegativeButton() {
                                            }
                                        }).build().show();
                            }

                            @Override
                            public void onDenied() {
                            }
                        })
                        .request();
            }
        }
    };
}
