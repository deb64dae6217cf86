/*
 * Draws a column of adapter texts around a centred band and lets the user drag it. Touch moves add
 * to a pixel offset, and each time the offset passes half a row, the current item steps by one and
 * the offset moves back a row, so the text follows the finger. On release the offset resets to
 * zero, snapping to the current item. Scroll listeners hear start on the first move and finish on
 * release. Cyclic mode wraps indexes; otherwise the current item is clamped to the list.
 */
package com.vallevel.oa.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮: 显示 visibleItems 条, 中间一条是当前项; 上下拖动换项, 松手停在最近的一项。
 */
public class WheelView extends View {

    private WheelViewAdapter mAdapter;
    /**
     * setCurrentItem keeps this within 0 to count - 1, or at 0 when there are no items.
     */
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Row height, fixed at 40 dp in pixels.
     */
    private final int mItemHeight;
    /** 拖动中的偏移(像素), 向下为正 */
    private float mOffset;
    private float mLastY;
    private boolean mScrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (40 * density);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mLinePaint.setStrokeWidth(density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        // Re-applies the current index so it is clamped or wrapped for the new item count.
        setCurrentItem(mCurrentItem);
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        // Does not re-normalise mCurrentItem; the new mode takes effect at the next setCurrentItem
        // call.
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            mCurrentItem = 0;
        } else if (mCyclic) {
            // Negative indexes wrap too: -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4, and 7 gives
            // 2.
            mCurrentItem = ((index % count) + count) % count;
        } else {
            // In non-cyclic mode, index 7 with 5 items becomes 4 and index -1 becomes 0.
            mCurrentItem = Math.max(0, Math.min(index, count - 1));
        }
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding, e.g. 5 × 80 px at density 2 gives 400 px, and
        // lets the parent's spec limit it.
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bound the centre row, half a row above and below the middle.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }
        // One extra row on each side: 5 visible gives i from -3 to 3, seven rows, so a row is
        // already drawn as it slides in during a drag.
        int half = mVisibleItems / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i row heights from the centre, shifted by the drag offset.
            float y = centerY + i * mItemHeight + mOffset;
            mTextPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            CharSequence text = mAdapter.getItemText(index);
            // Subtracting the mean of ascent and descent puts the glyphs' vertical middle on y, so
            // the text is centred in its row.
            canvas.drawText(text == null ? "" : text.toString(), centerX, y - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle the gesture when the wheel is disabled or empty.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking the gesture once the finger is on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // 每拖过一条换一项
                while (mOffset > mItemHeight / 2f && (mCyclic || mCurrentItem > 0)) {
                    mOffset -= mItemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                // Dragging up works the same way: the next item becomes current and a row height
                // is added back to the offset.
                while (mOffset < -mItemHeight / 2f && (mCyclic || mCurrentItem < getCount() - 1)) {
                    mOffset += mItemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset snaps the wheel to the current item.
                mOffset = 0;
                invalidate();
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener l : mScrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
