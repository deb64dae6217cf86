/*
 * Lets the user pick a supplier for one material-check item and hands the item back to the caller.
 * start launches the screen for a result and passes the item as a Serializable extra; initDatas
 * reads that item back and fetches the supplier list for the user's job community once. The full
 * list from the response is kept aside and filtered into the adapter's list each time the search
 * text changes. Tapping a row writes the chosen supplier's id and name onto the item and returns
 * it with RESULT_OK, and back also returns RESULT_OK with the item, unchanged if nothing was
 * picked.
 */
package com.jallatro.order.module.warehouse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.warehouse.action.WarehouseSetting;
import com.jallatro.order.module.warehouse.adapter.MaterialSupplierAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterialCheckDetailInfo;
import com.jallatro.order.module.warehouse.model.SupplierInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplierListActivity extends BaseActivity {
    /**
     * Request code given to startActivityForResult, so the caller can recognise this screen's
     * result in onActivityResult.
     */
    public static final int REQUEST_CODE = 300;
    private ImageView mBackIv;
    private ImageView mForkIv;
    private EditText mInputEt;
    private RecyclerView mRecyclerView;
    /**
     * List the adapter displays, always a filtered copy of mAllSupplier; the adapter is built on
     * this same instance, so it is cleared and refilled in place rather than replaced.
     */
    private List<SupplierInfo.SupplierBean> mDatas = new ArrayList<>();
    /**
     * Every supplier received from the server; filtering only reads it, so clearing the search can
     * always restore the whole list.
     */
    private List<SupplierInfo.SupplierBean> mAllSupplier = new ArrayList<>();
    private MaterialSupplierAdapter mAdapter;
    /**
     * Item passed in by the caller; a row click fills its supplier fields, and both exits send it
     * back under the same extra key used by start.
     */
    private MaterialCheckDetailInfo.CheckMaterialInfo mCurrentCheckMaterialInfo;

    public static void start(Activity context, MaterialCheckDetailInfo.CheckMaterialInfo currentCheckMaterialInfo) {
        Intent intent = new Intent(context, SupplierListActivity.class);
        intent.putExtra("currentCheckMaterialInfo", currentCheckMaterialInfo);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getSystemBarColor() {
        return R.color.white;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.supplier_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mForkIv = (ImageView) findViewById(R.id.fork_iv);
        mInputEt = (EditText) findViewById(R.id.input_et);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // The loading dialog created here is shown in requestSupplier and dismissed when the
        // success callback arrives.
        createLoadingDialog(true, R.string.loading);

        mAdapter = new MaterialSupplierAdapter(R.layout.material_supplier_item, mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mForkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged with empty text, which copies the full
                // supplier list back into the display.
                mInputEt.setText("");
            }
        });
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed so the key does nothing in the search field; other
                // editor actions return false and get the default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds mDatas from mAllSupplier: an empty keyword copies
                // everything, otherwise only suppliers whose name contains the keyword as a
                // case-sensitive substring are kept, e.g. "钢" keeps "宏钢建材" but drops "宏达".
                String keyword = s.toString();
                mDatas.clear();

                // 搜索关键字
                if (!TextUtils.isEmpty(keyword)) {
                    for (SupplierInfo.SupplierBean bean : mAllSupplier) {
                        if (bean.supplierName.contains(keyword)) {
                            mDatas.add(bean);
                        }
                    }
                } else {
                    mDatas.addAll(mAllSupplier);
                }
                mAdapter.setNewData(mDatas);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas, which is exactly the filtered list the adapter is
                // currently showing.
                SupplierInfo.SupplierBean bean = mDatas.get(position);
                mCurrentCheckMaterialInfo.supplierId = bean.supplierId;
                mCurrentCheckMaterialInfo.supplierName = bean.supplierName;
                Intent intent = new Intent();
                intent.putExtra("currentCheckMaterialInfo", mCurrentCheckMaterialInfo);
                // Uses the same extra key as start, so the caller reads the updated item back with
                // one key.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        mCurrentCheckMaterialInfo = (MaterialCheckDetailInfo.CheckMaterialInfo) getIntent().getSerializableExtra(
            "currentCheckMaterialInfo");

        // Called once here; the success handler appends to both lists without clearing them first.
        requestSupplier();
    }

    private void requestSupplier() {
        showLoadingDialog();
        JSONObject object = new JSONObject();
        try {
            object.put("code", "getSupplierList");
            // organId is the job community id stored in the user's preferences.
            object.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("requestJson", object.toString());
            // The reply arrives later through onProcessSuccessResult with the action id
            // MATERIAL_SUPPLIER.
            processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIAL_SUPPLIER, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();

        // Any nonzero result code counts as failure: its description is shown and both lists stay
        // as they were.
        if (response.getResultCode() != 0) {
            show(response.getResultDesc());
            return;
        }

        if (request.getActionId() == WarehouseSetting.MATERIAL_SUPPLIER) {
            if (response.getResultData() != null) {
                SupplierInfo result = (SupplierInfo) response.getResultData();
                if (result.resultList != null && result.resultList.size() > 0) {
                    // Fills the master list and the displayed list together; a missing or empty
                    // resultList leaves the screen empty.
                    mAllSupplier.addAll(result.resultList);
                    mDatas.addAll(result.resultList);
                    mAdapter.setNewData(mDatas);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is reported as RESULT_OK too, carrying the item whether or not a supplier was
        // chosen, so the result code alone does not tell a pick from a cancel.
        Intent intent = new Intent();
        intent.putExtra("currentCheckMaterialInfo", mCurrentCheckMaterialInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
