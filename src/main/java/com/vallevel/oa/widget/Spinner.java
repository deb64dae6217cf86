/*
 * TextView that opens a drop-down list in a PopupWindow below itself and reports the tapped row
 * position. The popup is built once, on the first show, from the popup_window_in_spinner layout.
 * It binds the adapter held at that moment, so setAdapter must be called before the first show to
 * take effect. A touch interceptor records whether the last touch the popup saw was outside it,
 * which callers can read and reset.
 */
package com.vallevel.oa.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.oa.R;

import java.lang.reflect.Method;

/**
 * Spinner
 */
public class Spinner extends AppCompatTextView {
    private PopupWindow mPopupWindow;
    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set by the popup's touch interceptor: true after an ACTION_OUTSIDE touch and false after any
     * other touch the popup receives. It keeps that value until the next such touch or a call to
     * the setter.
     */
    private boolean mPopWindowIsOutSideClicked;
    private Context mContext;

    public Spinner(Context context) {
        super(context);
        this.mContext = context;
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public Spinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private PopupWindow createPopupWindow() {
        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.popup_window_in_spinner, null);
            // Full width, with height fitted to the list.
            mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            try {
                // setTouchModal is not public API, so it is looked up and called by reflection; if
                // that fails, the exception is only printed and the popup keeps its default touch
                // handling.
                Method setTouchModal = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                setTouchModal.setAccessible(true);
                setTouchModal.invoke(mPopupWindow, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPopupWindow.setOnDismissListener(() -> {
            });

            // Tapping the v_empty view in the layout closes the popup.
            contentView.findViewById(R.id.v_empty).setOnClickListener(view -> dismiss());

            ListView listView = (ListView) contentView.findViewById(R.id.lv_listview);
            listView.setAdapter(mAdapter);
            // Reports the row position to the listener, then closes the popup whether or not a
            // listener is set.
            listView.setOnItemClickListener((adapterView, view, i, l) -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(i);
                }
                dismiss();
            });

            mPopupWindow.setTouchInterceptor((view, motionEvent) -> {
                // Returning false lets the popup handle the event as usual; the interceptor only
                // records the flag.
                mPopWindowIsOutSideClicked = motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE;
                return false;
            });
        }
        return mPopupWindow;
    }

    public boolean isPopWindowOutSideClicked() {
        return mPopWindowIsOutSideClicked;
    }

    public void setPopWindowIsOutSideClicked(boolean click) {
        mPopWindowIsOutSideClicked = click;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemSelectedListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Throws when no adapter has been set, because the popup's list binds the adapter when the
     * popup is created.
     */
    public void show() {
        if (mAdapter == null) {
            throw new RuntimeException("Adapter can not be null!");
        }

        if (mPopupWindow == null) {
            mPopupWindow = createPopupWindow();
        }

        // Anchored below this view.
        mPopupWindow.showAsDropDown(this);
    }

    public interface OnItemClickListener {
        void onItemClick(int selectedItem);
    }
}
