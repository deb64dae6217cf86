/*
 * Lets the user search score items passed in the launching intent by name and return the chosen
 * one to the caller. initDatas binds an empty result list to the adapter, then
 * converDataToSimpleFee walks the three-level ScoreTypeInfo tree on an io thread, filling the
 * synchronized mFeeList with one SearchFeeInfo per ScoreItem, and dismisses the loading dialog on
 * the main thread. Each text change or search key press runs searchFees, which refills the result
 * list in place with matching entries. Tapping a result sends its id and index path back through
 * setResult and closes the screen.
 */
package com.jallatro.order.module.order.ui.score;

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
import com.framework.template.model.score.ScoreItem;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.SearchScoreAdapter;
import com.jallatro.order.module.order.model.ScoreTypeInfo;
import com.jallatro.order.module.order.model.SearchFeeInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchScoreServiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ListView mListView;
    private ImageView mDeleteIv;
    private EditText mSearchContentEt;
    private List<SearchFeeInfo> mFeeList;
    private List<SearchFeeInfo> mResultList;
    private SearchScoreAdapter mSearchScoreAdapter;
    public static final int SEARCH_SCORE_REQUEST_CODE = 1000;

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
        // The dialog created here is dismissed by the subscriber in converDataToSimpleFee once
        // flattening has finished.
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
                // The clear icon shows only while the field holds text.
                mDeleteIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                String content = s.toString();
                // Filtering runs on every edit; until initDatas has created the lists, searchFees
                // returns at once.
                searchFees(content);
            }
        });

        mSearchContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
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
        // Both extras must be present, or the lists and adapter stay null and searchFees does
        // nothing.
        if(bundle != null && bundle.containsKey("extra_data1") && bundle.containsKey("extra_data2")){
            // Synchronized because it is filled on an io thread while searchFees reads it on the
            // main thread.
            mFeeList = Collections.synchronizedList(new ArrayList<SearchFeeInfo>());
            // This is the adapter's backing list, so searchFees changes it in place rather than
            // replacing it.
            mResultList = new ArrayList<>();
            mSearchScoreAdapter = new SearchScoreAdapter(this, mResultList);
            mListView.setAdapter(mSearchScoreAdapter);
            // The value under extra_data1 selects the data layout, and only 1 is flattened.
            int version = bundle.getInt("extra_data1");
            converDataToSimpleFee(version, bundle);
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }

    private void converDataToSimpleFee(final int version, final Bundle bundle){
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Any other version leaves mFeeList empty but still emits below, so the dialog is
                // dismissed.
                if(1 == version){
                    ArrayList<ScoreTypeInfo> scoreTypeInfos = bundle.getParcelableArrayList("extra_data2");
                    if(scoreTypeInfos !=null && scoreTypeInfos.size() > 0){
                        for(int i = 0; i < scoreTypeInfos.size(); i++){
                            ScoreTypeInfo scoreTypeInfo = scoreTypeInfos.get(i);
                            if(scoreTypeInfo.childItems != null && scoreTypeInfo.childItems.size() > 0){
                                for(int j = 0; j < scoreTypeInfo.childItems.size(); j++){
                                    ScoreTypeInfo scoreTypeInfo2 = scoreTypeInfo.childItems.get(j);
                                    if(scoreTypeInfo2.scoreItems != null && scoreTypeInfo2.scoreItems.size() > 0){
                                        for(int k = 0; k < scoreTypeInfo2.scoreItems.size(); k++){
                                            ScoreItem scoreItem = scoreTypeInfo2.scoreItems.get(k);
                                            SearchFeeInfo searchFeeInfo = new SearchFeeInfo();
                                            searchFeeInfo.feeId = scoreItem.serviceScoreId;
                                            searchFeeInfo.name = scoreItem.scoreNameDetail;
                                            searchFeeInfo.desc = scoreItem.remark;
                                            // Records the item's path in the tree, e.g. third
                                            // type, first child, second item gives "2,0,1";
                                            // onItemClick returns this string to the caller.
                                            searchFeeInfo.position = i + "," + j + "," + k;
                                            mFeeList.add(searchFeeInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // signal completion so the loading dialog gets dismissed
                emitter.onNext(true);
                // Completes right after the single emission, so the subscriber runs once.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        dismissLoadingDialog();
                    }
                });
    }

    private void searchFees(CharSequence searchContent){
        if(mResultList == null){
            return ;
        }

        mResultList.clear();
        // Empty text leaves the cleared result list empty instead of listing every item.
        if(!TextUtils.isEmpty(searchContent)){
            // A synchronizedList must be locked by hand while iterating, or a concurrent add from
            // the io thread could throw ConcurrentModificationException; a search made before
            // flattening ends sees only the items added so far.
            synchronized (mFeeList){
                for(SearchFeeInfo simpleFeeItem : mFeeList){
                    // Case-sensitive substring match: "Oil" matches "Oil change" but "oil" does
                    // not.
                    if(simpleFeeItem.name.contains(searchContent)){
                        mResultList.add(simpleFeeItem);
                    }
                }
            }
        }

        mSearchScoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(R.id.cancel_tv == v.getId()){
            finish();
        }else if(R.id.delete_iv == v.getId()){
            // Clearing the text fires afterTextChanged, which hides this icon and empties the
            // results.
            mSearchContentEt.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the current result list held by the adapter.
        SearchFeeInfo simpleFeeItem= mSearchScoreAdapter.getItem(position);
        if(simpleFeeItem == null){
            return ;
        }

        Intent intent = new Intent();
        // The result reuses the input key names: extra_data1 carries the fee id and extra_data2
        // the "i,j,k" path.
        intent.putExtra("extra_data1", simpleFeeItem.feeId);
        intent.putExtra("extra_data2", simpleFeeItem.position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
