/*
 * Renders order summaries into order_pending_item_v2, binding the same fields as the older list
 * plus a supervision progress section. When an order has no supervisor names, convert gets
 * per-level timeout minutes from isShowTimeOut and passes them to calculateSupTime.
 * calculateSupTime finds the first level not yet expired, sets a progress bar drawn with that
 * level's drawable, and calls showTips to write the remaining or overdue time. Level drawables are
 * cached in fields and shared across rows, and isEdit, set through setEditStatus, controls the
 * checkbox. Phone icons share callListener, which requests CALL_PHONE and asks for confirmation
 * before dialling.
 */
package com.jallatro.order.module.order.adapter;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.permission.PermissionUtils;
import com.framework.lib.util.NumberOperUtils;
import com.framework.lib.util.SpanUtils;
import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderInfoV2;

import java.util.List;

public class OrderAdapterV2 extends BaseQuickAdapter<OrderInfoV2, BaseViewHolder> {

    /**
     * Progress drawables are loaded on first use; each row gets its own copy of the one for its level.
     */
    Drawable mLevel1Drawable;
    Drawable mLevel2Drawable;
    Drawable mLevel3Drawable;
    /**
     * Read by convert on every bind; when false, the check icon is GONE regardless of isChecked.
     */
    private boolean isEdit = false;

    public OrderAdapterV2(List<OrderInfoV2> data) {
        super(R.layout.order_pending_item_v2, data);
    }

    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        // A full rebind is needed because every visible row's check icon depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoV2 data) {
        // 服务内容（工单模版）
        helper.setText(R.id.template_name_tv, data.templateInstName);
        // 创建时间
        helper.setText(R.id.time_tv, data.createTime);
        // 社区（组织）
        helper.setText(R.id.organ_name_tv, data.organName);
        // 内容（工单描述）
        TextView remarkTv = (TextView) helper.getView(R.id.desc_tv);
        if (TextUtils.isEmpty(data.remark)) {
            remarkTv.setVisibility(View.GONE);
        } else {
            remarkTv.setText(data.remark);
            remarkTv.setVisibility(View.VISIBLE);
        }
        // 处理状态
        TextView status = helper.getView(R.id.status_name_tv);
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
            // stays VISIBLE even when the text is empty.
            status.setText(data.resultCodeName);
        } else { //3驳回,4-挂起跟踪统一展示处理过程
            status.setVisibility(View.VISIBLE);
            status.setText(data.resultCodeName);
        }

        // 创建人
        if (data.isAutoOrder()) {
            helper.getView(R.id.creater_ll).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(data.contactName)) {
                helper.setText(R.id.creater_name_tv, data.contactName);
                helper.getView(R.id.creater_ll).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.creater_ll).setVisibility(View.GONE);
            }
        }

        // 地址
        if (!TextUtils.isEmpty(data.houseInfo)) {
            helper.setText(R.id.location_tv, data.houseInfo);
            helper.getView(R.id.location_tv).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.location_tv).setVisibility(View.GONE);
        }

        // 电话
        View callView = helper.getView(R.id.creater_tel_iv);
        if (TextUtils.isEmpty(data.contactTel) || "0".equals(data.contactTel)) {
            // The phone icon goes INVISIBLE rather than GONE here, keeping its slot in the layout.
            // The number is stored as the tag for callListener.
            callView.setVisibility(View.INVISIBLE);
        } else {
            callView.setVisibility(View.VISIBLE);
            callView.setOnClickListener(callListener);
            callView.setTag(data.contactTel);
        }

        // 额外信息（如挂起、满意度等）
        TextView urgentTv = helper.getView(R.id.urgent_tv);
        TextView superViseTv = helper.getView(R.id.supflag_tv);
        TextView scoreTv = helper.getView(R.id.score_tv);
        TextView hangTrackTv = helper.getView(R.id.hang_track_tv);
        TextView jointTv = helper.getView(R.id.joint_tv);
        //督办标识
        String traceFlagStr = data.getSupFlagStr();
        // All five badges are hidden only when none of urgency, joint handling (dealClass 2),
        // supervision text, score flag or hang-track flag applies.
        if (data.urgentLevel <= 0 && data.dealClass != 2 && TextUtils.isEmpty(traceFlagStr) && data.scoreFlag == 0
                && data.hangTrackFlag == 0) {
            urgentTv.setVisibility(View.GONE);
            superViseTv.setVisibility(View.GONE);
            scoreTv.setVisibility(View.GONE);
            hangTrackTv.setVisibility(View.GONE);
            jointTv.setVisibility(View.GONE);
        } else {
            scoreTv.setVisibility(data.scoreFlag == 0 ? View.GONE : View.VISIBLE);
            urgentTv.setVisibility(data.urgentLevel > 0 ? View.VISIBLE : View.GONE);
            // Unlike the other badges, the joint badge becomes INVISIBLE when not applicable, so
            // it still occupies space.
            jointTv.setVisibility(data.dealClass == 2 ? View.VISIBLE : View.INVISIBLE);
            if (TextUtils.isEmpty(traceFlagStr)) {
                superViseTv.setVisibility(View.GONE);
            } else {
                superViseTv.setVisibility(View.VISIBLE);
                superViseTv.setText(traceFlagStr);
            }
            // Only hangTrackFlag 1 shows this badge; another nonzero value leaves it GONE.
            hangTrackTv.setVisibility(data.hangTrackFlag == 1 ? View.VISIBLE : View.GONE);
        }
        // 红点提示
        helper.getView(R.id.red_point_iv).setVisibility(data.hasRedPoint ? View.VISIBLE : View.INVISIBLE);
        // 缓存
        helper.getView(R.id.cache_tv).setVisibility(data.hasCache ? View.VISIBLE : View.GONE);
        ImageView checkView = helper.getView(R.id.check_iv);
        if (isEdit) {
            if (data.isChecked) {
                // In edit mode the icon reflects the order's own isChecked field; nothing here
                // changes that field.
                checkView.setImageResource(R.drawable.btn_list_check_g);
            } else {
                checkView.setImageResource(R.drawable.btn_list_radio_nor);
            }
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }

        // start 督办进度
        View supLl = helper.getView(R.id.sup_ll);
        ProgressBar pb = helper.getView(R.id.progress_pb);
        TextView tipsTv = helper.getView(R.id.sup_tips_tv);
        // Supervisor names take priority over timeout progress. When present, the bar is hidden
        // and the tip shows the names followed by a fixed notice in red.
        if (TextUtils.isEmpty(data.superviseUserNames)) {
            // 没有人督办
            String[] timeOut = data.isShowTimeOut();
            // A null result from isShowTimeOut means no timeout levels apply, and the section is
            // hidden.
            if (timeOut == null) {
                supLl.setVisibility(View.GONE);
            } else {
                // 显示进度条
                supLl.setVisibility(View.VISIBLE);
                // The base time is in seconds: trackBeginTime is divided by 1000 and
                // hangConsumeTime is multiplied by 60. For example, 1,000,000,000 and 30 give
                // 1,000,000 + 1,800 = 1,001,800.
                long baseTime = (data.trackBeginTime / 1000) + data.hangConsumeTime * 60;
                calculateSupTime(timeOut, baseTime, tipsTv, pb);
            }
        } else {
            // 有人督办
            // 隐藏进度条
            supLl.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            int color = findColor(R.color.red);
            SpanUtils builder = SpanUtils.with(tipsTv);
            builder.append(data.superviseUserNames).setForegroundColor(color)
                    .append("已经督办了你").setForegroundColor(color);
            // create() finishes the span builder that was bound to tipsTv.
            builder.create();
            tipsTv.setVisibility(View.VISIBLE);
        }
        // end 督办进度
    }

    /**
     * 计算并显示级别超时进度
     *
     * @param timeOut  各级超时时间，单位分钟
     * @param baseTime 形成超时的共同基准时间(单位：秒)
     */
    private void calculateSupTime(String[] timeOut, long baseTime, TextView tipsTv, ProgressBar pb) {
        // The current time is taken in seconds to match baseTime.
        long now = System.currentTimeMillis() / 1000;
        // Both views are hidden first, so if the loop exits without a return (first level not
        // configured) nothing stale from a recycled row stays visible.
        tipsTv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        // level counts the positive timeouts seen so far. showLevel is the level number used in an
        // overdue message. preAddTime holds the previous level's timeout in seconds.
        int level = 0;
        int preAddTime = 0;
        int showLevel = -1;
        for (int k = 0; k < timeOut.length; k++) {
            //每级超时时长，配置单位分钟，转换为秒
            int timeout = Integer.valueOf(timeOut[k]) * 60;
            // A non-positive first entry stops the loop, leaving the section blank. A non-positive
            // later entry does not increment level, so that iteration reuses the previous level
            // number.
            if (timeout <= 0) {
                // 超时时间为0或者负数的
                if (k == 0) {
                    // 第一级未配置超时，不显示
                    break;
                }
            } else {
                level++;
            }
            showLevel = level;
            // 级别超时的结束时间
            long levelEnd = baseTime + timeout;
            // 现在与级别超时结束时间差(正数还有多久超时，负数证明已经超时多久的时间)
            long diff = levelEnd - now;
            if (diff > 0) {
                // 当前级别超时的总时长
                long allTime = levelEnd - baseTime - preAddTime;
                // Progress is the elapsed fraction of the span between the previous level's end
                // and this one. Example: timeout 3600, preAddTime 1800, now baseTime+2700 gives
                // diff 900 and allTime 1800, so (1800-900)/1800 = 0.5, which shows as 50. An
                // allTime of zero shows 100 instead of dividing by zero.
                int progress = 0L == allTime ? 100 : (int) (NumberOperUtils.div(allTime - diff, allTime, 2) * 100);
                Drawable drawable = null;
                // Levels 1 and 2 have their own drawables; level 3 and any higher level share the
                // level-3 drawable.
                if (1 == level) {
                    if (mLevel1Drawable == null) {
                        mLevel1Drawable = ContextCompat.getDrawable(getContext(), R.drawable.order_ot_level1_progress);
                    }
                    drawable = mLevel1Drawable;
                } else if (2 == level) {
                    if (mLevel2Drawable == null) {
                        mLevel2Drawable = ContextCompat.getDrawable(getContext(), R.drawable.order_ot_level2_progress);
                    }
                    drawable = mLevel2Drawable;
                } else {
                    if (mLevel3Drawable == null) {
                        mLevel3Drawable = ContextCompat.getDrawable(getContext(), R.drawable.order_ot_level3_progress);
                    }
                    drawable = mLevel3Drawable;
                }
                // The cached drawable is copied through its constant state and mutated, so each
                // bar's progress state stays separate from other rows using the same level
                // drawable.
                pb.setProgressDrawable(drawable.getConstantState().newDrawable().mutate());
                pb.setProgress(progress);
                pb.setVisibility(View.VISIBLE);
                // A positive diff means this level has not expired yet, so the message shows the
                // time remaining.
                showTips(tipsTv, diff, level, false);
                return;
            } else {
                // 已超过当前级别超时
                int nexttimeout = 0;
                // 获取下一级超时时间
                if (k < timeOut.length - 1) {
                    // The next entry is read in raw minutes only to test whether it is positive.
                    nexttimeout = Integer.valueOf(timeOut[k + 1]);
                }
                // On the last level, or when the next level is not positive, the order is reported
                // as overdue at showLevel. Otherwise the loop moves on with this timeout as the
                // next level's starting point.
                if (nexttimeout <= 0) {
                    // 找不到下一级超时时间的设为已经超过该级别超时配置
                    showTips(tipsTv, diff, showLevel, true);
                    return;
                }
                preAddTime = timeout;
            }
        }
    }

    /**
     * 显示超时类型和时间
     *
     * @param diff   距超时的时间差(正数还有多久超时，负数证明已经超时多久的时间)
     * @param isOut  是否是超过当前级别超时
     */
    private void showTips(TextView tipsTv, long diff, int level, boolean isOut) {
        // The sign is dropped here; isOut alone tells whether the time is remaining or overdue.
        diff = Math.abs(diff);
        // Seconds are split into days, hours and minutes, and leftover seconds are dropped. For
        // example, 90,061 gives 1 day, then 3,661 gives 1 hour, then 61 gives 1 minute.
        int day = (int) (diff / 60 / 60 / 24);
        int hour = (int) ((diff - day * 60 * 60 * 24) / 60 / 60);
        int minute = (int) ((diff - day * 60 * 60 * 24 - hour * 60 * 60) / 60);
        int color = findColor(R.color.red);
        SpanUtils builder = SpanUtils.with(tipsTv);
        // isOut chooses between the already-overdue prefix and the time-until-overdue prefix, both
        // including the level number.
        if (isOut) {
            builder.append("已经").append(String.valueOf(level)).append("级超时：");
        } else {
            builder.append("距离").append(String.valueOf(level)).append("级超时还有：");
        }
        // Zero units are skipped, so exactly 7,200 seconds shows only 2 hours.
        if (day > 0) {
            builder.append(String.valueOf(day)).setForegroundColor(color).append("天").setForegroundColor(color);
        }
        if (hour > 0) {
            builder.append(String.valueOf(hour)).setForegroundColor(color).append("小时").setForegroundColor(color);
        }
        if (minute > 0) {
            builder.append(String.valueOf(minute)).setForegroundColor(color).append("分钟").setForegroundColor(color);
        } else {
            // The under-one-minute text appears only when days and hours are also zero, for
            // example a diff of 45 seconds. A diff of exactly 3,600 shows just 1 hour.
            if (day <= 0 && hour <= 0) {
                builder.append("不足1分钟").setForegroundColor(color);
            }
        }
        builder.create();
        tipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * Shared by all phone icons. Clicks on untagged views are ignored, and denial or cancel end
     * the flow silently. Confirming starts ACTION_CALL with the tag's number.
     */
    View.OnClickListener callListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null) {
                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                final String tel = (String) view.getTag();
                                new JallatroAlertDialog.Builder(getContext())
                                        .content("呼叫 " + tel)
                                        .lbtn(R.string.cancel)
                                        .rbtn(R.string.ok)
                                        .listener(new OnDailogListener() {
                                            @Override
                                            public void onPositiveButton() {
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
