/*
 * Bottom popup that lists IdStringInfo options and marks the one whose numeric id equals
 * choosedId. An arrow is placed under one of four equal-width tabs, chosen by type. Results go to
 * CallBackListener together with that type. A choice first reports the chosen item and then calls
 * dismiss, which reports null as well. So a listener gets two calls for one choice, and only one
 * null call when the window is closed any other way.
 */
package com.jallatro.order.module.device.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.WindowDispaly;
import com.framework.view.dialog.model.IdStringInfo;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;

import java.util.List;

public class DeviceSelectorPopupWindow extends BasePopupWindowV2 implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    private CallBackListener callBackListener;
    private List<IdStringInfo> mMenuData;
    private int mType;
    private int mChoosedId;

    public DeviceSelectorPopupWindow(Activity context, List<IdStringInfo> menuDatas, int type,
                                     CallBackListener listener, int choosedId) {
        super(context);
        mChoosedId = choosedId;
        mMenuData = menuDatas;
        mType = type;
        callBackListener = listener;
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
        // The height is capped at two thirds of the screen. For example, a 1920-pixel screen gives
        // a cap of 1280.
        setMaxHeight(getScreenHeight() * 2 / 3);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_device_selector_popup;
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.menu_list);
        listView.setAdapter(new MenuItemAdapter(getContext(), mMenuData, R.layout.view_order_screen_popup_item));
        listView.setOnItemClickListener(this);

        ImageView iconIv = (ImageView) findViewById(R.id.arrow);
        // The icon is measured with UNSPECIFIED specs so its width is known before layout, for the
        // centring below.
        iconIv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Centre of tab number type among four equal tabs, minus half the icon width. For example,
        // width 1080 and type 2 give 1080/8 = 135, times 3 = 405, and a 40-pixel icon then gives a
        // margin of 385. The division is done on integers.
        int marginLeft = WindowDispaly.getWidth() / 8 * ((mType - 1) * 2 + 1) - iconIv.getMeasuredWidth() / 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(marginLeft, 0, 0, 0);
        iconIv.setLayoutParams(lp);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (callBackListener != null) {
            callBackListener.callBack(mType, null);
        }
    }

    public void showAsDropDownNew(View parent) {
        showWindow(parent);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (callBackListener != null) {
            callBackListener.callBack(mType, mMenuData.get(position));
        }
        dismiss();
    }

    class MenuItemAdapter extends CommonAdapter<IdStringInfo> {

        public MenuItemAdapter(Context context, List<IdStringInfo> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, IdStringInfo item, int position) {
            viewHolder.setText(R.id.tab_name, item.name);

            // Every id must parse as an integer. A non-numeric id makes parseInt throw while the
            // row is being drawn.
            if (Integer.parseInt(item.id) == mChoosedId) {
                viewHolder.getView(R.id.tab_status).setVisibility(View.VISIBLE);
            } else {
                viewHolder.getView(R.id.tab_status).setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public interface CallBackListener {
        void callBack(int type, IdStringInfo infoBase);
    }
}
