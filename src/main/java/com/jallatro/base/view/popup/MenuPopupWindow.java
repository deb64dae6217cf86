/*
 * Shows a narrow popup list of menu entries and navigates to the tapped one. The list passed to
 * the constructor backs both the adapter and the click lookup, so a tapped position indexes
 * straight into it. Each row shows only the entry's name.
 */
package com.jallatro.base.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.utils.NavigateUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {

    private ArrayList<MenuInfo> mMenuData;

    public MenuPopupWindow(Context context, ArrayList<MenuInfo> menuData) {
        super(context);
        // Stored before init() because initViews hands this same list to the adapter.
        mMenuData = menuData;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.view_menu_popup;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        // The vertical x_35 offset is applied on every platform except the one matched here.
        if(!FusionConfig.APP_PLATFORM.equals("HUARUNBK")){
            offsetY(findDimension(R.dimen.x_35));
        }
        // The width is a third of the screen width plus 50. For example, a width of 1080 gives 360
        // + 50 = 410, and integer division drops any remainder.
        setWidth((getScreenWidth()/3)+50);
        backgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initViews() {
        ListView menuLv = (ListView) findViewById(R.id.menu_list);
        menuLv.setAdapter(new MenuItemAdapter(getContext(), mMenuData));
        menuLv.setOnItemClickListener(this);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initDatas() {
    }

    class MenuItemAdapter extends CommonAdapter<MenuInfo> {

        public MenuItemAdapter(Context context, List<MenuInfo> datas) {
            super(context, datas, R.layout.view_menu_popup_item);
        }

        @Override
        public void convert(ViewHolder holder, MenuInfo item, int position) {
            holder.setText(R.id.tab_name, item.name);
        }
    }

    public void showViewBottom(View view) {
        // Only delegates to showWindow with the given anchor view.
        showWindow(view);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Dismisses first, then navigates using the content view's context and the MenuInfo at the
        // tapped position.
        dismiss();
        NavigateUtil.navigationByMenu(getContentView().getContext(), mMenuData.get(pos));
    }

    @Override
    protected int bindAnimationOrRes() {
        return 0;
    }
}
