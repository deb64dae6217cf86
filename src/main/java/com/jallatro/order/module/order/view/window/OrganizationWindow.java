/*
 * Lets the user walk an organization tree inside a popup. A horizontal breadcrumb holds the path
 * from the root to the level being shown, and a vertical list holds that level's children. Tapping
 * a child's name or arrow descends into it, and tapping a breadcrumb entry cuts the path back to
 * that entry. Both moves go through updateBottomList, which also clears stale check marks. The
 * check icon picks one child at most. OK appends that child to the path and hands the whole path
 * to the listener.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.divider.HorizontalDividerItemDecoration;
import com.framework.lib.adapter.recycler.divider.VerticalDividerItemDecoration;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.OrganHorizontalForPpwAdapter;
import com.jallatro.order.module.order.adapter.OrganVerticalAdapter;
import com.jallatro.order.module.order.model.OrganInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 工单管理中 组织机构弹框PopupWindow
 */
public class OrganizationWindow extends BasePopupWindowV2 implements View.OnClickListener {

    private RecyclerView mOrganTreeRv,mCurOrgansRv;
    private OrganHorizontalForPpwAdapter mOrganHorizontalAdapter;
    private OrganVerticalAdapter mOrganVerticalAdapter;
    /**
     * mOrganTreeDatas is the breadcrumb path, root first; mCurOrganData is the list of children
     * currently shown, and both lists back their adapters directly.
     */
    private List<OrganInfo> mOrganTreeDatas,mCurOrganData;
    private OrganInfo mAllOrganDatas;
    private OnChoosedOrganListener mOnChoosedOrganListener;

    public OrganizationWindow(Context context,OrganInfo data,OnChoosedOrganListener listener) {
        super(context);
        mOnChoosedOrganListener=listener;
        mAllOrganDatas=data;
        init();
    }

    @Override
    protected int bindAnimationOrRes() {
        return R.style.RightToLeftAnim;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_organization_tree_ppw;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        fullScreen(false);
        outSideDismissEnable(false);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText("组织机构");
        // The right title button acts as OK and is hidden by default in the layout, so it is shown
        // here.
        Button rightBtn=(Button) findViewById(R.id.RButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.ok);
        mOrganTreeRv=(RecyclerView) findViewById(R.id.organ_tree_rv);
        mCurOrgansRv=(RecyclerView) findViewById(R.id.cur_organ_rv);
        mOrganTreeRv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        mCurOrgansRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mOrganTreeDatas=new ArrayList<>();
        mOrganHorizontalAdapter=new OrganHorizontalForPpwAdapter(mOrganTreeDatas);
        mOrganHorizontalAdapter.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                .drawable(R.drawable.btn_list_arrow)
                .marginResId(R.dimen.x36)
                .sizeResId(R.dimen.x16)
                .build());
        mOrganHorizontalAdapter.bindToRecyclerView(mOrganTreeRv);

        mCurOrganData=new ArrayList<>();
        mOrganVerticalAdapter=new OrganVerticalAdapter(mCurOrganData);
        mOrganVerticalAdapter.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorResId(R.color.common_line2)
                .sizeResId(R.dimen.x1)
                .build());
        mOrganVerticalAdapter.bindToRecyclerView(mCurOrgansRv);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        findViewById(R.id.RButton).setOnClickListener(this);

        mOrganHorizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps entries up to and including the tapped index and removes the rest, e.g.
                // path [root, A, B, C] with position 1 becomes [root, A].
                int count=0;
                //点击树形组织机构，相当于退回到点击的位置
                Iterator<OrganInfo> iterator=mOrganTreeDatas.iterator();
                while (iterator.hasNext()){
                    iterator.next();
                    if(position< count){
                        iterator.remove();
                    }
                    count++;
                }
                mOrganHorizontalAdapter.notifyDataSetChanged();
                // The tapped entry is already the last in the path, so it is not appended again.
                updateBottomList(adapter,position, false);
            }
        });

        mOrganVerticalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.check_iv == view.getId()) {
                    //单选
                    List<OrganInfo> data = adapter.getData();
                    // Single choice: the tapped row becomes the only checked child on this level.
                    for(int i=0; i<data.size();i++){
                        data.get(i).isChecked=(i==position);
                    }
                    mOrganVerticalAdapter.notifyDataSetChanged();
                } else if (R.id.name_tv == view.getId() || R.id.arrow_iv == view.getId()) {
                    // Descends into the tapped child and appends it to the breadcrumb.
                    updateBottomList(adapter, position,true);
                }
            }
        });
    }

    /**
     * Replaces the shown children with those of the item at position, optionally extending the
     * path; an item with childCount of 0 or less is ignored, leaving both lists unchanged.
     */
    private void updateBottomList(BaseQuickAdapter adapter, int position,boolean needAddToTree) {
        OrganInfo organInfo = (OrganInfo) adapter.getItem(position);
        if (organInfo.childCount <= 0) {
            return;
        }
        // Clears check marks before the list is replaced, because the flags live on the OrganInfo
        // objects and would reappear when that level is shown again.
        if(!mCurOrganData.isEmpty()){
            for(OrganInfo info:mCurOrganData){
                info.isChecked=false;
            }
        }
        mCurOrganData.clear();
        mCurOrganData.addAll(organInfo.children);
        mOrganVerticalAdapter.notifyDataSetChanged();
        if(needAddToTree) {
            mOrganTreeDatas.add(organInfo);
            mOrganHorizontalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initDatas() {
        // Without root data both lists stay empty.
        if(mAllOrganDatas==null)
            return;
        mOrganTreeDatas.add(mAllOrganDatas);
        mOrganHorizontalAdapter.notifyDataSetChanged();
        mCurOrganData.addAll(mAllOrganDatas.children);
        mOrganVerticalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            dismiss();
        } else if(R.id.RButton == v.getId()){
            // With no children shown or no listener, OK does nothing and the popup stays open.
            if(mCurOrganData==null||mCurOrganData.isEmpty())
                return;
            if(mOnChoosedOrganListener==null)
                return;
            OrganInfo organInfo;
            // Only the first checked child is appended; if none is checked, the path is reported
            // as it stands, ending at the level being shown.
            for(int i=0;i< mCurOrganData.size();i++){
                organInfo=mCurOrganData.get(i);
                if(organInfo.isChecked){
                    mOrganTreeDatas.add(organInfo);
                    organInfo.isChecked=false;
                    break;
                }
            }
            // The listener receives the live path list itself, root first and the chosen
            // organization last.
            mOnChoosedOrganListener.callBackOrgan(mOrganTreeDatas);
            dismiss();
        }
    }

    public interface OnChoosedOrganListener{
         void callBackOrgan(List<OrganInfo> data);
    }
}
