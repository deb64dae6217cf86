/*
 * Draws a section index bar along the right edge of a ListView, plus a large centered preview of
 * the touched section, and scrolls the list to that section while a finger stays on the bar. The
 * owning list drives it: setAdapter pulls section titles from a SectionIndexer adapter,
 * onSizeChanged sizes the bar from the view size, draw paints over the rows, and onTouchEvent
 * turns touches into a section index. mCurrentSection is the state shared by touch handling and
 * drawing, with -1 meaning no preview. onSizeChanged only builds the bar once sections are known;
 * before that the bar rect stays empty.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.vallevel.oa.utils.AppUtils;

public class SlideBar {
    private Context context;
    private int previewSize;
    private float previewTextPadding;
    private float previewTextWidth;
    private float slideBarWidth;
    private int previewBgRoundSize;
    private int slideBargRoundSize;
    private float slideBarMargin;
    private int padding;
    private Paint slideBarBgPaint;
    private Paint indexTextPaint;
    private Paint previewBgPaint;
    private Paint previewTextPaint;

    /**
     * Index into mSections of the section under the finger; -1 while no indexing touch is in
     * progress, which hides the preview and leaves every label grey.
     */
    private int mCurrentSection = -1;
    private boolean mIsIndexing = false;
    private ListView mListView = null;
    private SectionIndexer mIndexer = null;
    /**
     * Empty until onSizeChanged runs with at least one section, so no bar is visible before then.
     */
    private RectF slideBarRect = new RectF();
    private RectF previewRect;
    private String[] mSections = null;
    private int mListViewWidth;
    private int mListViewHeight;

    public SlideBar(Context context, ListView listView) {
        this.context = context;
        this.mListView = listView;
        // When built from SlideBarListView's constructor, no adapter is set yet, so the sections
        // stay null until setAdapter is called again from that view's draw.
        this.setAdapter(mListView.getAdapter());

        initPaint();
    }

    public void onSizeChanged(int w, int h) {
        mListViewWidth = w;
        mListViewHeight = h;
        if (mSections != null && mSections.length > 0) {
            // Each section gets one 26th of the usable height (view height minus both margins and
            // both paddings), plus the two paddings. A full 26-section index therefore ends at h
            // minus the margin, and fewer sections make a shorter bar anchored at the top.
            // Example: h=1000, margin=30, padding=24 gives 892/26 ≈ 34.3 px per section, and 26
            // sections put the bottom at 30+48+892=970.
            slideBarRect = new RectF(mListViewWidth - slideBarMargin - slideBarWidth, slideBarMargin, mListViewWidth - slideBarMargin,  slideBarMargin + (padding * 2) + ((h- slideBarMargin * 2 - padding * 2) / 26 * mSections.length));
        }
    }

    /**
     * Converts every size from dp to pixels for this context; onSizeChanged and draw read these
     * values, so this must run before either.
     */
    private void initPaint() {
        slideBarBgPaint = new Paint();
        slideBarBgPaint.setColor(Color.parseColor("#0C000000"));
        slideBarBgPaint.setAntiAlias(true);

        indexTextPaint = new Paint();
        indexTextPaint.setColor(Color.parseColor("#999999"));
        indexTextPaint.setAntiAlias(true);
        indexTextPaint.setTextSize(AppUtils.dip2px(context, 14));

        previewBgPaint = new Paint();
        previewBgPaint.setColor(Color.parseColor("#2BB2C1"));
        previewBgPaint.setAntiAlias(true);

        previewTextPaint = new Paint();
        previewTextPaint.setColor(Color.parseColor("#ffffff"));
        previewTextPaint.setAntiAlias(true);
        previewTextPaint.setTextSize(AppUtils.dip2px(context, 24));
        previewSize = AppUtils.dip2px(context, 44);
        previewBgRoundSize = AppUtils.dip2px(context, 3);
        // A radius far larger than the 20dp bar width gives the bar fully rounded ends.
        slideBargRoundSize = AppUtils.dip2px(context, 999);
        slideBarWidth = AppUtils.dip2px(context, 20);
        slideBarMargin = AppUtils.dip2px(context, 10);
        // Vertical gap that centers the text size inside the preview box: (44dp - 24dp) / 2 =
        // 10dp.
        previewTextPadding = (previewSize - previewTextPaint.getTextSize()) / 2;
        padding = AppUtils.dip2px(context, 8);
    }

    public void draw(final Canvas canvas) {
        //draw slide bar bg
        canvas.drawRoundRect(slideBarRect, slideBargRoundSize, slideBargRoundSize, slideBarBgPaint);

        if (mSections != null && mSections.length > 0) {
            //draw preview bg and text
            if (mCurrentSection >= 0) {
                previewTextWidth = previewTextPaint.measureText(mSections[mCurrentSection]);
                // Square preview box of previewSize, centered in the list view.
                previewRect = new RectF((mListViewWidth - previewSize) / 2, (mListViewHeight - previewSize) / 2,
                        (mListViewWidth - previewSize) / 2 + previewSize, (mListViewHeight - previewSize) / 2 + previewSize);
                canvas.drawRoundRect(previewRect, previewBgRoundSize, previewBgRoundSize, previewBgPaint);
                // Text is centered horizontally by its measured width; Paint returns ascent as a
                // negative value, so subtracting it moves the baseline down from the padded top
                // edge.
                canvas.drawText(mSections[mCurrentSection], previewRect.left + (previewSize - previewTextWidth) / 2, previewRect.top + previewTextPadding - previewTextPaint.ascent() - 3, previewTextPaint);
            }

            // draw right slide bar
            float slideBarItemHeight = (slideBarRect.height() - padding * 2) / mSections.length;
            // The bar height minus top and bottom padding is split into equal slots, and this
            // offset centers each label's ascent-to-descent height within its slot.
            float slideBarItemAscent = (slideBarItemHeight - (indexTextPaint.descent() - indexTextPaint.ascent())) / 2;

            for (int i = 0; i < mSections.length; i++) {
                // The paint is shared across labels, so its color is reset for each one:
                // highlighted for the touched section, grey otherwise.
                if (mCurrentSection == i) {
                    indexTextPaint.setColor(Color.parseColor("#2BB2C1"));
                } else {
                    indexTextPaint.setColor(Color.parseColor("#999999"));
                }
                float textWidth = indexTextPaint.measureText(mSections[i]);
                float paddingLeft = (slideBarWidth - textWidth) / 2;
                // Baseline for label i is the bar top plus padding, i slots down, the centering
                // offset, then minus the negative ascent to go from the glyph top to the baseline.
                canvas.drawText(mSections[i], slideBarRect.left + paddingLeft, slideBarRect.top + padding + i * slideBarItemHeight + slideBarItemAscent - indexTextPaint.ascent(), indexTextPaint);
            }
        }
    }

    /**
     * Returns true only while a gesture that started inside the bar is active, so the caller can
     * stop the event there; other gestures return false and keep normal list behavior.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Indexing starts only when the down event lands in the bar; a later move into the
                // bar does not start it.
                if (contains(motionEvent.getX(), motionEvent.getY())) {
                    mIsIndexing = true;
                    //when is index model change the scroller position
                    mCurrentSection = getSectionByPoint(motionEvent.getY());
                    // Jumps the list to the first item of the touched section as the
                    // SectionIndexer reports it, so this path expects setAdapter to have received
                    // one.
                    mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));

                    // The bar background is darker while indexing; up, cancel, or a down outside
                    // the bar restores it.
                    slideBarBgPaint.setColor(Color.parseColor("#19000000"));

                    return true;
                } else {
                    slideBarBgPaint.setColor(Color.parseColor("#0C000000"));
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                if (mIsIndexing) {
                    // Moves outside the bar keep the last section but are still consumed until the
                    // finger lifts.
                    if (contains(motionEvent.getX(), motionEvent.getY())) {
                        mCurrentSection = getSectionByPoint(motionEvent.getY());
                        mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    // Back to -1, so the next draw hides the preview and the highlight.
                    mCurrentSection = -1;

                    slideBarBgPaint.setColor(Color.parseColor("#0c000000"));
                } else {
                    slideBarBgPaint.setColor(Color.parseColor("#0c000000"));
                }
                break;
        }
        return false;
    }

    /**
     * Adapters that are not a SectionIndexer are ignored, leaving the previous indexer and
     * sections in place.
     */
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SectionIndexer) {
            mIndexer = (SectionIndexer) adapter;
            // The cast succeeds only if getSections returns an actual String[] array; any other
            // Object[] throws ClassCastException.
            mSections = (String[]) mIndexer.getSections();
        }
    }

    /**
     * Only the left, top and bottom edges of the bar are tested, so any point right of its left
     * edge and within its height counts.
     */
    public boolean contains(float x, float y) {
        // Determine if the point is in index bar region, which includes the right margin of the bar
        boolean isSlideBarContainPoint = x >= slideBarRect.left && y >= slideBarRect.top && y <= slideBarRect.top + slideBarRect.height();
        return isSlideBarContainPoint;
    }

    /**
     * Splits the bar height, less slideBarMargin at each end, into equal slots and clamps points
     * above or below to the first or last section. Example: top=30, height=940, margin=30 and 26
     * sections give slots of 880/26 ≈ 33.8 px, so y=200 maps to (200-60)/33.8 ≈ 4.1, which is
     * section 4.
     */
    private int getSectionByPoint(float y) {
        if (mSections == null || mSections.length == 0)
            return 0;
        if (y < slideBarRect.top + slideBarMargin) {
            return 0;
        }
        if (y >= (slideBarRect.top + slideBarRect.height() - slideBarMargin)) {
            return mSections.length - 1;
        }
        return (int) ((y - slideBarRect.top - slideBarMargin) / ((slideBarRect.height() - slideBarMargin * 2) / mSections.length));
    }
}
