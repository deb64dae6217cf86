/*
 * Shows the resource instances the server returns for the resource code in the launching intent,
 * and returns the one the user taps. initViews sets the title from "extra_data1", or a default
 * string when it is empty. initDatas sends a RESINS_LIST request with the user's community id and
 * the code from "extra_data2". onProcessSuccessResult stores the list in mDatas and binds a
 * ResourceAdapter. onItemClick writes a marker, the id and the name onto the launching intent,
 * sets it as the result and finishes, so a tap that comes before the data does nothing.
 */
package com.jallatro.order.module.apply.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.image.ImageLoaderUtil;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.ResourceInstInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 公共-资源预定-资源清单
 */
public class ResourceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Marker stored in "extra_data1" of the result so the caller can tell this result came from
     * the resource list; the time picker uses 2 instead.
     */
    public static final int RESOURCE_SUCCESS = 1;

    private ListView mListView;

    /**
     * Holds the last successful response and stays null until then; onItemClick checks for null
     * before it indexes.
     */
    private ArrayList<ResourceInstInfo> mDatas;

    private String mHasSelectedId;

    @Override
    protected int bindLayoutId() {
        return R.layout.common_page_with_lv;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mListView = (ListView) findViewById(R.id.list);

        String resType = getIntent().getStringExtra("extra_data1");
        if (!TextUtils.isEmpty(resType)) {
            ((TextView) findViewById(R.id.title)).setText(resType);
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.resource_list_tile);
        }
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(this);
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        String resCode = getIntent().getStringExtra("extra_data2");
        // With no code in the intent no request is sent, so the list keeps no adapter and no empty
        // view.
        if (resCode != null) {
            showLoadingDialog();
            Map<String, String> params = new HashMap<String, String>();
            params.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            params.put("resCode", resCode);
            processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.RESINS_LIST, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.LButton) { // 返回
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips taps that come before any data has arrived and any position beyond the end of the
        // list.
        if (mDatas != null && mDatas.size() > position) {
            ResourceInstInfo info = mDatas.get(position);
            // Reuses the launching intent, so its other extras go back to the caller too;
            // "extra_data1" and "extra_data2" are overwritten with the marker and the chosen id.
            Intent intent = getIntent();
            intent.putExtra("extra_data1", RESOURCE_SUCCESS);
            intent.putExtra("extra_data2", info.resInstId);
            intent.putExtra("extra_data3", info.resInstName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // A result code of 0 means success; any other code shows the server's description text
        // instead.
        if (response.getResultCode() == 0) {
            if (request.getActionId() == ApplyRequestSetting.RESINS_LIST) {
                if (response.getResultData() != null) {
                    // Unchecked cast: if the response data is not an ArrayList of
                    // ResourceInstInfo, a ClassCastException is thrown at this line.
                    mDatas = (ArrayList<ResourceInstInfo>) response.getResultData();
                    mListView.setAdapter(new ResourceAdapter(this, mDatas, R.layout.apply_resource_item));
                }
            }
        } else {
            show(response.getResultDesc());
        }

        // The empty view is attached only after a response, so the placeholder cannot appear while
        // the list is loading. After a failure the list has no adapter, so the placeholder shows.
        if (mListView.getEmptyView() == null) {
            mListView.setEmptyView(findViewById(R.id.list_empty));
        }
    }

    class ResourceAdapter extends CommonAdapter<ResourceInstInfo> {

        public ResourceAdapter(Context context, List<ResourceInstInfo> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, ResourceInstInfo item, int position) {
            ImageView img = (ImageView) helper.getView(R.id.img);

            // Builds the image URL by joining FusionConfig.IMAGE_URL and picPath; a null picPath
            // becomes the text "null" in the URL.
            ImageLoaderUtil.load(getContext(),
                    img,
                    FusionConfig.IMAGE_URL + item.picPath,
                    R.drawable.service_icon_default);
            helper.setText(R.id.name, item.resInstName);
            helper.setText(R.id.desc, item.resDesc);
        }
    }
}
