/*
 * Lets the user pick a repair reason from a tree of service types. There are two routes: tap a
 * top-level item, or search by keyword across all descendants. queryData loads the top-level list
 * from the network and caches it through MMKV, or reads that cache when there is no network.
 * showList then fills mData and hands the same list to the parent as origin data for keyword
 * filtering. The choice is kept as a root in mRepairClass and a child in mRepairClassSub. A child
 * picked on SelectSubClassActivity comes back through onActivityResult, and returnBack sends both
 * to the caller as the "class" and "subClass" extras.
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
import com.vallevel.base.MMKVManager;
import com.vallevel.oa.R;
import com.vallevel.oa.activity.ListFilterActivity;
import com.vallevel.oa.bean.base.HttpRet;
import com.vallevel.oa.module.repair.NRepairConstant;
import com.vallevel.oa.module.repair.data.RepairClass;
import com.vallevel.oa.module.repair.data.mmkv.RepairClassOffline;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback2;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class SelectClassActivity extends ListFilterActivity<RepairClass> {

    /**
     * Intent extra key; when it is false or absent, showList drops the first item whose handle
     * mode is "3".
     */
    public static final String FROM_REPAIR = "fromRepair";
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;

    private RepairClass mRepairClass;    // 选择的报事原因
    private RepairClass mRepairClassSub;   // 选择的子类
    /**
     * Copied from the FROM_REPAIR extra in initView and read only by showList.
     */
    private boolean isCreate;
    /**
     * From the "empty" extra; when true, saveClick returns even with no reason chosen and the next
     * button stays hidden.
     */
    private boolean mCanBeEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_class_list;
    }

    @Override
    public void initView() {
        super.initView();
        isCreate = getIntent().getBooleanExtra(FROM_REPAIR, false);
        mCanBeEmpty = getIntent().getBooleanExtra("empty", false);
        tvNext.setVisibility(mCanBeEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected String getOriginTitle(RepairClass repairClass) {
        return repairClass.getServiceTypeName();
    }

    @Override
    protected void queryData() {
        // Offline, only the list cached by an earlier successful load can be shown; a missing or
        // empty cache gives the blank page and no request is sent.
        if (!AppUtils.checkNet(this)) {
            RepairClassOffline repairClassOffline = readOffline();
            if (repairClassOffline != null && repairClassOffline.getRepairClassList().size() > 0) {
                showList(repairClassOffline.getRepairClassList());
            } else {
                showBlankPagePage();
            }
            return;
        }

        showDialog();
        OkHttpUtils.get("https://m.service.example/ucsmanager/api/v1/serviceType/getSmallByParentId?parentId=0")
                .tag(getApplication())
                .execute(new OkHttpJsonCallback2<HttpRet<List<RepairClass>>>() {
                    @Override
                    public void onJsonResponse(HttpRet<List<RepairClass>> httpRet) {
                        dismissDialog();
                        // Only this state code counts as success; any other code toasts the
                        // server's description and leaves the current list and cache as they are.
                        if (httpRet.stateCode.equals("jb_000000")) {
                            if (httpRet.data == null || httpRet.data.size() == 0) {
                                showBlankPagePage();
                            } else {
                                showList(new ArrayList<>(httpRet.data));
                                // showList works on a copy and may remove an item from it, so the
                                // cache stores the full list.
                                saveOffline(httpRet.data);
                            }
                        } else {
                            toast(httpRet.description);
                        }
                    }

                    @Override
                    public void onJsonError(Response response, Exception e) {
                        dismissDialog();
                        // A failed request shows the error page and leaves the offline cache
                        // untouched.
                        showCodeErrorPage();
                    }
                });
    }

    @Override
    protected void itemConvert(BaseViewHolder helper, final RepairClass item) {
        helper.setText(R.id.tv_name, item.getServiceTypeName());
        helper.setChecked(R.id.cb_check, item.isSelect());
        // Unfiltered rows are all top-level items and get the same flags: iv_more false, cb_check
        // true. While filtering, the flags follow isLeafNode: a leaf gets iv_more false and
        // cb_check true, a node with children the reverse, matching what itemClick2 does for each.
        if (!isFilterData()) {
            helper.setGone(R.id.iv_more, false);
            helper.setGone(R.id.cb_check, true);
        } else {
            boolean isLeafNode = isLeafNode(item);
            helper.setGone(R.id.iv_more, !isLeafNode);
            helper.setGone(R.id.cb_check, isLeafNode);
        }
        helper.addOnClickListener(R.id.cb_check);
    }

    @Override
    public void itemClick(BaseQuickAdapter adapter, View view, int position) {
        final RepairClass item = mData.get(position);
        itemClick2(mData.get(position));
    }

    @Override
    public void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final RepairClass item = mData.get(position);
        if (view.getId() == R.id.cb_check) {
            itemClick2(item);
        }
    }

    // 公共点击逻辑
    private void itemClick2(RepairClass item) {
        // Unfiltered, any tapped top-level item becomes the selection and its children are reached
        // through the next button. Filtered, a leaf becomes the selection and a node with children
        // opens the sub page instead.
        if (!isFilterData()) {
            changeRepairClass(item);
        } else {
            if (isLeafNode(item)) {
                changeRepairClass(item);
            } else {
                if (item.getNextServiceTypes() != null && item.getNextServiceTypes().size() > 0) {
                    gotoSubClassPage(item);
                }
            }
        }
    }

    @OnClick(R.id.tv_next)
    public void nextClick(View view) {
        // Needs a top-level item selected first; it opens the sub page for that item's children,
        // or toasts when it has none.
        if (mRepairClass != null) {
            if (mRepairClass.getNextServiceTypes() != null && mRepairClass.getNextServiceTypes().size() > 0) {
                gotoSubClassPage(mRepairClass);
            } else {
                toast("没有更多数据");
            }
        } else {
            showMsg();
        }
    }

    private void gotoSubClassPage(RepairClass repairClass) {
        // A filtered row may sit deep in the tree, so the root stored by traversalData becomes
        // mRepairClass; the sub page receives only the clicked node's children plus the current
        // keyword.
        if (isFilterData()) {
            mRepairClass = repairClass.getRootRepairClass();
        }
        Intent intent = new Intent(this, SelectSubClassActivity.class);
        intent.putExtra("data", repairClass.getNextServiceTypes());
        intent.putExtra("key", mKeyWord);
        startActivityForResult(intent, NRepairConstant.REQUEST_CODE_SELECT_CLASS);
    }

    @OnClick(R.id.tv_save)
    public void saveClick(View view) {
        // With mCanBeEmpty the result may carry null for both extras; otherwise a root selection
        // is required before returning.
        if (mCanBeEmpty) {
            returnBack();
        } else {
            if (mRepairClass == null) {
                showMsg();
            } else {
                returnBack();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub page keeps this page open with its selection; otherwise the returned
        // "subClass" replaces mRepairClassSub and this page returns at once together with the
        // current root.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == NRepairConstant.REQUEST_CODE_SELECT_CLASS) {
            mRepairClassSub = (RepairClass) data.getSerializableExtra("subClass");
            returnBack();
        }
    }

    private void returnBack() {
        // Both extras are always put, and either may be null.
        Intent intent = new Intent();
        intent.putExtra("class", mRepairClass);
        intent.putExtra("subClass", mRepairClassSub);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showMsg() {
        toast("请选择报事原因");
    }

    private void changeRepairClass(RepairClass repairClass) {
        // Clearing every flag in mData first leaves at most one checked row. A null argument, as
        // filterKey passes, only clears the check marks: selectRepairClass ignores null, so
        // mRepairClass and mRepairClassSub keep their values.
        unSelectPreRepairClass();
        selectRepairClass(repairClass);
        mAdapter.notifyDataSetChanged();
    }

    // 去除筛选前次选择
    private void unSelectPreRepairClass() {
        for (RepairClass repairClass : mData) {
            repairClass.setSelect(false);
        }
    }

    // 选择新的筛选数据
    private void selectRepairClass(RepairClass repairClass) {
        final RepairClass repairClass1 = repairClass;
        if (repairClass1 != null) {
            repairClass1.setSelect(true);
            // For a filtered match, the row is the sub class and its stored root is the class. For
            // example, searching finds child C under root R, giving mRepairClass R and
            // mRepairClassSub C. Unfiltered, the item itself is the class and any earlier sub
            // class is dropped.
            if (isFilterData()) {
                mRepairClass = repairClass1.getRootRepairClass();
                mRepairClassSub = repairClass1;
            } else {
                mRepairClass = repairClass1;
                mRepairClassSub = null;
            }
        }
    }

    // 数据是否处于筛选
    private boolean isFilterData() {
        // mKeyWord belongs to the parent; null or empty means the plain top-level list is shown.
        return !TextUtils.isEmpty(mKeyWord);
    }

    // 是否叶子结点（没有下级数据）
    private boolean isLeafNode(RepairClass repairClass) {
        return repairClass.getNextServiceTypes() == null
                || repairClass.getNextServiceTypes().size() == 0;
    }

    private void showList(List<RepairClass> data) {
        // Removes only the first match, and the break also avoids skipping the element that shifts
        // into the removed index. For example, handle modes [1, 3, 3] become [1, 3].
        if (!isCreate) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals("3", data.get(i).getHandleMode())) {
                    data.remove(i);
                    break;
                }
            }
        }
        // The operation bar stays hidden until some data has been shown.
        llOperation.setVisibility(View.VISIBLE);
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();

        // The parent gets the already trimmed list, so a search never returns a dropped item.
        setOriginData(data);
    }

    private RepairClassOffline readOffline() {
        // queryData treats a null result as no cache.
        return MMKVManager.getMMKVManager().readData(NRepairConstant.REPAIR_CLASS,
                RepairClassOffline.class);
    }

    private void saveOffline(List<RepairClass> repairClassList) {
        RepairClassOffline repairClassOffline = new RepairClassOffline();
        repairClassOffline.setRepairClassList((ArrayList<RepairClass>) repairClassList);
        // Overwrites the single REPAIR_CLASS entry with the latest full list.
        MMKVManager.getMMKVManager().saveData(NRepairConstant.REPAIR_CLASS,
                repairClassOffline);
    }

    @Override
    protected void filterKey(String keyWord) {
        super.filterKey(keyWord);
        // The next button is hidden while a keyword is active, because selection then goes through
        // the result rows themselves.
        tvNext.setVisibility(isFilterData() || mCanBeEmpty ? View.GONE : View.VISIBLE);
        changeRepairClass(null);
    }

    @Override
    protected ArrayList<RepairClass> getFilterKeyList(String keyWords) {
        ArrayList<RepairClass> filterList = new ArrayList<>();
        // Each top-level item is searched as its own root, so results come back flattened in root
        // order, with each matching node ahead of its matching descendants.
        for (RepairClass repairClass : mOriginData) {
            ArrayList<RepairClass> list = traversalData(repairClass, keyWords, repairClass);
            if (list != null && list.size() > 0) {
                filterList.addAll(list);
            }
        }
        return filterList;
    }

    // 寻找包含关键字的节点
    private ArrayList<RepairClass> traversalData(RepairClass repairClass, String keyWord, RepairClass rootRepairClass) {
        ArrayList<RepairClass> list = new ArrayList<>();
        // A root is never added even when its own name matches; any matching descendant at any
        // depth is added and tagged with that root. For example, with keyword "leak", root R,
        // child "Pipe" and grandchild "Pipe leak", the result is [Pipe leak], whose root is R. The
        // match is case-sensitive. The tag is written onto the shared origin objects.
        if (getOriginTitle(repairClass).contains(keyWord) && repairClass != rootRepairClass) {
            repairClass.setRootRepairClass(rootRepairClass);  // 绑定根数据
            list.add(repairClass);
        }
        if (isLeafNode(repairClass)) {
            return list;
        } else {
            for (RepairClass subRepairClass : repairClass.getNextServiceTypes()) {
                ArrayList<RepairClass> subList = traversalData(subRepairClass, keyWord, rootRepairClass);
                if (subList != null && subList.size() > 0) {
                    list.addAll(subList);
                }
            }
        }
        return list;
    }

    @Override
    protected int getCurrentTitle() {
        return R.string.title_repair_class;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_repair_class;
    }
}
