/*
 * Lets the user pick a goods category by walking a category tree, and returns the chosen category
 * to the screen that opened it. A breadcrumb row of TitleInfo entries (mTitleBeanList) sits above
 * a list of CategoryFileInfo rows (mFileBeanList). Folder taps and breadcrumb taps call loadData,
 * and each response is handled in onProcessSuccessResult. The first response also builds the
 * breadcrumb path above the category passed in the Intent, and it marks the row matching
 * searchGoodsTypeId as selected. Confirm, or a pick made on the search screen, ends the activity
 * with RESULT_OK and the category's id, parent id and level.
 */
package com.jallatro.order.module.warehouse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.CategoryFileAdapter;
import com.jallatro.order.module.warehouse.adapter.TitleAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.CategoryFileInfo;
import com.jallatro.order.module.warehouse.model.MaterialCategoryInfo;
import com.jallatro.order.module.warehouse.model.TitleInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCategoryActivity
    extends BaseActivity
{


    private TextView mTitleTv;

    private Button mLeftBtn;
    private Button mRightBtn;
    private View mEmptyView;
    private RecyclerView    mTitleRecyclerView;
    protected TitleAdapter      mTitleAdapter;
    private LinearLayoutManager mTitleManager;
    private RecyclerView        mFileRecyclerView;
    private LinearLayout mSearchLl;
    protected CategoryFileAdapter mFileAdapter;
    /**
     * Backs the breadcrumb adapter. After setFirstTitleData, and again after the first load, index
     * 0 is the all-category entry, and the last entry is the level whose children are listed.
     */
    protected List<TitleInfo> mTitleBeanList = new ArrayList<>();
    /**
     * Backs the category list adapter. It is cleared and refilled on every successful response
     * whose list is non-null.
     */
    protected List<CategoryFileInfo> mFileBeanList  = new ArrayList<>();
    private LinearLayoutManager mFileManager;

    private String mParentName;

    /**
     * Request code used by start(); the caller matches it in its own onActivityResult to read
     * goodsTypeId, upTypeId and typeLevel.
     */
    public static final int REQUEST_CODE =200;

    /**
     * upTypeId and typeLevel are only read on the first load, by findUpLevel, to rebuild the
     * breadcrumb path. searchGoodsTypeId marks the matching row as selected in that first result.
     */
    public static void start(Activity context,String title,int upTypeId,int typeLevel,String searchGoodsTypeId){
        Intent intent = new Intent(context,MaterialCategoryActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("upTypeId",upTypeId);
        intent.putExtra("typeLevel",typeLevel);
        intent.putExtra("searchGoodsTypeId",searchGoodsTypeId);
        context.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected int bindLayoutId()
    {
        return R.layout.material_category_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        mSearchLl = (LinearLayout)findViewById(R.id.search_ll);
        mTitleTv=(TextView)findViewById(R.id.title);
        mLeftBtn=(Button)findViewById(R.id.LButton);
        mRightBtn=(Button)findViewById(R.id.RButton);
        mEmptyView = findViewById(R.id.empty_view);
        mLeftBtn.setText(R.string.cancel_text);
        mLeftBtn.setCompoundDrawables(null, null, null, null);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(R.string.confirm_text);

        mTitleTv.setText(getIntent().getStringExtra("title"));
        // Only creates the dialog; loadData shows it before each request, and the success handler
        // dismisses it.
        createLoadingDialog(true, R.string.loading);
        initRecyclerView();

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView()
    {
        mTitleRecyclerView = (RecyclerView)findViewById(com.jallatro.base.R.id.title_rv);
        mTitleManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mTitleRecyclerView.setLayoutManager(mTitleManager);
        mTitleAdapter = new TitleAdapter(R.layout.level_title_view_item,mTitleBeanList);
        mTitleRecyclerView.setAdapter(mTitleAdapter);

        mFileRecyclerView = (RecyclerView) findViewById(com.jallatro.base.R.id.file_rv);
        mFileAdapter = new CategoryFileAdapter(R.layout.level_file_view_item, mFileBeanList);
        mFileManager = new LinearLayoutManager(this);
        mFileRecyclerView.setLayoutManager(mFileManager);
        mFileRecyclerView.setAdapter(mFileAdapter);

        // Seeds the breadcrumb with the all-category entry so the row is not empty while the first
        // request runs; the first successful response replaces the whole list.
        setFirstTitleData();
    }

    @Override
    protected void initEvents()
    {
        mLeftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mRightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getSelect gives null when no row is marked, so Confirm does nothing but show a
                // hint until the user selects a row.
                CategoryFileInfo categoryFileInfo = (CategoryFileInfo) mFileAdapter.getSelect();
                if(categoryFileInfo == null){
                    show(findString(R.string.please_select_category));
                }else{
                    Intent intent = new Intent();
                    // goodsTypeId is sent as the String id built from the bean, while the other
                    // two extras keep the bean's field types.
                    intent.putExtra("goodsTypeId",categoryFileInfo.id);
                    intent.putExtra("upTypeId",categoryFileInfo.upTypeId);
                    intent.putExtra("typeLevel",categoryFileInfo.typeLevel);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
        mSearchLl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The search screen's pick is handled in onActivityResult, which finishes this
                // activity with that pick instead of navigating the tree.
                CategorySearchActivity.start(MaterialCategoryActivity.this);
                MaterialCategoryActivity.this.overridePendingTransition(android.R.anim.fade_in,
                                                                        android.R.anim.fade_out);
            }
        });

        mFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This runs for every tap before the type check, so a tapped folder is also marked
                // selected just before its children replace the list.
                mFileAdapter.setSelect(position);
                // fileType is parsed from the bean's children field when the rows are built.
                if (mFileBeanList.get(position).fileType == CategoryFileInfo.FILE_TYPE_FILE) {
                    //allow change file select status
                    mFileAdapter.setSelect(position);
                } else { //folder
                    CategoryFileInfo categoryFileInfo = mFileBeanList.get(position);

                    // The crumb is pushed before the request so the breadcrumb already shows the
                    // opened folder while its children load.
                    refreshTitle(categoryFileInfo);

                    loadData(categoryFileInfo.id,"");
                    mParentName = categoryFileInfo.name;

                }
            }
        });

        mFileAdapter.setArrowOnClicklistener(new CategoryFileAdapter.ArrowOnClickListener() {
            @Override
            public void onClick(int position) {
                mFileAdapter.setSelect(position);
            }
        });

       mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the last crumb, the level already shown, does nothing.
                if (position == mTitleBeanList.size() - 1) {
                    return;
                }
                // Drops every crumb after the tapped one: with 4 crumbs and a tap at position 1, 4
                // - 1 - 1 = 2 crumbs are removed.
                int removeCount = mTitleAdapter.getItemCount() - position -1 ;
                for (int index = 0; index < removeCount; index ++) {
                    mTitleAdapter.removeLast();
                }
                mTitleAdapter.setSelect(position);
                TitleInfo titleInfo = mTitleAdapter.getItem(position);
                // Matched by name, because the all-category crumb built on first load has no id;
                // this branch asks for level 1 with an empty parent.
                if(findString(R.string.all_category).equals(titleInfo.name)){
                    loadData("","1");
                }else{
                    loadData(titleInfo.id,"");
                }

                mParentName = titleInfo.name;
            }
        });
    }

    /**
     * The root crumb has an empty id, so it is never compared as a parent id.
     */
    protected void setFirstTitleData() {
        CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
        categoryFileInfo.name = findString(R.string.all_category);
        categoryFileInfo.id="";
        refreshTitle(categoryFileInfo);
    }


    protected void refreshTitle(CategoryFileInfo categoryFileInfo) {
        TitleInfo titleInfo = new TitleInfo();
        titleInfo.id = categoryFileInfo.id;
        titleInfo.name = categoryFileInfo.name;
        mTitleBeanList.add(titleInfo);
        // Only the new last index is notified. The new crumb is then selected, and the row scrolls
        // to getItemCount, one past the last index.
        mTitleAdapter.notifyItemChanged(mTitleBeanList.size() - 1);
        mTitleAdapter.setSelect(mTitleAdapter.getItemCount() -1);
        mTitleRecyclerView.smoothScrollToPosition(mTitleAdapter.getItemCount());
    }

    @Override
    protected void initDatas()
    {
        // Read before the first request so the first response can mark the matching row as
        // selected.
        mSearchGoodsTypeId = getIntent().getStringExtra("searchGoodsTypeId");
        // First request, with an empty parent and an empty level; on the first load its result is
        // kept as the full category set for findUpLevel.
        loadData("","");
    }

    private String mSearchGoodsTypeId;
    /**
     * Sends the category query. upGoodsTypeId holds the parent whose children are wanted, or ""
     * together with level "1" for the top level. If a put throws, the stack trace is printed and
     * the request is still sent with the keys added so far.
     */
    private void loadData(String upGoodsTypeId, String goodsTypeLevel)
    {
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject();
        try
        {
            object.put("code", "getGoodsTypeListNEW");
            object.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            object.put("upGoodsTypeId", upGoodsTypeId);
            object.put("goodsTypeLevel", goodsTypeLevel);
            object.put("goodsTypeName", "");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        map.put("requestJson", object.toString());
        showLoadingDialog();
        // The answer comes back through onProcessSuccessResult or onProcessFailResult; the fail
        // handler matches on this action id.
        processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIAL_CATEGORY, map);
    }

    /**
     * Filled only from the first response; findUpLevel searches it for ancestors.
     */
    private List<MaterialCategoryInfo.GoodsTypeListBean> mAllCategory=new ArrayList<>();
    /**
     * Ancestors collected by findUpLevel, starting with the nearest and ending with the top level.
     */
    private List<TitleInfo> mTitleList = new ArrayList<>();
    /**
     * True until the first non-null list is handled; it gates the path rebuild and the search
     * preselection.
     */
    private boolean mFirstLoad = true;

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response)
    {
        dismissLoadingDialog();
        // Result code 0 is success; any other code shows the server description and leaves the
        // lists unchanged.
        if (response.getResultCode() == 0)
        {
            MaterialCategoryInfo mci = (MaterialCategoryInfo)response.getResultData();
            List<MaterialCategoryInfo.GoodsTypeListBean> goodsTypeList = mci.goodsTypeList;
            // An empty list clears the previous rows, so the empty view shows; a null list leaves
            // the previous rows and mFirstLoad unchanged.
            if(goodsTypeList != null)
            {
                //初次进入根据当前选中的查询一直到最顶层的列表
                if(mFirstLoad)
                {
                    mAllCategory.addAll(goodsTypeList);
                    // Both default to -1 when absent. A category is only added to the path if its
                    // id equals the requested id.
                    findUpLevel(getIntent().getIntExtra("upTypeId",-1),getIntent().getIntExtra("typeLevel",-1));
                    // Reversed so the breadcrumb reads from the top level down to the deepest
                    // ancestor.
                    Collections.reverse(mTitleList);
                    mTitleBeanList.clear();
                    mTitleBeanList.addAll(mTitleList);
                    TitleInfo titleInfo = new TitleInfo();
                    titleInfo.name = findString(R.string.all_category);
                    // This crumb gets no id, so when no ancestor was found it is also the last
                    // crumb, and the filter below falls to the level-1 branch.
                    mTitleBeanList.add(0,titleInfo);

                    // The deepest ancestor; its children become the rows shown under it.
                    TitleInfo titleInfo1 = mTitleBeanList.get(mTitleBeanList.size() - 1);
                    titleInfo1.isSelect = true;
                    mTitleAdapter.notifyDataSetChanged();
                    moveToPosition(mTitleManager,mTitleRecyclerView,mTitleBeanList.size() - 1);
                    //展示选中的下一层
                    List<MaterialCategoryInfo.GoodsTypeListBean> nexts = new ArrayList<>();
                    for(MaterialCategoryInfo.GoodsTypeListBean bean : goodsTypeList)
                    {
                        // Example: if the last crumb has id "12", only beans with upGoodsTypeId 12
                        // are kept; if it has no id, only beans with goodsTypeLevel 1 are kept.
                        if(!TextUtils.isEmpty(titleInfo1.id))
                        {
                            String id = titleInfo1.id;
                            if(id.equals(bean.upGoodsTypeId+""))
                            {
                                nexts.add(bean);
                            }
                        }else {
                            if(bean.goodsTypeLevel == 1)
                            {
                                nexts.add(bean);
                            }
                        }
                    }
                    // The response list is refilled in place, so the row-building loop below
                    // handles the first load and later loads the same way.
                    goodsTypeList.clear();
                    goodsTypeList.addAll(nexts);
                }
                mFileBeanList.clear();
                for (int i = 0; i < goodsTypeList.size(); i++)
                {
                    MaterialCategoryInfo.GoodsTypeListBean bean = goodsTypeList.get(i);
                    CategoryFileInfo categoryFileInfo = new CategoryFileInfo();
                    categoryFileInfo.id = bean.goodsTypeId+"";
                    categoryFileInfo.name = bean.goodsTypeName;
                    // Integer.parseInt throws NumberFormatException if children is not a decimal
                    // integer. The result is compared with CategoryFileInfo.FILE_TYPE_FILE to tell
                    // leaves from folders.
                    categoryFileInfo.fileType = Integer.parseInt(bean.children);
                    categoryFileInfo.typeLevel = bean.goodsTypeLevel;
                    categoryFileInfo.upTypeId = bean.upGoodsTypeId;
                    // The search id preselects a row only on the first load; later loads start
                    // with no row marked.
                    if(!TextUtils.isEmpty(mSearchGoodsTypeId) && mSearchGoodsTypeId.equals(categoryFileInfo.id) && mFirstLoad)
                    {
                        categoryFileInfo.isSelect = true;
                    }
                    mFileBeanList.add(categoryFileInfo);
                }
                mFileAdapter.notifyDataSetChanged();
                // Scrolls to each marked row in turn, so the last marked row decides the final
                // position.
                for(int i=0;i<mFileBeanList.size();i++)
                {
                    if(mFileBeanList.get(i).isSelect)
                    {
                        moveToPosition(mFileManager,mFileRecyclerView,i);
                    }
                }
                mFirstLoad = false;
            }
            // Runs for a null list too, so the empty view follows whatever rows are still shown.
            if(mFileBeanList.size() == 0){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }
        }
        else
        {
            show(response.getResultDesc());
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        // Other action ids leave the empty view alone; for this action it follows the rows still
        // shown from the last success.
        if (request.getActionId() == WarehouseSetting.MATERIAL_CATEGORY) {
            if(mFileBeanList.size() == 0){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case CategorySearchActivity.REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK)
                {
                    if(data == null)return;
                    // The search result carries the whole bean; its fields are forwarded under the
                    // same keys that the Confirm button uses.
                    MaterialCategoryInfo.GoodsTypeListBean bean = (MaterialCategoryInfo.GoodsTypeListBean)data.getSerializableExtra("GoodsTypeListBean");
                    Intent intent = new Intent();
                    intent.putExtra("goodsTypeId",bean.goodsTypeId+"");
                    intent.putExtra("upTypeId",bean.upGoodsTypeId);
                    intent.putExtra("typeLevel",bean.goodsTypeLevel);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }


    /**
     * Walks parents upward through mAllCategory, adding each match to mTitleList. Example: id 12
     * and level 3 adds 12, the counter becomes 2, and the walk recurses to 12's parent, say 5.
     * Then 5 is added, the counter becomes 1 and the walk stops, so mTitleList is [12, 5]. The
     * walk also ends when no category has the wanted id.
     */
    private void findUpLevel(int _id,int goodsTypeLevel){
        for (MaterialCategoryInfo.GoodsTypeListBean bean : mAllCategory)
        {
            if (bean.goodsTypeId == _id)
            {
                TitleInfo titleInfo = new TitleInfo();
                titleInfo.name = bean.goodsTypeName;
                titleInfo.id = bean.goodsTypeId + "";
                mTitleList.add(titleInfo);
                // Pre-decrement: the count shrinks before the test, so level 3 yields two crumbs,
                // which are the levels above the selection down to level 1.
                if(--goodsTypeLevel == 1){
                    break;
                }
                findUpLevel(bean.upGoodsTypeId,goodsTypeLevel);

            }
        }
    }


    /**
     * Brings row n into view. At or before the first visible row, it jumps with scrollToPosition.
     * If n is visible, it scrolls by that child's top edge so the row moves to the top, for
     * example first 3, last 8 and n 5 use child index 2. Past the last visible row, it also jumps
     * with scrollToPosition.
     */
    private void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem){
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            mRecyclerView.scrollToPosition(n);
        }
    }


}
