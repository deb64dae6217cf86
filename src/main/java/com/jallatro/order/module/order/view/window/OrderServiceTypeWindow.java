/*
 * Shows a bottom popup with two linked lists: parent service types on the left and the child types
 * of the chosen parent on the right. Selection lives in the isChecked flags of the TypeInfo
 * objects, together with mSelectedPos. Row clicks only change those flags and refresh the
 * adapters. The OK button then reads the flags of the selected parent's children and reports the
 * parent value plus a comma-joined child value string to the listener. reset rebuilds the same
 * flags from previously reported strings, so a popup that is shown again reflects the last choice.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.common.model.TypeInfo;
import com.jallatro.order.R;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceTypeWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {

    private ListView mListView, mBussiLv;
    private MenuItemAdapter mAdapter;
    private BussiItemAdapter mBussiAdapter;
    /**
     * Parent types, each carrying its own childTypes list; both adapters and the OK handler read
     * and write the same TypeInfo objects, so a flag changed in one place is seen everywhere.
     */
    private ArrayList<TypeInfo> mMenuData;
    //当前选择的Item位置
    private int mSelectedPos = 0;
    private OnServiceTypeSelectListener mOnServiceTypeSelectListener;

    public OrderServiceTypeWindow(Context context, ArrayList<TypeInfo> data) {
        super(context);
        // The listener is taken from the context by a cast, so the context passed in must
        // implement OnServiceTypeSelectListener or construction throws ClassCastException.
        mOnServiceTypeSelectListener = (OnServiceTypeSelectListener) context;
        mMenuData = data;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_order_service_type_pop;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        // Caps the popup at two thirds of the screen height, e.g. 1920 px gives 1280 px.
        setMaxHeight(2 * getScreenHeight() / 3);
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.menu_list);
        mAdapter = new MenuItemAdapter(getContext(),mMenuData,R.layout.view_order_service_type_item);
        mListView.setAdapter(mAdapter);
        mBussiLv = (ListView) findViewById(R.id.bussi_list);
        // The right list starts with the children of the first parent, which matches the initial
        // mSelectedPos of 0; this assumes the data holds at least one parent.
        mBussiAdapter = new BussiItemAdapter(getContext(), mMenuData.get(0).childTypes, R.layout.view_order_search_popup_item);
        mBussiLv.setAdapter(mBussiAdapter);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
        mBussiLv.setOnItemClickListener(this);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener or with no parents, nothing is reported, but the popup is
                // still dismissed below.
                if (mOnServiceTypeSelectListener != null && mMenuData != null && mMenuData.size() > 0) {
                    TypeInfo parentItem = mMenuData.get(mSelectedPos);
                    StringBuilder childValues = new StringBuilder();
                    if (parentItem.childTypes != null && parentItem.childTypes.size() > 0) {
                        int count = parentItem.childTypes.size();
                        for (int i = 0; i < count; i++) {
                            TypeInfo childItem = parentItem.childTypes.get(i);
                            // Checked children are collected in list order; reaching a checked
                            // child with an empty value stops the scan, so only values found
                            // before it are kept (a checked empty-valued first row yields an empty
                            // string).
                            if (childItem.isChecked) {
                                if (TextUtils.isEmpty(childItem.value)) {
                                    break;
                                } else {
                                    childValues.append(childItem.value).append(",");
                                }
                            }
                        }
                    }
                    String childV = "";
                    // Drops the trailing comma: "1,2," becomes "1,2"; with nothing collected
                    // childV stays "".
                    if (childValues.length() > 0) {
                        childV = childValues.substring(0, childValues.length() - 1);
                    }
                    mOnServiceTypeSelectListener.serviceTypeCallBack(parentItem.value, childV);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    public void updateData(ArrayList<TypeInfo> data) {
        // New data always starts on the first parent; the isChecked flags inside the new list are
        // shown as they come, not recomputed.
        mSelectedPos = 0;
        mMenuData = data;
        mAdapter.updateData(data);
        if (mMenuData != null && mMenuData.size() > 0) {
            mBussiAdapter.updateData(mMenuData.get(0).childTypes);
        } else {
            mBussiAdapter.updateData(null);
        }
    }


    public void reset(String values, String childValues) {
        // Treats a null value as "" so the equals calls below cannot throw.
        if (values == null) {
            values = "";
        }
        String[] children = null;
        if (!TextUtils.isEmpty(childValues)) {
            children = childValues.split(",");
        }
        if (mMenuData != null && mMenuData.size() > 0) {
            int index = 0;
            for (TypeInfo parentItem : mMenuData) {
                // A parent is checked only when its value equals the stored one; if none matches,
                // mSelectedPos keeps whatever it held before.
                parentItem.isChecked = values.equals(parentItem.value);
                if (parentItem.isChecked) {
                    mSelectedPos = index;
                }
                if (parentItem.childTypes != null && parentItem.childTypes.size() > 0) {
                    for (TypeInfo childItem : parentItem.childTypes) {
                        if (parentItem.isChecked) {
                            // Each child is checked if its value equals any entry of the split
                            // list, e.g. "2,5" checks the children with values "2" and "5"; the
                            // inner loop stops at the first match so a later entry cannot clear
                            // it.
                            if (children != null && children.length > 0) {
                                for (String str : children) {
                                    childItem.isChecked = str.equals(childItem.value);
                                    if (childItem.isChecked) {
                                        break;
                                    }
                                }
                            } else {
                                // With no stored child values, only children with an empty value
                                // end up checked.
                                childItem.isChecked = TextUtils.isEmpty(childItem.value);
                            }
                        } else {
                            // Children of every unselected parent are cleared so no stale choice
                            // survives under another parent.
                            childItem.isChecked = false;
                        }
                    }
                }
                index++;
            }
        }
        mAdapter.updateData(mMenuData);
        if (mMenuData != null && mMenuData.size() > 0) {
            // Shows the children of the restored parent, or of the previous mSelectedPos when
            // nothing matched.
            mBussiAdapter.updateData(mMenuData.get(mSelectedPos).childTypes);
        } else {
            mBussiAdapter.updateData(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.menu_list) {
            // Tapping the parent that is already selected does nothing, so its child choices are
            // not reset.
            if (mSelectedPos == position) {
                return;
            }
            for (int i = 0; i < mMenuData.size(); i++) {
                TypeInfo info = mMenuData.get(i);
                info.isChecked = i == position;
                if (info.childTypes != null && info.childTypes.size() > 0) {
                    for (TypeInfo childItem : info.childTypes) {
                        // Switching parents clears all child choices and checks only the
                        // empty-valued children of the new parent.
                        childItem.isChecked = info.isChecked && TextUtils.isEmpty(childItem.value);
                    }
                }
            }
            mSelectedPos = position;
            mAdapter.notifyDataSetChanged();
            //更新右边子列表
            mBussiAdapter.updateData(mMenuData.get(mSelectedPos).childTypes);
        } else {
            //操作右边子列表，只能改变类型的选择，需要点击确定才算选择操作
            ArrayList<TypeInfo> menuData = mMenuData.get(mSelectedPos).childTypes;
            // Row 0 stays checked when tapped again; any other row toggles, so un-toggling the
            // last checked row can leave no row checked at all.
            if (position == 0) {
                menuData.get(0).isChecked = true;
                //选中不限，则其他全不选
                for (int i = 1; i < menuData.size(); i++) {
                    menuData.get(i).isChecked = false;
                }
            } else {
                //选中某个子项，则全部就不选中
                menuData.get(0).isChecked = false;
                menuData.get(position).isChecked = !menuData.get(position).isChecked;
            }
            // Only the flags change here; nothing is reported until OK is pressed.
            mBussiAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Renders a parent row, drawing checked rows in the theme color on the common_bg2 background
     * and other rows in gray on white.
     */
    class MenuItemAdapter extends CommonAdapter<TypeInfo> {

        public MenuItemAdapter(Context context, List<TypeInfo> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TypeInfo info, int position) {
            TextView nameTv = (TextView) holder.getView(R.id.tab_name);
            nameTv.setText(info.name);
            Resources resources = getContext().getResources();
            nameTv.setTextColor(resources.getColor(info.isChecked ? R.color.theme : R.color.gray1));
            holder.getConvertView().setBackgroundColor(info.isChecked ? resources.getColor(R.color.common_bg2) : Color.WHITE);
        }
    }

    class BussiItemAdapter extends CommonAdapter<TypeInfo> {
        public BussiItemAdapter(Context context, List<TypeInfo> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TypeInfo info, int position) {
            TextView nameTv = (TextView) holder.getView(R.id.tab_name);
            nameTv.setText(info.name);
            Resources resources = getContext().getResources();
            nameTv.setTextColor(resources.getColor(info.isChecked ? R.color.theme : R.color.gray1));
            holder.getConvertView().setBackgroundColor(info.isChecked ? resources.getColor(R.color.common_bg2) : Color.WHITE);

            // Row 0 shows a radio icon only while checked; every other row always shows an icon, a
            // check mark when checked and an empty radio when not.
            ImageView checkImg = (ImageView) holder.getView(R.id.tab_status);
            //第一个是“不限”前面是单选效果
            if (position == 0) {
                checkImg.setVisibility(info.isChecked ? View.VISIBLE : View.GONE);
                checkImg.setImageResource(R.drawable.btn_list_radio_s);
            } else {
                checkImg.setVisibility(View.VISIBLE);
                checkImg.setImageResource(info.isChecked ? R.drawable.btn_list_check : R.drawable.btn_list_radio_nor);
            }
        }
    }

    /**
     * type is the selected parent's value; serviceTypes is the comma-joined child values, or ""
     * when none were collected.
     */
    public interface OnServiceTypeSelectListener {
        void serviceTypeCallBack(String type, String serviceTypes);
    }
}
