/*
 * Lets the user draw a signature on a canvas, optionally preloaded from an earlier image, and
 * returns the saved PNG path to the calling activity. Callers open it through the navigation
 * overloads, which pass the title, history path, tips and watermark flag as router extras;
 * initViews reads them back under the same keys. Tapping confirm saves the drawing on an IO
 * thread, optionally stamps a watermark, then sets the path as the result and finishes. onDestroy
 * disposes the pending save if the screen closes first.
 */
package com.jallatro.base.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.framework.lib.consts.FilePathConst;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.ImageUtils;
import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.framework.view.iv.signature.SignatureView;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SignatureViewActivity extends BaseActivity implements View.OnClickListener{
    public static final String ADD_TIPS = "add_tips";
    public static final String IS_ADD_WATER = "is_add_water";

    private String mHistoryPath;
    private boolean mIsAddWaterMark = false;
    /**
     * Default request code used by the shorter navigation overloads, so the caller's
     * onActivityResult must compare against it.
     */
    public static final int SIGNATURE_REQ_CODE = 3333;
    /**
     * Holds the running save subscription so onDestroy can dispose it; it stays null until confirm
     * is tapped with a signature present.
     */
    private Disposable mDisposable;

    private SignatureView mSignatureView;

    /**
     * History path and tips are added only when non-empty, so an absent key reads back as null in
     * initViews. The result comes back to the caller's onActivityResult under requestCode.
     */
    public static void navigation(Activity activity, String activityTitle, String historyPath, String tips, boolean addWaterMark, int requestCode) {
        Postcard postcard = ARouter.getInstance().build("/base/common/activity/signature")
                .withString("extra_data1", activityTitle)
                .withBoolean(IS_ADD_WATER, addWaterMark);

        if (!TextUtils.isEmpty(historyPath)) {
            postcard.withString("extra_data2", historyPath);
        }
        if (!TextUtils.isEmpty(tips)) {
            postcard.withString(ADD_TIPS, tips);
        }
        postcard.navigation(activity, requestCode);
    }

    public static void navigation(Activity activity, String activityTitle, String historyPath, String tips, boolean addWaterMark) {
        navigation(activity, activityTitle, historyPath, tips,  addWaterMark, SIGNATURE_REQ_CODE);
    }

    /**
     * Passes null tips, so no tip text is shown and the confirm button keeps its ok label.
     */
    public static void navigation(Activity activity, String activityTitle, String historyPath, boolean addWaterMark) {
        navigation(activity, activityTitle, historyPath, null, addWaterMark);
    }

    /**
     * Shortest form: no tips, no watermark, request code 3333.
     */
    public static void navigation(Activity activity, String activityTitle, String historyPath) {
        navigation(activity, activityTitle, historyPath, false);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_signature_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button lButton = (Button) findViewById(R.id.LButton);
        Button eButton = (Button) findViewById(R.id.EButton);
        Button rButton = (Button) findViewById(R.id.RButton);
        mSignatureView = (SignatureView) findViewById(R.id.signature);
        String title = null;
        eButton.setText(R.string.clear);
        rButton.setText(R.string.ok);

        eButton.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.x30), 0);
        eButton.setVisibility(View.VISIBLE);
        rButton.setVisibility(View.VISIBLE);

        lButton.setOnClickListener(this);
        eButton.setOnClickListener(this);
        rButton.setOnClickListener(this);

        // Without extras the title falls back to the sign string; with extras but no title key the
        // title stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("extra_data1");
            mHistoryPath = bundle.getString("extra_data2");
            mIsAddWaterMark = bundle.getBoolean(IS_ADD_WATER, false);
            String tipStr = bundle.getString(ADD_TIPS);
            // A tip string also relabels the confirm button to submit and reveals the tip view.
            if (!TextUtils.isEmpty(tipStr)) {
                rButton.setText(R.string.submit);
                TextView tipsTv = (TextView) findViewById(R.id.tip_tv);
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText(tipStr);
            }
        } else {
            title = getString(R.string.sign);
        }

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);
        // The earlier signature loads in the background and is handed to the canvas in
        // onResourceReady, which Glide calls only when the load succeeds.
        if (!TextUtils.isEmpty(mHistoryPath)) {
            ImageLoaderUtil.getBitmapInBackground(this, mHistoryPath, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    mSignatureView.setBitmap(bitmap);
                }
            });
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void requestedOrientation() {

    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.LButton) {
            finish();

        } else if (i == R.id.EButton) {
            mSignatureView.clear();

        } else if (i == R.id.RButton) {
            // An empty canvas makes confirm a no-op, so no loading dialog appears.
            if (!mSignatureView.hasSignature()) return;
            createLoadingDialog(false, R.string.please_wait);
            showLoadingDialog();
            // subscribeOn moves saving and watermarking off the main thread; the consumers also
            // run on an IO thread.
            mDisposable = Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Each save gets a new name from the current millis, for example "<cache
                    // dir>/<millis>.png", so repeated taps don't overwrite earlier files.
                    String path = FilePathConst.getCompressImageCachePath() + File.separator + System.currentTimeMillis() + ".png";
                    // The boolean returned by save decides success; the x10 dimension is passed as
                    // an extra argument.
                    boolean result = mSignatureView.save(path, false, getResources().getDimensionPixelSize(R.dimen.x10));
                    // The watermark is drawn into the saved file itself, using an icon asset, a
                    // text size and text and background colours.
                    if (mIsAddWaterMark) {
                        ImageUtils.addWaterRemark(path, "water_remark_icon.png"
                                , findDimension(R.dimen.x18)
                                , findColor(R.color.watermark_txt)
                                , findColor(R.color.watermark_bg));
                    }
                    // Failure is sent as an empty string because RxJava 2 rejects null items; the
                    // consumer treats an empty path as a failed save.
                    e.onNext(result ? path : "");
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            dismissLoadingDialog();
                            if (TextUtils.isEmpty(path)) {
                                show("保存失败");
                            } else {
                                // Reuses the launching intent, so the caller gets back its
                                // original extras, with "extra_data1" now holding the file path
                                // instead of the title.
                                Intent intent = getIntent();
                                intent.putExtra("extra_data1", path);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Exceptions thrown while saving or watermarking arrive here, and the
                            // user sees the same failure message.
                            dismissLoadingDialog();
                            show("保存失败");
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the result from being delivered to an activity that is already
        // destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
