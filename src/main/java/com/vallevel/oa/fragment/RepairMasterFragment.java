/*
 * Shows a paged, searchable list of repair masters and transfers an order to the one the user
 * confirms. newInstance stores the order in the arguments, and initContentView reads it back and
 * wires up the search box. A search action stores the trimmed name in mLastKey and calls the
 * inherited loadData. queryData requests page pageNum for the order's project, filtered by name,
 * and fills mRepairMasterList for the adapter. Each row shows an avatar, name, phone, a star
 * rating and skill tags, and its transfer button leads through a confirm dialog to transferOrder.
 */
package com.vallevel.oa.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.SimpleAdapter;
import com.vallevel.oa.api.ApiClient;
import com.vallevel.oa.bean.MyOrderItem;
import com.vallevel.oa.bean.RepairMaster;
import com.vallevel.oa.event.bus.OrderTransfer;
import com.vallevel.oa.utils.AppUtils;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.vallevel.oa.widget.CommonDialog;
import com.vallevel.oa.widget.RoundImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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
 * paging fields and page-state helpers.
 */
public class RepairMasterFragment extends ListFragment {

    private EditText etKeyWord;

    /**
     * Given to the adapter in getAdapter. queryData clears it for page 1 and appends later pages;
     * getItemSize reports its size.
     */
    private ArrayList<RepairMaster> mRepairMasterList = new ArrayList<>(16);
    private RepairMasterAdapter mRepairMasterAdapter;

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

    public static RepairMasterFragment newInstance(MyOrderItem myOrderItem) {

        Bundle args = new Bundle();
        // The key "data" must match the lookup in initContentView.
        args.putSerializable("data", myOrderItem);
        RepairMasterFragment fragment = new RepairMasterFragment();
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
        return mRepairMasterList.size();
    }

    private void initInput() {

        // setCompoundDrawables uses each drawable's own bounds, so the bounds are set to the
        // minimum size; without them the icons would not show.
        mClearDrawable = getResources().getDrawable(R.drawable.icon_close);
        mSearchDrawable = getResources().getDrawable(R.drawable.ic_search);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getMinimumWidth(), mClearDrawable.getMinimumHeight());
        mSearchDrawable.setBounds(0, 0, mSearchDrawable.getMinimumWidth(), mSearchDrawable.getMinimumHeight());

        etKeyWord.setCompoundDrawables(mSearchDrawable, null, null, null);
        etKeyWord.setOnClickListener(v -> setCursorVisible(true));
        // An ACTION_UP within the icon width plus the right padding from the right edge clears the
        // text. Example: width 600, padding 20, icon 40 gives a threshold of 540, so a tap at
        // x=560 clears the text and is consumed.
        etKeyWord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Drawable drawable = etKeyWord.getCompoundDrawables()[RIGHT];
                if (drawable != null && event.getX() > etKeyWord.getWidth()
                        - etKeyWord.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    // setText fires afterTextChanged, which reloads only if the list is also
                    // empty.
                    etKeyWord.setText("");
                    etKeyWord.setCompoundDrawables(mSearchDrawable, null, null, null);
                    setCursorVisible(true);
                    return true;
                }
            }
            // Returning false leaves other touches, such as cursor placement, to the EditText.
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
                // The clear icon shows on the right only while there is text.
                etKeyWord.setCompoundDrawables(mSearchDrawable, null, s.toString().length() == 0 ? null : mClearDrawable, null);
                // Reloads with no name filter only when the box empties while the list is empty,
                // as after a search with no matches. Results already shown stay, and mLastKey
                // keeps its value.
                if (s.toString().length() == 0 && mRepairMasterList.size() == 0) {
                    mLastKey = "";
                    loadData();
                }
            }
        });
        // Only the search action is handled. Whitespace-only input shows a toast and sends
        // nothing, and " Li " searches for "Li". Empty text returns false, so the keyboard's
        // default action runs.
        etKeyWord.setOnEditorActionListener((v, actionId, event) -> {
            String keyword = etKeyWord.getText().toString();
            boolean ret = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(keyword)) {
                    if (TextUtils.isEmpty(keyword.trim())) {
                        toast("输入师傅名称");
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
     * The name filter sent by queryData. It is set only by a search action or reset by the
     * empty-list case in afterTextChanged.
     */
    protected String mLastKey = "";

    private String getKeyWord() {
        return mLastKey;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Built once and reused. queryData calls notifyDataSetChanged on this field directly, so
        // getAdapter must run before the first response.
        if (mRepairMasterAdapter == null) {
            mRepairMasterAdapter = new RepairMasterAdapter(mRepairMasterList, mActivity, R.layout.item_repair_master);
        }
        return mRepairMasterAdapter;
    }

    private void setCursorVisible(boolean flag) {
        etKeyWord.setCursorVisible(flag);
    }

    @Override
    protected void queryData() {
        // Filters by the "name" parameter, whereas the company list filters by companyName.
        // Uri.encode keeps spaces and non-ASCII names valid in the query string.
        OkHttpUtils.get("https://oa.example/api/jwx/master/getMasterByPage?page=" + pageNum
                + "&pageSize=" + pageSize + "&projectId=" + mMyOrderItem.getProjectOriginalId() + "&name=" + Uri.encode(getKeyWord()))
                .tag(mActivity)
                .execute(new OkHttpJsonCallback() {
                    @Override
                    public void onJsonResponse(boolean isFromCache, JSONObject object, Request request, Response response) {
                        // Called first on both the success and the error path.
                        loadCompleted();
                        // An "r" value of "0" marks success; any other value shows the failed
                        // page.
                        if (object.optString("r").equals("0")) {
                            JSONArray dataArray = object.optJSONArray("data");
                            if (dataArray != null) {
                                Gson gson = new Gson();
                                List<RepairMaster> newList = gson.fromJson(dataArray.toString(), new TypeToken<List<RepairMaster>>() {
                                }.getType());

                                // Page 1 replaces the list; later pages append to it.
                                if (pageNum == 1) {
                                    // 清除之前数据
                                    mRepairMasterList.clear();
                                }
                                mRepairMasterList.addAll(newList);

                                int total = object.optInt("total");
                                // Example: total 12 with 10 per page. After page 1 the list holds
                                // 10, so more data remains; after page 2 it holds 12 and
                                // isMoreData becomes false.
                                isMoreData = mRepairMasterList.size() < total;
                            }

                            // Runs even when "data" is absent, in which case the old list and the
                            // old isMoreData are kept.
                            mRepairMasterAdapter.notifyDataSetChanged();
                            showFooterIfNoMoreData();
                            if (mRepairMasterList.size() > 0) {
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
     * Sends the order id and the master's id while a progress dialog is shown. On success it posts
     * OrderTransfer for EventBus subscribers, shows a toast and closes the activity. Otherwise it
     * shows the server's "m" message.
     */
    private void transferOrder(RepairMaster repairMaster) {
        showDialog();
        ApiClient.transferOrder(mActivity, mMyOrderItem.getId(), repairMaster.id, new OkHttpJsonCallback() {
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
                // The base handler runs first, then the progress dialog is closed.
                super.onJsonError(isFromCache, call, response, e);
                dismissDialog();
            }
        });
    }

    @Override
    public int getContentView() {
        // Shares this layout with RepairCompanyFragment; it must contain et_key_word.
        return R.layout.fragment_repair_master_list;
    }

    /**
     * Stored in the row's tag. The TagAdapter is created over the flags list, so later binds
     * refill that same list instead of replacing it.
     */
    static class ViewHolder {
        public RoundImageView ivAvatar;
        public TextView tvName;
        public TextView tvTel;
        public RatingBar rbScore;
        public TagFlowLayout tflSkills;
        public TagAdapter adapter;
        public TextView btnTransfer;
        List<String> flags = new ArrayList<>();
    }

    public class RepairMasterAdapter extends SimpleAdapter<RepairMaster> {

        public RepairMasterAdapter(List<RepairMaster> dataList, Activity activity, int itemLayoutId) {
            super(dataList, activity, itemLayoutId);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = makeView();
                holder.ivAvatar = view.findViewById(R.id.iv_avatar);
                holder.tvName = view.findViewById(R.id.tv_name);
                holder.tvTel = view.findViewById(R.id.tv_tel);
                holder.rbScore = view.findViewById(R.id.rb_score);
                holder.tflSkills = view.findViewById(R.id.tfl_skills);
                holder.btnTransfer = view.findViewById(R.id.btn_transfer);

                // Created once per new row over holder.flags. Each tag view is inflated from
                // item_flag and shows one skill string.
                holder.adapter = new TagAdapter<String>(holder.flags) {

                    @Override
                    public View getView(FlowLayout parent, int position, String o) {
                        TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_flag, parent, false);
                        textView.setText(o);
                        return textView;
                    }
                };
                holder.tflSkills.setAdapter(holder.adapter);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // A non-empty headerImg is loaded with Glide, showing the default head image while
            // loading and on error. An empty value sets the default head image directly, so a
            // recycled row does not keep the previous avatar.
            if (!TextUtils.isEmpty(getItem(position).headerImg)) {
                Glide.with(mActivity)
                        .load(getItem(position).headerImg)
                        .asBitmap()
                        .placeholder(R.drawable.ic_master_head)
                        .error(R.drawable.ic_master_head)
                        .into(holder.ivAvatar);
            } else {
                holder.ivAvatar.setImageResource(R.drawable.ic_master_head);
            }
            holder.tvName.setText(getItem(position).name);
            holder.tvTel.setText(getItem(position).phone);
            // If star cannot be converted by Integer.valueOf, for example a non-numeric string,
            // the exception is printed. The bar then keeps whatever rating the view last showed,
            // and setIsIndicator is skipped.
            try {
                holder.rbScore.setRating(Integer.valueOf(getItem(position).star));
                holder.rbScore.setIsIndicator(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared on every bind so tags from a recycled row do not carry over. Example: skill
            // "plumbing,carpentry" gives two tags, and an empty or null skill gives none. split
            // keeps empty items in the middle, so "a,,b" gives three tags, one of them empty.
            holder.flags.clear();
            if (!TextUtils.isEmpty(getItem(position).skill)) {
                String[] skills = getItem(position).skill.split(",");
                for (String skill : skills) {
                    holder.flags.add(skill);
                }
            }
            // The TagAdapter reads holder.flags, so the new contents show only after this call.
            holder.adapter.notifyDataChanged();

            // The listener is replaced on every bind, so the button follows the row's current
            // position.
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
                            // The master is read again when the confirm button is tapped, not when
                            // the dialog opens.
                            transferOrder(getItem(position));
                        })
                        .create();
            });
            return view;
        }
    }

}
