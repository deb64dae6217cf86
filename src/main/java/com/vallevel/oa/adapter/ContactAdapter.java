/*
 * Binds each child of an org node to a row: a department shows its name with a next arrow, a staff
 * member shows the name plus position and no arrow.
 */
package com.vallevel.oa.adapter;

import android.content.Context;

import com.vallevel.oa.R;
import com.vallevel.oa.bean.RootOgn;
import com.vallevel.oa.widget.recyclerview.CommonAdapter;
import com.vallevel.oa.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 组织架构的下级列表:部门显示名称和进入箭头,员工(orgKind 为 psm)显示姓名和职务。
 */
public class ContactAdapter extends CommonAdapter<RootOgn> {

    public ContactAdapter(Context context, int layoutId, List<RootOgn> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RootOgn ogn, int position) {
        // Staff means orgKind equals "psm"; a null orgKind counts as a department.
        boolean staff = "psm".equals(ogn.getOrgKind());
        String position2 = ogn.getPositionName();
        // Example: name N with position P gives "N  P" (two spaces); a null or empty position
        // shows only the name.
        holder.setText(R.id.tv_dep_name, staff && position2 != null && position2.length() > 0
                ? ogn.getName() + "  " + position2 : ogn.getName());
        holder.setVisible(R.id.iv_icon_next, !staff);
    }
}
