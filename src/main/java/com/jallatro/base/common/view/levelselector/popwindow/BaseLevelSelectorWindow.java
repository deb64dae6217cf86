/*
 * Base popup for browsing a tree level by level, with a horizontal breadcrumb list above a
 * vertical list of the current level's entries. Tapping a folder appends its breadcrumb and calls
 * the subclass's requestData to load the next level. Tapping an earlier breadcrumb trims the ones
 * after it and reloads that level. Files and the "all" entry are only marked selected. initDatas
 * seeds the root breadcrumb with id -1, and subclasses fill mFileBeanList for each level.
 */
package com.jallatro.base.common.view.levelselector.popwindow;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseNetPopupWindowV2;
import com.jallatro.base.common.view.levelselector.adapter.FileAdapter;
import com.jallatro.base.common.view.levelselector.adapter.TitleAdapter;
import com.jallatro.base.common.view.levelselector.bean.FileBean;
import com.jallatro.base.common.view.levelselector.bean.TitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：多级选择列表的基类
 */
public abstract class BaseLevelSelectorWindow extends BaseNetPopupWindowV2 implements View.OnClickListener {

    protected TitleAdapter mTitleAdapter;

    /**
     * Shared with mTitleAdapter; any change here needs an adapter notify to show.
     */
    protected List<TitleBean> mTitleBeanList;

    protected FileAdapter mFileAdapter;

    /**
     * Backing list of mFileAdapter; subclasses fill it for each level, and addAllItem appends to
     * it.
     */
    protected List<FileBean> mFileBeanList;

    /**
     * Set through setOnConfirmListener; this class never calls it.
     */
    protected OnConfirmListener mListener;

    private RecyclerView mTitleRecyclerView;

    private RecyclerView mFileRecyclerView;

    /**
     * Name of the last opened level; addAllItem copies it into the parentName of the "all" entry.
     */
    private String mParentName;

    public BaseLevelSelectorWindow(Context context) {
        super(context);
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.level_selector_window;
    }

    @Override
    protected void initViews() {
        createLoadingDialog(false, R.string.loading);

        mTitleRecyclerView = (RecyclerView) findViewById(R.id.title_rv);
        // Both lists are created here and passed to the adapters, so each list and its adapter
        // share the same instance.
        mTitleBeanList = new ArrayList<>();
        mTitleRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mTitleAdapter = new TitleAdapter(mTitleBeanList, R.layout.level_title_item);
        mTitleRecyclerView.setAdapter(mTitleAdapter);

        mFileRecyclerView = (RecyclerView) findViewById(R.id.file_rv);
        mFileBeanList = new ArrayList<>();
        mFileAdapter = new FileAdapter(mFileBeanList, R.layout.level_file_item);
        mFileRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFileRecyclerView.setAdapter(mFileAdapter);
    }

    @Override
    protected void initEvents() {
        mFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置选中
                mFileAdapter.setSelect(position);
                // Files and the "all" entry stop at selection. A folder becomes the new last
                // breadcrumb and its children are requested.
                if (mFileBeanList.get(position).fileType == FileBean.FILE_TYPE_FILE //子节点是文件
                        || mFileBeanList.get(position).isAll){//ALL是全选都不走下一级
                    //文件不做处理
                    mFileAdapter.setSelect(position);
                }else {
                    FileBean item = mFileBeanList.get(position);
                    // The breadcrumb is added before requestData, so the path already shows the
                    // new level when loading starts.
                    refreshTitle(item);// 刷新title

                    requestData(item);// 请求数据

                    mParentName = item.name;
                }

            }
        });

        // Tapping a row's left area only selects it and never descends.
        mFileAdapter.setArrowOnClicklistener(new FileAdapter.ArrowOnClickListener() {
            @Override
            public void onClick(int position) {
                mFileAdapter.setSelect(position);
            }
        });

        mTitleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Tapping the current (last) breadcrumb does nothing.
                if (position == mTitleBeanList.size() - 1)
                    return;

                // Trims every breadcrumb after the tapped one. With 4 entries and position 1,
                // count is 4-1-1 = 2, which leaves entries 0 and 1.
                int count = mTitleAdapter.getItemCount()-position - 1;
                for (int i = 0; i < count; i++){
                    mTitleAdapter.removeLast();
                }

                mTitleAdapter.setSelect(position);

                // requestData receives a FileBean from the list and a TitleBean from here, so its
                // Object parameter carries either.
                TitleBean item = mTitleAdapter.getItem(position);
                //请求数据
                requestData(item);

                mParentName = item.name;
            }
        });

        findViewById(R.id.reset).setOnClickListener(this);//重置
        findViewById(R.id.confirm).setOnClickListener(this);//确定

    }

    @Override
    protected void initDatas() {
        // Seeds the root breadcrumb with id -1; its empty childCount means no bracketed count is
        // shown.
        FileBean fileBean = new FileBean();
        fileBean.name = "所有类别";
        fileBean.id = "-1";
        fileBean.childCount = "";
        refreshTitle(fileBean);
    }

    /**
     * Expects the root breadcrumb to exist, which initDatas provides; on an empty list get(0)
     * throws.
     */
    protected void setFirstTitleName(String name){
        mTitleBeanList.get(0).name = name;
        mTitleAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新title,添加新节点并选中最后一项
     */
    protected void refreshTitle(FileBean file){
        TitleBean item = new TitleBean();
        item.id = file.id;
        item.name = file.name;
        item.count = file.childCount;
        if (mTitleBeanList.size() > 0){
            // Skips the add when the last breadcrumb has the same id, so reopening the same level
            // does not duplicate it.
            if (mTitleBeanList.get(mTitleBeanList.size() - 1).id.equals(item.id)){//和最后一个节点相同，刷新的目录是同一路径
                return;
            }
        }
        mTitleBeanList.add(item);
        mTitleAdapter.notifyItemChanged(mTitleBeanList.size() - 1);
        // The new breadcrumb becomes the only selected one.
        mTitleAdapter.setSelect(mTitleAdapter.getItemCount() - 1);

        mTitleRecyclerView.smoothScrollToPosition(mTitleAdapter.getItemCount());
    }

    /**
     * 创建全选的节点
     * @param id 父节点id
     */
    protected void addAllItem(String id){
        // Builds the "all" entry for the current level. It takes the parent's id, so choosing it
        // means the whole level, and it starts selected. Being a folder with isAll, it shows no
        // arrow and is never descended into.
        FileBean item = new FileBean();
        item.name = "全部";
        item.isAll = true;
        item.isSelect = true;
        item.fileType = FileBean.FILE_TYPE_DIC;
        item.id = id;
        item.parentName = mParentName;
        mFileBeanList.add(item);
    }

    public abstract void requestData(Object item);

    /**
     * Shows the window anchored to view through showWindow.
     */
    public void showAsDrop(View view){
        showWindow(view);
    }

    public void setOnConfirmListener(OnConfirmListener listener){
       this.mListener = listener;
    }

    /**
     * Reset and confirm clicks land here; the body is empty in this class.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Callback that receives the chosen FileBean on confirm.
     */
    public interface OnConfirmListener{
        void onConfirm(FileBean fileBean);
    }
}
