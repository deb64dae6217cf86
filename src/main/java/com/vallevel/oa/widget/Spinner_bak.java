/*
 * TextView that shows a 150dp-wide drop-down list below itself in a PopupWindow and dims the host
 * activity window while it is open. show builds the popup once, binding the adapter held at that
 * time, then lowers the window alpha. The popup's dismiss listener restores the alpha and the dim
 * flag, whichever way the popup closes. The context must be an Activity, since both steps cast it.
 */
package com.vallevel.oa.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.vallevel.oa.R;
import com.vallevel.oa.utils.DesityUtils;

/**
 * 带有弹出框的TextView
 */

public class Spinner_bak extends AppCompatTextView {
    private PopupWindow mPopupWindow;
    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public Spinner_bak(Context context) {
        super(context);
        this.mContext = context;
    }

    public Spinner_bak(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public Spinner_bak(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private PopupWindow createPopupWindow() {
        if (mPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.popup_window_in_spinner, null);

            mPopupWindow = new PopupWindow(contentView);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fixed 150dp width, converted to pixels by DesityUtils.
            mPopupWindow.setWidth(DesityUtils.dip2px(150));
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // Undoes what show applied: full opacity and no dim flag, written back with
            // setAttributes so the change takes effect.
            mPopupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) mContext).getWindow().setAttributes(params);
            });


            ListView listView = (ListView) contentView.findViewById(R.id.lv_listview);
            listView.setAdapter(mAdapter);
            // Passes the row position to the listener, if any, then closes the popup, which in
            // turn runs the dismiss listener above.
            listView.setOnItemClickListener((adapterView, view, i, l) -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(i);
                }
                dismiss();
            });
        }

        return mPopupWindow;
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

    public void show() {
        // An adapter is required because the popup's list binds it once, when the popup is built.
        if (mAdapter == null) {
            throw new RuntimeException("Adapter can not be null!");
        }

        if (mPopupWindow == null) {
            mPopupWindow = createPopupWindow();
        }

        mPopupWindow.showAsDropDown(this);
        // The window attributes are read, changed and written back; alpha 0.7 makes the window 70%
        // opaque, and dismissing the popup restores 1.
        WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
        params.alpha = 0.7f;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    public interface OnItemClickListener {
        void onItemClick(int selectedItem);
    }
}
