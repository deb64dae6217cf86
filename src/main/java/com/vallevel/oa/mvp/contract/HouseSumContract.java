/*
 * Declares a view showing four house counts (total, the user's own, rent and sale) and a presenter
 * method that fetches them.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

public interface HouseSumContract {
    interface View extends IView {
        void showHouseSumData(int total , int mine ,int rent ,int sale);
    }

    interface Presenter extends IPresenter<View> {
        void getHouseSumData();

    }
}
