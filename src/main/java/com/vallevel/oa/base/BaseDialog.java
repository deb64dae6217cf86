/*
 * A base DialogFragment whose look and behaviour subclasses set by overriding protected hooks:
 * layout, back key, outside touch, width fraction, gravity, alpha, dim and animation. onCreate
 * sets the style and passes any arguments to initBundle. onCreateDialog applies the outside-touch
 * flag. onCreateView prepares the window and inflates getLayoutId, and onViewCreated hands that
 * view to initView. onStart sizes and places the window each time the dialog becomes visible.
 * showSelf and dismissSelf wrap the fragment transactions, and the dismiss listener fires from
 * onDestroyView.
 */
package com.vallevel.oa.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallevel.oa.R;

/**
 * 描述：DialogFragment基类
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Assigned in onAttach, so it is null before attach and set for every later hook, including
     * initBundle and initView.
     */
    protected Context mContext;

    /**
     * Read once in onCreateDialog; true lets a touch outside the window cancel the dialog.
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * When true, onCreateView installs a key listener that consumes the back key, so back neither
     * cancels nor dismisses the dialog.
     */
    protected boolean isIgnoreBack() {
        return false;
    }

    /**
     * Window alpha written in onStart; 1.0 is fully opaque.
     */
    protected float getDialogAlpha() {
        return 1.0f;
    }

    /**
     * Dim amount behind the window, written in onStart, in the range 0 to 1; 0.3 darkens the
     * screen behind lightly.
     */
    protected float getDialogDim() {
        return 0.3f;
    }

    /**
     * Window animation style resource applied in onCreateView.
     */
    protected int getDialogAnimations() {
        return android.R.style.Animation_Dialog;
    }

    /**
     * Fraction of the screen width used as the window width in onStart; 0 selects the default of
     * 0.75.
     */
    protected float getWidth() {
        return 0f;
    }

    /**
     * Fired from onDestroyView, so it runs whenever the dialog's view is torn down.
     */
    private OnDismissListener mOnDismissListener;

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Layout resource inflated in onCreateView; 0 falls back to the DialogFragment default view.
     */
    protected abstract int getLayoutId();

    /**
     * Gravity constant written to the window attributes in onStart.
     */
    protected int getDialogPosition() {
        return Gravity.CENTER;
    }

    /**
     * Called from onViewCreated with the inflated layout, so views can be looked up here.
     */
    protected void initView(View view) {

    }

    /**
     * Called from onCreate only when arguments are non-null; it runs before any view exists.
     */
    protected void initBundle(Bundle bundle) {

    }

    /**
     * 关闭
     */
    public void dismissSelf() {
        // A normal dismiss commits a regular transaction, which throws once state has been saved.
        // When the fragment is not resumed, the state-loss variant avoids that exception.
        if (isResumed()) {
            dismiss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 显示
     */
    public void showSelf(FragmentManager manager, String tag) {
        // The isAdded check keeps a repeated call from adding the same instance twice.
        if (!isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // Commits synchronously, so isAdded is already true when this returns. Showing after
            // state has been saved does not throw.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is built for the theme to reach it; onCreate precedes
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.style_fragment_dialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initBundle(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The Dialog already exists here because onCreateDialog runs before onCreateView, so its
        // window can be set up.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(getDialogAnimations());
        if (isIgnoreBack()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key returns true and is consumed; every other key returns
                    // false and is handled normally.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // 加载布局文件
        if (getLayoutId() != 0) {
            super.onCreateView(inflater, container, savedInstanceState);
            return inflater.inflate(getLayoutId(), container);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog大小和位置
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen width in pixels from these metrics is what the width fraction multiplies.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);//获取屏幕尺寸
            WindowManager.LayoutParams params;
            // The product is truncated to int, and the height always wraps the content. For
            // example, 0.9 on a 1080-pixel screen gives 972, and the 0.75 default on a 720-pixel
            // screen gives 540.
            if (getWidth() != 0) {
                //设置宽高
                dialog.getWindow().setLayout((int) (metrics.widthPixels * getWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                //设置宽高
                dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // The attributes are read after setLayout, so writing them back keeps the width just
            // set.
            params = dialog.getWindow().getAttributes();
            //设置弹出位置
            params.gravity = getDialogPosition();
            params.alpha = getDialogAlpha();
            params.dimAmount = getDialogDim();
            dialog.getWindow().setAttributes(params);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The flag is set on the Dialog the fragment creates here, once per creation.
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the layout, so initView receives the inflated view.
        initView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is optional, and a null one is skipped.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

}
