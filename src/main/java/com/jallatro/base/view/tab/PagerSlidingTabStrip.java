/*
 * Builds one equal-width TextView tab per ViewPager page inside a horizontal LinearLayout, and
 * draws the selection underline and the top-right red dots itself in onDraw. setViewPager has to
 * come first: it stores the pager, listens for page changes and calls notifyDataSetChanged, which
 * rebuilds the tabs from the adapter's count and titles. Clicking a tab moves the pager and then
 * informs the Listener. A page change recolors the tabs, redraws, and scrolls the selected tab
 * toward the center.
 */
package com.jallatro.base.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager的标签栏：每页一个标签(页标题)，当前页的标签下有指示线；
 * 标签可带右侧箭头、左侧红点和右上角红点。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** 标签点击监听 */
    public interface Listener {
        /**
         * Called with the clicked tab's index after the pager has already been moved to that page.
         */
        void onListener(int position);
    }

    private static final int SELECTED_COLOR = 0xFF2D8CF0;
    private static final int NORMAL_COLOR = 0xFF333333;

    /**
     * The scroll view's only child; its children are the tabs in page order, so a child index
     * equals a page index in all the code below.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private Listener mListener;
    /**
     * When false, tab clicks are ignored completely, and neither the pager nor the Listener is
     * called.
     */
    private boolean mCanClickable = true;
    private int mTextSize;
    /**
     * One flag per tab for its top-right dot; every rebuild replaces it with a fresh all-false
     * array of the adapter's count.
     */
    private boolean[] mTopRightRedPoints = new boolean[0];

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the container stretch to the strip's width, so the weight-1 tabs share that width
        // evenly.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default, and without this the underline and red dots would
        // never appear.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converts 14sp to pixels, for example 42 px when the scaled density is 3.0.
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mDotPaint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab sits centered: with a 1080 px strip and a 270 px tab at
                    // left 540, the target is 540 - (1080 - 270) / 2 = 135.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Reads mPager, so it works only after setViewPager. Tabs are built only here, so call it
     * again after the adapter's page count or titles change.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // A missing adapter gives zero tabs, and the loop below then never touches the adapter.
        int count = mPager.getAdapter() == null ? 0 : mPager.getAdapter().getCount();
        mTopRightRedPoints = new boolean[count];
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mPager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mCanClickable) {
                        return;
                    }
                    mPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onListener(position);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the container.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    /**
     * The tab matching the pager's current item turns blue and the others dark gray; invalidate
     * then lets onDraw move the underline.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(
                    i == mPager.getCurrentItem() ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** 标签是否可点击(同步数据时禁止切换) */
    public void setCanClickable(boolean canClickable) {
        mCanClickable = canClickable;
    }

    /** 标签文字右侧的箭头图标 */
    public void setTabArrow(int position, int resId) {
        TextView tab = getTab(position);
        if (tab != null) {
            Drawable[] ds = tab.getCompoundDrawables();
            // Keeps the existing left drawable, such as the red dot, and replaces only the right
            // one. Positions without a TextView child are ignored.
            tab.setCompoundDrawablesWithIntrinsicBounds(ds[0], null, getResources().getDrawable(resId), null);
        }
    }

    /** 标签文字左侧显示红点 */
    public void setTextLeftDrawableByIndex(int position) {
        TextView tab = getTab(position);
        if (tab != null) {
            // A 6dp dot. It needs explicit bounds because setCompoundDrawables, unlike the
            // WithIntrinsicBounds variant, draws drawables at the bounds already set on them.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(size, size);
            dot.setBounds(0, 0, size, size);
            Drawable[] ds = tab.getCompoundDrawables();
            // Keeps any right-hand arrow from setTabArrow while putting the dot on the left.
            tab.setCompoundDrawables(dot, null, ds[2], null);
            tab.setCompoundDrawablePadding(size / 2);
        }
    }

    /**
     * Clears only the left drawable and keeps any right-hand arrow; the padding added with the dot
     * stays as it is.
     */
    public void removeTextLeftDrawableByIndex(int position) {
        TextView tab = getTab(position);
        if (tab != null) {
            Drawable[] ds = tab.getCompoundDrawables();
            tab.setCompoundDrawables(null, null, ds[2], null);
        }
    }

    /** 标签右上角的红点 */
    public void updateTopRightRedPoint(int position, boolean show) {
        // Out-of-range positions are ignored, including every position before the first rebuild.
        if (position >= 0 && position < mTopRightRedPoints.length) {
            mTopRightRedPoints[position] = show;
            invalidate();
        }
    }

    private TextView getTab(int position) {
        View child = mTabsContainer.getChildAt(position);
        return child instanceof TextView ? (TextView) child : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw before a pager is attached or while there are no tabs.
        if (mPager == null || mTabsContainer.getChildCount() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        View current = mTabsContainer.getChildAt(mPager.getCurrentItem());
        if (current != null) {
            // The underline is 2dp tall and spans the selected tab's full width at the bottom
            // edge, for example 6 px at density 3.
            canvas.drawRect(current.getLeft(), getHeight() - 2 * density, current.getRight(), getHeight(), mIndicatorPaint);
        }
        // The loop is bounded by both the flag array and the child count, so it cannot index past
        // either one.
        for (int i = 0; i < mTopRightRedPoints.length && i < mTabsContainer.getChildCount(); i++) {
            if (mTopRightRedPoints[i]) {
                View tab = mTabsContainer.getChildAt(i);
                // The dot has a 3dp radius and is centered 12dp in from the tab's right edge and
                // 10dp down; at density 3 that is a 9 px radius, 36 px from the right and 30 px
                // from the top.
                canvas.drawCircle(tab.getRight() - 12 * density, 10 * density, 3 * density, mDotPaint);
            }
        }
    }
}
