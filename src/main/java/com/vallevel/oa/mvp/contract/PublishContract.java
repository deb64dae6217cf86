/*
 * Declares an empty view and presenter pair that adds nothing to the base lifecycle and
 * screen-state methods.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

public class PublishContract {
    public interface View extends IView {

    }
    public interface Presenter extends IPresenter<PublishContract.View> {

    }
}
