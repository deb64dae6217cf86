/*
 * Activity that loads an image from the path passed in the launch bundle and lets the user draw
 * red freehand strokes on a mutable copy of it. Saving writes the result as a new JPEG next to the
 * original and returns its path as result_path. initBundles reads the extras, initViews sets the
 * title and paint, and initEvents wires the buttons and touch handling. initDatas decodes the
 * image and creates mBitmap and mCanvas; draw() and save() return early while mBitmap is still
 * null. Touch handling and saving share the same bitmap, so whatever is drawn is exactly what gets
 * written.
 */
package com.framework.view.iv.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.lib.activity.BaseFrameworkActivity;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ImageUtils;
import com.framework.view.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑图片：在图片上涂写标记，完成后保存为新图片
 * 启动：Intent(EDIT_IMAGE_INTENT)，image_path 图片路径，is_add_water 是否加水印，need_modify_txt 标题提示
 * 返回：result_path 编辑后的图片路径
 */
public abstract class BaseEditImageActivity extends BaseFrameworkActivity implements View.OnClickListener {
    public static final String EDIT_IMAGE_INTENT = "com.framework.view.action.EDIT_IMAGE";

    private String mImagePath;
    private boolean mIsAddWater;
    private String mNeedModifyTxt;
    private Bitmap mBitmap;         // 可编辑的图片
    /**
     * Wraps mBitmap, so strokes drawn through it change the very bitmap that is displayed and
     * saved.
     */
    private Canvas mCanvas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke in progress, in bitmap coordinates rather than view coordinates.
     */
    private final Path mPath = new Path();
    private ImageView mImageView;

    @Override
    protected int bindLayoutId() {
        return R.layout.v_edit_image;
    }

    @Override
    protected void initBundles(Bundle bundle) {
        if (bundle != null) {
            mImagePath = bundle.getString("image_path");
            mIsAddWater = bundle.getBoolean("is_add_water", false);
            mNeedModifyTxt = bundle.getString("need_modify_txt");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mImageView = findViewById(R.id.edit_iv);
        TextView title = findViewById(R.id.title);
        // Falls back to a default title when need_modify_txt is missing or empty.
        title.setText(TextUtils.isEmpty(mNeedModifyTxt) ? "编辑图片" : mNeedModifyTxt);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        // The width is in bitmap pixels, because strokes are drawn into the bitmap. Its thickness
        // on screen therefore depends on how the image is scaled.
        mPaint.setStrokeWidth(8);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true keeps the move and up events of the gesture coming to this
                // listener.
                return draw(event);
            }
        });
    }

    @Override
    protected void initDatas() {
        // An empty path or a file that cannot be decoded both lead to a message and the screen
        // closing.
        Bitmap src = TextUtils.isEmpty(mImagePath) ? null : BitmapFactory.decodeFile(mImagePath);
        if (src == null) {
            show("图片不存在");
            finish();
            return;
        }
        // Canvas can only draw on a mutable bitmap, so the decoded image is copied into a mutable
        // ARGB_8888 bitmap.
        mBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);
        mImageView.setImageBitmap(mBitmap);
    }

    // 触摸位置换算到图片上后画线
    private boolean draw(MotionEvent event) {
        // A zero view width would make the scaling below divide by zero.
        if (mBitmap == null || mImageView.getWidth() == 0) {
            return false;
        }
        // Each axis is scaled by bitmap size over view size. A touch at x=270 in a 540-wide view
        // on a 1080-wide bitmap lands at x=540.
        float x = event.getX() * mBitmap.getWidth() / mImageView.getWidth();
        float y = event.getY() * mBitmap.getHeight() / mImageView.getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                break;
            // Up, cancel and any other action close the stroke: the final segment is drawn into
            // the bitmap and the path is emptied.
            default:
                mPath.lineTo(x, y);
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
        }
        // Drawing the growing path on every event is what shows the stroke while the finger moves.
        // After the default branch the path is empty, so this draws nothing.
        mCanvas.drawPath(mPath, mPaint);
        // The bitmap changed in place, so the ImageView has to be told to redraw.
        mImageView.invalidate();
        return true;
    }

    @Override
    public void onClick(View v) {
        // LButton closes without a result; RButton saves and returns the new path.
        if (v.getId() == R.id.LButton) {
            finish();
        } else if (v.getId() == R.id.RButton) {
            String resultPath = save();
            // On failure the screen stays open so the user can try again.
            if (resultPath == null) {
                show("保存失败");
                return;
            }
            Intent data = new Intent();
            data.putExtra("result_path", resultPath);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    // 保存在原图旁边，文件名加上时间
    private String save() {
        if (mBitmap == null) {
            return null;
        }
        File src = new File(mImagePath);
        // mImagePath is non-empty here, because mBitmap only exists when decoding succeeded. The
        // file goes into the same directory, named edit_ plus the current milliseconds.
        File out = new File(src.getParentFile(), "edit_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // compress returns false when the bitmap could not be written, and that also counts as
            // a failure.
            if (!mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early return inside try.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (mIsAddWater) {
            // The watermark is applied to the already-written file, by its path, only when
            // is_add_water was true.
            ImageUtils.addWaterRemark(out.getAbsolutePath(), "water_remark_icon.png", findDimension(R.dimen.x24), Color.YELLOW, Color.BLACK);
        }
        return out.getAbsolutePath();
    }

    /**
     * Left empty; nothing in this class handles request results.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
    }
}
