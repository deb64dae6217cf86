/*
 * Shows a drop-down list of order filter entries below a two-tab bar, with an arrow marker moved
 * under the left or the right tab. Callers feed it data, the tab it belongs to and the id that is
 * currently chosen through updateData. The adapter highlights the row whose id matches that id.
 * Tapping a row marks it checked, reports its id through CallBackListener and dismisses. Every
 * dismissal also reports the last recorded tab type.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.util.WindowDispaly;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderSreeningEntity;

import java.util.List;

/**
 * 工单管理 查询菜单界面 自定义popupwindow
 */
public class OrderSreeningPopupWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {

    private ImageView mArrowBtn;
    private ListView mListView;
    private MenuItemAdapter mAdapter;
    private List<OrderSreeningEntity> mMenuData;
    private CallBackListener callBackListener;
    //记录当前对应的tab（1为左侧tab，其他为右侧tab，0不记录）
    private int mType=1;
    //记录已经选择的tab id
    private String mHasChoosedId;

    public OrderSreeningPopupWindow(Context context) {
        super(context);
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_order_screen_popup;
    }


    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        fullScreen(false);
        // Caps the list popup at two thirds of the screen height.
        setMaxHeight(2 * getScreenHeight() / 3);
        backgroundAlignEnable(true);
        backgroundAlignGravity(Gravity.TOP);
        offsetY(-findDimension(R.dimen.x10));
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.menu_list);
        mArrowBtn = (ImageView) findViewById(R.id.arrow);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Tells the listener which tab the popup belonged to on every dismissal, whether it came
        // from a row tap or from elsewhere.
        if (callBackListener != null) {
            callBackListener.dismiss(mType);
        }
    }

/**
 * Must run before the first row tap, since onItemClick and the adapter read mMenuData and
 * mHasChoosedId set here.
 */
public void updateData(List<OrderSreeningEntity> data,int type,String choosedId){
    setArrowBtnMargin(type);
    mMenuData = data;
    this.mHasChoosedId=choosedId;
    // The adapter is created on the first call only; later calls just swap its data.
    if (mAdapter == null) {
        mAdapter = new MenuItemAdapter(getContext(),mMenuData,R.layout.view_order_screen_popup_item);
        mListView.setAdapter(mAdapter);
    }
    ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
    // Resets the list height to wrap its content each time new data arrives.
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    mListView.setLayoutParams(layoutParams);
    mAdapter.updateData(mMenuData);
}

    private void setArrowBtnMargin(int type) {
        // Type 0 leaves both the recorded tab and the arrow position as they were.
        if(type==0)
            return;
        mType=type;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mArrowBtn.getLayoutParams();
        if (1 == type) {
            // Centres the arrow under the left quarter point, e.g. 1080 px screen and 40 px arrow
            // give 270 - 20 = 250; the right tab uses 810 - 20 = 790. Before the arrow is first
            // measured its measured width is 0.
            layoutParams.leftMargin = (WindowDispaly.getWidth() / 4) - (mArrowBtn.getMeasuredWidth() / 2);
        } else {
            layoutParams.leftMargin = (WindowDispaly.getWidth() / 4) * 3 - (mArrowBtn.getMeasuredWidth() / 2);
        }

        mArrowBtn.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exactly one entry ends up checked, and only the tapped entry's id is reported before the
        // popup closes.
        for (int i = 0; i < mMenuData.size(); i++) {
            if (i == position) {
                mMenuData.get(i).isChecked = true;
                if (callBackListener != null) {
                    callBackListener.callBack(mMenuData.get(i).id);
                }
            } else {
                mMenuData.get(i).isChecked = false;
            }
        }
        dismiss();
    }

    /**
     * 菜单Item的Adapter
     */
    class MenuItemAdapter extends CommonAdapter<OrderSreeningEntity> {

        public MenuItemAdapter(Context context, List<OrderSreeningEntity> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderSreeningEntity data, int position) {
            TextView tabName=(TextView) holder.getView(R.id.tab_name);
            TextView tabNum=(TextView) holder.getView(R.id.tab_num);
            holder.setText(R.id.tab_name, data.name);
            holder.setText(R.id.tab_num, Integer.toString(data.num));
            holder.getView(R.id.redimg).setVisibility(data.isAddRedPoint ? View.VISIBLE : View.GONE);
            // The highlight follows mHasChoosedId rather than isChecked, so the id passed to
            // updateData must be non-null.
            if(mHasChoosedId.equals(data.id)){
                holder.getView(R.id.tab_status).setVisibility(View.VISIBLE);
                tabName.setSelected(true);
                tabNum.setSelected(true);
            }else{
                holder.getView(R.id.tab_status).setVisibility(View.INVISIBLE);
                tabName.setSelected(false);
                tabNum.setSelected(false);
            }
        }
    }


    /**
     * callBack receives the tapped entry's id; dismiss receives the tab type recorded by the last
     * updateData with a non-zero type.
     */
    public interface CallBackListener {

        void callBack(String code);
        void dismiss(int type);
    }


    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

}
