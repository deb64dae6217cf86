/*
 * Stacks a header, a content view made by the subclass, and a footer vertically, keeping the
 * header and footer at height 0 until a drag. A drag is taken over only when the mode allows that
 * direction and the subclass reports the content at its top or bottom. The header or footer then
 * grows with half the finger travel. Releasing at or past 56 dp starts a refresh, which keeps the
 * layout open and calls one listener until onRefreshComplete collapses both; mRefreshing blocks
 * new drags meanwhile.
 */
package com.vallevel.oa.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的容器：头部、可刷新的内容视图、尾部竖排。
 * 内容在顶部时下拉超过头部高度松手即刷新（PULL_FROM_START），在底部时上拉同理（PULL_FROM_END）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * MANUAL_REFRESH_ONLY and DISABLED both turn off dragging in onInterceptTouchEvent. BOTH
         * allows pulls in either direction.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullToLoad() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Finger travel is divided by this, so a 200 px pull opens the header by 100 px.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    /**
     * Defaults to pulling from the top only.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private float mInitialY;
    private boolean mDragging;
    /** 1 下拉，-1 上拉 */
    private int mDragDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, "下拉刷新", "放开刷新", "正在刷新...");
        mFooter = new LoadingLayout(context, "上拉加载", "放开加载", "正在加载...");
        // This is called from the superclass constructor, so subclass fields are not yet
        // initialized when createRefreshableView runs.
        mRefreshableView = createRefreshableView(context, attrs);
        // Calls LinearLayout's addView directly. The content has weight 1, so it fills whatever
        // height the header and footer leave.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容已滚到顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已滚到底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        // Setting either kind of listener clears the other, so at most one is ever called.
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * @param includeStart 包含下拉头部
     * @param includeEnd   包含上拉尾部
     */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                // These methods set fields only. The new text appears the next time the layout
                // shows a pulling or refreshing label.
                if (includeStart) mHeader.mLastUpdated = label;
                if (includeEnd) mFooter.mLastUpdated = label;
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeader.mPull = pullLabel;
                if (includeEnd) mFooter.mPull = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeader.mRefreshing = refreshingLabel;
                if (includeEnd) mFooter.mRefreshing = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeader.mRelease = releaseLabel;
                if (includeEnd) mFooter.mRelease = releaseLabel;
            }
        };
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 刷新结束：收起头部、尾部
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        // Both are collapsed, whichever side refreshed.
        setLayoutHeight(mHeader, 0);
        setLayoutHeight(mFooter, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drag starts in these modes or while a refresh is still running.
        if (mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // Downward travel past the slop wins when the top is ready; otherwise upward
                // travel past the slop is tried for the bottom. The direction is therefore fixed
                // when the drag starts.
                if (dy > mTouchSlop && mMode.permitsPullToRefresh() && isReadyForPullStart()) {
                    mDragging = true;
                    mDragDirection = 1;
                } else if (-dy > mTouchSlop && mMode.permitsPullToLoad() && isReadyForPullEnd()) {
                    mDragging = true;
                    mDragDirection = -1;
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        LoadingLayout layout = mDragDirection > 0 ? mHeader : mFooter;
        // Distance is measured from the down point in the drag direction, floored at 0, then
        // halved. For example, at density 2 the trigger is 112 px, which takes 224 px of finger
        // travel to reach.
        int distance = (int) (Math.max(0f, (event.getY() - mInitialY) * mDragDirection) / FRICTION);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setLayoutHeight(layout, distance);
                // The label switches to the release text once the distance reaches the trigger
                // height.
                layout.showPulling(distance >= layout.getTriggerHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // At or past the trigger, the refresh starts. Short of it, the layout collapses
                // and no callback runs.
                if (distance >= layout.getTriggerHeight()) {
                    startRefresh(mDragDirection > 0);
                } else {
                    setLayoutHeight(layout, 0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 通知刷新监听（下拉为 true）
     */
    private void startRefresh(boolean pullDown) {
        // Set first, so interception stays off until onRefreshComplete.
        mRefreshing = true;
        LoadingLayout layout = pullDown ? mHeader : mFooter;
        // Holds the layout at exactly the trigger height while refreshing, whatever the release
        // distance was.
        setLayoutHeight(layout, layout.getTriggerHeight());
        layout.showRefreshing();
        // OnRefreshListener takes both directions; only OnRefreshListener2 tells them apart.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (pullDown) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static void setLayoutHeight(View view, int height) {
        // The view must already have LinearLayout params, as the three children added in the
        // constructor do.
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 头部/尾部：一行提示文字，下方是上次更新时间
     */
    private static class LoadingLayout extends TextView {
        CharSequence mPull;
        CharSequence mRelease;
        CharSequence mRefreshing;
        CharSequence mLastUpdated;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            mPull = pull;
            mRelease = release;
            mRefreshing = refreshing;
            setGravity(Gravity.CENTER);
            setTextColor(0xFF999999);
        }

        int getTriggerHeight() {
            // 56 dp, so 56 px at density 1 and 168 px at density 3.
            return (int) (56 * getResources().getDisplayMetrics().density);
        }

        void showPulling(boolean canRelease) {
            setLabel(canRelease ? mRelease : mPull);
        }

        void showRefreshing() {
            setLabel(mRefreshing);
        }

        private void setLabel(CharSequence label) {
            // With no last-updated text, only the label shows; otherwise the last-updated text
            // goes on a second line.
            setText(mLastUpdated == null ? label : label + "\n" + mLastUpdated);
        }
    }
}
