/*
 * Lists the work orders created by the user id stored in shared preferences under "userId",
 * fetched once in initData and parsed with Gson into mList, which the adapter shows. Tapping a
 * row's child view copies that order's bill code to the clipboard. The request is tagged with the
 * activity and cancelled in onDestroy.
 */
package com.vallevel.oa.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.adapter.ProblemRecordAdapter;
import com.vallevel.oa.bean.WorkOrderBean;
import com.vallevel.oa.utils.OkHttpJsonCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 问题记录：我提交的报事报修工单（RepairOrderActivity 标题右侧、提交成功后打开），点单号复制
 */
public class ProblemRecordActivity extends BaseActivity2 {

    /**
     * Shared with the adapter and always replaced as a whole, never appended to.
     */
    private final ArrayList<WorkOrderBean> mList = new ArrayList<>();
    private ProblemRecordAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_record;
    }

    @Override
    protected String getTitleStr() {
        return "问题记录";
    }

    @Override
    public void initView() {
        RecyclerView rvRecord = findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProblemRecordAdapter(R.layout.item_problem_record, mList);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // position indexes mList directly, since the adapter was built on the same list.
            clipboard.setPrimaryClip(ClipData.newPlainText("billCode", mList.get(position).getBillCode()));
            toast("内容已复制");
        });
        rvRecord.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        showLoadPage();
        OkHttpUtils.get("https://m.oa-service.example/xt-proxy-api/gd/zhyw/getWorkOrderList?creatorId="
                + SharedPreferenceUtils.getString(this, "userId")).tag(this).execute(new OkHttpJsonCallback() {
            @Override
            public void onError(boolean isFromCache, Call call, Response response, Exception e) {
                super.onError(isFromCache, call, response, e);
                // The loading page is hidden on errors too, after the base callback's handling.
                hideLoadPage();
            }

            @Override
            public void onJsonResponse(boolean isFromCache, JSONObject data, Request request, Response response) {
                hideLoadPage();
                if (data == null) return;
                // Success is the code "A00000"; anything else shows the server's message and keeps
                // the old list.
                if (!"A00000".equals(data.optString("code"))) {
                    toast(data.optString("message"));
                    return;
                }
                // If data has no array, String.valueOf gives "null", Gson returns null, and the
                // list below ends up empty.
                List<WorkOrderBean> list = new Gson().fromJson(String.valueOf(data.optJSONArray("data")),
                        new TypeToken<List<WorkOrderBean>>() {
                        }.getType());
                mList.clear();
                if (list != null) mList.addAll(list);
                mAdapter.notifyDataSetChanged();
                // An empty result still clears the list and adds a toast.
                if (mList.isEmpty()) toast("暂无记录");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled when it is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
