/*
 * A bottom-anchored popup lists menu entries. Tapping one switches to it; sort mode lets the user
 * drag entries into a new order and save it. The window keeps two lists. One is the caller's list,
 * which changes only when a save finds a new order. The other is a private working copy that the
 * adapter shows and dragging reorders. Taps and saves report through the ActionCallBack given to
 * setActionCallBack. Every save also writes a route order to UserInfoPreferences.
 */
package com.jallatro.base.module.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.callback.ItemDragAndSwipeCallback;
import com.framework.lib.adapter.recycler.listener.OnItemDragListener;
import com.framework.lib.popup.listener.OnDismissListener;
import com.jallatro.base.R;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.base.module.home.adapter.SwitchBusinessAdapter;
import com.jallatro.base.module.home.model.MenuInfo;
import com.jallatro.base.view.guide.PendingSwitchContentGuideWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页切换业务弹出快速操作
 */
public class SwitchBusinessWindow extends BasePopupWindowV2 implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OnItemDragListener {
    private TextView mTipsTv;
    private Button mSortBtn;
    private RecyclerView mTypeRv;
    private SwitchBusinessAdapter mSwitchBusinessAdapter;
    /**
     * The caller's list, held by reference. A save that detects a new order clears it and refills
     * it in place, so the caller's own list changes. onItemClick also uses it to map a tapped
     * entry back to its original index.
     */
    private List<MenuInfo> mOldMenuInfos;
    /**
     * Working copy handed to the adapter in initViews. The save step reads the new order from this
     * list after dragging.
     */
    private List<MenuInfo> mMenuInfos;
    /**
     * Attached to the RecyclerView once in initViews. The adapter only lets items be dragged while
     * sort mode has enabled it.
     */
    private ItemTouchHelper itemTouchHelper;
    private LinearLayout mSaveLl;
    private ActionCallBack mCallBack;

    public SwitchBusinessWindow(Context context, List<MenuInfo> oldMenuInfos) {
        super(context);
        mOldMenuInfos = oldMenuInfos;
        // A shallow copy that holds the same MenuInfo objects as the caller's list, so indexOf in
        // onItemClick finds them. A null or empty input leaves the copy empty.
        mMenuInfos = new ArrayList<>(10);
        if (oldMenuInfos != null && !oldMenuInfos.isEmpty()) {
            for (MenuInfo menuInfo : oldMenuInfos) {
                mMenuInfos.add(menuInfo);
            }
        }
        init();
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.home_switch_business_ppw;
    }

    @Override
    protected void initViews() {
        mTipsTv = findViewById(R.id.tips_tv);
        mTypeRv = findViewById(R.id.type_rv);
        mSortBtn = findViewById(R.id.sort_btn);
        mSaveLl = findViewById(R.id.save_ll);
        // The adapter wraps the working copy, not the caller's list, so dragging never touches the
        // caller's order until a save.
        mSwitchBusinessAdapter = new SwitchBusinessAdapter(mMenuInfos);
        mSwitchBusinessAdapter.bindToRecyclerView(mTypeRv);
        // The drag helper is attached here, but dragging stays off until sort_btn calls
        // enableDragItem.
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(mSwitchBusinessAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mTypeRv);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.close_tv).setOnClickListener(this);
        mSortBtn.setOnClickListener(this);
        findViewById(R.id.cancel_sort_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        mSwitchBusinessAdapter.setOnItemClickListener(this);
        mSwitchBusinessAdapter.setOnItemDragListener(this);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id: close, enter sort mode, leave sort mode, or save.
        if (R.id.close_tv == v.getId()) {
            dismiss();
        } else if (R.id.sort_btn == v.getId()) {
            // Entering sort mode swaps the tip text, hides the sort button, shows the save row and
            // enables dragging.
            mTipsTv.setText(R.string.pending_ppw_tip2);
            mSortBtn.setVisibility(View.GONE);
            mSaveLl.setVisibility(View.VISIBLE);
            mSwitchBusinessAdapter.enableDragItem(itemTouchHelper);
        } else if (R.id.cancel_sort_btn == v.getId()) {
            // Reverses each sort-mode UI change and turns dragging off again.
            mTipsTv.setText(R.string.pending_ppw_tip);
            mSortBtn.setVisibility(View.VISIBLE);
            mSaveLl.setVisibility(View.GONE);
            mSwitchBusinessAdapter.disableDragItem();
        } else if (R.id.save_btn == v.getId()) {
            // Runs the cancel handler first so the UI leaves sort mode before the order is
            // compared and saved.
            findViewById(R.id.cancel_sort_btn).performClick();
            // With no callback set, nothing is compared or stored and the window stays open.
            if (mCallBack != null && mMenuInfos != null) {
                boolean change = false;
                // Compares both lists position by position by url and stops at the first mismatch.
                // Example: old [A,B,C] and new [A,C,B] differ at i=1, so change becomes true. Both
                // lists hold the same entries, so their sizes match.
                for (int i = 0; mOldMenuInfos != null && i < mOldMenuInfos.size(); i++) {
                    MenuInfo oldInfo = mOldMenuInfos.get(i);
                    MenuInfo newInfo = mMenuInfos.get(i);
                    if (oldInfo.url.equals(newInfo.url)) {
                        continue;
                    }
                    change = true;
                    break;
                }
                if (change) {
                    // Refills the caller's list in the new order before notifying, so the callback
                    // sees the updated list.
                    mOldMenuInfos.clear();
                    for (MenuInfo menuInfo : mMenuInfos) {
                        mOldMenuInfos.add(menuInfo);
                    }
                    mCallBack.sortChangeCallBack();
                }

                // Maps each fragment route in the new order to its activity route; entries with
                // any other url are skipped. Example: working order [patrol fragment, pending
                // fragment] gives ["/order/patrol/activity/patrol_order",
                // "/order/order/activity/pending_order_v2"]. This list is stored even when the
                // order did not change.
                List<String> typeSort = new ArrayList<>();
                for (MenuInfo menu : mMenuInfos) {
                    if ("/order/order/fragment/pending_order_fragment_v2".equals(menu.url)) {
                        typeSort.add("/order/order/activity/pending_order_v2");
                    } else if ("/order/patrol/fragment/patrol_order_fragment".equals(menu.url)) {
                        typeSort.add("/order/patrol/activity/patrol_order");
                    } else if ("/order/device/fragment/device_order_fragment".equals(menu.url)) {
                        typeSort.add("/order/device/activity/device_order");
                    } else if ("/order/apply/fragment/apply_history".equals(menu.url)) {
                        typeSort.add("/order/apply/activity/apply_history");
                    } else if ("/task/task/fragment/my_task".equals(menu.url)) {
                        typeSort.add("/task/task/activity/my_task");
                    } else if ("/lease/task/fragment/my_pending_task".equals(menu.url)) {
                        typeSort.add("/lease/base/activity/lease_main");
                    } else if ("/logistics/hospital/fragment/all_tasks_fragment".equals(menu.url)) {
                        typeSort.add("/logistics/hospital/activity/hospital_main");
                    }
                }
                UserInfoPreferences.getInstance().setPendingTypeSort(typeSort);
                dismiss();
            }
        }
    }

    @Override
    public void showWindow() {
        super.showWindow();
        // The guide is shown only when PendingSwitchContentGuideWindow reports it should be.
        if (PendingSwitchContentGuideWindow.isShouldShow()) {
            // Waits for the root layout to have a size, so its height (|top - bottom|) can offset
            // the first guide upward. When that guide is dismissed, a second guide opens with a
            // fixed dimension offset. The listener removes itself after its first call, so each
            // showWindow shows the guides at most once.
            findViewById(R.id.root_ll).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    PendingSwitchContentGuideWindow guideWindow = new PendingSwitchContentGuideWindow(getContext(), false);
                    guideWindow.onDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            PendingSwitchContentGuideWindow guideWindow = new PendingSwitchContentGuideWindow(getContext(), true);
                            guideWindow.offsetY(-findDimension(R.dimen.x108)).showWindow();
                        }
                    }).offsetY(-Math.abs(top - bottom)).showWindow();
                    v.removeOnLayoutChangeListener(this);
                }
            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mCallBack != null) {
            mCallBack.switchBusinessCallBack(mOldMenuInfos.indexOf(mMenuInfos.get(position)));
        }
        dismiss();
    }

    /**
     * Receiver for the window's results: a tapped entry's index in the caller's list, or notice
     * that a save changed the order.
     */
    public interface ActionCallBack {
        public void switchBusinessCallBack(int postion);//切换业务

        public void sortChangeCallBack();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SwitchBusinessWindow setActionCallBack(ActionCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * The three drag hooks are empty; the order is read from the working copy only at save time.
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

    }
}
