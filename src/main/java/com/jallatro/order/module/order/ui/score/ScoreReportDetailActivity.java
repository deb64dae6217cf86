/*
 * Shows a score report for one service order as a table split across two horizontal scroll views
 * that scroll in step. initDatas shows the order id and type from the extras, shows a loading
 * dialog and posts a detail query with the order id and the current user id.
 * onProcessSuccessResult fills the summary texts and builds parallel column lists from the
 * returned nodes. Each node gets one tall "big" row whose height is the measured total of its
 * detail rows, so the big columns line up with the per-detail "small" columns. The title's right
 * button switches between portrait and landscape.
 */
package com.jallatro.order.module.order.ui.score;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.scroll.NoScrollListView;
import com.framework.view.scroll.ObservableHorizontalScrollView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.order.action.OrderRequestSetting;
import com.jallatro.order.module.order.adapter.ScoreReportBigAdapter;
import com.jallatro.order.module.order.adapter.ScoreReportSmallAdapter;
import com.jallatro.order.module.order.logic.OrderProcessorV2;
import com.jallatro.order.module.order.model.ScoreOrderReportDetailInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**评分报表结果页
 *
 */
public class ScoreReportDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mOrderIdTv;
    private TextView mOrderTypeTv;
    private TextView mSatisfactionCoefficientTv;
    private TextView mValidTotalScoreValueTv;
    private TextView mStatusTv;

    private NoScrollListView mTrackLv;
    private NoScrollListView mScoreItemsLv;
    private NoScrollListView mStandardUnitScoreLv;
    private NoScrollListView mApplyNumLv;
    private NoScrollListView mApplySocreLv;
    private NoScrollListView mReviewNumLv;
    private NoScrollListView mReviewScoreLv;
    private NoScrollListView mOntimeCoefficientLv;
    private NoScrollListView mValidScoreValueLv;

    private ObservableHorizontalScrollView mTopHsc;
    private ObservableHorizontalScrollView mBottomHsc;

    /**
     * Records which scroll view the user touched last. Only that view's scrolling is copied to the
     * other, so a smoothScrollTo on the follower does not echo back to the leader.
     */
    private boolean mIsTouchedTopHsc;

    @Override
    protected int bindLayoutId() {
        return R.layout.order_score_report_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText(R.string.order_score_report_detail_title);

        // The icon needs explicit bounds because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws with the bounds already set on the drawable.
        Drawable rightDrawable = ContextCompat.getDrawable(this,R.drawable.img_cutover);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        Button RButton = (Button) findViewById(R.id.RButton);
        RButton.setVisibility(View.VISIBLE);
        RButton.setText(R.string.cutover);
        RButton.setCompoundDrawables(null, null, rightDrawable, null);
        RButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.x12));
        RButton.setOnClickListener(this);

        mOrderIdTv = (TextView) findViewById(R.id.order_id_tv);
        mOrderTypeTv = (TextView) findViewById(R.id.order_type_tv);
        mTrackLv = (NoScrollListView) findViewById(R.id.track_lv);
        mScoreItemsLv = (NoScrollListView) findViewById(R.id.score_items_lv);
        mStandardUnitScoreLv = (NoScrollListView) findViewById(R.id.standard_unit_score_lv);
        mApplyNumLv = (NoScrollListView) findViewById(R.id.apply_num_lv);
        mApplySocreLv = (NoScrollListView) findViewById(R.id.apply_socre_lv);
        mReviewNumLv = (NoScrollListView) findViewById(R.id.review_num_lv);
        mReviewScoreLv = (NoScrollListView) findViewById(R.id.review_score_lv);
        mOntimeCoefficientLv = (NoScrollListView) findViewById(R.id.ontime_coefficient_lv);
        mSatisfactionCoefficientTv = (TextView) findViewById(R.id.satisfaction_coefficient_tv);
        mValidScoreValueLv = (NoScrollListView) findViewById(R.id.valid_score_value_lv);
        mValidTotalScoreValueTv = (TextView) findViewById(R.id.valid_total_score_value_tv);
        mStatusTv = (TextView) findViewById(R.id.status_tv);

        mTopHsc = (ObservableHorizontalScrollView) findViewById(R.id.top_hsc);
        mBottomHsc = (ObservableHorizontalScrollView) findViewById(R.id.bottom_hsc);

        // Created here but shown in initDatas and dismissed when the response arrives.
        createLoadingDialog(true, R.string.loading);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);

        mTopHsc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the scroll view itself; the listener only
                // marks the top view as leader.
                mIsTouchedTopHsc = true;
                return false;
            }
        });
        mBottomHsc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the bottom view makes it the leader, again without consuming the event.
                mIsTouchedTopHsc = false;
                return false;
            }
        });

        mTopHsc.setOnScrollListener(new ObservableHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy, int orientation) {
                // Ignores scrolls on the top view while the bottom view leads, including the
                // scroll it receives from the bottom view's listener.
                if(!mIsTouchedTopHsc) {
                    return;
                }
                // Only the horizontal position is copied; the follower keeps its own vertical
                // offset.
                mBottomHsc.smoothScrollTo(x, mBottomHsc.getScrollY());
            }
        });

        mBottomHsc.setOnScrollListener(new ObservableHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy, int orientation) {
                // Mirror of the top listener: it acts only while the bottom view leads.
                if(mIsTouchedTopHsc) {
                    return;
                }
                mTopHsc.smoothScrollTo(x, mTopHsc.getScrollY());
            }
        });
    }

    @Override
    protected void initDatas() {
        Bundle extras = getIntent().getExtras();
        // Without an order id nothing is shown and no request is sent, so the loading dialog never
        // appears.
        if(extras==null || !extras.containsKey("extra_data1")) {
            return;
        }

        String orderId = extras.getString("extra_data1");
        String orderTypeName = extras.getString("extra_data2");
        // Both values are put into format strings from resources; a missing type name is passed to
        // the format as null.
        mOrderIdTv.setText(String.format(getString(R.string.order_id_format), orderId));
        mOrderTypeTv.setText(String.format(getString(R.string.order_service_type_format), orderTypeName));

        showLoadingDialog();

        Map<String,String> params = new HashMap<>();
        params.put("serviceOrderId",orderId);
        params.put("userId",UserInfoPreferences.getInstance().getUserId());
        // The parameters go as a single JSON object string built from the map.
        processNetAction(OrderProcessorV2.getInstance(), OrderRequestSetting.QUERY_USER_SCORE_ORDER_DETAIL, new JSONObject(params).toString());
    }

    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {
        dismissLoadingDialog();
        // Any non-zero result code shows the server's description and leaves the table empty.
        if(response.getResultCode()!=0) {
            dismissLoadingDialog();
            show(response.getResultDesc());
            return;
        }

        ScoreOrderReportDetailInfo data = (ScoreOrderReportDetailInfo) response.getResultData();
        if(data==null) {
            return;
        }
        // The summary fields are set before the node check, so they appear even when there are no
        // nodes.
        mSatisfactionCoefficientTv.setText(data.evalueRatio);
        mValidTotalScoreValueTv.setText(data.reviewScoreTotal);
        mStatusTv.setText(data.resultCodeName);

        if(data.nodeInstList==null || data.nodeInstList.isEmpty()) {
            return;
        }

        // Small lists get one entry per score detail and big lists one entry per node. Every small
        // list has the length of heights2Small and every big list has the length of heights2Big,
        // which the adapters depend on to keep rows aligned.
        List<Integer> heights2Big = new ArrayList<>();
        List<Integer> heights2Small = new ArrayList<>();
        List<String> nodeInstNames = new ArrayList<>();
        List<String> scoreNames = new ArrayList<>();
        List<String> scores = new ArrayList<>();
        List<String> applyCounts = new ArrayList<>();
        List<String> applyScores = new ArrayList<>();
        List<String> reviewCounts = new ArrayList<>();
        List<String> reviewScores = new ArrayList<>();
        List<String> supRatio = new ArrayList<>();
        List<String> validScores = new ArrayList<>();

        // A single off-screen item view, inflated against the list as parent but not attached,
        // used only to measure how tall each detail row will be.
        View view = LayoutInflater.from(this).inflate(R.layout.order_score_report_small_item,mScoreItemsLv,false);
        TextView tempTv = (TextView) view.findViewById(R.id.value_tv);
        // Fixing the text width lets measure return the wrapped height for that width.
        tempTv.setWidth(getResources().getDimensionPixelSize(R.dimen.x540));

        int dividerSize = getResources().getDimensionPixelSize(R.dimen.x1);
        for(ScoreOrderReportDetailInfo.NodeInstInfo nodeInstInfo:data.nodeInstList) {
            // Nodes without details are skipped whole, so no big row ends up with zero height and
            // the big and small lists stay consistent.
            if(nodeInstInfo.scoreDetailList==null || nodeInstInfo.scoreDetailList.isEmpty()) {
                continue;
            }
            nodeInstNames.add(nodeInstInfo.nodeInstName);
            supRatio.add(nodeInstInfo.supflagRatio);
            validScores.add(nodeInstInfo.statScore);

            int scoreDetailsGroupHeight = 0;
            int index = 0;
            int count = nodeInstInfo.scoreDetailList.size();
            for(ScoreOrderReportDetailInfo.NodeInstInfo.ScoreDetailInfo scoreDetailInfo:nodeInstInfo.scoreDetailList) {
                String scoreDetailStr = scoreDetailInfo.catalogName + "-" + scoreDetailInfo.scoreName;
                tempTv.setText(scoreDetailStr);
                // A measure spec of 0 means UNSPECIFIED in both directions, so the height follows
                // the text as wrapped at the width set above.
                view.measure(0,0);
                int itemHeight = view.getMeasuredHeight();
                scoreDetailsGroupHeight += itemHeight;
                // Dividers are counted only between detail rows, e.g. heights 60, 80 and 60 with a
                // 1px divider give 60+1+80+1+60 = 202.
                scoreDetailsGroupHeight += index<count - 1 ? dividerSize : 0;
                heights2Small.add(itemHeight);
                index++;

                scoreNames.add(scoreDetailStr);
                scores.add(scoreDetailInfo.score);
                applyCounts.add(scoreDetailInfo.useCount);
                applyScores.add(scoreDetailInfo.applyScore);
                reviewCounts.add(scoreDetailInfo.reviewUseCount);
                reviewScores.add(scoreDetailInfo.reviewScore);
            }
            heights2Big.add(scoreDetailsGroupHeight);
        }

        // The first column and the two right-hand columns use the per-node heights; the middle
        // columns use the per-detail heights.
        ScoreReportBigAdapter trackAdapter = new ScoreReportBigAdapter(this, nodeInstNames,heights2Big);
        mTrackLv.setAdapter(trackAdapter);

        ScoreReportSmallAdapter scoreItemsAdapter = new ScoreReportSmallAdapter(this, scoreNames,heights2Small);
        mScoreItemsLv.setAdapter(scoreItemsAdapter);

        ScoreReportSmallAdapter scoresAdapter = new ScoreReportSmallAdapter(this, scores,heights2Small);
        mStandardUnitScoreLv.setAdapter(scoresAdapter);

        ScoreReportSmallAdapter applyCountAdapter = new ScoreReportSmallAdapter(this, applyCounts,heights2Small);
        mApplyNumLv.setAdapter(applyCountAdapter);

        ScoreReportSmallAdapter applyScoreAdapter = new ScoreReportSmallAdapter(this, applyScores,heights2Small);
        mApplySocreLv.setAdapter(applyScoreAdapter);

        ScoreReportSmallAdapter reviewCountAdapter = new ScoreReportSmallAdapter(this, reviewCounts,heights2Small);
        mReviewNumLv.setAdapter(reviewCountAdapter);

        ScoreReportSmallAdapter reviewScoreAdapter = new ScoreReportSmallAdapter(this, reviewScores,heights2Small);
        mReviewScoreLv.setAdapter(reviewScoreAdapter);

        ScoreReportBigAdapter supRatioAdapter = new ScoreReportBigAdapter(this, supRatio,heights2Big);
        mOntimeCoefficientLv.setAdapter(supRatioAdapter);

        ScoreReportBigAdapter validScoreAdapter = new ScoreReportBigAdapter(this, validScores,heights2Big);
        mValidScoreValueLv.setAdapter(validScoreAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.LButton==id) {
            finish();
            return;
        }

        if(R.id.RButton==id) {
            // The button switches to the opposite of the current orientation; any other
            // orientation value counts as portrait and requests landscape.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
