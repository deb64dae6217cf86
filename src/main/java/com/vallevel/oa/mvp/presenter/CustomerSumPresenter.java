/*
 * Fetches the counts of dealt and undealt customers and hands both to the view, with the presenter
 * as its own callback. beforeRequest is empty, so no loading view appears, and errors are shown as
 * a message without the base error handling.
 */
package com.vallevel.oa.mvp.presenter;

import com.vallevel.oa.mvp.bean.CustomerSumBean;
import com.vallevel.oa.mvp.contract.CustomerSumContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.CustomerSumInteractor;

public class CustomerSumPresenter extends BasePresenter<CustomerSumContract.View,CustomerSumBean> implements CustomerSumContract.Presenter{
    
    private CustomerSumInteractor interactor = new CustomerSumInteractor();
    
    {
        // Instance initializer: clears the inherited mIsLoad flag before any request is made.
        mIsLoad = false;
    }

    @Override
    public void getCustomerSumData() {
        interactor.getCustomerSumData(this);
    }

    @Override
    public void onSuccess(CustomerSumBean data) {
        super.onSuccess(data);
        CustomerSumContract.View view = getView();
        if(view != null && data != null) view.showCustomerSumData(data.customerNoDealCount,data.customerYesDealCount);
    }

    @Override
    public void onError(String error) {
        CustomerSumContract.View view = getView();
        if(view != null) view.showMsg(error);
    }

    @Override
    public void beforeRequest() {
        //不显示加载中
    }
}
