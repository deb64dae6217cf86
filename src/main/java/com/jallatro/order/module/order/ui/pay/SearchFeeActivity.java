/*
 * Lets the user search a nested fee catalogue passed in the intent, then returns the chosen
 * entry's id and position to the caller. initDatas reads a type from "extra_data1" and a
 * three-level list from "extra_data2". converDataToSimpleFee flattens that list on an io thread
 * into mFeeList, where each SearchFeeInfo carries an id, name, description and position string,
 * and dismisses the loading dialog when done. Each text change and each search key filters
 * mFeeList by name into mResultList, which the adapter shows. Tapping a row returns RESULT_OK with
 * the id and position and closes the screen. If either extra is missing, the lists stay null and
 * searching does nothing.
 */
package com.jallatro.order.module.order.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.model.other.MaterielItemV2;
import com.framework.template.model.other.ServiceItemV2;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.SearchFeeAdapter;
import com.jallatro.order.module.order.model.PaidMaterielTypeInfo;
import com.jallatro.order.module.order.model.PaidServicesTypeInfo;
import com.jallatro.order.module.order.model.SearchFeeInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 搜索费用

 */
public class SearchFeeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Request code callers can pass when starting this screen for a result and match when the
     * result comes back.
     */
    public static final int SEARCH_FEE_REQUEST_CODE = 1000;

    private ImageView mDeleteIv;
    private EditText mSearchContentEt;
    private ListView mListView;

    /**
     * Holds the full flattened catalogue, filled once by converDataToSimpleFee.
     */
    private List<SearchFeeInfo> mFeeList;
    /**
     * The adapter holds this same list object, so searches clear and refill it in place rather
     * than replacing it.
     */
    private List<SearchFeeInfo> mResultList;
    private SearchFeeAdapter mSearchFeeAdapter;

    @Override
    protected int getSystemBarColor() {
        return R.color.white;
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_search_fee_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mListView = (ListView) findViewById(R.id.listview);
        mDeleteIv = (ImageView) findViewById(R.id.delete_iv);
        mSearchContentEt = (EditText) findViewById(R.id.search_content_tv);
        // Created here but shown only in initDatas, and only when both extras are present.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mDeleteIv.setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mSearchContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible only while there is text. Every edit re-runs the
                // search, so empty text gives an empty list.
                mDeleteIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                String searchContent = s.toString();
                searchFees(searchContent);
            }
        });
        mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Filters again with the current text. Returning true consumes the search
                    // action; other actions fall through to default handling.
                    searchFees(v.getText());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        // Both keys are required. Otherwise no list or adapter is created, and searchFees returns
        // early because mResultList is null.
        if (bundle != null && bundle.containsKey("extra_data1") && bundle.containsKey("extra_data2")) {
            showLoadingDialog();
            mFeeList = new ArrayList<>();
            mResultList = new ArrayList<>();
            mSearchFeeAdapter = new SearchFeeAdapter(this, mResultList);
            mListView.setAdapter(mSearchFeeAdapter);
            // Type 1 reads service items and type 2 reads parts; any other value leaves the
            // catalogue empty and only dismisses the dialog.
            converDataToSimpleFee(bundle.getInt("extra_data1"), bundle);
        }
    }

    /**
     * 转换数据
     *
     * @param type   搜索的费用类型（1：服务项目，2：配件项目）
     * @param bundle 参数
     */
    private void converDataToSimpleFee(final int type, final Bundle bundle) {
        // The nested walk runs on Schedulers.io, and only the finish signal comes back on the main
        // thread to dismiss the dialog. A single true is emitted and its value is ignored.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Walks three levels with indexes i (top), j (child) and k (item), skipping any
                // level whose list is null or empty.
                if (1 == type) {
                    ArrayList<PaidServicesTypeInfo> serviceList = bundle.getParcelableArrayList("extra_data2");
                    //一级服务类型
                    if (serviceList != null && serviceList.size() > 0) {
                        for (int i = 0; i < serviceList.size(); i++) {
                            PaidServicesTypeInfo typeInfo1 = serviceList.get(i);
                            //二级服务类型
                            if (typeInfo1.childItems != null && typeInfo1.childItems.size() > 0) {
                                for (int j = 0; j < typeInfo1.childItems.size(); j++) {
                                    PaidServicesTypeInfo typeInfo2 = typeInfo1.childItems.get(j);
                                    if (typeInfo2.serviceItemV2s != null && typeInfo2.serviceItemV2s.size() > 0) {
                                        //服务项目
                                        for (int k = 0; k < typeInfo2.serviceItemV2s.size(); k++) {
                                            ServiceItemV2 serviceItemV2 = typeInfo2.serviceItemV2s.get(k);
                                            SearchFeeInfo searchFeeInfo = new SearchFeeInfo();
                                            searchFeeInfo.feeId = serviceItemV2.servicePaidId;
                                            searchFeeInfo.name = serviceItemV2.serviceNameDetail;
                                            searchFeeInfo.desc = serviceItemV2.model;
                                            // The position records the path into the passed list.
                                            // For example, the third item under the second child
                                            // of the first top-level entry gets "0,1,2".
                                            searchFeeInfo.position = i + "," + j + "," + k;
                                            mFeeList.add(searchFeeInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (2 == type) {
                    ArrayList<PaidMaterielTypeInfo> materiaList = bundle.getParcelableArrayList("extra_data2");
                    //一级配件型号
                    if (materiaList != null && materiaList.size() > 0) {
                        for (int i = 0; i < materiaList.size(); i++) {
                            PaidMaterielTypeInfo materielTypeInfo1 = materiaList.get(i);
                            //二级配件型号
                            if (materielTypeInfo1.childItems != null && materielTypeInfo1.childItems.size() > 0) {
                                for (int j = 0; j < materielTypeInfo1.childItems.size(); j++) {
                                    PaidMaterielTypeInfo materielTypeInfo2 = materielTypeInfo1.childItems.get(j);
                                    if (materielTypeInfo2.partsItemV2s != null && materielTypeInfo2.partsItemV2s.size() > 0) {
                                        //配件项目
                                        for (int k = 0; k < materielTypeInfo2.partsItemV2s.size(); k++) {
                                            MaterielItemV2 materielItemV2 = materielTypeInfo2.partsItemV2s.get(k);
                                            SearchFeeInfo searchFeeInfo = new SearchFeeInfo();
                                            searchFeeInfo.feeId = materielItemV2.sgRelId;
                                            searchFeeInfo.desc = materielItemV2.goodsModel;
                                            //配件属性为1时取详细名称和完整位置，否则只取名称和项目下标
                                            if (1 == materielItemV2.type) {
                                                searchFeeInfo.name = materielItemV2.goodsNameDetail;
                                                searchFeeInfo.position = i + "," + j + "," + k;
                                            } else {
                                                searchFeeInfo.name = materielItemV2.goodsName;
                                                searchFeeInfo.position = String.valueOf(k);
                                            }
                                            mFeeList.add(searchFeeInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Emitted after the walk even when nothing was added, so the dialog is always
                // dismissed.
                e.onNext(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * 搜索费用
     *
     * @param searchContent 搜索内容
     */
    private void searchFees(CharSequence searchContent) {
        // Null when initDatas found no usable extras.
        if (mResultList == null) return;
        mResultList.clear();
        if (!TextUtils.isEmpty(searchContent)) {
            SearchFeeInfo searchFeeInfo = null;
            for (int i = 0; i < mFeeList.size(); i++) {
                searchFeeInfo = mFeeList.get(i);
                // A case-sensitive substring match; matches keep catalogue order, and duplicates
                // stay in.
                if (searchFeeInfo.name.contains(searchContent)) {
                    mResultList.add(searchFeeInfo);
                }
            }
        }
        // Also called after an empty query, so the visible list is cleared.
        mSearchFeeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    @Override
    public void onClick(View view) {
        if (R.id.cancel_tv == view.getId()) {
            finish();
        } else if (R.id.delete_iv == view.getId()) {
            // Clearing the text triggers afterTextChanged, which hides this icon and empties the
            // results.
            mSearchContentEt.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row index maps to mResultList, the list the adapter displays.
        SearchFeeInfo searchFeeInfo = mSearchFeeAdapter.getItem(i);
        if (searchFeeInfo == null) return;

        Intent intent = new Intent();
        // The result reuses the keys "extra_data1" and "extra_data2", now holding the fee id and
        // the position string.
        intent.putExtra("extra_data1", searchFeeInfo.feeId);
        intent.putExtra("extra_data2", searchFeeInfo.position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
