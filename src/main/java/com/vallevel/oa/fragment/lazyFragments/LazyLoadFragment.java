/*
 * Turns the separate visibility signals a fragment gets (user-visible hint, hidden changes, resume
 * and pause) into one visible or invisible state, and fires lazy-loading hooks on each change.
 * Every signal goes through dispatchUserVisibleHint, which drops a change while viewContent is
 * null, while a parent LazyLoadFragment is invisible, or when the state has not changed. The first
 * visible change after each view creation calls lazyInitView and lazyInitData; later ones call
 * callWhenSecondVisible. Each change is then passed down to visible child lazy fragments, so a
 * parent's state gates its children's.
 */
package com.vallevel.oa.fragment.lazyFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vallevel.oa.fragment.BaseLoadSirFragment;

import java.util.List;

public abstract class LazyLoadFragment extends BaseLoadSirFragment {

    private View rootView = null;
    //标记是否是第一次可见
    private boolean mIsFirstVisible = true;

    //是否加载过 View
    protected boolean isViewCreated = false;

    /**
     * Last state dispatched. dispatchUserVisibleHint compares against it so repeated signals do
     * not fire callbacks twice, and children read it through isSupportVisible.
     */
    private boolean currentVisibleState = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // rootView is set once per view and is cleared in onDestroyView, so this
        // first-visible check runs on each onCreateView.
        if (rootView == null) {
            rootView = viewContent;
            // Dispatch happens here when the fragment is already visible at view creation, e.g.
            // the current page whose hint was set true before the view existed, because
            // setUserVisibleHint returned early then.
            if (!isHidden() && getUserVisibleHint()) {
                dispatchUserVisibleHint(true, false);
            }
        }
        //初始化加载 View
        isViewCreated = true;
        // Returns the base class's load-state layout from mBaseLoadService, not rootView itself.
        return mBaseLoadService.getLoadLayout();
    }

    /*
     * setUserVisibleHint()方法，会在onCreateView方法前被执行，
     * 所以要在setUserVisibleHint方法里面加View是否存在的判断，否则，会报控件未加载空指针异常的错误
     * */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewContent == null || !isViewCreated) {
            return;
        }
        if (isVisibleToUser && !currentVisibleState) {
            // 当前该Fragment对用户可见,并且当前显示状态不为可见时
            dispatchUserVisibleHint(true, false);
        } else if (!isVisibleToUser && currentVisibleState) {
            // 当前该Fragment对用户不可见,并且当前显示状态不为不可见时
            dispatchUserVisibleHint(false, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Showing or hiding through a transaction does not touch the user-visible hint, so this maps
     * hidden to invisible and shown to visible; passing false makes the ExceptResume and
     * ExceptPause hooks run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchUserVisibleHint(false, false);
        } else {
            dispatchUserVisibleHint(true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the first visible dispatch has happened. After that, coming back to the
        // foreground marks a shown, hinted fragment visible with invokeResumeOrPause true, so
        // callWhenResume runs instead of callWhenVisibleExceptResume.
        if (!mIsFirstVisible) {
            if (!isHidden() && !currentVisibleState && getUserVisibleHint()) {
                dispatchUserVisibleHint(true, true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment currently marked visible is made invisible on pause; passing true
        // suppresses callWhenInvisibleExceptPause.
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchUserVisibleHint(false, true);
        }
    }

    /**
     * 统一处理显示隐藏
     * 最后这个方法就是统一处理fragment的解析变化入口，对应解析变化回调方法
     */
    protected void dispatchUserVisibleHint(boolean visible, boolean invokeResumeOrPause) {
        //当前 Fragment 是 child 时，优先判断 parent 的显示状态
        if (visible && isParentInvisible()) {
            return;
        }
        // A null viewContent means the view is not built yet, so no hook may touch views.
        if (viewContent == null) {
            return;
        }
        // 状态未变化时不重复分发
        if (currentVisibleState == visible) {
            return;
        }
        // The state is stored before any callback runs, so a child's isParentInvisible check
        // during dispatchChildVisibleState already sees the parent as visible.
        currentVisibleState = visible;
        if (visible) {
            // onDestroyView resets mIsFirstVisible, so once the view is recreated the
            // first-visible path, and with it lazyInitData, runs again.
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            } else {
                onFragmentSecondVisible();
            }
            onFragmentResume();
            // When showing, children are notified after the parent's own hooks.
            dispatchChildVisibleState(true, invokeResumeOrPause);
            if (!invokeResumeOrPause) {
                callWhenVisibleExceptResume();
            } else {
                callWhenResume();
            }
        } else {
            // fragment不可见时,其所有子fragment都应该不可见
            dispatchChildVisibleState(false, invokeResumeOrPause);
            // When hiding, children are made invisible before the parent's own pause hook, the
            // reverse of the show order.
            onFragmentPause();
            if (!invokeResumeOrPause) {
                callWhenInvisibleExceptPause();
            }
        }
    }

    /**
     * 通过父Fragment的可见状态，判断itself可见状态
     */
    private boolean isParentInvisible() {
        // Only a LazyLoadFragment parent is consulted; with no parent, or a parent of another
        // type, the child is never blocked.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof LazyLoadFragment) {
            LazyLoadFragment parent = (LazyLoadFragment) parentFragment;
            return !parent.isSupportVisible();
        }
        return false;
    }

    private boolean isSupportVisible() {
        return currentVisibleState;
    }

    private void dispatchChildVisibleState(boolean isVisible, boolean invokeResumeOrPause) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (!fragments.isEmpty()) {
            for (Fragment child : fragments) {
                // Children that are hidden or whose hint is false are skipped, so in a nested
                // pager only the current page follows the parent.
                if (child instanceof LazyLoadFragment && !child.isHidden() && child.getUserVisibleHint()) {
                    ((LazyLoadFragment) child).dispatchUserVisibleHint(isVisible, invokeResumeOrPause);
                }
            }
        }
    }

    /**
     * 第一次可见
     * 对用户第一次可见，这个方法用于懒加载数据
     */
    public void onFragmentFirstVisible() {
        // The view hook runs before the data hook, so data loading can rely on views prepared in
        // lazyInitView.
        lazyInitView();
        lazyInitData();
    }


    /**
     * 第二次可见
     */
    public void onFragmentSecondVisible() {
        callWhenSecondVisible();
    }


    /**
     * 用于初始化 View，仅第一次可见时调用
     */
    protected void lazyInitView() {

    }

    /**
     * 用于懒加载数据，仅第一次可见时调用
     */
    protected abstract void lazyInitData();

    /**
     * 因 onResume 变为可见时的回调
     */
    protected void callWhenResume() {

    }

    /**
     * Runs after each visible change not caused by onResume, that is, from the hint, a hidden
     * change or view creation.
     */
    protected void callWhenVisibleExceptResume() {

    }

    /**
     * 每次可见的回调，第1次可见不会调用
     */
    protected void callWhenSecondVisible() {

    }

    /**
     * Runs after each invisible change not caused by onPause.
     */
    protected void callWhenInvisibleExceptPause() {

    }

    /**
     * 每次可见的回调方法
     */
    public void onFragmentResume() {
        callWhenVisible();
    }

    /**
     * Runs on every visible change, including the first, before children are notified.
     */
    protected void callWhenVisible() {

    }

    /**
     * 不可见的回调方法
     */
    public void onFragmentPause() {
        callWhenInvisible();
    }


    /**
     * Runs on every invisible change, after children have already been made invisible.
     */
    protected void callWhenInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Clearing these lets the next onCreateView run the initial dispatch again and treat the
        // next show as the first visible one.
        isViewCreated = false;
        mIsFirstVisible = true;
        rootView = null;


    }

    protected int getLayoutId() {
        return -1;
    }

    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }



}
