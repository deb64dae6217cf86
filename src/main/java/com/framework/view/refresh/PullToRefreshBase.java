/*
 * Stacks a hidden header tip, the scrollable content view and a footer tip, and turns vertical
 * drags at the content's edges into refresh or load-more requests. onInterceptTouchEvent takes
 * over a drag once it passes the touch slop at the top or bottom edge, and onTouchEvent starts the
 * request on release. mPullDownRefreshing and mPullUpRefreshing block repeats until the caller
 * reports completion through the two *Complete methods.
 */
package com.framework.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：顶部为刷新提示，中间为可刷新的View，底部为加载更多
 * 在顶部下拉后松手刷新；在底部上拉或点击“加载更多”加载下一页
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        // 下拉刷新
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        // 上拉加载更多
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    /**
     * Load-more is off by default, and the footer stays hidden until setPullLoadEnabled(true).
     */
    private boolean mPullLoadEnabled = false;
    private boolean mPullDownRefreshing;
    private boolean mPullUpRefreshing;
    private final int mTouchSlop;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createTipView(context, "正在刷新…");
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called while this base constructor runs, before subclass fields are initialised, so
        // implementations may rely only on the arguments.
        mRefreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 lets the content fill whatever space the header and footer
        // leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooterView = createTipView(context, "加载更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPullUpRefreshing();
            }
        });
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createTipView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 24, 0, 24);
        tv.setTextColor(0xFF999999);
        tv.setVisibility(GONE);
        return tv;
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    // 可刷新的View是否已滚动到顶部
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false when the content cannot scroll further up, i.e. it sits
        // at its top.
        return !mRefreshableView.canScrollVertically(-1);
    }

    // 可刷新的View是否已滚动到底部
    protected boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
        mFooterView.setVisibility(pullLoadEnabled ? VISIBLE : GONE);
    }

    /**
     * 下拉刷新结束
     */
    public void onPullDownRefreshComplete() {
        // Until this runs, startPullDownRefreshing ignores further requests.
        mPullDownRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    /**
     * 上拉加载结束
     */
    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
        mFooterView.setText("加载更多");
    }

    /**
     * 开始刷新，delayMillis后通知监听器
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // Goes through the same guard as a pull, so if a refresh is still running when the delay
        // ends, the call is dropped.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefreshing();
            }
        }, delayMillis);
    }

    private void startPullDownRefreshing() {
        if (mPullDownRefreshing) {
            return;
        }
        mPullDownRefreshing = true;
        mHeaderView.setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startPullUpRefreshing() {
        // Loading more is refused while a pull-down refresh runs, as well as when it is disabled
        // or already loading.
        if (!mPullLoadEnabled || mPullUpRefreshing || mPullDownRefreshing) {
            return;
        }
        mPullUpRefreshing = true;
        mFooterView.setText("正在加载…");
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point for both the interception test and the release distance in
                // onTouchEvent.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Intercepts only a drag past the slop toward an enabled edge the content already
                // sits at; otherwise the child keeps scrolling.
                return (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown())
                        || (-dy > mTouchSlop && mPullLoadEnabled && isReadyForPullUp());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            // A release needs four times the slop: with a slop of 8 px, a drag of more than 32 px
            // down refreshes, and shorter drags do nothing.
            if (dy > mTouchSlop * 4 && mPullRefreshEnabled) {
                startPullDownRefreshing();
            } else if (-dy > mTouchSlop * 4 && mPullLoadEnabled) {
                startPullUpRefreshing();
            }
        }
        // Returns true so this view keeps receiving the gesture up to ACTION_UP.
        return true;
    }
}
