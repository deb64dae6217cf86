/*
 * A signature field. Tapping its preview image adds a full-screen signing board to a FrameLayout
 * supplied by the caller, rotated 90 degrees so signing happens sideways. Confirming a non-empty
 * pad saves the bitmap to a file, shows it in the preview and, unless turned off by an attribute,
 * uploads the file; the path and the URL are read back through the getters. setRoot must be called
 * before the preview is tapped, and setWaterMarker paints the watermark both on the preview and
 * under the pad.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.WaterMarkUtil;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.DesityUtils;
import com.vallevel.oa.utils.ImageUploadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignView extends LinearLayout{

    private View mSignBoard;
    /**
     * The local file of the last confirmed signature; null until one is saved.
     */
    private String mSignPath;
    private String mSignRemoteUrl;
    /**
     * Set to true once the board is removed; together with mSignBoard it keeps the back key from
     * removing a board that is already gone.
     */
    private boolean mIsRemove;
    /**
     * Read from the third styleable attribute, default true; false keeps the signature local, and
     * the remote URL then stays null.
     */
    private boolean mIsUploadImg;
    private ImageView mSign;
    private TextView mLabel, mTip;
    private FrameLayout mFrameLayout;
    private Context mContext;
    /**
     * Empty by default, so the pad gets no watermark bitmap until setWaterMarker is called.
     */
    private String mWaterMarker = "";

    /**
     * This constructor runs init with no attributes, so the defaults apply.
     */
    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_sign_board, this, true);
        // Focusable in touch mode so the view can hold focus and receive onKeyDown for the back
        // key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        mLabel = findViewById(R.id.tv_label);
        mTip = findViewById(R.id.tv_photo_tip);
        mSign = findViewById(R.id.iv_sign);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SignView);
        String label = ta.getString(1);
        String hint = ta.getString(0);
        mIsUploadImg = ta.getBoolean(2, true);
        ta.recycle();
        if(!TextUtils.isEmpty(label)) {
            setLabel(label);
        }
        if(!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }
        mSign.setOnClickListener(v -> openSignBoard());
    }

    public void setWaterMarker(String waterMarker) {
        mWaterMarker = waterMarker;
        // Posted so the preview has been measured. The preview image is then replaced with the
        // WaterMarkUtil bitmap at that size, which also replaces any signature shown there.
        mSign.post(() -> {
            mSign.setImageBitmap(WaterMarkUtil.addMarkers(mSign.getMeasuredWidth(), mSign.getMeasuredHeight(), mWaterMarker, false));
        });
    }
    public void setRoot(FrameLayout frameLayout) {
        this.mFrameLayout = frameLayout;
    }

    private void openSignBoard() {
        if(mFrameLayout == null) {
            // The board needs a container to be added to, so a tap before setRoot fails at once.
            throw new RuntimeException("must call setRoot(FrameLayout root)");
        }
        mSignBoard = LayoutInflater.from(mContext).inflate(R.layout.layout_sign, mFrameLayout, false);
        mFrameLayout.addView(mSignBoard);
        mIsRemove = false;

        // The getHeight value becomes the board's width and the getWidth value its height, to
        // match the 90-degree rotation below. With 2340 and 1080, the board is 2340 wide by 1080
        // tall before rotation, and the pad is 70 dp narrower and 140 dp shorter.
        int wh = AppUtils.getHeight(mContext);
        int hl = AppUtils.getWidth(mContext);
        ViewGroup.LayoutParams params = mSignBoard.getLayoutParams();
        params.width = wh;
        params.height = hl;
        mSignBoard.setLayoutParams(params);
        SignaturePad2 signaturePad2 = mSignBoard.findViewById(R.id.sign_board);
        // A fresh board is inflated on every open, and its pad is cleared before use.
        signaturePad2.clear();

        // 设置签名板的尺寸
        params = signaturePad2.getLayoutParams();
        params.height = hl - DesityUtils.dip2px(140);
        params.width = wh - DesityUtils.dip2px(70);
        signaturePad2.setLayoutParams(params);
        // 设置水印
        if(!TextUtils.isEmpty(mWaterMarker)) {
            // The watermark is sized from the width and height just set on the pad, because the
            // pad has not been laid out yet.
            Bitmap bottomBitmap = WaterMarkUtil.addMarkers(params.width, params.height, mWaterMarker, true);
            signaturePad2.setBottomBitmap(bottomBitmap);
        }
        mSignBoard.setRotation(90);
        mSignBoard.setVisibility(VISIBLE);

        mSignBoard.findViewById(R.id.tv_reset).setOnClickListener(v -> signaturePad2.clear());
        mSignBoard.findViewById(R.id.iv_sign_close).setOnClickListener(v -> removeSignBoard());
        mSignBoard.findViewById(R.id.tv_ok).setOnClickListener(v -> makeSureSign(signaturePad2));
    }

    private void makeSureSign(SignaturePad2 signaturePad) {
        try {
            // An empty pad only closes the board and leaves any earlier signature path and URL as
            // they were.
            if (!signaturePad.isEmpty()) {
                mSignPath = WaterMarkUtil.saveFile(signaturePad.getSignatureBitmap());
                mSign.setImageBitmap(signaturePad.getSignatureBitmap());

                // The local path is set at once. The remote URL is set later, only on upload
                // success; until then it is null. A failed upload clears the path again.
                if(mIsUploadImg) {
                    uploadImg(mSignPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after an IOException, so a failed save still closes the board.
        removeSignBoard();
    }

    private void uploadImg(String filePath) {
        mSignRemoteUrl = null;
        ArrayList<String> images = new ArrayList<>();
        images.add(filePath);
        ImageUploadUtil.uploadImages(images, new ImageUploadUtil.UploadListener() {
            @Override
            public void uploadSucceed(List<String> result) {
                // Only the first URL is taken, matching the single file that was sent.
                mSignRemoteUrl = result.get(0);
            }

            @Override
            public void uploadFailed() {
                // The signature is taken back, as an unsigned board, so it is signed again rather
                // than submitted without its URL.
                if (filePath.equals(mSignPath)) {
                    mSignPath = null;
                    // Re-applying the watermark replaces the signature in the preview with the
                    // blank watermark image.
                    setWaterMarker(mWaterMarker);
                    Toast.makeText(mContext, "签名上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeSignBoard() {
        mFrameLayout.removeView(mSignBoard);
        mIsRemove = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press while a board is open is consumed; every other key goes to the normal
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && !mIsRemove && mSignBoard != null) {
            removeSignBoard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    public void setHint(String hint) {
        mTip.setHint(hint);
    }

    public String getSignPath() {
        return mSignPath;
    }

    public String getSignRemoteUrl() {
        return mSignRemoteUrl;
    }
}
