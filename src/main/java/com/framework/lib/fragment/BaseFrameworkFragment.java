/*
 * Provides an abstract base fragment that inflates its layout once, caches the root view, and then
 * calls the subclass hooks initBundles, initViews, initEvents and initDatas in that order. It
 * keeps created, visible and first-visible flags so that visibleToRefreshData runs on the first
 * start, when the fragment becomes visible inside a ViewPager, and when it is unhidden. Messages,
 * including loading-dialog commands, go to the host activity only when that activity implements
 * FragmentMessageListener, which onAttach captures. Network and local actions are handed to
 * RequestUtils, passing this fragment as the ResponseListener in most overloads. onDestroyView
 * dismisses the loading dialog and calls cancelRequest with the fragment's hash code as the tag.
 * The resource, toast and class-based startActivity helpers return null or 0, or do nothing, when
 * the fragment is not added.
 */
package com.framework.lib.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.framework.lib.activity.BaseFrameworkFragmentActivity;
import com.framework.lib.net.Processor;
import com.framework.lib.net.RequestUtils;
import com.framework.lib.net.ResponseListener;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.DoubleClickUtils;

import java.util.List;

/**
 * 基础Fragment入口
 *
 */
public abstract class BaseFrameworkFragment extends Fragment implements ResponseListener {

    /**
     * Protected so subclasses can assign it. The show, dismiss and isShowing helpers treat null as
     * no dialog, and onDestroyView dismisses the dialog and sets this to null.
     */
    protected Dialog mLoadingDialog;
    /**
     * 标志位 标志已经初始化完成
     */
    private boolean mIsViewCreated;
    /**
     * 标志位 fragment是否可见
     */
    private boolean mIsFragmentVisible;
    /**
     * 是否是第一次可见
     */
    private boolean mIsFirstVisible = true;
    /**
     * Cached root view. onCreateView inflates and initialises only while this is null, so a view
     * kept after onDestroyView is returned again without re-running the init hooks. onDestroy
     * detaches and clears it.
     */
    private View mView;
    /**
     * Holds the host activity if it implements FragmentMessageListener, otherwise null; while it
     * is null, every send and ByAct method does nothing.
     */
    private FragmentMessageListener mFragmentMessageListener;
    /**
     * Set to true on the first setUserVisibleHint call, which makes onStart also require
     * mIsFragmentVisible before refreshing.
     */
    private boolean mIsBeIncludeInViewPager = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept; any other host leaves the field null.
        if (context instanceof FragmentMessageListener) {
            mFragmentMessageListener = (FragmentMessageListener) context;
        }
    }

    /**
     * The tag is passed through as given. The overloads below use getTag(), the fragment manager
     * tag, which is null for a fragment added without a tag.
     */
    protected void sendMessageToActivity(String tag, int order, Object content) {
        if (mFragmentMessageListener != null) {
            mFragmentMessageListener.handleFragmentMessage(tag, order, content);
        }
    }

    protected void sendMessageToActivity(int order, Object content) {
        if (mFragmentMessageListener != null) {
            mFragmentMessageListener.handleFragmentMessage(getTag(), order, content);
        }
    }

    protected void sendMessageToActivity(int order) {
        if (mFragmentMessageListener != null) {
            mFragmentMessageListener.handleFragmentMessage(getTag(), order, null);
        }
    }

    /**
     * 懒加载 Fragment 仅当用户可见 Fragment 时才会刷新数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any call, even with false, marks this fragment as ViewPager-managed, so onStart stops
        // refreshing on its own.
        mIsBeIncludeInViewPager = true;
        mIsFragmentVisible = isVisibleToUser;
        // Before onStart sets mIsViewCreated, the refresh is deferred to onStart. After that,
        // every switch to visible refreshes, not just the first one.
        if (isVisibleToUser && mIsViewCreated) {
            visibleToRefreshData();
            // Clearing the flag here stops a later onStart from refreshing a second time.
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes on every change from hidden to shown made through show/hide transactions.
        // Hiding triggers nothing, and mIsViewCreated is not checked here.
        if (!hidden) {
            visibleToRefreshData();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs the init sequence only for the first onCreateView. If bindLayoutId() returns 0 or
        // less, nothing is inflated, mView stays null, and the hooks run again on every call.
        if (mView == null) {
            // 设置源视图
            if (bindLayoutId() > 0)
                mView = LayoutInflater.from(getActivity()).inflate(bindLayoutId(), container, false);
            // The order matters: arguments are read before views are bound, views are bound before
            // listeners, and initDatas runs last. initViews can use findViewById because mView is
            // already assigned.
            initBundles(getArguments());
            initViews(savedInstanceState);
            initEvents();
            initDatas();
        }
        return mView;
    }

    /**
     * Fragment 比 Activity 多了个 setUserVisibleHint() 方法，
     * 用于告诉系统该 Fragment 在当前页面是否可见，因此使用 Fragment 时，正确流程如下：
     * <p>
     * 1、Fragment 初始化，执行构造函数
     * 2、执行 setUserVisibleHint() 方法，如果传入 true，则表示当前 Fragment 可见，否则不可见。
     * 3、执行生命周期方法，即：onAttach -> onCreate -> onCreateView -> onActivityCreated -> onStart -> onResume -> onPause -> onStop -> onDestroyView -> onDestroy -> onDetach
     * 4、在生命周期的 onResume 方法之前会执行 setUserVisibleHint（）方法
     */
    @Override
    public void onStart() {
        super.onStart();
        // From here on, a setUserVisibleHint(true) call refreshes immediately instead of waiting
        // for onStart.
        mIsViewCreated = true;
        // 在 ViewPager 中时需同时可见且首次可见，否则只看是否首次可见
        if (mIsBeIncludeInViewPager ? mIsFragmentVisible && mIsFirstVisible : mIsFirstVisible) {
            // Example: a plain fragment refreshes only on its first onStart. A ViewPager page that
            // received setUserVisibleHint(false) skips this and refreshes when the hint later
            // turns true.
            visibleToRefreshData();
            mIsFirstVisible = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed before the reference is dropped, because it cannot be reached
        // afterwards. Subclasses must create a new dialog if the view is recreated.
        dismissLoadingDialog();

        mLoadingDialog = null;

        // The tag is the hash code as a decimal string; for example, a hashCode of 12345678 gives
        // "12345678".
        cancelRequest(Integer.toString(hashCode()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mView is not cleared in onDestroyView, so here it is removed from any parent ViewGroup
        // before being dropped.
        if (mView != null) {
            ViewParent view = mView.getParent();
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeView(mView);
            }
            mView = null;
        }

    }

    /**
     * @return 视图是否已经创建完毕
     */
    public boolean isViewCreated() {
        return mIsViewCreated;
    }

    /**
     * @return 是否是第一次可见
     */
    public boolean isFirstVisible() {
        return mIsFirstVisible;
    }

    public boolean isFragmentVisible() {
        return mIsFragmentVisible;
    }

    /***
     * 设置布局id
     **/
    protected abstract int bindLayoutId();

    /**
     * 当页面可见时刷新页面数据
     */
    protected abstract void visibleToRefreshData();

    /***
     * 根据bundles来初始化数据
     **/
    protected void initBundles(Bundle bundle) {

    }

    /***
     * 初始化控件操作
     **/
    protected abstract void initViews(Bundle savedInstanceState);

    /***
     * 初始化事件
     **/
    protected abstract void initEvents();

    /**
     * 初始化 数据，只会走一次
     **/
    protected abstract void initDatas();

    /**
     * 封装View.findViewById(int id)
     *
     * @param viewId View的Id
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int viewId) {
        // Searches only the cached root view. The result is null when nothing was inflated or
        // after onDestroy. The cast is unchecked, so a wrong T fails with ClassCastException where
        // the caller assigns the result.
        T t;
        if (mView != null) {
            t = (T) mView.findViewById(viewId);
        } else {
            t = null;
        }
        return t;
    }

    public List<Fragment> getChildFragments() {
        return getChildFragmentManager().getFragments();
    }

    /*=============================网络请求基类封装==================================*/
    public final IRequest processNetAction(String tag, Processor listener, int actionCode, Object data, Object param) {
        // These overloads pass this fragment, which implements ResponseListener, to RequestUtils.
        // The overload taking a ready IRequest forwards only the listener and the request.
        return RequestUtils.processNetAction(tag, this, listener, actionCode, data, param);
    }

    public final IRequest processNetAction(Processor listener, int actionCode, Object data, Object param) {
        return RequestUtils.processNetAction(this, listener, actionCode, data, param);
    }

    public final IRequest processNetAction(Processor listener, int actionCode, Object param) {
        return RequestUtils.processNetAction(this, listener, actionCode, param);
    }

    public final IRequest processNetAction(Processor listener, IRequest request) {
        return RequestUtils.processNetAction(listener, request);
    }

    public final IRequest processLocalAction(Processor listener, int actionCode, Object param) {
        return RequestUtils.processLocalAction(this, listener, actionCode, param);
    }

    /**
     * Unlike processNetAction, this overload takes param before data, and they are passed on in
     * that order.
     */
    public final IRequest processLocalAction(Processor listener, int actionCode, Object param, Object data) {
        return RequestUtils.processLocalAction(this, listener, actionCode, param, data);
    }

    public final IRequest createRequest(String tag, int actionCode, Object data, Object param) {
        return RequestUtils.createRequest(tag, this, actionCode, data, param);
    }

    public final IRequest createRequest(int actionCode, Object data, Object param) {
        return RequestUtils.createRequest(this, actionCode, data, param);
    }

    public final IRequest createRequest(int actionCode, Object param) {
        return RequestUtils.createRequest(this, actionCode, param);
    }

    public final void cancelRequest(String tag) {
        RequestUtils.cancelRequest(tag);
    }

    /**
     * 默认网络请求失败，toast提示错误信息，详细处理，请子类自己复写ResponseListener接口的 onProcessFailResult(IRequest request, IResponse response)方法
     */
    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Hides the loading dialog before showing the toast. response must be non-null. If the
        // fragment is already detached, show returns early, so a late failure only dismisses the
        // dialog.
        dismissLoadingDialog();

        show(response.getResultDesc());
    }

    /**
     * 获取是否重复网络请求
     **/
    public boolean isDoubleRequest() {
        // The answer comes from DoubleClickUtils alone, not from any pending request of this
        // fragment.
        return DoubleClickUtils.isMuitClick();
    }

    /**
     * 查找对应资源
     */
    protected final Drawable findDrawable(int drawableId) {
        // Returns null when the fragment is detached, before getActivity() is used, and for ids of
        // 0 or less, which are treated as no resource.
        if (!isAdded()) {

            return null;
        }
        if (drawableId > 0) {
            return ContextCompat.getDrawable(getActivity(), drawableId);
        }
        return null;
    }

    /**
     * 查找对应资源并设置分辨率
     */
    protected final Drawable findDrawableWithSet(int drawableId) {
        if (!isAdded()) {

            return null;
        }
        if (drawableId > 0) {
            Drawable resDrawable = ContextCompat.getDrawable(getActivity(), drawableId);
            if (resDrawable != null) {
                // Bounds are set to the drawable's minimum size; for example, a minimum of 48 by
                // 48 gives bounds 0,0 to 48,48. Without bounds, a drawable passed to
                // setCompoundDrawables is drawn at zero size.
                resDrawable.setBounds(0, 0, resDrawable.getMinimumWidth(), resDrawable.getMinimumHeight());
            }
            return resDrawable;
        }
        return null;
    }

    /**
     * 查找对应资源并设置分辨率
     */
    protected final Drawable findDrawableWithSet(int drawableId, int x, int y) {
        if (!isAdded()) {

            return null;
        }
        if (drawableId > 0) {
            Drawable resDrawable = ContextCompat.getDrawable(getActivity(), drawableId);
            if (resDrawable != null) {
                // x and y are the width and height in pixels, not an offset: the bounds run from
                // 0,0 to x,y.
                resDrawable.setBounds(0, 0, x, y);
            }
            return resDrawable;
        }
        return null;
    }

    /**
     * 查找颜色
     */
    protected final int findColor(int colorId) {
        // Returns 0 when detached or for an id of 0 or less. 0 is also transparent black, so
        // callers cannot tell a failed lookup from a real transparent colour.
        if (!isAdded()) {

            return 0;
        }
        if (colorId > 0) {
            return ContextCompat.getColor(getActivity(), colorId);
        }
        return 0;
    }

    /**
     * 查找String
     */
    protected final String findString(int strId) {
        if (!isAdded()) {

            return null;
        }
        if (strId > 0) {
            // A non-positive id returns null rather than reaching getString.
            return getActivity().getResources().getString(strId);
        }
        return null;
    }

    /**
     * 获取dimen下的数字
     *
     * @param dimenId the id of value
     * @return the value of element user passed
     */
    protected final int findDimension(int dimenId) {
        if (!isAdded()) {

            return 0;
        }
        if (dimenId > 0) {
            // getDimensionPixelSize rounds the dimension to whole pixels. A detached fragment or a
            // non-positive id gives 0.
            return getResources().getDimensionPixelSize(dimenId);
        }
        return 0;
    }

    /**
     * 封装短暂Toast
     */
    protected void show(CharSequence msg) {
        // The toast is silently dropped when the fragment is detached.
        if (!isAdded()) {
            return;
        }

        com.framework.lib.util.T.show(getActivity(), msg);
    }

    /**
     * 封装短暂Toast
     */
    protected void show(int msgId) {
        // A non-positive id makes findString return null, and that null is passed on to show.
        show(findString(msgId));
    }

    /**
     * 封装startActivity
     */
    protected final void startActivity(Class<?> cls) {
        // Delegates to the Class-and-Bundle overload, so the isAdded check applies.
        startActivity(cls, null);
    }

    /**
     * 封装startActivity
     */
    protected final void startActivity(Class<?> cls, Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 封装startActivity
     */
    protected final void startActivity(String action) {
        startActivity(action, null);
    }

    /**
     * 封装startActivity
     */
    protected final void startActivity(String action, Bundle bundle) {
        // The action-based overloads have no isAdded check. Fragment.startActivity throws
        // IllegalStateException when the fragment is not attached, and an implicit intent with no
        // matching activity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /***
     * 封装 startActivityForResult
     */
    protected final void startActivityForResult(String action, int i, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // i is the request code that comes back in onActivityResult.
        startActivityForResult(intent, i);
    }

    /**
     * 封装startActivityForResult
     */
    protected final void startActivityForResult(Class<?> cls,
                                                int requestCode, Bundle bundle) {
        if (!isAdded()) {
            return;
        }
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * 创建LoadingDialog
     **/
    protected abstract void createLoadingDialog(boolean isCancel, CharSequence msg);

    /**
     * 创建Loading设置msgId
     **/
    protected void createLoadingDialog(boolean isCancel, int msgId) {
        // The id goes through findString, so a detached fragment or a non-positive id gives a null
        // message.
        createLoadingDialog(isCancel, findString(msgId));
    }


    /**
     * 设置Loading msg
     **/
    protected abstract void setLoadingDialogMessage(CharSequence msg);

    /**
     * 设置Loading msg
     **/
    protected void setLoadingDialogMessage(int msgId) {
        setLoadingDialogMessage(findString(msgId));
    }

    /**
     * 设置LoadingDialog能否被撤销
     **/
    protected abstract void setLoadingDialogCanelable(boolean isCancel);

    /**
     * 显示Loading
     **/
    protected void showLoadingDialog() {
        // Shows only a dialog that exists and is not already showing, and not while the fragment
        // is being removed or is detached. With no dialog, nothing happens, so createLoadingDialog
        // must be called first.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            if (isRemoving() || isDetached()) {
                return;
            }
            mLoadingDialog.show();
        }
    }

    /**
     * 关闭Loading
     **/
    protected void dismissLoadingDialog() {
        if (isLoadingDialogShowing())
            mLoadingDialog.dismiss();
    }

    /**
     * LoadingDialog是否在显示
     **/
    protected boolean isLoadingDialogShowing() {
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    // 以下通过消息码 -1000/-2000/-3000 让宿主Activity创建、显示、关闭Loading
    protected void createLoadingDialogByAct(boolean isCancel, String msg) {
        if (mFragmentMessageListener != null) {
            // The message text travels in the tag slot and the cancelable flag travels as a
            // Boolean in content, so the activity must read them from those positions.
            mFragmentMessageListener.handleFragmentMessage(msg, BaseFrameworkFragmentActivity.CREATE_LOADING, Boolean.valueOf(isCancel));
        }
    }

    protected void createLoadingDialogByAct(boolean isCancel, int msgId) {
        if (mFragmentMessageListener != null) {
            // findString returns null for a bad id or a detached fragment, so the activity can
            // receive a null message.
            mFragmentMessageListener.handleFragmentMessage(findString(msgId), BaseFrameworkFragmentActivity.CREATE_LOADING, Boolean.valueOf(isCancel));
        }
    }

    protected void showLoadingDialogByAct() {
        if (mFragmentMessageListener != null) {
            // Both the tag and the content are null; only the order code carries meaning.
            mFragmentMessageListener.handleFragmentMessage(null, BaseFrameworkFragmentActivity.SHOW_LOADING, null);
        }
    }

    protected void dismissLoadingDialogByAct() {
        if (mFragmentMessageListener != null) {
            mFragmentMessageListener.handleFragmentMessage(null, BaseFrameworkFragmentActivity.HIDE_LOADING, null);
        }
    }


}
