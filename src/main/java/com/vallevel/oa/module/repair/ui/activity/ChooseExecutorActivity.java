/*
 * Multi-select variant of ChooseMasterActivity. A click toggles the checked flag of a type-1 row
 * instead of returning at once. The save button returns one to three checked rows as an ArrayList
 * under "data" with RESULT_OK. It swaps in MoreItemSelectAdapter and shows the save button only
 * while the filtered list has sections.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.adapter.MoreItemSelectAdapter;
import com.vallevel.oa.module.repair.data.NRepairMaster;

import java.util.ArrayList;

public class ChooseExecutorActivity extends ChooseMasterActivity {

    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void itemClick(int position) {
        NRepairMaster repairMaster = mRepairMasters.get(position);
        // Rows with type 1 toggle; the type-0 section headers built by filterKey ignore the click.
        // filterKey rebuilds every row from the JSON, so checked flags do not survive a change of
        // search key.
        if (repairMaster.type == 1) {
            repairMaster.checked = !repairMaster.checked;
        }
        mSlideBarSelectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void dataChanged(ArrayList<String> strings) {
        super.dataChanged(strings);
        // The strings are the section labels, so the button hides when the filter leaves no rows.
        tvSave.setVisibility(strings.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initAdapter(ArrayList<String> strings) {
        mSlideBarSelectAdapter = new MoreItemSelectAdapter(this, mRepairMasters, strings.toArray(new String[strings.size()]), mSectionMap);
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view) {
        ArrayList<NRepairMaster> items = getSelectItem();
        if (items.size() > 0) {
            // One to three selections are accepted; four or more show a message and keep the
            // screen open.
            if (items.size() > 3) {
                showMsg("最多选择3个执行人");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", items);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            showMsg("请选择执行人");
        }
    }

    /**
     * Collects rows that are both checked and of type 1, in list order.
     */
    private ArrayList getSelectItem() {
        ArrayList<NRepairMaster> items = new ArrayList<>();
        for (NRepairMaster repairMaster : mRepairMasters) {
            if (repairMaster.checked && repairMaster.type == 1) {
                items.add(repairMaster);
            }
        }
        return items;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_choose_master;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_more_item;
    }
}
