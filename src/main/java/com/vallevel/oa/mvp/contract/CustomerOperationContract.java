/*
 * Declares the view and presenter for actions on one customer record: order, detail lookup,
 * delete, recovery, cancel and deal. Each presenter action has a Succeed and a Failed callback on
 * the view carrying a message. getDetails delivers a HouseBean.
 */
package com.vallevel.oa.mvp.contract;

import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.contract.base.IPresenter;
import com.vallevel.oa.mvp.contract.base.IView;

import java.util.List;

public class CustomerOperationContract {
    public interface View extends IView {

        /**
         * Presumably tells a shared screen which module it serves; only the getter is declared
         * here.
         */
        int getModule();
        
        void makeOrderSucceed(String msg);

        void makeOrderFailed(String msg);

        void getDetailSuccess(HouseBean bean);

        void deleteOrderSucceed(String msg);

        void deleteOrderFailed(String msg);

        void recoveryOrderSucceed(String msg);

        void recoveryOrderFailed(String msg);

        /**
         * Cancel reasons arrive as CancelResonBean items. getCancelCause returns the reason the
         * user picked as an int.
         */
        void getCancelReson(List<CancelResonBean> cancelResons);

        int getCancelCause();

        void cancelOrderSucceed(String msg);

        void cancelOrderFailed(String msg);

        void dealOrderSucceed(String msg);

        void dealOrderFailed(String msg);

        /**
         * The customer record that the presenter actions act on.
         */
        HouseBean getCustomer();
    }


    public interface Presenter extends IPresenter<View> {

        void makeOrder();

        void getDetails();

        void deleteOrder();

        void recoveryOrder();

        void cancelOrder();

        /**
         * Loads the reasons that the View receives in getCancelReson.
         */
        void getListCancel();

        void dealOrder();
    }
}
