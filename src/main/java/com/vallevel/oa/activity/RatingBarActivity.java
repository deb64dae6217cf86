/*
 * Loads the service rating recorded for one repair request and shows it read-only on three rating
 * bars and a message line. onCreate reads the problemId extra, binds the views, wires the back
 * icon to finish, and then calls loadInfoData. loadInfoData posts a query carrying the problemId
 * and the stored token. Its callback swaps the empty notice for the content layout when rows come
 * back, then copies each row's scores and message into the views.
 */
package com.vallevel.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.SharedPreferenceUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以当前的评分条展示
 */
public class RatingBarActivity extends BaseActivity {
    private RatingBar speed_ratingBar;//服务速度，即：serviceEfficiency
    private RatingBar quality_ratingBar;//服务质量，即：serviceResult
    private RatingBar attitude_ratingBar;//服务态度，即：serviceAttitude
    private ImageView return_btn;//返回按钮
    private TextView finish;//完成按钮
    private TextView empty;//无评价
    private TextView message;//留言
    private LinearLayout content_layout;

    private  String serviceAttitude;
    private  String serviceEfficiency;
    private  String serviceResult;
    private String content;
    private String userName;

    /**
     * Repair request id from the launching Intent, sent as the query's problemId; if the extra is
     * missing it is null, and org.json's put then leaves problemId out of the request.
     */
    private String problemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        //用于传递報修id
        problemId = getIntent().getStringExtra("problemId");

        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        speed_ratingBar = (RatingBar) findViewById(R.id.speed_ratingBar);
        quality_ratingBar = (RatingBar) findViewById(R.id.quality_ratingBar);

        attitude_ratingBar = (RatingBar) findViewById(R.id.attitude_ratingBar);

        empty = (TextView) findViewById(R.id.empty);
        message = (TextView) findViewById(R.id.message);
        return_btn = (ImageView) findViewById(R.id.return_btn);

        return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Called last because the callback writes into the views bound above and the request needs
        // problemId.
        loadInfoData();

    }

    private void loadInfoData() {
        SimpleCallback simpleCallback = new SimpleCallback() {
            @Override
            public void doExtra(JSONObject jsonObject) {
                // Only an r of "0" is handled; any other result leaves the empty notice and
                // content layout as the layout file set them.
                if ("0".equals(jsonObject.optString("r"))) {
                    JSONArray rows = jsonObject.optJSONArray("Rows");
                    if (rows == null) {
                        return;
                    }
                    // With zero rows the empty notice stays and the content layout is not made
                    // visible.
                    if (rows.length() > 0) {
                        empty.setVisibility(View.GONE);
                        content_layout.setVisibility(View.VISIBLE);
                    }
                    // Every row writes the same views, so with several rows the bars and message
                    // end up holding the last row's values.
                    for (int i = 0; i < rows.length(); i++) {
                        try {
                            JSONObject jsonObject1 = (JSONObject) rows.get(i);
                            serviceAttitude = jsonObject1.optString("serviceAttitude");
                            serviceEfficiency = jsonObject1.optString("serviceEfficiency");
                            serviceResult = jsonObject1.optString("serviceResult");

                            userName = jsonObject1.optString("userName");
                            content = jsonObject1.optString("serviceContent");

                            // A blank serviceContent keeps whatever text the message view already
                            // had rather than clearing it.
                            if (!content.equals("")) {
                                message.setText(content);
                            }
                            // A score that is not a number throws NumberFormatException, which is
                            // caught below; the bars after the failing one in that row keep their
                            // previous rating.
                            attitude_ratingBar.setRating(Float.valueOf(serviceAttitude));
                                speed_ratingBar.setRating(Float.valueOf(serviceEfficiency));
                                quality_ratingBar.setRating(Float.valueOf(serviceResult));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // The operation fields go inside mo, and the token travels beside it as T.
        JSONObject param = new JSONObject();
        JSONObject mo = new JSONObject();
        try {
            String string = SharedPreferenceUtils.getString(this, "token");
            mo.put("mn","评分查询");
            mo.put("op","queryVisit");
            mo.put("mt","appNewRepireService");
            mo.put("problemId",problemId);

            param.put("mo",mo);
            param.put("T",string);

            NetworkUtils.httpPost(this,"https://api.oa-platform.example/xt/app/submit.app", param,simpleCallback);
        } catch (JSONException e) {
            // A failure while building the request is only logged, so no query is sent and the
            // screen keeps its initial state.
            BrcLog.exception(e);
        }


    }
}
