/*
 * Binds each RepairOrder to a list card. The card shows source badges, category, order number,
 * site, remark, the assignee or a pending label, reserve time, up to three square thumbnails
 * loaded with Glide, and a state-dependent overdue countdown. convert drives the whole bind: it
 * calls setStateDes for the countdown row and setProgress, which passes the planned window and the
 * signed timeout to calcProgress to fill a RepairProgressView with two bar values and three
 * labels. The thumbnail size is computed once in the constructor and shared by every bind. Within
 * convert, the reserve-time text must be set before the final visibility step reads it back.
 */
package com.vallevel.oa.module.repair.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.AppContext;
import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.RepairOrder;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DateUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.widget.RepairProgressView;

import java.util.List;

public class RepairOrderAdapter extends BaseQuickAdapter<RepairOrder, BaseViewHolder> {

    private int mItemHeight;

    public RepairOrderAdapter(int layoutResId, List<RepairOrder> data) {
        super(layoutResId, data);
        // Four thumbnails plus 60dp of margin fill the screen width. On a 1080 px screen where
        // dip2px(60) gives 180 px, (1080 − 180) / 4 = 225 px per side.
        mItemHeight = (AppUtils.getWidth(AppContext.getAppContext()) - DesityUtils.dip2px(60)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairOrder item) {
        // A true argument shows a badge and false hides it. Report type 1 or 2 picks one of two
        // badges. The online flag is compared as the string "1", so a null flag just hides its
        // badge. Data source 9 shows the tv_400 badge.
        helper.setGone(R.id.tv_by_self, item.getReportType() == 1)
                .setGone(R.id.tv_by_owner, item.getReportType() == 2)
                .setGone(R.id.tv_online, "1".equals(item.getOnlineFlag()))
                .setGone(R.id.tv_400, item.getDataSources() == 9);
        // A null category still writes an empty string so that a recycled card does not keep the
        // previous order's category.
        if (item.getserviceTypePName() != null) {
            helper.setText(R.id.tv_class, item.getserviceTypePName());
        } else {
            helper.setText(R.id.tv_class, "");
        }

        // The site line adds one space and the resource name only when that name is non-empty.
        // "Tower A" and "Room 3" give "Tower A Room 3"; an empty resource gives "Tower A". The
        // remark view is hidden when the remark is empty.
        helper.setText(R.id.tv_order_num, item.getWorkOrderNo())
                .setText(R.id.tv_site, new StringBuilder().append(item.getProjectName())
                        .append(TextUtils.isEmpty(item.getResourceName()) ? "" : " " + item.getResourceName()).toString())
                .setText(R.id.tv_des, item.getRemark())
                .setGone(R.id.tv_des, !TextUtils.isEmpty(item.getRemark()));

        // State 1 shows the fixed pending label and hides the name-and-phone view. Every other
        // state shows the liable person's name and phone joined by a space and hides the label, so
        // exactly one of the two is visible.
        if (item.getState() == 1) {
            helper.setText(R.id.tv_staff_name, "待分配");
            helper.setGone(R.id.tv_staff_name, true);
            helper.setGone(R.id.tv_staff_name_tel, false);
        } else {
            helper.setText(R.id.tv_staff_name_tel, item.getPersonLiableName() + " " + item.getPersonLiablePhone());
            helper.setGone(R.id.tv_staff_name, false);
            helper.setGone(R.id.tv_staff_name_tel, true);
        }

        try {
            // A non-positive reserve time clears the text. The end of convert reads this text back
            // to decide whether the reserve-time row shows, so this step must stay before that
            // one. A formatting exception is only printed, and the view keeps its previous text.
            if (item.getReserveTime() > 0) {
                helper.setText(com.jallatro.sdk.R.id.tv_time, DateUtils.DATE_yyyy_MM_dd_HH_mm_ss.format(item.getReserveTime()));
            } else {
                helper.setText(com.jallatro.sdk.R.id.tv_time, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every bind resizes all three image views to the square mItemHeight before any load,
        // whether or not they are shown.
        reLayoutPhoto(helper.getView(R.id.img1));
        reLayoutPhoto(helper.getView(R.id.img2));
        reLayoutPhoto(helper.getView(R.id.img3));

        // Only the first three URLs are used. One or two URLs hide the unused slots, and a null or
        // empty list hides the whole image strip. Each slot is set to VISIBLE or GONE on every
        // bind because views are recycled.
        if (item.getPictureUrls() != null && item.getPictureUrls().size() > 0) {
            helper.getView(R.id.ll_imgs).setVisibility(View.VISIBLE);
            int photoNum = item.getPictureUrls().size();
            if (photoNum == 1) {
                Glide.with(mContext)
                        .load(item.getPictureUrls().get(0))
                        .placeholder(R.drawable.ic_loading)
                        .into((ImageView) helper.getView(R.id.img1));
                helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                helper.getView(R.id.img2).setVisibility(View.GONE);
                helper.getView(R.id.img3).setVisibility(View.GONE);
            } else if (photoNum == 2) {
                Glide.with(mContext)
                        .load(item.getPictureUrls().get(0))
                        .placeholder(R.drawable.ic_loading)
                        .into((ImageView) helper.getView(R.id.img1));
                Glide.with(mContext)
                        .load(item.getPictureUrls().get(1))
                        .placeholder(R.drawable.ic_loading)
                        .into((ImageView) helper.getView(R.id.img2));
                helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                helper.getView(R.id.img2).setVisibility(View.VISIBLE);
                helper.getView(R.id.img3).setVisibility(View.GONE);
            } else if (photoNum >= 3) {
                Glide.with(mContext)
                        .load(item.getPictureUrls().get(0))
                        .placeholder(R.drawable.ic_loading)
                        .into((ImageView) helper.getView(R.id.img1));
                Glide.with(mContext)
                        .load(item.getPictureUrls().get(1))
                        .placeholder(R.drawable.ic_loading)
                        .into((ImageView) helper.getView(R.id.img2));
                Glide.with(mContext)
                        .load(item.getPictureUrls().get(2))
                        .placeholder(R.drawable.ic_loading)
                        .into((ImageView) helper.getView(R.id.img3));
                helper.getView(R.id.img1).setVisibility(View.VISIBLE);
                helper.getView(R.id.img2).setVisibility(View.VISIBLE);
                helper.getView(R.id.img3).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.ll_imgs).setVisibility(View.GONE);
        }

        // Registers these child view ids for click handling, so taps on the phone line, each
        // thumbnail and the card root reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_staff_name_tel);
        helper.addOnClickListener(R.id.img1);
        helper.addOnClickListener(R.id.img2);
        helper.addOnClickListener(R.id.img3);
        helper.addOnClickListener(R.id.ll_root);

        // The countdown row and progress bar are filled after the text fields. The last step hides
        // the order-number, reserve-time and remark rows when their content is empty.
        setStateDes(helper, item);
        setProgress(item, ((RepairProgressView) helper.getView(R.id.rpv_progress)));
        helper.setGone(R.id.ll_order_num, !TextUtils.isEmpty(item.getWorkOrderNo()))
                .setGone(R.id.ll_reserve_time, !TextUtils.isEmpty(((TextView) helper.getView(com.jallatro.sdk.R.id.tv_time)).getText().toString()))
                .setGone(R.id.ll_des, !TextUtils.isEmpty(item.getRemark()));
    }

    /**
     * Hides the countdown row first so that a recycled card never shows a stale one. It is shown
     * again only when the relevant timeout minutes are positive: the response timeout for state 1,
     * the completion timeout for states 2 and 3. Minutes are split into days, hours and minutes,
     * each padded to two digits when 9 or less. For 1565 minutes: 1565/60/24 = 1 gives "01",
     * 1565/60%24 = 2 gives "02", and 1565%60 = 5 gives "05".
     */
    protected void setStateDes(BaseViewHolder helper, RepairOrder item) {
        helper.getView(R.id.ll_time).setVisibility(View.GONE);
        switch (item.getState()) {
            case 1:
                if (item.getResponseTimeoutMinutes() > 0) {
                    helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_time_state)).setText("　已超时:");
                    ((TextView) helper.getView(R.id.tv_time_day)).setText(item.getResponseTimeoutMinutes() / 60 / 24 > 9 ? item.getResponseTimeoutMinutes() / 60 / 24 + "" : "0" + item.getResponseTimeoutMinutes() / 60 / 24);
                    ((TextView) helper.getView(R.id.tv_time_hour)).setText(item.getResponseTimeoutMinutes() / 60 % 24 > 9 ? item.getResponseTimeoutMinutes() / 60 % 24 + "" : "0" + item.getResponseTimeoutMinutes() / 60 % 24);
                    ((TextView) helper.getView(R.id.tv_time_min)).setText(item.getResponseTimeoutMinutes() % 60 > 9 ? item.getResponseTimeoutMinutes() % 60 + "" : "0" + item.getResponseTimeoutMinutes() % 60);
                }
                break;
            case 2:
            case 3:
                if (item.getCompletionTimeoutMinutes() > 0) {
                    helper.getView(R.id.ll_time).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_time_state)).setText("　已逾期:");
                    ((TextView) helper.getView(R.id.tv_time_day)).setText(item.getCompletionTimeoutMinutes() / 60 / 24 > 9 ? item.getCompletionTimeoutMinutes() / 60 / 24 + "" : "0" + item.getCompletionTimeoutMinutes() / 60 / 24);
                    ((TextView) helper.getView(R.id.tv_time_hour)).setText(item.getCompletionTimeoutMinutes() / 60 % 24 > 9 ? item.getCompletionTimeoutMinutes() / 60 % 24 + "" : "0" + item.getCompletionTimeoutMinutes() / 60 % 24);
                    ((TextView) helper.getView(R.id.tv_time_min)).setText(item.getCompletionTimeoutMinutes() % 60 > 9 ? item.getCompletionTimeoutMinutes() % 60 + "" : "0" + item.getCompletionTimeoutMinutes() % 60);
                }
                break;
        }
    }

    /**
     * Maps states 1 to 9 to a fixed label and a color resource. Any other state clears the text
     * but leaves the view's previous color.
     */
    protected void setStateDes(RepairOrder item, TextView tvStateDes) {
        switch (item.getState()) {
            case 1:
                tvStateDes.setText("待分配");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_f38500));
                break;
            case 2:
                tvStateDes.setText("已接单");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_2bb2c1));
                break;
            case 3:
                tvStateDes.setText("处理中");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_f38500));
                break;
            case 4:
                tvStateDes.setText("已完成");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            case 5:
                tvStateDes.setText("待评价");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            case 6:
                tvStateDes.setText("已评价");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            case 7:
                tvStateDes.setText("待回访");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            case 8:
                tvStateDes.setText("已回访");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            case 9:
                tvStateDes.setText("已关闭");
                tvStateDes.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
            default:
                tvStateDes.setText("");
                break;
        }
    }

    /**
     * State 1 measures from creation time to the response deadline. States 2 to 9 measure from the
     * actual response to the completion deadline. Other states leave the view unchanged. The
     * minute-to-ms product is computed as a long.
     */
    protected void setProgress(RepairOrder item, RepairProgressView rpvProgress) {
        switch (item.getState()) {
            case 1:
                calcProgress(rpvProgress, item.getFounderTime(), item.getResponseTimeout(), (long) item.getResponseTimeoutMinutes() * 60 * 1000);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                calcProgress(rpvProgress, item.getActualResponseTime(), item.getCompletionTimeout(), (long) item.getCompletionTimeoutMinutes() * 60 * 1000);
                break;
        }
    }

    /**
     * Derives two bar values and three labels from the planned window (estimateTime minus
     * founderTime, in ms) and deta, the signed overdue time in ms, where zero or negative means
     * still within plan. The work runs inside try, so an ArithmeticException from a zero divisor
     * keeps the defaults (0 and empty strings) or whatever was assigned before it. The view is
     * updated either way.
     */
    private void calcProgress(RepairProgressView rpvProgress, long founderTime, long estimateTime, long deta) {
        /**
         * 期望响应总时间
         * */
        long totalIntervalTime = estimateTime - founderTime;
        int maxProgress = rpvProgress.getProgressMax();
        int progress = 0;
        int progress2 = 0;
        String des = "";
        String flag = "";
        String status = "";
        try {
            if (deta <= 0) {//未超时
                // Within plan, total − (−deta) is total + deta, the elapsed share of the window,
                // and both bars get the same value. A 4 h window (14,400,000 ms) with deta
                // −3,600,000 and max 100 gives 100 × 10,800,000 / 14,400,000 = 75. A deta of
                // exactly 0 gives a full bar.
                progress = (int) (maxProgress * (totalIntervalTime - (-deta)) / totalIntervalTime);
                progress2 = progress;
                status = "当前";
                float countdown = totalIntervalTime / 1000f / 60f;
                float countdownH = countdown / 60;
                // The end text picks its unit from the planned length: minutes under 1 h, days
                // from 24 h, otherwise hours. The 4 h example gives the plan label with 4.0 hours.
                if (countdownH < 1) {
                    des = "计划" + formatDot1(countdown) + "分钟";
                } else if (countdownH >= 24) {
                    des = "计划" + formatDot1(countdownH / 24) + "天";
                } else {
                    des = "计划" + formatDot1(countdownH) + "小时";
                }
                /**
                 * 当前响应时间百分比
                 * */
                float currentTimePercent = progress * countdownH;
                float exceedTime = Math.round(currentTimePercent / maxProgress * 100.0f) / 100.0f;
                if (exceedTime < 1) {
                    flag = formatDot1(exceedTime * 60) + "分钟";
                } else if (exceedTime >= 24) {
                    flag = formatDot1(exceedTime / 24) + "天";
                } else {
                    flag = exceedTime + "小时";
                }
            } else {
                // When overdue, the primary bar is full and the secondary bar marks where the plan
                // ended within the total elapsed span. A 4 h window with deta 1 h and max 100
                // gives 100 × 4 / 5 = 80.
                progress2 = maxProgress;
                progress = (int) (maxProgress * totalIntervalTime / (totalIntervalTime + deta));
                // exceedH is the whole elapsed span in hours, plan plus overdue, which is 5 in the
                // example. The end text shows this number, with its unit chosen as above.
                float exceedH = (totalIntervalTime + deta) / 1000f / 60f / 60f;
                status = "计划";
                if (exceedH < 1) {
                    des = "超时" + formatDot1(exceedH * 60) + "分钟";
                } else if (exceedH >= 24) {
                    des = "超时" + formatDot1(exceedH / 24) + "天";
                } else {
                    des = "超时" + formatDot1(exceedH) + "小时";
                }
                // The flag is the planned part of that span: 5 × 80 / 100 = 4.0 hours in the
                // example, rounded to two decimals.
                float exceedTime = Math.round(exceedH * progress / maxProgress * 100.0f) / 100.0f;
                if (exceedTime < 1) {
                    flag = formatDot1(exceedTime * 60) + "分钟";
                } else if (exceedTime >= 24) {
                    flag = formatDot1(exceedTime / 24) + "天";
                } else {
                    flag = exceedTime + "小时";
                }
                status = "计划";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The full-or-elapsed value goes to setProgress and the planned share to
        // setSecondProgress. update() comes last, after every setter.
        rpvProgress.setFlag(flag)
                .setStatus(status)
                .setEndDes(des)
                .setProgress(progress2)
                .setSecondProgress(progress)
                .update();
    }

    /**
     * Rounds to two decimals: 1.666 × 100 = 166.6 rounds to 167, giving 1.67. The result is a
     * float, so string concatenation prints 4.0 rather than 4.
     */
    private float formatDot1(float num) {
        return Math.round(num * 100f) / 100f;
    }

    /**
     * 实际耗时/期望总时长=进度条进度百分比
     * <p>
     * 实际耗时=期望总时长-距期望响应时间
     * <p>
     * 距期望响应是逾期??小时/还有??小时到期
     * <p>
     * 超时或者计划逾期
     */
    private void calcProgress1(RepairProgressView rpvProgress, RepairOrder item) {
        /**
         * 计划、超时时间
         * */
        String countdown = "";
        String flag = "";
        String status = "";
        long countdownTime = item.getResponseTimeoutMinutes() * 60 * 1000;
        /**
         * 期望响应总时间
         * */
        long totalIntervalTime = item.getResponseTimeout() - item.getFounderTime();
        int maxProgress = rpvProgress.getProgressMax();
        int progress = 0;
        int progress2 = 0;
        float currentProgress = 0;
        try {
            // Here the branch follows the sign of the response timeout minutes, and countdownTime
            // holds those minutes in ms. The bar values use the same formulas as calcProgress.
            if (item.getResponseTimeoutMinutes() <= 0) {//未超时
                progress = (int) (maxProgress * (totalIntervalTime - (-countdownTime)) / totalIntervalTime);
                progress2 = progress;
                /**
                 * 当前响应时间百分比
                 * */
                currentProgress = Math.round(((float) progress) / maxProgress * 10.0f) / 10.0f;
                flag = currentProgress + "小时";
                // %d with a long truncates the planned window to whole hours, so 14,400,000 ms
                // gives 4.
                countdown = String.format("计划%d小时", totalIntervalTime / 1000 / 60 / 60);
                status = "当前";
            } else {
                progress2 = maxProgress;
                // The overdue case mirrors calcProgress: a full primary bar, the secondary bar at
                // the planned share, and end text with the truncated whole hours of plan plus
                // overdue.
                progress = (int) (maxProgress * totalIntervalTime / (totalIntervalTime + countdownTime));
                /**
                 * 当前响应时间百分比
                 * */
                currentProgress = Math.round(((float) progress) / maxProgress * 10.0f) / 10.0f;
                flag = currentProgress + "小时";
                status = "计划";
                countdown = String.format("超时%d小时", (totalIntervalTime + countdownTime) / 1000 / 60 / 60);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        rpvProgress.setFlag(flag)
                .setStatus(status)
                .setEndDes(countdown)
                .setProgress(progress2)
                .setSecondProgress(progress)
                .update();
    }

    /**
     * 将图片宽高设为固定的单元尺寸
     */
    private void reLayoutPhoto(View view) {
        // Relies on the view already carrying layout params from inflation. requestLayout makes
        // the new size take effect on the next layout pass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = mItemHeight;
        params.width = mItemHeight;
        view.requestLayout();
    }
}
