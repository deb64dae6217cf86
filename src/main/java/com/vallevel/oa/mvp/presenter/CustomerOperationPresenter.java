/*
 * Runs the actions on a single customer: loading details, booking a viewing, deleting, dealing,
 * cancelling with a cause and recovering, plus fetching the list of cancel reasons. Each action
 * reads the customer id and module from the attached view and passes them to
 * CustomerOperationInteractor. The returned subscription is added to mCompositeSubscription.
 * Responses for the HouseBean actions come back through RequestCallBackImpl, which forwards to the
 * base presenter's hooks before the view gets a succeeded or failed call, chosen by status 0. The
 * five actions that change data post an RxBus event whenever the view is still attached, whatever
 * the status.
 */
package com.vallevel.oa.mvp.presenter;

import com.vallevel.oa.event.OrderCustomerDealtEvent;
import com.vallevel.oa.event.OrderCustomerDeletedEvent;
import com.vallevel.oa.event.OrderCustomerMadeEvent;
import com.vallevel.oa.event.OrderHouseCanceledEvent;
import com.vallevel.oa.event.OrderHouseMadeEvent;
import com.vallevel.oa.event.OrderHouseRecoveredEvent;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.mvp.contract.CustomerOperationContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.CustomerOperationInteractor;
import com.vallevel.oa.utils.RxBus;

import java.util.List;

/**
 * 功能：马上约看与电话轰炸
 *
 * @Package:com.vallevel.oa.mvp.presenter
 */
public class CustomerOperationPresenter extends BasePresenter<CustomerOperationContract.View, BaseBean<HouseBean>> implements CustomerOperationContract.Presenter {

    /**
     * Created once in the constructor and reused for every request this presenter sends.
     */
    private CustomerOperationInteractor mInteractor;

    public CustomerOperationPresenter() {
        mInteractor = new CustomerOperationInteractor();
    }

    /**
     * 获取详情
     *
     */
    @Override
    public void getDetails() {
        CustomerOperationContract.View view = getView();
        if(view == null) return;

        // A non-zero status reaches only the base handler; the view receives nothing for it.
        mCompositeSubscription.add(mInteractor.getDetails(getView().getCustomer().id, view.getModule(), new RequestCallBackImpl() {
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                // Calling super runs the base presenter's onSuccess, through RequestCallBackImpl,
                // before the view is touched; every action below keeps this order.
                super.onSuccess(baseBean);

                // The view is read again because the response arrives later. If the view has been
                // detached by then, nothing is shown.
                CustomerOperationContract.View view = getView();
                if (view != null) {
                    if (baseBean.status == 0) {
                        view.getDetailSuccess(baseBean.data);
                    }
                }
            }
        }));
    }

    /**
     * 马上约看
     */
    @Override
    public void makeOrder() {
        // Unlike getDetails, this calls getView() with no null check, so it must run only while a
        // view is attached; deleteOrder and dealOrder have the same requirement.
        mCompositeSubscription.add(mInteractor.makeOrder(getView().getCustomer().id, getView().getModule(), new RequestCallBackImpl() {
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                super.onSuccess(baseBean);

                CustomerOperationContract.View view = getView();
                if (view != null) {
                    if (baseBean.status == 0) {
                        view.makeOrderSucceed(baseBean.msg);

                        //视图层面看房成功
                        RxBus.getInstance().post(new OrderHouseMadeEvent());
                    } else {
                        view.makeOrderFailed(baseBean.msg);
                    }

                    // Posted after either outcome, so listeners are told even when the booking
                    // failed; OrderHouseMadeEvent above is sent only for status 0.
                    RxBus.getInstance().post(new OrderCustomerMadeEvent());
                }
            }
        }));
    }

    @Override
    public void deleteOrder() {
        mCompositeSubscription.add(mInteractor.deleteOrder(getView().getCustomer().id, getView().getModule(), new RequestCallBackImpl() {
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                super.onSuccess(baseBean);

                CustomerOperationContract.View view = getView();
                if (view != null) {
                    if (baseBean.status == 0) {
                        view.deleteOrderSucceed(baseBean.msg);
                    } else {
                        view.deleteOrderFailed(baseBean.msg);
                    }

                    // Sent whether or not the delete succeeded, as long as the view is still
                    // attached when the response arrives.
                    RxBus.getInstance().post(new OrderCustomerDeletedEvent());
                }
            }
        }));
    }

    /**
     * 电话轰炸
     */
    @Override
    public void dealOrder() {
        mCompositeSubscription.add(mInteractor.dealOrder(getView().getCustomer().id, getView().getModule(), new RequestCallBackImpl() {
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                super.onSuccess(baseBean);

                CustomerOperationContract.View view = getView();
                if (view != null) {
                    if (baseBean.status == 0) {
                        view.dealOrderSucceed(baseBean.msg);
                    } else {
                        view.dealOrderFailed(baseBean.msg);
                    }

                    RxBus.getInstance().post(new OrderCustomerDealtEvent());
                }
            }
        }));
    }

    /**
     * 获取取消的原因
     */
    @Override
    public void getListCancel() {
        // Uses a plain RequestCallBack rather than RequestCallBackImpl, so the base presenter's
        // beforeRequest and onError are never reached: no loading hook runs, and a failure leaves
        // the view unchanged.
        mCompositeSubscription.add(mInteractor.getListCancel(new RequestCallBack<BaseBean<List<CancelResonBean>>>() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void onSuccess(BaseBean<List<CancelResonBean>> data) {
                CustomerOperationContract.View view = getView();
                // Only a status 0 response delivers the reasons; any other status is ignored.
                if (view != null && data.status == 0) {
                    view.getCancelReson(data.data);
                }
            }

            @Override
            public void onError(String error) {

            }
        }));
    }

    /**
     * 取消不需要的客源
     */
    @Override
    public void cancelOrder() {
        CustomerOperationContract.View view = getView();
        if(view == null) return;

        // The cancel cause is read from the view at request time and sent along with the customer
        // id and module.
        mCompositeSubscription.add(mInteractor.cancelOrder(getView().getCustomer().id, view.getModule(), getView().getCancelCause(),new RequestCallBackImpl() {
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                super.onSuccess(baseBean);

                CustomerOperationContract.View view = getView();
                // The module carried by OrderHouseCanceledEvent is read from the view when the
                // response arrives, not when the request was sent.
                if (view != null) {
                    if (baseBean.status == 0) {
                        view.cancelOrderSucceed(baseBean.msg);
                    } else {
                        view.cancelOrderFailed(baseBean.msg);
                    }

                    //视图层面删除房源成功
                    RxBus.getInstance().post(new OrderHouseCanceledEvent(view.getModule()));
                }
            }
        }));
    }

    @Override
    public void recoveryOrder() {
        CustomerOperationContract.View view = getView();
        if(view == null) return;
        // Like cancelOrder, nothing is sent when no view is attached.
        mCompositeSubscription.add(mInteractor.recoveryOrder(getView().getCustomer().id, view.getModule(), new RequestCallBackImpl() {
            @Override
            public void onSuccess(BaseBean<HouseBean> baseBean) {
                super.onSuccess(baseBean);

                CustomerOperationContract.View view = getView();
                if (view != null) {
                    if (baseBean.status == 0) {
                        view.recoveryOrderSucceed(baseBean.msg);
                    } else {
                        view.recoveryOrderFailed(baseBean.msg);
                    }

                    RxBus.getInstance().post(new OrderHouseRecoveredEvent());
                }
            }
        }));
    }

    /**
     * Each method forwards to BasePresenter's own implementation through the qualified super call,
     * because this presenter overrides none of them. The anonymous subclasses above override
     * onSuccess and must call super to keep that forwarding.
     */
    class RequestCallBackImpl implements RequestCallBack<BaseBean<HouseBean>> {

        @Override
        public void beforeRequest() {
            CustomerOperationPresenter.super.beforeRequest();
        }

        @Override
        public void onSuccess(BaseBean<HouseBean> baseBean) {
            CustomerOperationPresenter.super.onSuccess(baseBean);
        }

        @Override
        public void onError(String error) {
            CustomerOperationPresenter.super.onError(error);
        }
    }
}
