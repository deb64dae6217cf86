/*
 * Shows the materials already drawn for an order and, in operate mode, lets the user draw more
 * from their own stock. The boolean extra extra_data1 picks the mode; initDatas first loads the
 * saved history for the order id in extra_data2 through a local action, and only once that result
 * arrives does operate mode request the user's full material list. handleHasChoosedData then
 * merges the two lists: each drawn item takes stock and descriptive fields from its matching stock
 * entry, which is removed so the lower list shows only undrawn materials. Add buttons and the
 * AddSubView minimum warning move items between the two lists, and submit hands the drawn list
 * back to the caller.
 */
package com.jallatro.order.module.warehouse.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.view.AddSubView;
import com.jallatro.base.db.CommonPreferences;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterielInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加领用物料
 */
public class UseMaterielActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollListView mNotChoosedLv, mHasChoosedLv;
    private TextView mHasChoosedTitle, mNotChoosedTitle;
    /**
     * mCanOper is true when the drawn list may be edited; isDataEmpty records that one empty
     * result has already arrived in operate mode, so the empty view waits for a second one.
     */
    private boolean mCanOper, isDataEmpty = false;
    private ArrayList<MaterielInfo> mHasChoosedData, mAllMaterielData;// 已经领用的物料，所有可以领用的物料
    private HasChoosedAdapter mHasChoosedAdapter;
    private NoChooseAdapter mNoChooseAdapter;
    private Button mSubmitBtn;
    private String mOrderId;

    @Override
    protected int bindLayoutId() {
        return R.layout.use_materiel_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mNotChoosedLv = (NoScrollListView) findViewById(R.id.notChooseLv);
        mHasChoosedLv = (NoScrollListView) findViewById(R.id.hasChoosedLv);
        mHasChoosedTitle = (TextView) findViewById(R.id.title1);
        mNotChoosedTitle = (TextView) findViewById(R.id.title2);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);

        // Shared loading dialog, shown around the stock request and dismissed when its result
        // arrives.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mHasChoosedData = new ArrayList<>();
        // Without extras nothing is loaded, no mode is chosen and no adapter is attached.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mCanOper = bundle.getBoolean("extra_data1");
            mOrderId = CommonPreferences.getInstance().getOrderId();
            // The empty view starts hidden; ifNeedShowEmptyView decides later whether it appears.
            findViewById(R.id.normal_empty).setVisibility(View.GONE);

            if (mCanOper) {// 领用
                ((TextView) findViewById(R.id.title)).setText(R.string.materiel_use_title);
                Button button = (Button) findViewById(R.id.RButton);
                button.setVisibility(View.VISIBLE);
                button.setText(R.string.materiel_apply_title);
                button.setOnClickListener(this);
                // The stock list and its adapter exist only in operate mode, and every path that
                // uses them (add clicks, the minimum warning, the stock request) runs only in that
                // mode; handleHasChoosedData null-checks the list itself.
                mAllMaterielData = new ArrayList<>();
                mNoChooseAdapter = new NoChooseAdapter(this, mAllMaterielData, R.layout.apply_materiel_use_item);
                mNotChoosedLv.setAdapter(mNoChooseAdapter);
                // The drawn-list adapter is created but not attached yet; handleHasChoosedData
                // attaches it after the merge so rows first appear with stock values filled in.
                mHasChoosedAdapter = new HasChoosedAdapter(this, mHasChoosedData, R.layout.use_materiel_choosed_item);
            } else {
                mHasChoosedTitle.setVisibility(View.GONE);
                mNotChoosedTitle.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.title)).setText(R.string.materiel_has_used_title);
                // Read-only mode uses a layout without the quantity control and attaches at once,
                // since no merge follows.
                mHasChoosedAdapter = new HasChoosedAdapter(this, mHasChoosedData, R.layout.use_materiel_choosed_item_for_read);
                mHasChoosedLv.setAdapter(mHasChoosedAdapter);
            }

            // Starts the load chain: history result, then in operate mode requestMineData, then
            // the merge in handleHasChoosedData.
            handleBindData();
        }
    }

    // 查询我的所有物料
    private void requestMineData() {
        showLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            // pageNo 1 with pageLength 10000 asks for the user's materials in one page instead of
            // paging through them.
            object.put("code", "getGoodsListByUserNEW");
            object.put("service", 0);
            object.put("organId", CommonPreferences.getInstance().getOrderCommunityId());
            object.put("userId", UserInfoPreferences.getInstance().getUserId());
            object.put("pageNo", "1");
            object.put("pageLength", 10000 + "");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("requestJson", object.toString());
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MINE_MATERIEL, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleBindData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // orderId stays null when the extra is absent and is passed to the local action as is.
        String orderId = null;
        if (bundle.containsKey("extra_data2")) {
            orderId = bundle.getString("extra_data2");
        }

        // Local action; its result comes back through onProcessSuccessResult under
        // USE_MATERIEL_HISTORY_DB.
        processLocalAction(WarehouseProcessor.getInstance(), WarehouseSetting.USE_MATERIEL_HISTORY_DB, orderId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.LButton) {
            finish();
        } else if (id == R.id.RButton) {
            // Opens the warehouse chooser aimed at the material apply screen; this screen does not
            // wait for or read a result from it.
            ARouter.getInstance().build("/order/warehouse/activity/warehouse_choose")
                .withString("extra_menu_name", findString(R.string.materiel_apply_title))
                .withString("extra_menu_url", "/order/warehouse/activity/material_apply")
                .withString("extra_menu_callurl", "APPLY_MATERIEL")
                .navigation(this);
        } else if (id == R.id.submit_btn) {
            // Returns early when isDoubleRequest reports true, so the result is not set and finish
            // is not called a second time.
            if (isDoubleRequest()) {
                return;
            }
            Intent intent = getIntent();
            // The drawn list goes back in the launching intent under extra_data1, the same key
            // that carried the mode flag on the way in.
            intent.putExtra("extra_data1", mHasChoosedData);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.add) {
            if (v.getTag() == null) {
                return;
            }
            // The tag is the row's MaterielInfo, set in NoChooseAdapter.convert.
            MaterielInfo info = (MaterielInfo) v.getTag();
            // Stock of zero or less is always refused; for a non-float item, stock between 0 and 1
            // (e.g. 0.5) is refused too, because at least one whole unit is needed.
            if (info.useCount > 0) {
                if (!info.isFloat) {
                    if (info.useCount < 1) {
                        show(R.string.materiel_inventory_shortage);
                        return;
                    }
                }

                boolean isHasAdd = false;
                // Duplicates are detected by ugRelId; a match only shows a tip and leaves both
                // lists unchanged.
                for (MaterielInfo data : mHasChoosedData) {
                    if (data.ugRelId == info.ugRelId) {
                        isHasAdd = true;
                        break;
                    }
                }

                if (!isHasAdd) {
                    // The same object moves from the stock list to the drawn list; chooseNums goes
                    // up by one, so a fresh item with 0 starts at 1.
                    mAllMaterielData.remove(info);
                    info.chooseNums += 1;
                    mHasChoosedData.add(info);
                    mHasChoosedAdapter.notifyDataSetChanged();
                    mNoChooseAdapter.notifyDataSetChanged();
                } else {
                    show(R.string.materiel_has_choosed_tip);
                }

                // The drawn list is non-empty on both branches here, so its title is made visible.
                mHasChoosedTitle.setVisibility(View.VISIBLE);
            } else {
                show(R.string.materiel_inventory_shortage);
            }
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        if (request.getActionId() == WarehouseSetting.MINE_MATERIEL) {
            dismissLoadingDialog();
            // For this action the processor's result data is cast to a list of MaterielInfo.
            ArrayList<MaterielInfo> infos = (ArrayList<MaterielInfo>) response.getResultData();
            if (infos == null || infos.size() <= 0) {
                // An empty stock list counts toward the empty view, and the merge still runs so
                // drawn items get a stock value derived from chooseNums.
                ifNeedShowEmptyView();
                handleHasChoosedData();
            } else {
                mSubmitBtn.setVisibility(View.VISIBLE);
                mAllMaterielData.addAll(infos);
                // Merge before notifying, so entries already drawn are removed before the stock
                // list is redrawn.
                handleHasChoosedData();
                mNoChooseAdapter.notifyDataSetChanged();
                findViewById(R.id.material_sv).setVisibility(View.VISIBLE);
            }
        } else if (request.getActionId() == WarehouseSetting.USE_MATERIEL_HISTORY_DB) {
            ArrayList<MaterielInfo> infos = (ArrayList<MaterielInfo>) response.getResultData();
            if (infos == null || infos.size() <= 0) {
                ifNeedShowEmptyView();
            } else {
                mHasChoosedData.addAll(infos);
            }
            // The scroll area is shown either way; the two lists and the empty view decide what it
            // contains.
            findViewById(R.id.material_sv).setVisibility(View.VISIBLE);
            if (mCanOper) {
                if (!mHasChoosedData.isEmpty()) {// 本地有数据，说明将有数据加载出来，则将提交按钮显示出来
                    mSubmitBtn.setVisibility(View.VISIBLE);
                }

                // The stock list is requested only now, so the merge always runs with the history
                // already in mHasChoosedData.
                requestMineData();
            } else {// 如果不能操作直接加载数据
                mHasChoosedAdapter.notifyDataSetChanged();
            }
        }
    }

    private void handleHasChoosedData() {// 更新已领用物料数据
        if (mHasChoosedData != null && !mHasChoosedData.isEmpty()) {
            if (mAllMaterielData != null && !mAllMaterielData.isEmpty()) {
                // For each drawn item, stock entries with the same sgRelId copy their stock and
                // details onto it and are removed from mAllMaterielData, so the lower list ends up
                // holding only undrawn materials.
                for (MaterielInfo data1 : mHasChoosedData) {
                    boolean isFound = false;
                    for (Iterator<MaterielInfo> iterator = mAllMaterielData.iterator(); iterator.hasNext(); ) {
                        MaterielInfo data2 = iterator.next();
                        if (data2.sgRelId == data1.sgRelId) {// 说明已经领用了，则将剩余库存设置给已领用的数据
                            isFound = true;
                            data1.useCount = data2.useCount;
                            data1.isFloat = data2.isFloat;

                            // 将数据填充完整
                            data1.goodsName = data2.goodsName;
                            data1.goodsBrand = data2.goodsBrand;
                            data1.goodsModel = data2.goodsModel;
                            data1.price = data2.price;
                            data1.unit = data2.unit;
                            data1.goodsCode = data2.goodsCode;

                            // 将数据移除，剩下的数据就是未领取的了
                            iterator.remove();
                        }
                    }

                    // A drawn item with no stock entry gets its drawn amount as stock, e.g.
                    // chooseNums 3 gives useCount 3, so the AddSubView cap equals what was already
                    // drawn.
                    if (!isFound) {
                        data1.useCount = data1.chooseNums;
                    }
                }
            } else {
                // With no stock list at all (empty or failed request) every drawn item gets the
                // same rule: stock equals the drawn amount.
                for (MaterielInfo data1 : mHasChoosedData) {
                    data1.useCount = data1.chooseNums;
                }
            }
        }

        if (mHasChoosedData != null && !mHasChoosedData.isEmpty()) {
            mHasChoosedTitle.setVisibility(View.VISIBLE);
        }

        // The first merge attaches the operate-mode adapter; any later call only refreshes it.
        if (mHasChoosedLv.getAdapter() == null) {
            mHasChoosedLv.setAdapter(mHasChoosedAdapter);
        } else {
            mHasChoosedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        // Base failure handling runs first; the merge then still runs so the history items appear
        // even when the stock request fails.
        super.onProcessFailResult(request, response);

        if (request.getActionId() == WarehouseSetting.MINE_MATERIEL) {
            handleHasChoosedData();
        }
    }

    private void ifNeedShowEmptyView() {
        // In read-only mode one empty history result is enough to show the empty view.
        if (!mCanOper) {
            findViewById(R.id.normal_empty).setVisibility(View.VISIBLE);
        } else {
            if (isDataEmpty) {// 已领用的没有数据，查询我的所有模型数据也没有
                findViewById(R.id.normal_empty).setVisibility(View.VISIBLE);
            } else {
                // In operate mode the history result and the stock result each report emptiness
                // once, so the first call only sets the flag and the second shows the view.
                isDataEmpty = true;
            }
        }
    }

    /**
     * Renders drawn items: in operate mode with a stock line and an AddSubView quantity control,
     * otherwise with the drawn count, use time and fee type.
     */
    class HasChoosedAdapter extends CommonAdapter<MaterielInfo> {
        public HasChoosedAdapter(Context context, List<MaterielInfo> list,
                                 int resId) {
            super(context, list, resId);
        }

        @Override
        public void convert(ViewHolder holder, final MaterielInfo data,
                            final int position) {
            TextView brandView = (TextView) holder.getView(R.id.brand_tv);
            TextView modelView = (TextView) holder.getView(R.id.model_tv);

            // Brand row and model text are hidden when the field is empty instead of showing a
            // blank label.
            if (TextUtils.isEmpty(data.goodsBrand)) {
                holder.getView(R.id.brandLayout).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.brandLayout).setVisibility(View.VISIBLE);
                brandView.setText(data.goodsBrand);
            }

            if (TextUtils.isEmpty(data.goodsModel)) {
                modelView.setVisibility(View.GONE);
            } else {
                modelView.setVisibility(View.VISIBLE);
                modelView.setText("型号：" + data.goodsModel);
            }

            holder.setText(R.id.name, data.goodsName);
            holder.setText(R.id.price, "单价：" + data.getPriceStr()
                + "元");

            if (mCanOper) {
                // The unit falls back to 件 when the item has none.
                holder.setText(R.id.nums, "库存：" + data.getUseCountStr()
                    + (!TextUtils.isEmpty(data.unit) ? data.unit : "件"));
                // The control starts at chooseNums, or at 1 when chooseNums is zero or negative.
                double currentNumber = data.chooseNums > 0 ? data.chooseNums : 1;
                ((AddSubView) holder.getView(R.id.add_sub))
                    .setInventory(data.useCount)
                    .setPosition(position)
                    .setIsFloat(data.isFloat)
                    .setCurrentNumber(currentNumber)
                    .setOnWarnListener(new AddSubView.OnWarnListener() {
                        @Override
                        public void onWarningForInventory(
                            double inventoryNotEnoughWarning) {
                            UseMaterielActivity.this
                                .show("不能超过当前库存");
                        }

                        @Override
                        public void onWarningForBuyMax(double buyMaxWarning) {
                            // nothing
                        }

                        @Override
                        public void onWarningForBuyMin(double buyMinWarning) {
                            // Pressing below the minimum takes one unit off; at 0 or below the
                            // item returns to the stock list, e.g. chooseNums 1 becomes 0 and the
                            // row moves down.
                            MaterielInfo info = getItem(position);
                            info.chooseNums -= 1;

                            if (info.chooseNums <= 0) {
                                boolean isExist = false;
                                // 将领用过的物料添加到所有可以领用的物料中
                                for (MaterielInfo info1 : mAllMaterielData) {
                                    // Matching by ugRelId: an existing stock entry takes itemId
                                    // and useCount from the drawn item, otherwise the drawn object
                                    // itself is inserted at the top of the stock list.
                                    if (info1.ugRelId == info.ugRelId) {
                                        isExist = true;
                                        info1.itemId = info.itemId;
                                        info1.useCount = info.useCount;
                                        break;
                                    }
                                }
                                if (!isExist) {
                                    mAllMaterielData.add(0, info);
                                }

                                // 移除已领用的物料
                                mHasChoosedData.remove(info);
                            }
                            mNoChooseAdapter.notifyDataSetChanged();
                            mHasChoosedAdapter.notifyDataSetChanged();
                            // The drawn title hides once the last drawn item has moved back.
                            if (mHasChoosedData.size() <= 0) {
                                mHasChoosedTitle.setVisibility(View.GONE);
                            }
                        }
                    })
                    .setOnChangeValueListener(
                        new AddSubView.OnChangeValueListener() {
                            @Override
                            public void onChangeValue(double value,
                                                      int position) {
                                // The value is written back only while position still holds this
                                // same object, since a removal can shift or shrink the list before
                                // the callback fires.
                                if (getDatas().size() > position
                                    && data.equals(getItem(position))) {
                                    getItem(position).chooseNums = value;
                                }
                            }
                        });
            } else {
                holder.setText(R.id.choosedNums, data.getChoosedCountStr()
                    + (!TextUtils.isEmpty(data.unit) ? data.unit : "件"));
                TextView typeView = (TextView) holder.getView(R.id.type1);

                // The time row is hidden when the item has no use time.
                if (TextUtils.isEmpty(data.useTime)) {
                    holder.getView(R.id.time).setVisibility(View.GONE);
                } else {
                    holder.setText(R.id.time, "领用时间：" + data.useTime);
                }

                // verificationType 0 and 1 share the first label, 2 and 3 have their own, and any
                // other value leaves typeView's text as it was.
                if (data.verificationType == 1 || data.verificationType == 0) {
                    typeView.setText("费用类型："
                        + findString(R.string.materiel_verification_type1));

                } else if (data.verificationType == 2) {
                    typeView.setText("费用类型："
                        + findString(R.string.materiel_verification_type2));
                } else if (data.verificationType == 3) {
                    typeView.setText("费用类型："
                        + findString(R.string.materiel_verification_type3));
                }
            }
        }
    }

    /**
     * Renders undrawn stock items with name, price, stock and an add button; the store view is
     * always hidden.
     */
    class NoChooseAdapter extends CommonAdapter<MaterielInfo> {
        public NoChooseAdapter(Context context, List<MaterielInfo> list,
                               int resId) {
            super(context, list, resId);
        }

        @Override
        public void convert(final ViewHolder holder, final MaterielInfo data,
                            final int position) {
            TextView brandView = (TextView) holder.getView(R.id.brand_tv);
            TextView modelView = (TextView) holder.getView(R.id.model_tv);
            holder.getView(R.id.store).setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.goodsBrand)) {
                holder.getView(R.id.brandLayout).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.brandLayout).setVisibility(View.VISIBLE);
                brandView.setText(data.goodsBrand);
            }

            if (TextUtils.isEmpty(data.goodsModel)) {
                modelView.setVisibility(View.GONE);
            } else {
                modelView.setVisibility(View.VISIBLE);
                modelView.setText("型号：" + data.goodsModel);
            }

            holder.setText(R.id.name, data.goodsName);
            holder.setText(R.id.price, "单价：" + data.getPriceStr()
                + "元");
            holder.setText(R.id.nums, "库存：" + data.getUseCountStr()
                + (!TextUtils.isEmpty(data.unit) ? data.unit : "件"));

            TextView addTv = (TextView) holder.getView(R.id.add);
            // Each add button carries its row's MaterielInfo as tag and routes clicks to the
            // activity's onClick, which moves that item into the drawn list.
            addTv.setTag(data);
            addTv.setOnClickListener(UseMaterielActivity.this);
        }
    }
}
