/*
 * Presents a tree of repair classes one level at a time and returns the chosen leaf as the
 * "subClass" result. The top level comes from the "data" extra or, if that is absent, from an HTTP
 * request by parent id. Tapping a parent pushes a copy of the current level onto mStackData and
 * shows its children, and back pops it. Leaves carry a select flag, which changeRepairClass keeps
 * single through two hooks that SelectSubClassesActivity overrides. The keyword filter searches
 * the whole subtree of the level shown, not just its rows.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListFilterActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.vallevel.oa.widget.SearchEditText;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import okhttp3.Response;

public class SelectSubClassActivity extends ListFilterActivity<RepairClass> {

    /**
     * Top-level classes passed by the caller; when null they are fetched instead.
     */
    private ArrayList<RepairClass> mRepairClassList;

    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;

    /**
     * The leaf currently chosen, or null; saveClick requires it.
     */
    private RepairClass mRepairClass;
    /**
     * Earlier levels, newest on top. Each entry is a shallow copy of mData, so the items and their
     * select flags are shared.
     */
    private Stack<List<RepairClass>> mStackData = new Stack<>();
    private String mParentId = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_class_list;
    }

    @Override
    public void initView() {

        SearchEditText editText = findViewById(R.id.et_key_word);
        // Restores the base class's search keyword into the box, with the cursor at its end.
        if (!TextUtils.isEmpty(mKeyWord)) {
            editText.setText(mKeyWord);
            editText.setSelection(mKeyWord.length());
        }

        tvNext.setVisibility(View.GONE);
        super.initView();
    }

    @Override
    public void initData() {

        // Both extras are read before super.initData(), so they are already set for anything the
        // base runs from there.
        mRepairClassList = (ArrayList<RepairClass>) getIntent().getSerializableExtra("data");
        mParentId = getIntent().getStringExtra("id");
        super.initData();
    }

    @Override
    protected void queryData() {

        // A supplied list skips the network entirely, even when it is empty.
        if (mRepairClassList != null) {
            if (mRepairClassList.size() == 0) {
                showBlankPagePage();
            } else {
                llOperation.setVisibility(View.VISIBLE);
                showList(mRepairClassList);
            }
        } else {
            showDialog();
            OkHttpUtils.get("https://m.app.example/ucsmanager/api/v1/serviceType/getSmallByParentId?parentId=" + mParentId)
                    .tag(getApplication())
                    .execute(new OkHttpJsonCallback2<HttpRet<List<RepairClass>>>() {
                        @Override
                        public void onJsonError(Response response, Exception e) {
                            dismissDialog();
                            showCodeErrorPage();
                        }

                        @Override
                        public void onJsonResponse(HttpRet<List<RepairClass>> ret) {
                            dismissDialog();
                            // On a non-success state code only the description is toasted, and the
                            // page is left as it was.
                            if (ret.stateCode.equals("jb_000000")) {
                                if (ret.data == null || ret.data.size() == 0) {
                                    showBlankPagePage();
                                } else {
                                    showList(ret.data);
                                }
                            } else {
                                toast(ret.description);
                            }
                        }
                    });
        }
    }


    @Override
    protected void itemConvert(BaseViewHolder helper, RepairClass item) {
        helper.setText(R.id.tv_name, item.getServiceTypeName());
        // iv_more and cb_check get opposite flags, so each row shows one of the two depending on
        // whether it has children.
        boolean isLeaf = isLeafNode(item);
        helper.setGone(R.id.iv_more, !isLeaf);
        helper.setGone(R.id.cb_check, isLeaf);
        helper.setChecked(R.id.cb_check, item.isSelect());
        helper.addOnClickListener(R.id.cb_check);
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {

        RepairClass data = mData.get(position);
        // Leaves are selected directly; parents open their children instead.
        if (data.getNextServiceTypes() == null || data.getNextServiceTypes().size() == 0) {
            changeRepairClass(data);
        } else {
            // The current level is saved before showList refills mData, so back can restore it.
            mStackData.add((List<RepairClass>) mData.clone());
            showList(data.getNextServiceTypes());
        }

    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {

        RepairClass data = mData.get(position);
        switch (view.getId()) {
            case R.id.cb_check:

                changeRepairClass(data);
                break;
        }
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view) {

        if (mRepairClass != null) {
            Intent data = new Intent();
            data.putExtra("subClass", mRepairClass);
            setResult(RESULT_OK, data);
            finish();
        } else {
            showMsg();
        }
    }

    protected void showMsg() {
        toast("请选择报事原因");
    }

    @Override
    protected void backClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one level and clears the chosen leaf. Only at the top level does it
        // leave the screen.
        if (mStackData.size() > 0) {
            showList(mStackData.pop());
            restorePrevious();
        } else {
            super.onBackPressed();
        }
    }

    private void restorePrevious() {
        if (mRepairClass != null) {
            mRepairClass.setSelect(false);
        }
        mRepairClass = null;
    }

    private void changeRepairClass(RepairClass data) {
        // Clearing every row's flag before setting one keeps at most one leaf selected on the
        // current level. All rows are redrawn because any of them may have changed.
        unSelectPreRepairClass();
        selectRepairClass(data);
        mAdapter.notifyDataSetChanged();
    }

    protected void unSelectPreRepairClass() {

        for (RepairClass temp : mData) {
            temp.setSelect(false);
        }
    }

    protected void selectRepairClass(RepairClass data) {
        mRepairClass = data;
        mRepairClass.setSelect(true);
    }

    private boolean isLeafNode(RepairClass item) {
        // A class with null or empty children counts as a leaf.
        return (item.getNextServiceTypes() == null || (item.getNextServiceTypes() != null && item.getNextServiceTypes().size() == 0));
    }


    private void showList(List<RepairClass> list) {

        llOperation.setVisibility(View.VISIBLE);
        // mData is refilled in place rather than replaced, so the field keeps pointing to the same
        // list.
        mData.clear();
        mData.addAll(list);
        mAdapter.notifyDataSetChanged();
        changeStatus();
        setOriginData(list);
    }

    private void changeStatus() {
        // The save button appears only if at least one row is a leaf. The loop stops at the first
        // leaf, and an empty list leaves the button hidden.
        boolean hasLeaf = false;
        for (RepairClass item : mData) {
            hasLeaf = isLeafNode(item);
            if (hasLeaf) {
                break;
            }
        }
        tvSave.setVisibility(hasLeaf ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_repair_class;
    }


    @Override
    protected String getOriginTitle(RepairClass repairClass) {
        return repairClass.getServiceTypeName();
    }

    @Override
    protected ArrayList<RepairClass> getFilterKeyList(String query) {

        ArrayList<RepairClass> list = new ArrayList<>();
        for (RepairClass item : mOriginData) {
            ArrayList<RepairClass> temp = traversalData(item, query);
            if (temp != null && temp.size() > 0) {
                list.addAll(temp);
            }
        }
        return list;
    }

    private ArrayList<RepairClass> traversalData(RepairClass item, String query) {

        ArrayList<RepairClass> list = new ArrayList<>();
        // The match is a case-sensitive substring test, and an empty query matches every node,
        // returning the whole subtree.
        if (getOriginTitle(item).contains(query)){
            list.add(item);
        }

        // Recursion stops at leaves. Depth first, a node is listed before any of its matching
        // descendants.
        if (isLeafNode(item)) {
            return list;
        }

        for (RepairClass temp : item.getNextServiceTypes()) {
            ArrayList<RepairClass> result = traversalData(temp, query);
            if (result != null && result.size() > 0) {
                list.addAll(result);
            }
        }

        return list;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_class;
    }
}
