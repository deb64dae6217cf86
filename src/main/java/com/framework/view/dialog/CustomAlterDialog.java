/*
 * Builds a confirm dialog with an optional title, scrollable content and up to two buttons. A
 * generic Builder collects texts, flags and colors and passes them to the protected constructor.
 * initViews hides every part whose text is empty and styles the rest. initEvents then wires clicks
 * only on the buttons that initViews left visible, so it depends on initViews having run first.
 * The left button reports onNegativeButton and the right one onPositiveButton, and each closes the
 * dialog only when auto-close is on.
 */
package com.framework.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.dialog.BaseFrameworkDialog;
import com.framework.view.R;
import com.framework.view.dialog.listener.OnDailogListener;

/**
 * 常用的提示框(标题、内容和左右两个按钮)
 */

public class CustomAlterDialog extends BaseFrameworkDialog {

    protected String mTitle; // 标题
    protected String mContent; // 提示内容
    protected String mLBtnName; // 左边的按钮文本
    protected String mRBtnName; // 右边的按钮文本
    protected TextView mLBtn, mRBtn; // 左边和右边的按钮
    protected int mRBtnTxtColor; // 右边的按钮文字颜色
    protected OnDailogListener mListener; // 监听器
    protected boolean mIsCancelable; // 是否点击dialog外部区域可以取消(默认是true)
    protected boolean mIsRBtnTxtBold; // 右边的文字是否加粗显示
    protected int mGravity; // 提示内容显示的位置
    /**
     * When false, a button click leaves the dialog open and closing it is up to the listener.
     */
    protected boolean mAutoClose; // 点击按钮响应事件后,是否自动关闭弹框

    protected CustomAlterDialog(Context context, OnDailogListener listener, String title, String content,
                                String lBtnName, String rBtnName, boolean isCancelable, int gravity, boolean autoClose,
                                boolean isRBtnTxtBold, int rBtnTxtColor) {
        super(context, R.style.CustomDialog);
        this.mTitle = title;
        this.mContent = content;
        this.mLBtnName = lBtnName;
        this.mRBtnName = rBtnName;
        this.mListener = listener;
        this.mIsCancelable = isCancelable;
        this.mGravity = gravity;
        this.mAutoClose = autoClose;
        this.mIsRBtnTxtBold = isRBtnTxtBold;
        this.mRBtnTxtColor = rBtnTxtColor;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.v_alert_dialog;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleTv = (TextView) findViewById(R.id.alert_title_tv);
        TextView contentTv = (TextView) findViewById(R.id.alert_content_tv);
        mLBtn = (TextView) findViewById(R.id.alert_lbtn);
        mRBtn = (TextView) findViewById(R.id.alert_rbtn);

        if (TextUtils.isEmpty(mTitle)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setText(mTitle);
        }

        if (TextUtils.isEmpty(mContent)) {
            contentTv.setVisibility(View.GONE);
        } else {
            // Gravity 0 means none was chosen, so the layout's own gravity stays.
            if (0 != mGravity) {
                contentTv.setGravity(mGravity);
            }
            contentTv.setText(mContent);

            contentTv.setMovementMethod(new ScrollingMovementMethod()); // 设置内容滚动(文本内容太多时，可以上下滑动)
        }

        if (!TextUtils.isEmpty(mLBtnName)) {
            mLBtn.setText(mLBtnName);
        } else {
            mLBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mRBtnName)) {
            mRBtn.setText(mRBtnName);
            // Bold is faked on the paint, and only when the right button is shown.
            if (mIsRBtnTxtBold) {
                mRBtn.getPaint().setFakeBoldText(true);
            }
        } else {
            mRBtn.setVisibility(View.GONE);
        }

        // A value of 0 means no color was set, so a resolved color of 0 (fully transparent) is
        // treated the same as unset; the color is applied even when the right button is hidden.
        if (0 != mRBtnTxtColor) {
            mRBtn.setTextColor(mRBtnTxtColor);
        }

        // With false, neither Back nor a touch outside closes the dialog; only a button with
        // auto-close or a call to dismiss does.
        setCancelable(mIsCancelable);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        // The null checks keep this from failing if it runs before initViews has looked the
        // buttons up.
        if (null != mLBtn && mLBtn.getVisibility() == View.VISIBLE) {
            mLBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        // The listener is optional; the close below still happens without one.
                        mListener.onNegativeButton();
                    }
                    if (mAutoClose) {
                        dismiss();
                    }
                }
            });
        }

        if (null != mRBtn && mRBtn.getVisibility() == View.VISIBLE) {
            mRBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onPositiveButton();
                    }
                    if (mAutoClose) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * The self-referencing type parameter lets a subclass builder chain its own setters with
     * these. Each setter returns this cast to T, which is unchecked, so a subclass must declare
     * itself as T.
     */
    public static class Builder<T extends Builder<T>> {
        protected String mTitleStr; // 标题
        protected String mContentStr; // 内容
        protected String mLBtnStr; // 左边的按钮文字
        protected String mRBtnStr; // 右边的按钮文字
        protected int mContentGravity; // 内容区域的显示位置
        /**
         * Unset builder fields reach the dialog as null, 0 or these defaults, and a null or empty
         * text hides the matching part.
         */
        protected boolean mIsCancelable = true; // 是否点击dialog外部区域可以取消,默认值是true
        protected boolean mIsClickAutoClose = true; // 点击按钮响应事件后,是否自动关闭弹框
        protected boolean mIsRBtnTxtBold = false; // 右边的文字是否加粗显示
        protected Context mContext;
        protected OnDailogListener mOnDailogListener;
        protected int mRBtnTxtColor; // 右边的按钮文字颜色

        public Builder(Context context) {
            this.mContext = context;
        }

        public T title(String title) {
            this.mTitleStr = title;
            return (T) this;
        }

        /**
         * The int overloads take string resource ids and resolve them at once through the
         * builder's Context, replacing any text set earlier.
         */
        public T title(int title) {
            this.mTitleStr = mContext.getResources().getString(title);
            return (T) this;
        }

        public T content(String content) {
            this.mContentStr = content;
            return (T) this;
        }

        public T content(int content) {
            this.mContentStr = mContext.getResources().getString(content);
            return (T) this;
        }

        public T contentGravity(int gravity) {
            this.mContentGravity = gravity;
            return (T) this;
        }

        public T lbtn(String lbtn) {
            this.mLBtnStr = lbtn;
            return (T) this;
        }

        public T lbtn(int lbtn) {
            this.mLBtnStr = mContext.getResources().getString(lbtn);
            return (T) this;
        }

        public T rbtn(String rbtn) {
            this.mRBtnStr = rbtn;
            return (T) this;
        }

        public T rbtn(int rbtn) {
            this.mRBtnStr = mContext.getResources().getString(rbtn);
            return (T) this;
        }

        public T rbtnTxtColor(int color) {
            // Takes a color resource id, not an ARGB value, and stores the resolved color.
            this.mRBtnTxtColor = mContext.getResources().getColor(color);
            return (T) this;
        }

        public T isCancelable(boolean cancelable) {
            this.mIsCancelable = cancelable;
            return (T) this;
        }

        public T isClickAutoClose(boolean isClickAutoClose) {
            this.mIsClickAutoClose = isClickAutoClose;
            return (T) this;
        }

        public T listener(OnDailogListener listener) {
            this.mOnDailogListener = listener;
            return (T) this;
        }

        public T isRBtnTxtBold(boolean isRBtnTxtBold) {
            this.mIsRBtnTxtBold = isRBtnTxtBold;
            return (T) this;
        }

        /**
         * Each call creates a new dialog from the builder's current values, so the builder can be
         * reused.
         */
        public CustomAlterDialog build() {
            return new CustomAlterDialog(mContext, mOnDailogListener, mTitleStr, mContentStr,
                    mLBtnStr, mRBtnStr, mIsCancelable, mContentGravity, mIsClickAutoClose,
                    mIsRBtnTxtBold, mRBtnTxtColor);
        }
    }
}
