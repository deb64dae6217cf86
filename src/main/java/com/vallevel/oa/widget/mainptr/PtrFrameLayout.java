/*
 * Lays out a header above one content child and moves both down together by the pull offset held
 * in mIndicator; each move requests a new layout. Touch handling decides when a downward drag
 * belongs to this view. On release it either starts a refresh or resets. Meanwhile mStatus walks
 * INIT, PREPARE, LOADING, COMPLETE and back to INIT, and every registered PtrUIHandler is told of
 * each step. Load-more is a separate path: for RecyclerView content it adds a footer through a
 * RecyclerAdapterWithHF adapter, and a scroll to the bottom or a footer click calls
 * OnLoadMoreListener.
 */
package com.vallevel.oa.widget.mainptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.oa.widget.mainptr.indicator.PtrIndicator;
import com.vallevel.oa.widget.mainptr.loadmore.DefaultLoadMoreViewFooter;
import com.vallevel.oa.widget.mainptr.loadmore.OnLoadMoreListener;
import com.vallevel.oa.widget.mainptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：头部在内容（布局里的子视图）上方，内容在顶部时下拉超过头部高度松手即刷新（PtrHandler.onRefreshBegin）。
 * 内容是 RecyclerView 且适配器为 RecyclerAdapterWithHF 时，可开启加载更多：滚到底部显示尾部并通知 OnLoadMoreListener。
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * LOADING blocks new drags in onInterceptTouchEvent and blocks load-more in startLoadMore.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this before the header moves, so a 34 px move shifts it by 20
     * px.
     */
    private static final float RESISTANCE = 1.7f;

    private View mHeaderView;
    private View mContent;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private PtrHandler mPtrHandler;
    private final PtrIndicator mIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;

    private DefaultLoadMoreViewFooter mFooterView;
    private View mFooter;
    private boolean mLoadMoreEnable;
    /**
     * Set by loadMoreComplete. Once it is false, startLoadMore does nothing until a later call
     * passes true.
     */
    private boolean mHasMore = true;
    /**
     * True from startLoadMore until loadMoreComplete or loadFail, so repeated scroll events fire
     * loadMore only once per load.
     */
    private boolean mLoadingMore;
    private OnLoadMoreListener mOnLoadMoreListener;

    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    /**
     * True once a move passes the touch slop in an allowed state. From then on onTouchEvent moves
     * the header instead of passing events on.
     */
    private boolean mDragging;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        // Only one header is kept: any previous one is removed before the new one is added.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setFooterView(DefaultLoadMoreViewFooter footerView) {
        mFooterView = footerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 开关加载更多（内容须为 RecyclerView，适配器为 RecyclerAdapterWithHF）
     */
    public void setLoadMoreEnable(boolean enable) {
        // setFooterView must have been called before enabling, since the footer view is created
        // from it here. The footer and the scroll listener are created only on the first enable,
        // so toggling does not stack listeners.
        mLoadMoreEnable = enable;
        RecyclerView rv = getRecyclerContent();
        if (rv == null) return;
        if (enable && mFooter == null) {
            mFooter = mFooterView.create(getContext(), v -> startLoadMore());
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 limits this to scrolling towards the end, and canScrollVertically(1)
                    // being false means the list cannot go further down.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
        RecyclerAdapterWithHF adapter = getHFAdapter();
        if (adapter != null) {
            // The adapter must already be set on the RecyclerView. Without a RecyclerAdapterWithHF
            // adapter the flag changes but no footer is shown.
            if (enable) adapter.setFooter(mFooter);
            else adapter.removeFooter();
        }
    }

    /**
     * 下拉刷新结束
     */
    public void refreshComplete() {
        // Handlers see COMPLETE while they are told of the finish. The header then moves back to
        // 0, and the status returns to INIT before the reset call.
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshComplete(this);
        moveTo(0, false);
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler h : mUIHandlers) h.onUIReset(this);
    }

    /**
     * 加载更多结束，hasMore 为 false 时尾部显示没有更多
     */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mFooter != null) {
            // Only the footer text changes here. With hasMore false, later scrolls and clicks are
            // ignored by startLoadMore.
            if (hasMore) mFooterView.showNormal();
            else mFooterView.showNomore();
        }
    }

    /**
     * 加载更多失败，点击尾部重试
     */
    public void loadFail() {
        mLoadingMore = false;
        // mHasMore is left as it is, so a click on the footer, which calls startLoadMore, can
        // retry.
        if (mFooter != null) mFooterView.showFail();
    }

    /**
     * 自动刷新：显示头部并开始刷新
     */
    public void autoRefresh() {
        // Opens the header fully without a drag. startRefresh runs even when there is no header.
        if (mHeaderView != null) {
            moveTo(mIndicator.getHeaderHeight(), false);
        }
        startRefresh();
    }

    private void startLoadMore() {
        // Skips when load-more is off, a load is already running, nothing more is left, a pull
        // refresh is loading, or no listener is set.
        if (!mLoadMoreEnable || mLoadingMore || !mHasMore || mStatus == PTR_STATUS_LOADING || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mFooterView.showLoading();
        mOnLoadMoreListener.loadMore();
    }

    private void startRefresh() {
        // LOADING is set before anyone is notified, so interception stays off while the refresh
        // runs and until refreshComplete.
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshBegin(this);
        if (mPtrHandler != null) mPtrHandler.onRefreshBegin(this);
    }

    private RecyclerView getRecyclerContent() {
        return mContent instanceof RecyclerView ? (RecyclerView) mContent : null;
    }

    private RecyclerAdapterWithHF getHFAdapter() {
        RecyclerView rv = getRecyclerContent();
        return rv != null && rv.getAdapter() instanceof RecyclerAdapterWithHF ? (RecyclerAdapterWithHF) rv.getAdapter() : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the last child other than mHeaderView as the content.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
        if (mHeaderView != null) {
            // Moves the header to the end of the child order so it draws over the content where
            // they overlap.
            mHeaderView.bringToFront();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == mHeaderView) {
                // The header is measured with an unspecified height, so it takes its natural
                // height, and that height becomes the refresh trigger distance. Every other child
                // is forced to the exact inner size.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mIndicator.setHeaderHeight(child.getMeasuredHeight());
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both children shift down by the pull offset, with the header sitting just above the
        // content. With a 100 px header and offset 40, the header spans top -60 to 40 and the
        // content starts at 40.
        int offset = mIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top + offset - h, left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(), top + offset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception happens without both a header and content, or while a refresh is
        // loading.
        if (mContent == null || mHeaderView == null || mStatus == PTR_STATUS_LOADING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only when the finger has moved down from the down point by more
                // than the touch slop and the handler, if one is set, allows a refresh. Upward
                // moves never start one.
                if (ev.getY() - mDownY > mTouchSlop
                        && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView))) {
                    mDragging = true;
                    mLastY = ev.getY();
                    // PREPARE is entered once per gesture, on the first qualifying move.
                    if (mStatus == PTR_STATUS_INIT) {
                        mStatus = PTR_STATUS_PREPARE;
                        for (PtrUIHandler h : mUIHandlers) h.onUIRefreshPrepare(this);
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    /**
     * Once dragging has started, every event is consumed here until release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (event.getY() - mLastY) / RESISTANCE;
                mLastY = event.getY();
                // Clamped at 0, so dragging back up cannot push the content above its resting
                // place.
                moveTo(Math.max(0, mIndicator.getCurrentPosY() + (int) dy), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // The percent reaches 1 when the offset equals the header height. The header then
                // snaps fully open and the refresh starts; otherwise refreshComplete slides it
                // back and resets the status.
                if (mIndicator.getCurrentPercent() >= 1) {
                    moveTo(mIndicator.getHeaderHeight(), false);
                    startRefresh();
                } else {
                    refreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Stores the offset, tells the handlers the current status and position, and requests a
     * layout. underTouch is true only for finger moves.
     */
    private void moveTo(int pos, boolean underTouch) {
        mIndicator.setCurrentPos(pos);
        for (PtrUIHandler h : mUIHandlers) h.onUIPositionChange(this, underTouch, mStatus, mIndicator);
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without layout attributes default to filling the parent.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
