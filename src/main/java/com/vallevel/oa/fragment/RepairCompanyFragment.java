/*
 * Shows a paged, searchable list of companies and transfers an order to the one the user confirms.
 * newInstance stores the order in the arguments, and initContentView reads it back and wires up
 * the search box. A search action stores the trimmed keyword in mLastKey and calls the inherited
 * loadData. queryData requests page pageNum for the order's project, filtered by mLastKey, and
 * puts the results into mRepairCompanyList, which the adapter shows. Tapping a row's transfer
 * button opens a confirm dialog. Confirming calls transferOrder, which posts an OrderTransfer
 * event and finishes the activity on success.
 */
package com.vallevel.oa.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.SimpleAdapter;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.bean.RepairCompany;
import com.vallevel.oa.event.bus.OrderTransfer;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.CommonDialog;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides getItemSize, getAdapter, queryData and getContentView from ListFragment, and uses its
 * paging fields pageNum, pageSize and isMoreData with its page-state helpers.
 */
public class RepairCompanyFragment extends ListFragment {

    private EditText etKeyWord;

    /**
     * Given to the adapter in getAdapter. queryData clears it for page 1 and appends later pages;
     * getItemSize reports its size.
     */
    private ArrayList<RepairCompany> mRepairCompanyList = new ArrayList<>(16);
    private RepairCompanyAdapter mRepairCompanyAdapter;

    /**
     * Read from the arguments in initContentView and used without a null check in queryData and
     * transferOrder, so the fragment must be built through newInstance.
     */
    private MyOrderItem mMyOrderItem;
    /**
     * Index of the right-hand entry in the left, top, right, bottom array returned by
     * getCompoundDrawables.
     */
    private final int RIGHT = 2;

    public static RepairCompanyFragment newInstance(MyOrderItem myOrderItem) {

        Bundle args = new Bundle();
        // The key "data" must match the lookup in initContentView.
        args.putSerializable("data", myOrderItem);
        RepairCompanyFragment fragment = new RepairCompanyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        etKeyWord = view.findViewById(R.id.et_key_word);
        initInput();

        Bundle arguments = getArguments();
        // Without arguments mMyOrderItem stays null, and the first query would then fail on
        // getProjectOriginalId.
        if (arguments != null) {
            mMyOrderItem = (MyOrderItem) arguments.getSerializable("data");
        }
    }

    @Override
    protected int getItemSize() {
        return mRepairCompanyList.size();
    }

    private void initInput() {
        // setCompoundDrawables draws each drawable with its own bounds, so the bounds are set here
        // to the drawable's minimum size; without them the icons would not appear.
        mClearDrawable = getResources().getDrawable(R.drawable.icon_close);
        mSearchDrawable = getResources().getDrawable(R.drawable.ic_search);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getMinimumWidth(), mClearDrawable.getMinimumHeight());
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getMinimumWidth(), mSearchDrawable.getMinimumHeight());

        etKeyWord.setCompoundDrawables(mSearchDrawable, null, null, null);
        etKeyWord.setHint("请输入您要查找的公司");
        etKeyWord.setOnClickListener(v -> setCursorVisible(true));
        // An ACTION_UP counts as a tap on the clear icon when its x lies within the icon width
        // plus the right padding from the right edge. Example: width 600, padding 20, icon 40
        // gives a threshold of 540. At x=560 the text is cleared and the event is consumed; at
        // x=500 the event falls through.
        etKeyWord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable drawable = etKeyWord.getCompoundDrawables()[RIGHT];
                if (drawable != null && event.getX() > etKeyWord.getWidth()
                        - etKeyWord.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // setText fires afterTextChanged, which reloads only when the list is also
                    // empty.
                    etKeyWord.setText("");
                    etKeyWord.setCompoundDrawables(mSearchDrawable, null, null, null);
                    setCursorVisible(true);
                    return true;
                }
            }
            // Returning false lets the EditText handle ordinary touches, such as placing the
            // cursor.
            return false;
        });
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon appears on the right only while there is text; the search icon
                // stays on the left.
                etKeyWord.setCompoundDrawables(mSearchDrawable, null, s.toString().length() == 0 ? null : mClearDrawable, null);
                // Resets the keyword and reloads only when the box becomes empty and the list
                // holds nothing, as after a search with no results. If results are still shown,
                // clearing the box keeps them and leaves mLastKey unchanged.
                if (s.toString().length() == 0 && mRepairCompanyList.size() == 0) {
                    mLastKey = "";
                    loadData();
                }
            }
        });
        // Only the keyboard's search action is handled. Input of "  " shows a toast and sends no
        // request, while "  abc " searches for "abc". Empty text returns false, so the keyboard's
        // default action runs.
        etKeyWord.setOnEditorActionListener((v, actionId, event) -> {
            String keyword = etKeyWord.getText().toString();
            boolean ret = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(keyword)) {
                    if (TextUtils.isEmpty(keyword.trim())) {
                        toast("请输入您要查找的公司");
                    } else {
                        mLastKey = keyword.trim();
                        loadData();
                        AppUtils.hideSoftInputMethod(mActivity, etKeyWord);
                    }
                    ret = true;
                }
            }
            return ret;
        });
    }

    private Drawable mClearDrawable = null;
    private Drawable mSearchDrawable = null;

    /**
     * The keyword sent by queryData. It changes only on a search action or on the empty-list
     * reset, so typed text that has not been searched is never used.
     */
    protected String mLastKey = "";

    private String getKeyWord() {
        return mLastKey;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Built once and reused. queryData calls notifyDataSetChanged on this field directly, so
        // getAdapter must have run before the first response arrives.
        if (mRepairCompanyAdapter == null) {
            mRepairCompanyAdapter = new RepairCompanyAdapter(mRepairCompanyList, mActivity, R.layout.item_repair_company);
        }
        return mRepairCompanyAdapter;
    }

    private void setCursorVisible(boolean flag) {
        etKeyWord.setCursorVisible(flag);
    }

    @Override
    protected void queryData() {
        // pageNum and pageSize come from ListFragment. The keyword is passed through Uri.encode so
        // spaces and non-ASCII characters survive in the query string.
        OkHttpUtils.get("https://oa.example/api/jwx/third/getThirdCompanyByPage?page=" + pageNum
                + "&pageSize=" + pageSize + "&projectId=" +
                mMyOrderItem.getProjectOriginalId() + "&companyName=" + Uri.encode(getKeyWord()))
                .tag(mActivity)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject object, Request request, Response response) {
                        // Called first on both the success and the error path, before the page
                        // state is chosen.
                        loadCompleted();
                        // An "r" value of "0" marks success; any other value shows the failed
                        // page.
                        if (object.optString("r").equals("0")) {
                            JSONArray dataArray = object.optJSONArray("data");
                            if (dataArray != null) {
                                Gson gson = new Gson();
                                List<RepairCompany> newList = gson.fromJson(dataArray.toString(), new TypeToken<List<RepairCompany>>() {
                                }.getType());

                                // Page 1 replaces the list, as for a new keyword; later pages
                                // append to it.
                                if (pageNum == 1) {
                                    // 清除之前数据
                                    mRepairCompanyList.clear();
                                }
                                mRepairCompanyList.addAll(newList);

                                int total = object.optInt("total");
                                // Example: total 25 with 10 per page. After pages 1 and 2 the list
                                // holds 20, which is under 25, so isMoreData stays true; after
                                // page 3 it holds 25 and isMoreData turns false.
                                isMoreData = mRepairCompanyList.size() < total;
                            }

                            // Runs even when "data" is missing, in which case the old list and the
                            // old isMoreData are kept.
                            mRepairCompanyAdapter.notifyDataSetChanged();
                            showFooterIfNoMoreData();
                            if (mRepairCompanyList.size() > 0) {
                                // 展示主界面
                                showLoadSuccessPage();
                            } else {
                                // 展示空页面
                                showEmptyPage();
                            }
                        } else {
                            // 展示错误界面
                            showLoadFailedPage();
                        }
                    }

                    @Override
                    public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                        loadCompleted();
                        // Network or parse errors show the failed page.
                        showLoadFailedPage();
                    }
                });
    }

    /**
     * Sends the order id and the company's dutyMasterId while a progress dialog is shown. On
     * success it posts OrderTransfer with the order id to EventBus subscribers, shows a toast and
     * closes the host activity. Otherwise it shows the server's "m" message and stays on the list.
     */
    private void transferOrder(RepairCompany repairCompany) {
        showDialog();
        ApiClient.transferOrder(mActivity, mMyOrderItem.getId(), repairCompany.dutyMasterId, new OkHttpJsonCallback() {

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject object, Request request, Response response) {
                dismissDialog();
                if (object.optString("r").equals("0")) {
                    EventBus.getDefault().post(new OrderTransfer(mMyOrderItem.getId()));
                    toast("转单成功");
                    mActivity.finish();
                } else {
                    toast(object.optString("m"));
                }
            }

            @Override
            public void onJsonError(boolean isFromCache, Call call, Response response, Exception e) {
                // The base handler runs first, then the progress dialog opened by showDialog is
                // closed.
                super.onJsonError(isFromCache, call, response, e);
                dismissDialog();
            }
        });
    }

    @Override
    public int getContentView() {
        // Uses the same layout as RepairMasterFragment, which must contain et_key_word.
        return R.layout.fragment_repair_master_list;
    }

    /**
     * Kept in each row's tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public TextView tvName;
        public TextView tvDes;
        public TextView btnTransfer;
    }

    public class RepairCompanyAdapter extends SimpleAdapter<RepairCompany> {

        public RepairCompanyAdapter(List<RepairCompany> dataList, Activity activity, int itemLayoutId) {
            super(dataList, activity, itemLayoutId);
        }

        /**
         * A new row gets a holder that is stored in its tag, and a recycled row reuses the stored
         * holder. Text and the click listener are bound again on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = makeView();
                holder.tvName = view.findViewById(R.id.tv_name);
                holder.tvDes = view.findViewById(R.id.tv_des);
                holder.btnTransfer = view.findViewById(R.id.btn_transfer);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            holder.tvName.setText(getItem(position).companyName);
            holder.tvDes.setText("技能: " + getItem(position).businessType);
            // The listener is replaced on every bind, so a recycled row's button always refers to
            // its current position.
            holder.btnTransfer.setOnClickListener(v -> {
                new CommonDialog.noIconBuilder(activity)
                        .setTitle("是否转单给TA？")
                        .setLeftButtonText(getResources().getString(R.string.common_cancel))
                        .setLeftButtonClickListener(dialog -> {
                            dialog.cancel();
                        })
                        .setRightButtonText(getResources().getString(R.string.common_ok))
                        .setRightButtonClickListener(dialog -> {
                            dialog.cancel();
                            // The company is read again when the confirm button is tapped, not
                            // when the dialog opens.
                            transferOrder(getItem(position));
                        })
                        .create();
            });

            return view;
        }
    }

}
