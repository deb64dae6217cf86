/*
 * Binds each Customer to a row of the customer list and wires the row's buttons to the detail,
 * edit and visit screens. Fields come straight from the Customer object, and the birth and visit
 * times are read as epoch-millisecond strings and shown as yyyy-MM-dd. Gender, level and the two
 * status badges are shown or hidden on every bind. Because rows are recycled, each view is set
 * again on each pass, so no state from an earlier customer carries over.
 */
package com.vallevel.oa.module.customer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.module.customer.data.Customer;
import com.vallevel.oa.module.customer.ui.CustomerAddActivity;
import com.vallevel.oa.module.customer.ui.CustomerDetailActivity;
import com.vallevel.oa.module.customer.ui.CustomerVisitActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class CustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

    public CustomerAdapter(int layoutResId, List<Customer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer customer) {

        // Plain string concatenation, so a null project or resource name shows up as the text
        // "null".
        helper.setText(R.id.tv_address, customer.projectName + " " + customer.resourceName);
        helper.setText(R.id.tv_name, customer.customerName);
        helper.setText(R.id.tv_birthday, customer.birthDate);
        helper.setText(R.id.tv_tel, customer.phone);


        helper.setText(R.id.tv_info_integrity, customer.integrityRate);

        //拜访人员
        helper.setText(R.id.tv_visit_ret, customer.visitUserName + " " + (TextUtils.isEmpty(customer.visitTime) ? "" : customer.visitTime));
        // The visit line is built in tmp and written again below, replacing the raw text set just
        // above with the user name plus the formatted day.
        String tmp = customer.visitUserName;


        //拜访时间
        if (!TextUtils.isEmpty(customer.visitTime)) {
            // A visitTime that is not a number leaves tmp as the user name alone; the error is
            // only logged.
            try {
                tmp += " / " +
                        new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(customer.visitTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.setText(R.id.tv_visit_ret, tmp);
        try {
            // Replaces the raw birthDate set earlier; an empty or non-numeric value hits the catch
            // and clears the field, so the raw string is never left showing.
            helper.setText(R.id.tv_birthday, new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(customer.birthDate)));
        } catch (Exception e) {
            helper.setText(R.id.tv_birthday, "");
            e.printStackTrace();
        }

        // The icon is made visible first and hidden only in the fallback branch, so a recycled row
        // hidden for an earlier customer shows again when this one has a known sex code.
        helper.setGone(R.id.iv_gender, true);
        if ("1".equals(customer.sex)) {
            helper.setImageResource(R.id.iv_gender, R.drawable.ic_male);
        } else if ("2".equals(customer.sex)) {
            helper.setImageResource(R.id.iv_gender, R.drawable.ic_femal);
        } else {
            helper.setGone(R.id.iv_gender, false);
        }

        // Levels "1" to "4" each get their own badge; any other value, including null, hides the
        // icon.
        helper.setGone(R.id.iv_level, true);
        if ("1".equals(customer.customerLevel)) {
            helper.setImageResource(R.id.iv_level, R.drawable.ic_level_1st);
        } else if ("2".equals(customer.customerLevel)) {
            helper.setImageResource(R.id.iv_level, R.drawable.ic_level_2nd);

        } else if ("3".equals(customer.customerLevel)) {
            helper.setImageResource(R.id.iv_level, R.drawable.ic_level_3rd);

        } else if ("4".equals(customer.customerLevel)) {
            helper.setImageResource(R.id.iv_level, R.drawable.ic_level_4th);
        } else {
            helper.setGone(R.id.iv_level, false);
        }


        String complaintStatus = customer.complaintStatus;
        // The badge text is the status itself. The check for 未 runs first, so text containing both
        // characters gets the first style. Text containing neither character is hidden even though
        // it is not empty.
        if (!TextUtils.isEmpty(complaintStatus)) {
            helper.setText(R.id.tv_complaint_status, complaintStatus);
            helper.setGone(R.id.tv_complaint_status, true);
            if (complaintStatus.contains("未")) {
                helper.setBackgroundRes(R.id.tv_complaint_status, R.drawable.shape_rect_r15_4cffaf50);
                helper.setTextColor(R.id.tv_complaint_status, mContext.getResources().getColor(R.color.color_f38500));
            } else if (complaintStatus.contains("已")) {
                helper.setBackgroundRes(R.id.tv_complaint_status, R.drawable.shape_rect_r15_4c5fc5d1);
                helper.setTextColor(R.id.tv_complaint_status, mContext.getResources().getColor(R.color.color_2bb2c1));
            } else {
                helper.setGone(R.id.tv_complaint_status, false);
            }
        } else {
            helper.setGone(R.id.tv_complaint_status, false);
        }

        // Same show, style or hide rules as the complaint badge, applied to the repair status.
        String repairStatus = customer.repairStatus;
        if (!TextUtils.isEmpty(repairStatus)) {
            helper.setText(R.id.tv_repair_status, repairStatus);
            helper.setGone(R.id.tv_repair_status, true);
            if (repairStatus.contains("未")) {
                helper.setBackgroundRes(R.id.tv_repair_status, R.drawable.shape_rect_r15_4cffaf50);
                helper.setTextColor(R.id.tv_repair_status, mContext.getResources().getColor(R.color.color_f38500));
            } else if (repairStatus.contains("已")) {
                helper.setBackgroundRes(R.id.tv_repair_status, R.drawable.shape_rect_r15_4c5fc5d1);
                helper.setTextColor(R.id.tv_repair_status, mContext.getResources().getColor(R.color.color_2bb2c1));
            } else {
                helper.setGone(R.id.tv_repair_status, false);
            }
        } else {
            helper.setGone(R.id.tv_repair_status, false);
        }


        // Tapping the whole row and tapping the detail button both open the detail screen with the
        // same customer.
        helper.getView(R.id.ll_item).setOnClickListener(v -> {

            Intent intent = new Intent(mContext, CustomerDetailActivity.class);
            // Putting the Customer in the Intent under "data" compiles only because Customer is
            // Serializable or Parcelable; the target screens read it back from that key.
            intent.putExtra("data", customer);
            mContext.startActivity(intent);
        });

        helper.getView(R.id.tv_detail).setOnClickListener(v -> {

            Intent intent = new Intent(mContext, CustomerDetailActivity.class);
            intent.putExtra("data", customer);
            mContext.startActivity(intent);

        });

        helper.getView(R.id.tv_edit).setOnClickListener(v -> {

            // The edit button reuses the add screen, passing the existing customer under the same
            // "data" key.
            Intent intent = new Intent(mContext, CustomerAddActivity.class);
            intent.putExtra("data", customer);
            mContext.startActivity(intent);

        });
        helper.getView(R.id.tv_visit).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CustomerVisitActivity.class);
            intent.putExtra("data", customer);
            mContext.startActivity(intent);

        });


    }
}
