/*
 * Search screen for picking a material category while adding a material to a stock check. On start
 * it fetches the category list of the user's organisation once into mAllCategory. Each edit of the
 * search box then filters that list by a substring of the category name into mDatas, which feeds
 * the adapter. Tapping a result returns it to the caller through setResult and closes the screen
 * with a fade.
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
import com.jallatro.order.module.warehouse.adapter.CategorySearchAdapter;
import com.jallatro.order.module.warehouse.logic.WarehouseProcessor;
import com.jallatro.order.module.warehouse.model.MaterialCategoryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盘点-添加物料
 */

public class CategorySearchActivity extends BaseActivity {

    private EditText mInputNameEt;
    private ImageView mForkIv;
    private TextView mCancelTv;
    private RecyclerView mRecyclerView;
    private CategorySearchAdapter mAdapter;

    /**
     * Shown results, passed to the adapter at creation and again after each filter.
     */
    private List<MaterialCategoryInfo.GoodsTypeListBean> mDatas = new ArrayList<>();
    /**
     * Category list from the server; it is only ever shown through the filter.
     */
    private List<MaterialCategoryInfo.GoodsTypeListBean> mAllCategory = new ArrayList<>();


    public static final int REQUEST_CODE = 100;



    /**
     * Callers read the picked category in onActivityResult under REQUEST_CODE, from the
     * GoodsTypeListBean extra.
     */
    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, CategorySearchActivity.class);
        activity.startActivityForResult(intent,REQUEST_CODE);

    }

    @Override
    protected int getSystemBarColor() {
        return R.color.white;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.category_search_activity;
    }



    @Override
    protected void initViews(Bundle savedInstanceState) {
        mInputNameEt = (EditText) findViewById(R.id.input_name_et);
        mForkIv = (ImageView) findViewById(R.id.fork_iv);
        mCancelTv = (TextView) findViewById(R.id.cancel_tv);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        createLoadingDialog(true, R.string.loading);

        mAdapter = new CategorySearchAdapter(R.layout.search_category_item, mDatas);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initEvents() {

        //item点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The bean is Serializable, so it can travel as an intent extra.
                MaterialCategoryInfo.GoodsTypeListBean bean = mDatas.get(position);
                Intent intent = new Intent();
                intent.putExtra("GoodsTypeListBean", bean);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });

        //监听输入数据变化
        mInputNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change rebuilds the results from scratch. The match is a case-sensitive
                // contains, so typing "pipe" keeps "steel pipe" but not "Pipe". An empty key
                // leaves the list empty and hides the clear icon.
                String key = s.toString();
                mDatas.clear();
                if (!TextUtils.isEmpty(key)) {
                    mForkIv.setVisibility(View.VISIBLE);
                    // If the category list has not arrived yet there is nothing to match, and
                    // results appear only on the next edit.
                    for (MaterialCategoryInfo.GoodsTypeListBean listBean : mAllCategory) {
                        if (listBean.goodsTypeName.contains(key)) {
                            mDatas.add(listBean);
                        }
                    }

                } else {
                    mForkIv.setVisibility(View.INVISIBLE);
                }
                mAdapter.setNewData(mDatas);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //×图标点击事件
        mForkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which empties the results and hides this
                // icon.
                mInputNameEt.setText("");
            }
        });


        //取消点击回退
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        //输入框回车事件监听
        mInputNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Reports an Enter key event as handled; any other action, including one with no
                // key event, is left to the default handling.
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    protected void initDatas() {
        loadData();
    }

    private void loadData() {
        Map<String, String> bodyParmas = new HashMap<>();
        JSONObject mJObject = new JSONObject();
        try {
            // Sends empty filter values together with the organisation id.
            mJObject.put("code", "getGoodsTypeListNEW");
            mJObject.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            mJObject.put("upGoodsTypeId", "");
            mJObject.put("goodsTypeLevel", "");
            mJObject.put("goodsTypeName", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bodyParmas.put("requestJson", mJObject.toString());

        showLoadingDialog();
        processNetAction(WarehouseProcessor.getInstance(), WarehouseSetting.MATERIAL_CATEGORY, bodyParmas);
    }


    @Override
    public void onProcessSuccessResult(IRequest req, IResponse response) {
        dismissLoadingDialog();
        if (response.getResultCode() == 0) {
            MaterialCategoryInfo materialCategoryInfo = (MaterialCategoryInfo) response.getResultData();
            List<MaterialCategoryInfo.GoodsTypeListBean> goodsTypeList = materialCategoryInfo.goodsTypeList;
            // An empty or missing list leaves mAllCategory unchanged, so searches find nothing.
            if (goodsTypeList == null || goodsTypeList.size() == 0) {
                return;
            }
            // Appends rather than replaces; loadData runs only from initDatas here.
            mAllCategory.addAll(goodsTypeList);
        } else {
            show(response.getResultDesc());
        }
    }


    @Override
    public void onBackPressed() {
        // Finishes and replaces the default transition with a fade; this path serves both cancel
        // and a pick.
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
