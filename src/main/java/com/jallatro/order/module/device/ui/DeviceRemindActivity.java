/*
 * Shows a paged list of device reminders that can be filtered by device name or by device code. A
 * pull-to-refresh scroll view hosts the list: pulling down restarts at page 1, and pulling up asks
 * for the page held in mPageNo. Submitting a search or emptying the search box clears the list,
 * resets the page and asks again. request packs the page and the search fields into one JSON form
 * field. onProcessSuccessResult and onProcessFailResult then fill mDatas and call
 * setShowContentView, which ends the refresh gestures and swaps in the empty view.
 */
package com.jallatro.order.module.device.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.device.action.DeviceSetting;
import com.jallatro.order.module.device.adapter.DeviceRemindAdapter;
import com.jallatro.order.module.device.logic.DeviceProcessor;
import com.jallatro.order.module.device.model.DeviceRemindInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>类描述：</p>设备提醒页
 */
public class DeviceRemindActivity extends BaseActivity {
    private TextView mTitleTv;
    private Button mBtnBack;
    private LinearLayout mNameCodeLl;
    private TextView mCategoryTv;
    private EditText mSearchNameEt;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private View mEmptyView;
    private ListView mListView;
    private DeviceRemindAdapter mAdapter;
    /**
     * Unset until a search or an emptied search box assigns them; a search fills one of the two
     * and blanks the other when the category label matches.
     */
    private String mSearchDeviceCode;
    private String mSearchDeviceName;
    /**
     * Next page to ask for, starting at 1; it moves forward only after a page comes back with
     * items.
     */
    private int mPageNo = 1;
    /**
     * The same list instance is handed to mAdapter, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<DeviceRemindInfo.DeviceBean> mDatas = new ArrayList<>();

    @Override
    protected int bindLayoutId() {
        return R.layout.device_remind_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleTv = (TextView) findViewById(R.id.title);
        mBtnBack = (Button) findViewById(R.id.LButton);
        mNameCodeLl = (LinearLayout) findViewById(R.id.name_code_ll);
        mCategoryTv = (TextView) findViewById(R.id.category_tv);
        mSearchNameEt = (EditText) findViewById(R.id.search_name_et);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refresh_scrollview);
        // A ScrollView holds a single direct child, so the whole list layout is inflated
        // separately and added as that child.
        ScrollView scrollView = mPullToRefreshScrollView.getRefreshableView();// 得到ScrollView
        scrollView.setVerticalScrollBarEnabled(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.device_remind_content_layout, null);
        scrollView.addView(contentView);// 将视图布局添加到ScrollView中
        mEmptyView = contentView.findViewById(R.id.empty_view);
        mListView = (ListView) contentView.findViewById(R.id.list_view);
        mTitleTv.setText(R.string.device_remind);
        // The dialog has to be created here because request calls showLoadingDialog from initDatas
        // onward.
        createLoadingDialog(true, R.string.loading);
        mAdapter = new DeviceRemindAdapter(this, mDatas, R.layout.device_remind_view_item);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes the success handler clear the old rows before adding the
                // new page; false skips the loading dialog during a pull.
                mPageNo = 1;
                request(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // mPageNo already points one past the last page that returned items, so this
                // appends the next page.
                request(true);
            }
        });
        mNameCodeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is inflated on each tap, sized from dimension resources.
                View view = LayoutInflater.from(DeviceRemindActivity.this).inflate(R.layout.material_search_category_window_layout, null);
                final PopupWindow popupWindow = new PopupWindow(view,
                        findDimension(R.dimen.x218), findDimension(R.dimen.x222));
                TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
                TextView codeTv = (TextView) view.findViewById(R.id.code_tv);
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label text set here is compared later in the search handler to
                        // decide which search field the typed text fills.
                        mCategoryTv.setText(R.string.category_name);
                        mSearchNameEt.setHint(R.string.input_device_name);
                        popupWindow.dismiss();
                    }
                });
                codeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCategoryTv.setText(R.string.category_code);
                        mSearchNameEt.setHint(R.string.input_device_code);
                        popupWindow.dismiss();
                    }
                });
                // A background drawable together with outside-touchable lets a tap outside the
                // popup close it, and focusable lets the popup take key events.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                if (!popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(mNameCodeLl, findDimension(R.dimen.x_20),
                            findDimension(R.dimen.x_24));
                }
            }
        });
        mSearchNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; any other action returns false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed label is matched against the two resource strings. For example,
                    // with the code label showing, "A12" becomes mSearchDeviceCode and the name is
                    // blanked. If the label matches neither string, both fields keep their earlier
                    // values.
                    if (findString(R.string.category_name).equals(mCategoryTv.getText().toString().trim())) {
                        mSearchDeviceName = mSearchNameEt.getText().toString().trim();
                        mSearchDeviceCode = "";
                    } else if (findString(R.string.category_code).equals(mCategoryTv.getText().toString().trim())) {
                        mSearchDeviceCode = mSearchNameEt.getText().toString().trim();
                        mSearchDeviceName = "";
                    }
                    // Old rows are cleared at once and the page reset, so the filtered results
                    // start from page 1.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    request(true);
                    return true;
                }
                return false;
            }
        });
        mSearchNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing never triggers a request; only an emptied box does, reloading the
                // unfiltered list from page 1.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchDeviceCode = "";
                    mSearchDeviceName = "";
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPageNo = 1;
                    request(true);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        request(true);
    }

    /**
     * Sends a page of 10 with the current search fields as one "requestJson" form field under
     * action DEVICE_REMIND; the reply comes back through the two process callbacks. A JSON error
     * only closes the dialog.
     */
    private void request(boolean isShowLoading){
        if (isShowLoading) {
            showLoadingDialog();
        }
        try {
            JSONObject param = new JSONObject();
            param.put("code", "queryEquipmentInstMsgList");
            param.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());
            param.put("userId", UserInfoPreferences.getInstance().getUserId());
            param.put("pageNo", mPageNo);
            param.put("pageLength", 10);
            param.put("equipmentInstName", mSearchDeviceName);
            param.put("equipmentInstCode", mSearchDeviceCode);
            HashMap<String,String> params = new HashMap<>();
            params.put("requestJson", param.toString());
            processNetAction(DeviceProcessor.getInstance(), DeviceSetting.DEVICE_REMIND, params);
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // A non-zero result code shows the server's message but still goes through
        // setShowContentView so the refresh gestures stop.
        if (response.getResultCode() != 0) {
            show(response.getResultDesc());
            setShowContentView();
            return;
        }

        if (request.getActionId() == DeviceSetting.DEVICE_REMIND){
            if (response.getResultData() != null){
                DeviceRemindInfo info = (DeviceRemindInfo) response.getResultData();
                // The title shows the server's totalCount, not the number of rows loaded.
                mTitleTv.setText(String.format(findString(R.string.device_remind_title), info.totalCount));
                // On page 1 the old rows are dropped so a pull-down replaces the list. For
                // example, after pages 1 and 2 mPageNo is 3; a pull-down sets it to 1, the reply
                // clears the list and adds 10 rows, and mPageNo becomes 2.
                if (mPageNo == 1){
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An empty or missing page leaves mPageNo unchanged, so the next pull-up asks for
                // the same page again.
                if (info.result != null && info.result.size() > 0){
                    mPageNo++;
                    mDatas.addAll(info.result);
                    mAdapter.notifyDataSetChanged();
                }
            }
            setShowContentView();
        }
    }

    @Override
    public void onProcessFailResult(IRequest request, IResponse response) {
        super.onProcessFailResult(request, response);
        if (request.getActionId() == DeviceSetting.DEVICE_REMIND)
            setShowContentView();
    }

    /**
     * Ends both pull directions and closes the dialog. With no rows, the empty view shows and both
     * pulls are turned off, so only a search or an emptied box can reload.
     */
    private void setShowContentView(){
        mPullToRefreshScrollView.onPullUpRefreshComplete();
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        dismissLoadingDialog();
        if (mDatas.size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            // 显示空状态时, 刷新视图不可用
            mPullToRefreshScrollView.setPullRefreshEnabled(false);
            mPullToRefreshScrollView.setPullLoadEnabled(false);
        } else {
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            mEmptyView.setVisibility(View.INVISIBLE);
            mPullToRefreshScrollView.setPullRefreshEnabled(true);
            mPullToRefreshScrollView.setPullLoadEnabled(true);
        }
    }
}
