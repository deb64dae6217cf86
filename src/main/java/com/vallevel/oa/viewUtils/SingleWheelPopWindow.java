/*
 * Bottom popup holding one WheelView over a list of strings. The constructor inflates the layout,
 * gives the wheel an adapter that reads mData on each call, and wires cancel and confirm; confirm
 * dismisses and passes the wheel's current index and its text to the callback from setCallBack.
 * bottomToShow shows it full width at the bottom of the window unless the activity is finishing.
 */
package com.vallevel.oa.viewUtils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallevel.oa.R;
import com.vallevel.oa.widget.wheelview.WheelView;
import com.vallevel.oa.widget.wheelview.WheelViewAdapter;

import java.util.List;

/**
 * 底部单列滚轮选择: 点"确定"回调 select(位置, 文字)。
 */
public class SingleWheelPopWindow extends PopupWindow {

    public interface CallBack {
        void select(int position, String text);
    }

    private final Activity mActivity;
    /**
     * Held by reference, not copied; the adapter reads size and items from this list each time.
     */
    private final List<String> mData;
    private final WheelView mWheelView;
    private CallBack mCallBack;

    public SingleWheelPopWindow(Activity activity, List<String> data) {
        super(activity.getLayoutInflater().inflate(R.layout.popup_single_wheel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        mData = data;
        // Transparent background so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimBottom);
        View view = getContentView();
        mWheelView = view.findViewById(R.id.wv_single);
        mWheelView.setViewAdapter(new WheelViewAdapter() {
            @Override
            public int getItemsCount() {
                return mData.size();
            }

            @Override
            public CharSequence getItemText(int index) {
                return mData.get(index);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            int position = mWheelView.getCurrentItem();
            // A null callback just closes the popup; the bound check skips the callback when the
            // index is past the list, e.g. an empty list with index 0.
            if (mCallBack != null && position < mData.size()) {
                mCallBack.select(position, mData.get(position));
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /** 从屏幕底部弹出 */
    public void bottomToShow(View anchor) {
        // A popup window cannot be added for an activity that is finishing, so showing is skipped.
        if (mActivity.isFinishing()) {
            return;
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
