/*
 * Loads and shows the billing details of the process instance whose id is stored in
 * CommonPreferences. initDatas shows the loading dialog and sends a BILLING_PROCESS_INFO request
 * carrying procInstId. On success the detail rows are collected into mDatas, the title becomes the
 * server's topTitle, and one of three fragments is added to contain_fl according to the business
 * type. Both the success and failure callbacks dismiss the dialog and show the empty view only
 * when mDatas holds no rows.
 */
package com.jallatro.order.module.apply.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseFragment;
import com.jallatro.base.base.BaseFragmentActivity;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.fragment.BillingCostFragment;
import com.jallatro.order.module.apply.fragment.BillingInvoiceFragment;
import com.jallatro.order.module.apply.fragment.BillingRefundFragment;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.logic.NewBusinessConstants;
import com.jallatro.order.module.apply.model.BillingDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingProcessActivity extends BaseFragmentActivity{
    private Button mBackBtn;

    private TextView mTitleTv;

    private View mEmptyView;

    /**
     * Collects the detail rows from the response; this same list instance is handed to whichever
     * fragment is created, and its size alone decides whether the empty view shows.
     */
    private List<BillingDetailInfo.ChildPageBean.DetailsBean> mDatas=new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.billing_process_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBackBtn=findViewById(R.id.LButton);
        mTitleTv=findViewById(R.id.title);
        mEmptyView=findViewById(R.id.normal_empty);
        // Fixed title until a successful response replaces it with the server-provided topTitle.
        mTitleTv.setText(getString(R.string.billing_detail));

        createLoadingDialog(true,R.string.loading);
    }

    @Override
    protected void initEvents() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        showLoadingDialog();
        String instanceId=CommonPreferences.getInstance().getProcInstId();
        Map<String,Object> map=new HashMap<>();
        map.put("procInstId",instanceId);
        processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.BILLING_PROCESS_INFO,map);


    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // Only result code 0 with non-null data builds a fragment; any other outcome skips
        // straight to the empty-view check below.
        if(response.getResultCode()==0&&response.getResultData()!=null){
            BillingDetailInfo info= (BillingDetailInfo) response.getResultData();
            // Rows are appended rather than replacing the list, so info.childPage and its details
            // must be present in every successful response.
            mDatas.addAll(info.childPage.details);
            mTitleTv.setText(info.childPage.topTitle);
            List<String> summaryList=info.childPage.totals;
            int busType=info.busObj.busType;
            // the business type decides which kind of billing detail is shown
            BaseFragment fragment=null;
            // Ten cost-type constants open the cost view, two refund types the refund view and two
            // invoice types the invoice view; any other type adds no fragment, while the empty
            // view still depends only on the row count.
            switch (busType){

                case NewBusinessConstants.JSJLTZ:
                case NewBusinessConstants.YSTZ:
                case NewBusinessConstants.WYJJM:
                case NewBusinessConstants.FYZY:
                case NewBusinessConstants.KZFHX:
                case NewBusinessConstants.JFJLFX:
                case NewBusinessConstants.JFJLTK:
                case NewBusinessConstants.ZTTZ:
                case NewBusinessConstants.QFGQ:
                case NewBusinessConstants.QFHX:


                    // Only the cost view also receives the totals list as its summary.
                    fragment=BillingCostFragment.newInstance(mDatas,summaryList);
                    break;
                case NewBusinessConstants.YWTK:
                case NewBusinessConstants.YJTK:
                    fragment=BillingRefundFragment.newInstance(mDatas);
                    break;

                case NewBusinessConstants.PPKJ:
                case NewBusinessConstants.ZPKJ:
                    fragment=BillingInvoiceFragment.newInstance(mDatas);
                    break;
                default:
                    break;
            }

            if (fragment!=null){
                FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
                // The fragment is added, not replaced, into the contain_fl container.
                transaction.add(R.id.contain_fl, fragment);
                transaction.commit();
            }
        }
        // Also runs after a non-zero result code: with no rows loaded, size 0 makes the empty view
        // visible.
        if (mDatas.size()<=0){
            mEmptyView.setVisibility(View.VISIBLE);

        }else {
            mEmptyView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Base handling runs first, then the loading dialog is dismissed and the empty view is
        // updated the same way as on success.
        super.onProcessFailResult(request, response);
        dismissLoadingDialog();
        if (mDatas.size()<=0){
            mEmptyView.setVisibility(View.VISIBLE);

        }else {
            mEmptyView.setVisibility(View.GONE);

        }
    }
}
