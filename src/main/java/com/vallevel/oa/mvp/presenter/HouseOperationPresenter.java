/*
 * Sends one house-order action at a time (grab, cancel, delete, recover, complete), a detail fetch
 * or a cancel-reason fetch to HouseOperationInteractor. The house id, module and cancel cause are
 * read from the attached view when the request is sent. Each request's subscription is added to
 * the inherited mCompositeSubscription. Most replies pass through RequestCallBackImpl, which runs
 * BasePresenter's own beforeRequest, onSuccess and onError before the status check, where 0 means
 * success. Most actions also post an event on RxBus, and each of those replies reads getView()
 * again because the view may have been detached while the request was in flight.
 */
package com.vallevel.oa.mvp.presenter;

import com.vallevel.oa.event.OrderHouseCanceledEvent;
import com.vallevel.oa.event.OrderHouseDealtEvent;
import com.vallevel.oa.event.OrderHouseDeletedEvent;
import com.vallevel.oa.event.OrderHouseMadeEvent;
import com.vallevel.oa.event.OrderHouseRecoveredEvent;
import com.vallevel.oa.mvp.bean.BaseBean;
import com.vallevel.oa.mvp.bean.CancelResonBean;
import com.vallevel.oa.mvp.bean.HouseBean;
import com.vallevel.oa.mvp.callBack.RequestCallBack;
import com.vallevel.oa.mvp.contract.HouseOperationContract;
import com.vallevel.oa.mvp.contract.base.BasePresenter;
import com.vallevel.oa.mvp.interactor.HouseOperationInteractor;
import com.vallevel.oa.utils.RxBus;

import java.util.List;

/**
 * 房子相关
 */

public class HouseOperationPresenter extends BasePresenter<HouseOperationContract.View, BaseBean<HouseBean>> implements HouseOperationContract.Presenter {
    /**
     * Created once in the constructor and reused for every request this presenter sends.
     */
    private HouseOperationInteractor mInteractor;

    public HouseOperationPresenter() {
        mInteractor = new HouseOperationInteractor();
    }

    /**
     * 抢单
     */
    @Override
    public void makeOrder() {
        // Nothing is sent when no view is attached, because the house id and module come from it.
        final HouseOperationContract.View view = getView();
        if (view == null) return;

        mCompositeSubscription.add(
                mInteractor.makeOrder(getView().getHouse().id, view.getModule(),
                        new RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                // Base handling runs before the view check, so BasePresenter sees
                                // the reply even when the view has gone.
                                super.onSuccess(result);
                                // Fetched again rather than reusing the outer view, because the
                                // reply may arrive after the view has been detached; in that case
                                // the reply stops here.
                                HouseOperationContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    view.makeOrderSucceed(result.msg);
                                    // Only a successful grab is broadcast; a failed grab posts no
                                    // event.
                                    RxBus.getInstance().post(new OrderHouseMadeEvent());
                                } else {
                                    view.makeOrderFailed(result.msg);
                                }
                            }
                        })
        );
    }

    /**
     * 获取取消原因列表
     */
    @Override
    public void getListCancel() {
        // The cancel-reason list is fetched only while a view is attached, and the reply is
        // delivered to that same view object.
        final HouseOperationContract.View view = getView();
        if (view == null) {
            return;
        }
        // Uses a plain RequestCallBack instead of RequestCallBackImpl, so BasePresenter's
        // beforeRequest, onSuccess and onError hooks do not run for this request, and errors are
        // dropped here.
        mCompositeSubscription.add(
                mInteractor.getListCancel(new RequestCallBack<BaseBean<List<CancelResonBean>>>() {

                    @Override
                    public void beforeRequest() {
                    }

                    @Override
                    public void onSuccess(final BaseBean<List<CancelResonBean>> result) {
                        // Any non-zero status leaves the view untouched.
                        if (view != null && result.status == 0) {
                            view.getCancelReson(result.data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                })
        );
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder() {
        final HouseOperationContract.View view = getView();
        if (view == null) {
            return;
        }

        // The cancel cause is read from the view at send time, together with the house id and
        // module.
        mCompositeSubscription.add(
                mInteractor.cancelOrder(getView().getHouse().id, view.getModule(), getView().getCancelCause(),
                        new HouseOperationPresenter.RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                // As in the other actions, the base onSuccess runs first and the
                                // view is then looked up again.
                                super.onSuccess(result);
                                HouseOperationContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    view.cancelOrderSucceed(result.msg);
                                } else {
                                    view.cancelOrderFailed(result.msg);
                                }
                                // Posted after either outcome and carrying the module, so
                                // listeners hear about failed cancels too; it is skipped only when
                                // the view has gone.
                                RxBus.getInstance().post(new OrderHouseCanceledEvent(view.getModule()));
                            }
                        })
        );
    }

    /**
     * 删除订单
     */
    @Override
    public void deleteOrder() {
        final HouseOperationContract.View view = getView();
        if (view == null) return;

        mCompositeSubscription.add(
                mInteractor.deleteOrder(getView().getHouse().id, view.getModule(),
                        new RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                super.onSuccess(result);
                                HouseOperationContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    view.deleteOrderSucceed(result.msg);
                                } else {
                                    view.deleteOrderFailed(result.msg);
                                }
                                // Posted whether or not the delete succeeded, tagged with the
                                // module.
                                RxBus.getInstance().post(new OrderHouseDeletedEvent(view.getModule()));
                            }
                        })
        );
    }

    /**
     * 恢复订单
     */
    @Override
    public void recoveryOrder() {
        final HouseOperationContract.View view = getView();
        if (view == null) return;

        mCompositeSubscription.add(
                mInteractor.recoveryOrder(getView().getHouse().id, view.getModule(),
                        new RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                super.onSuccess(result);
                                HouseOperationContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    view.recoveryOrderSucceed(result.msg);
                                } else {
                                    view.recoveryOrderFailed(result.msg);
                                }
                                // Posted regardless of status and without a module, unlike the
                                // cancel and delete events.
                                RxBus.getInstance().post(new OrderHouseRecoveredEvent());
                            }
                        })
        );
    }

    /**
     * 完成订单
     */
    @Override
    public void dealOrder() {
        final HouseOperationContract.View view = getView();
        if (view == null) return;

        mCompositeSubscription.add(
                mInteractor.dealOrder(getView().getHouse().id, view.getModule(),
                        new RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                super.onSuccess(result);
                                HouseOperationContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    view.dealOrderSucceed(result.msg);
                                } else {
                                    view.dealOrderFailed(result.msg);
                                }
                                // As with recovery, posted on both success and failure.
                                RxBus.getInstance().post(new OrderHouseDealtEvent());
                            }
                        })
        );
    }

    /**
     * 获取房源详情
     */
    @Override
    public void getDetails() {
        final HouseOperationContract.View view = getView();
        if (view == null) return;

        mCompositeSubscription.add(
                mInteractor.getDetails(getView().getHouse().id, view.getModule(),
                        new RequestCallBackImpl() {
                            @Override
                            public void onSuccess(BaseBean<HouseBean> result) {
                                super.onSuccess(result);
                                HouseOperationContract.View view = getView();
                                if (view == null) return;
                                if (result.status == 0) {
                                    // Only the success case reaches the view; a non-zero status
                                    // has no branch here.
                                    view.getDetailSuccess(result.data);
                                }
                            }
                        }));

    }

    // -------------------------------- 数据请求结果处理 -----------------------------------
    class RequestCallBackImpl implements RequestCallBack<BaseBean<HouseBean>> {

        /**
         * This presenter does not override these hooks, so HouseOperationPresenter.super reaches
         * BasePresenter's versions. The anonymous subclasses above call super.onSuccess first,
         * which keeps that base handling ahead of their own status check.
         */
        @Override
        public void beforeRequest() {
            HouseOperationPresenter.super.beforeRequest();
        }

        @Override
        public void onSuccess(BaseBean<HouseBean> result) {
            HouseOperationPresenter.super.onSuccess(result);
        }

        @Override
        public void onError(String msg) {
            HouseOperationPresenter.super.onError(msg);
        }
    }
}
