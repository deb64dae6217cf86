/*
 * Turns the single-leaf picker into a multi-select one. selectRepairClass toggles a leaf's flag
 * and unSelectPreRepairClass clears nothing, so several leaves stay checked. saveClick then
 * collects the checked rows of the level shown and returns them as the "data" extra, capped by the
 * "num" extra.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.vallevel.oa.R;
import com.vallevel.oa.module.repair.data.RepairClass;

import java.util.ArrayList;

public class SelectSubClassesActivity extends SelectSubClassActivity {

    /**
     * Upper limit on checked items; 0, also the default, means no limit.
     */
    private int mMaxNum = 0;

    @Override
    public void initData() {
        super.initData();
        mMaxNum = getIntent().getIntExtra("num", 0);
    }

    @OnClick(R.id.tv_save)
    @Override
    public void saveClick(View view) {

        ArrayList<RepairClass> selectItem = getSelectItem();

        int count = selectItem.size();
        // For example, with num 2 and three checked the limit message is shown; with num 0 any
        // positive count is returned.
        if (mMaxNum > 0 && mMaxNum < count) {
            showMsg("最多选择" + mMaxNum + "个报事原因");
        } else {
            if (count > 0) {
                Intent data = new Intent();
                data.putExtra("data", selectItem);
                setResult(RESULT_OK, data);
                finish();
            } else {
                showMsg();
            }
        }
    }

    @Override
    protected void selectRepairClass(RepairClass data) {
        // mRepairClass is never set here, so restorePrevious on back has nothing to clear.
        data.setSelect(!data.isSelect());
    }


    @Override
    protected void unSelectPreRepairClass() {
        //do nothing
    }


    private ArrayList getSelectItem() {

        ArrayList<RepairClass> list = new ArrayList<>();
        // Only rows of the level currently shown are scanned.
        for (RepairClass temp : mData) {
            if (temp.isSelect()) {
                list.add(temp);
            }
        }
        return list;
    }

}
