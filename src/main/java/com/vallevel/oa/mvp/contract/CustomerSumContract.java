/*
 * Declares a view that shows two customer counts, a total and the user's own, and a presenter
 * method that fetches them.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

public interface CustomerSumContract {
    interface View extends IView {
        void showCustomerSumData(int total , int mine);
    }

    interface Presenter extends IPresenter<View> {
        void getCustomerSumData();
    }
}
