/*
 * A FrameLayout that erases shaped areas from its own drawing at the places where chosen views
 * sit. Each public region method builds RegionInfo objects from the views' window positions and
 * optionally grows them by an offset. It then stores them in mRegions and calls invalidate, after
 * which onDraw rebuilds one Path from the stored regions and draws it with a clearing paint. Every
 * call replaces the stored regions instead of adding to them, so only the most recent call's
 * shapes are drawn.
 */
package com.framework.view.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.framework.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class HighLightLayout extends FrameLayout {
    private Path mPath;

    private Paint mPaint;

    private List<RegionInfo> mRegions;

    public HighLightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.TRANSPARENT);
        // CLEAR punches the highlighted regions out of whatever this layout draws
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A ViewGroup skips onDraw by default, so without this the regions would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The Path object is reused across draws, so it is emptied first to keep shapes from
        // earlier passes from piling up.
        mPath.reset();
        if (null == mRegions) {
            return;
        }
        for (RegionInfo regionInfo : mRegions) {
            RectF rect = regionInfo.rectF;
            if (null == rect) {
                continue;
            }
            Logger.e(HighLightLayout.class.toString(), regionInfo.toString());
            if (regionInfo.shapeType == ShapeType.ROUNDRECT) {
                mPath.addRoundRect(rect, regionInfo.rx, regionInfo.ry, Direction.CW);
            } else if (regionInfo.shapeType == ShapeType.CIRCLE) {
                // The circle is centred on the rect's middle, and its size comes from radius
                // rather than the rect. For example, a rect spanning 100..300 by 40..80 gives the
                // centre (200, 60).
                float cx = (rect.right + rect.left) / 2f;
                float cy = (rect.bottom + rect.top) / 2f;
                mPath.addCircle(cx, cy, regionInfo.radius, Direction.CW);
            } else if (regionInfo.shapeType == ShapeType.OVAL) {
                mPath.addOval(rect, Direction.CW);
            } else {
                // RECT regions, and any other shape type, fall through to a plain rectangle.
                mPath.addRect(rect, Direction.CW);
            }
        }
        // All shapes are combined into one path and cleared in a single draw call.
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Replaces any earlier regions with a fresh one-item list rather than appending to them.
     */
    private void add(RegionInfo regionInfo) {
        mRegions = new ArrayList<>();
        mRegions.add(regionInfo);
    }

    private void addAll(List<RegionInfo> regionList) {
        // Keeps the caller's list itself, so later changes to that list show up on the next draw.
        mRegions = regionList;
    }

    public void region(RegionInfo regionInfo) {
        add(regionInfo);
        invalidate();
    }

    public void regions(List<RegionInfo> regionList) {
        addAll(regionList);
        invalidate();
    }

    public void circleRegion(View view, float radius, int offset) {
        RegionInfo regionInfo = new RegionInfo(view, radius);
        expandRectF(regionInfo.rectF, offset);
        add(regionInfo);
        invalidate();
    }

    public void circleRegion(View view, float radius) {
        circleRegion(view, radius, 0);
    }

    public void circleRegions(List<View> viewList, List<Float> radiusList) {
        // Null lists or mismatched sizes leave the previous regions in place and skip invalidate.
        if (null != viewList && null != radiusList && viewList.size() == radiusList.size()) {
            int size = viewList.size();
            List<RegionInfo> regionList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // The list variants apply no offset to the regions they build.
                regionList.add(new RegionInfo(viewList.get(i), radiusList.get(i)));
            }
            addAll(regionList);
            invalidate();
        }
    }

    public void rectRegion(View view, int offset) {
        RegionInfo regionInfo = new RegionInfo(view);
        expandRectF(regionInfo.rectF, offset);
        add(regionInfo);
        invalidate();
    }

    public void rectRegion(View view) {
        rectRegion(view, 0);
    }

    public void rectRegions(List<View> viewList) {
        if (null == viewList) {
            return;
        }
        int size = viewList.size();
        List<RegionInfo> regionList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            regionList.add(new RegionInfo(viewList.get(i)));
        }
        addAll(regionList);
        invalidate();
    }

    public void ovalRegion(View view, int offset) {
        RegionInfo regionInfo = new RegionInfo(ShapeType.OVAL, view);
        expandRectF(regionInfo.rectF, offset);
        add(regionInfo);
        invalidate();
    }

    public void ovalRegion(View view) {
        ovalRegion(view, 0);
    }

    public void ovalRegions(List<View> viewList) {
        if (null == viewList) {
            return;
        }
        int size = viewList.size();
        List<RegionInfo> regionList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            regionList.add(new RegionInfo(ShapeType.OVAL, viewList.get(i)));
        }
        addAll(regionList);
        invalidate();
    }

    public void roundRectRegion(View view, float rx, float ry, int offset) {
        RegionInfo regionInfo = new RegionInfo(view, rx, ry);
        expandRectF(regionInfo.rectF, offset);
        add(regionInfo);
        invalidate();
    }

    public void roundRectRegion(View view, float rx, float ry) {
        roundRectRegion(view, rx, ry, 0);
    }

    public void roundRectRegions(List<View> viewList, List<Float> rxList, List<Float> ryList) {
        if (null != viewList && null != rxList && null != ryList && viewList.size() == rxList.size()
                && viewList.size() == ryList.size()) {
            int size = viewList.size();
            List<RegionInfo> regionList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                regionList.add(new RegionInfo(viewList.get(i), rxList.get(i), ryList.get(i)));
            }
            addAll(regionList);
            invalidate();
        }
    }

    /**
     * Positions are read once, when the RegionInfo is built, so a view that has not been laid out
     * yet gives a zero-size rect, and later moves are not followed. Window coordinates match the
     * layout's drawing coordinates only when the layout's top-left corner sits at the window's
     * origin.
     */
    private static RectF getViewLocation(View view) {
        if (null == view) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        RectF viewLocation = new RectF();
        viewLocation.left = location[0];
        viewLocation.top = location[1];
        viewLocation.right = viewLocation.left + view.getWidth();
        viewLocation.bottom = viewLocation.top + view.getHeight();

        return viewLocation;
    }

    /**
     * Grows every side by expand, and a negative value shrinks the rect. For example,
     * (10,20,50,60) with expand 5 becomes (5,15,55,65). For CIRCLE regions the growth is
     * symmetric, so it leaves the centre unchanged, and the radius is stored apart from the rect.
     */
    private static void expandRectF(RectF rect, int expand) {
        if (rect != null && expand != 0) {
            rect.left -= expand;
            rect.top -= expand;
            rect.right += expand;
            rect.bottom += expand;
        }
    }

    public enum ShapeType {
        CIRCLE, RECT, ROUNDRECT, OVAL
    }

    /**
     * The fields are public and mutable. rectF is null when the view was null, and onDraw skips
     * such regions.
     */
    public static class RegionInfo {
        public float      radius;
        public ShapeType  shapeType;
        public RectF      rectF;
        /**
         * rx and ry are read only for ROUNDRECT, and radius only for CIRCLE.
         */
        public float      rx, ry;

        private RegionInfo() {

        }

        public RegionInfo(View view) {
            this(ShapeType.RECT, view);
        }

        public RegionInfo(ShapeType shapeType, View view) {
            this.shapeType = shapeType;
            rectF = getViewLocation(view);
        }

        public RegionInfo(View view, float rx, float ry) {
            this(ShapeType.ROUNDRECT, view);
            this.rx = rx;
            this.ry = ry;
        }

        public RegionInfo(View view, float radius) {
            this(ShapeType.CIRCLE, view);
            this.radius = radius;
        }

        /**
         * Grows this region's rect in place and returns the same object, so calls can be chained
         * before the region is passed to region or regions.
         */
        public RegionInfo offset(int offset) {
            expandRectF(rectF, offset);
            return this;
        }

        @Override
        public String toString() {
            return "RegionInfo{rectF=" + rectF + ", rx=" + rx + ", ry=" + ry + ", radius=" + radius + ", shapeType="
                    + shapeType + "}";
        }
    }

}
