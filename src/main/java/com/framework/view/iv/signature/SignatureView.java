/*
 * Signature pad that records finger strokes into an offscreen ARGB bitmap the size of the view and
 * draws that bitmap in onDraw. Strokes are smoothed with quadratic curves and drawn into the
 * bitmap while the finger moves. mHasSignature reports whether anything was drawn or loaded since
 * the last clear(). save() writes the bitmap as a PNG, optionally cropped to the inked area plus a
 * margin found by scanning for non-transparent pixels. ensureBitmap lets setBitmap and touches
 * work even before the view has been laid out.
 */
package com.framework.view.iv.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指画出笔迹，保存为PNG
 */
public class SignatureView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;         // 笔迹画在这张位图上
    /**
     * Draws into mBitmap and is recreated whenever mBitmap is replaced.
     */
    private Canvas mCanvas;
    /**
     * Previous touch point, used as the control point of the next curve.
     */
    private float mLastX, mLastY;
    private boolean mHasSignature;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects zero or negative sizes, so such calls are skipped.
        if (w <= 0 || h <= 0) {
            return;
        }
        // The old content is copied to the top-left of the new bitmap. Shrinking crops it, and
        // growing leaves a transparent margin.
        Bitmap old = mBitmap;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        if (old != null) {
            mCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    /**
     * Used before layout, when no bitmap exists yet. The 1-pixel minimum keeps createBitmap valid
     * when the view still measures 0x0.
     */
    private void ensureBitmap() {
        if (mBitmap == null) {
            onSizeChanged(Math.max(getWidth(), 1), Math.max(getHeight(), 1), 0, 0);
        }
    }

    /**
     * 显示以前的签名
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ensureBitmap();
        // The given bitmap is stretched to fill the whole current bitmap, ignoring aspect ratio,
        // and is drawn over any existing strokes.
        mCanvas.drawBitmap(bitmap, null, new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), null);
        mHasSignature = true;
        invalidate();
    }

    public void clear() {
        if (mBitmap != null) {
            // Erasing to transparent keeps the bitmap size and leaves nothing for clearBlank to
            // count as ink.
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        mPath.reset();
        mHasSignature = false;
        invalidate();
    }

    public boolean hasSignature() {
        return mHasSignature;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureBitmap();
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                // Returns true so the rest of the gesture is delivered. Nothing is drawn until the
                // finger moves.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint of the last and current points, with the last point
                // as control. From (10,10) to (20,30), the curve ends at (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // On release the last segment is committed to the bitmap and the path is emptied.
                mPath.lineTo(x, y);
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                // Other actions, such as cancel, return false without drawing or marking a
                // signature.
                return false;
        }
        // Drawing the growing path on every move is what shows the stroke as it forms. After an up
        // event the path is already empty.
        mCanvas.drawPath(mPath, mPaint);
        mHasSignature = true;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            // Drawn at the origin without scaling, so bitmap pixels map one-to-one to view pixels.
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    /**
     * 保存签名
     *
     * @param path       保存的路径
     * @param clearBlank 是否裁掉笔迹外的空白
     * @param blank      裁剪时笔迹四周保留的空白
     * @return 是否保存成功
     */
    public boolean save(String path, boolean clearBlank, int blank) {
        if (mBitmap == null) {
            return false;
        }
        // With clearBlank true this is a cropped bitmap; otherwise it is mBitmap itself.
        Bitmap bitmap = clearBlank ? clearBlank(mBitmap, blank) : mBitmap;
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked. If the directory is still missing, opening the
            // stream throws and save returns false.
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG keeps the transparent background, and its quality argument is ignored because
            // PNG is lossless.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // 裁掉透明的边，保留blank的空白
    private static Bitmap clearBlank(Bitmap bp, int blank) {
        int w = bp.getWidth(), h = bp.getHeight();
        int left = w, top = h, right = -1, bottom = -1;
        // Visits every pixel, keeping the bounding box of all pixels whose alpha is not zero. The
        // cost grows with width times height.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(bp.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // right still being -1 means no ink was found, so the bitmap is returned uncropped.
        if (right < 0) {
            return bp;
        }
        // The margin is clamped to the bitmap. For width 200, ink at x 50-120 and blank 10, the
        // crop spans x 40-130.
        left = Math.max(0, left - blank);
        top = Math.max(0, top - blank);
        right = Math.min(w - 1, right + blank);
        bottom = Math.min(h - 1, bottom + blank);
        // One is added because right and bottom are inclusive pixel positions, giving a width of
        // 91 in the example above.
        return Bitmap.createBitmap(bp, left, top, right - left + 1, bottom - top + 1);
    }
}
