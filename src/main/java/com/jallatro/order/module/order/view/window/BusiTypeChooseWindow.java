/*
 * Offers the caller's list of sub-templates in a bottom popup and reports the one the user taps.
 * The list fills 200 ms after start-up, with a loading dialog shown until then, and the adapter
 * receives the already selected id. A tap passes the item at that position to
 * SelectBusiTypeListener and closes the window. The listener and data come in through the
 * constructor, and either may be null.
 */
package com.jallatro.order.module.order.view.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.BusiTypeAdapter;
import com.jallatro.order.module.order.model.ServiceSubTemplateInfoV2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BusiTypeChooseWindow extends BasePopupWindowV2 implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private ArrayList<ServiceSubTemplateInfoV2> mListData = null;
    private String mHasSelectedId;
    private SelectBusiTypeListener mSelectBusiTypeListener;

    public BusiTypeChooseWindow(Context context, SelectBusiTypeListener selectBusiTypeListener, ArrayList<ServiceSubTemplateInfoV2> listData, String hasSelectedId){
        super(context);
        mListData = listData;
        mHasSelectedId = hasSelectedId;
        mSelectBusiTypeListener = selectBusiTypeListener;
        init();
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.order_common_lv_ppw;
    }

    @Override
    protected void initSettings() {
        super.initSettings();
        gravity(Gravity.BOTTOM);
        // Multiplying before dividing keeps integer precision: 1920 * 2 / 3 gives 1280, whereas
        // 2/3 computed first would be 0.
        setMaxHeight(getScreenHeight() * 2/3);
    }

    @Override
    protected void initViews() {
        mListView = (ListView)findViewById(R.id.list);
        // Creates the loading dialog that initDatas shows and then closes.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas() {
        showLoadingDialog();
        // Fill the list after a short delay, with the loading dialog shown meanwhile
        Observable.timer(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        dismissLoadingDialog();
                        BusiTypeAdapter adapter = new BusiTypeAdapter(getContext(), mListData, mHasSelectedId);
                        mListView.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mListData, the same list given to the adapter; with no listener or no
        // data nothing is reported.
        if(mSelectBusiTypeListener != null && mListData != null){
            ServiceSubTemplateInfoV2 info = mListData.get(position);
            mSelectBusiTypeListener.callBackFromBusiType(info);
        }
        // The window closes on every tap, whether or not anything was reported.
        dismiss();
    }

    public interface SelectBusiTypeListener {
        public void callBackFromBusiType(ServiceSubTemplateInfoV2 info);
    }
}
