/*
 * Bottom popup with a transparent background that offers a transfer action for one service order.
 * Tapping the transfer entry opens a confirmation dialog asking whether the order should be
 * transferred to real estate handling. Confirming starts TransferOrderActivity with the organ id
 * and service order id as extras, and requests a result back from it.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.framework.view.dialog.listener.OnDailogListener;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.view.dialog.JallatroAlertDialog;
import com.jallatro.order.R;
import com.jallatro.order.module.order.ui.TransferOrderActivity;

public class OrderMoreWindow extends BasePopupWindowV2{

    private String organId;
    private String serviceOrderId;
    public OrderMoreWindow(Context context,String organId,String serviceOrderId) {
        super(context);
        this.organId=organId;
        this.serviceOrderId=serviceOrderId;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_more_ppw;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        backgroundColorRes(R.color.transparent);
    }

    @Override
    protected void initEvents() {
        // The popup dismisses itself right after showing the dialog, so the user answers after it
        // has closed. The dialog's listener still reads organId and serviceOrderId from this
        // instance.
        findViewById(R.id.transfer_order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JallatroAlertDialog mDialog = new JallatroAlertDialog.Builder(getContext())
                        .title(R.string.tips)
                        .content("您确认该工单需要转地产处理？")
                        .lbtn("再想想")
                        .rbtn(R.string.ok)
                        .listener(new OnDailogListener() {
                            @Override
                            public void onPositiveButton() {
                                Intent intent=new Intent(getContext(), TransferOrderActivity.class);
                                // The extras are keyed extra_data1 for organId and extra_data2 for
                                // serviceOrderId, so the receiving screen must read them under
                                // these keys.
                                intent.putExtra("extra_data1",organId);
                                intent.putExtra("extra_data2",serviceOrderId);
                                getContext().startActivityForResult(intent, 1620);
                            }

                            @Override
                            public void onNegativeButton() {

                            }
                        })
                        .build();

                mDialog.show();


                dismiss();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

}
