/*
 * Shows one commission record. initData reads the Commission passed under the "data" extra and
 * requests that bill by id and trade type id. On the success state code it fills six text views
 * from the response's "data" object. Views are bound through the annotated fields before initData
 * runs.
 */
package com.vallevel.oa.module.repair.ui.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.vallevel.oa.R;
import com.vallevel.oa.activity.BaseActivity2;
import com.vallevel.oa.module.repair.data.Commission;
import com.vallevel.oa.utils.OkHttpJsonCallback;
import com.lzy.okhttputils.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 酬金 - 酬金详情
 */
public class CommissionDetailActivity extends BaseActivity2 {

  @BindView(R.id.tv_type)
  TextView tvType;
  @BindView(R.id.tv_order)
  TextView tvOrder;
  @BindView(R.id.tv_amount)
  TextView tvAmount;
  /**
   * This id comes from the sdk package's R class rather than the app's, so the layout must hold a
   * view with that id.
   */
  @BindView(com.jallatro.sdk.R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.tv_extra)
  TextView tvExtra;
  @BindView(R.id.tv_order_no)
  TextView tvOrderNO;

  @Override public int getLayoutId() {
    return R.layout.activity_commission_detail;
  }

  @Override protected int getCurrentTitle() {
    return R.string.title_commission_detail;
  }

  @Override public void initData() {
    // The list screen puts the clicked Commission under "data". If the extra is missing, data is
    // null and getId() throws here.
    Commission data = (Commission)getIntent().getSerializableExtra("data");
    String URL = "https://m.example/ucsmanager/api/v1/bill/" + data.getId() + "?tradeTypeId=" + data.getTradeTypeId();

    // Tagging with this activity groups the request under it in OkHttpUtils' tag-based request
    // handling.
    OkHttpUtils.get(URL)
      .tag(this)//
      .execute(new OkHttpJsonCallback() {
        @Override
        public void onJsonResponse(boolean isFromCache, JSONObject response, Request request, Response cacheResponse) {
          // Any other state code leaves every view with its layout text, and nothing tells the
          // user the load failed.
          if (response.optString("stateCode").equals("jb_000000")) {
            // optString falls back to a default for absent keys, so a missing field sets default
            // text instead of throwing. The "data" object itself must be present, or detail is
            // null.
            JSONObject detail = response.optJSONObject("data");
            tvType.setText(detail.optString("tradeType"));
            tvOrder.setText(detail.optString("id"));
            tvAmount.setText(detail.optString("amount"));
            tvTime.setText(detail.optString("tradeTime"));
            tvExtra.setText(detail.optString("remark"));
            tvOrderNO.setText(detail.optString("orderNo"));
          }

        }
      });
  }
}
