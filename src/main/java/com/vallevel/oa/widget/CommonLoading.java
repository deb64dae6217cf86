/*
 * A modal loading dialog that shows an image spinning without end. show() sets the content after
 * the dialog appears, finds the image and starts the rotation. dismiss() stops the rotation before
 * the dialog closes. An optional GestureDetector sees each touch before normal dispatch.
 */
package com.vallevel.oa.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.vallevel.oa.R;

public class CommonLoading extends AlertDialog {

    private ImageView progress;
    private RotateAnimation mAnim;
    private GestureDetector mGestureDetector;

    public CommonLoading(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public CommonLoading(Context context, int theme) {
        super(context, theme);
        init();
    }

    public CommonLoading(Context context) {
        // Only this constructor uses DialogTheme2; the others take the caller's theme or the
        // default one.
        super(context, R.style.DialogTheme2);
        init();
    }

    public void setGestureDetector(GestureDetector mGestureDetector) {
        this.mGestureDetector = mGestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mGestureDetector != null){
            // The detector's return value is ignored, so it only observes and the dialog still
            // handles each touch as usual.
            mGestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    private void init(){
        initAnim();
        // Set once here, so this window animation applies to every show and dismiss.
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    private void initAnim() {
        mAnim = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        mAnim.setDuration(1000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
        LinearInterpolator lin=new LinearInterpolator();
        mAnim.setInterpolator(lin);//设置插值器
        mAnim.setStartTime(-1);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() on every call, so progress is looked up again and the rotation
        // starts on the image now shown.
        setContentView(R.layout.common_loading_layout);
        progress = (ImageView) findViewById(R.id.progress);
        progress.startAnimation(mAnim);
    }

    @Override
    public void dismiss() {
        // The rotation is cancelled first, so it stops before the window goes away.
        mAnim.cancel();
        super.dismiss();
    }
}
