/*
 * Shows the score breakdown for a set of reviewed users, taken from an InitDataQ parcelable and an
 * int status in the intent extras. initDatas splits the users into a host group (dealClass 1) and
 * a joint group (any other dealClass). It flattens each group into one row list per user: a header
 * row (type 0), one detail row per score item (type 1) and a total row (type 2). Each group's list
 * goes to its own ScoreListAdapter on a non-scrolling list. Missing or empty data shows the empty
 * layout and hides the headings and the total block.
 */
package com.jallatro.order.module.order.ui.score;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.ScoreListAdapter;
import com.jallatro.order.module.order.model.ScoreListInfo;

import java.util.ArrayList;
import java.util.List;

public class ScoreListActivity extends BaseActivity implements View.OnClickListener{
    private NoScrollListView mHostListView,mJointListView;
    private ScoreListAdapter mHostScoreListAdapter,mJointScoreListAdapter;
    private TextView mTotalScoreTv,mJointReviewScoreTv,mHosttReviewScoreTv;
    private LinearLayout mEmptyLl, mTotalLl;
    private double mTotalScore;
    /**
     * Set to 1 only when exactly one user was reviewed; otherwise it keeps its field default, and
     * the host loop treats any value other than 1 as the two-person case.
     */
    private int mDealPersonNum;  //默认为两个人

    /**
     * Each list holds the rows for one adapter in display order; the host and joint lists are
     * filled independently.
     */
    private List<ScoreListInfo> scoreHostListInfos, scoreJointListInfos; //具体评分项的 各个信息：非统计信息
    private List<ReviewUserScoreItem> mReviewScoreItems, mHostReviewScoreItems,mJointReviewScoreItems; //主家属登录评价的人员


    @Override
    protected int bindLayoutId() {
        return R.layout.order_score_list_activity;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView)findViewById(R.id.title)).setText(R.string.order_score_list);
        mHostListView = (NoScrollListView) findViewById(R.id.host_lv);
        mJointListView = (NoScrollListView) findViewById(R.id.joint_lv);
        mHostListView.setDivider(null);
        mJointListView.setDivider(null);
        mTotalScoreTv = (TextView) findViewById(R.id.total_score_tv);
        mJointReviewScoreTv = (TextView) findViewById(R.id.joint_review_score_tv);
        mHosttReviewScoreTv = (TextView) findViewById(R.id.host_review_score_tv);
        mEmptyLl = (LinearLayout) findViewById(R.id.list_empty);
        mTotalLl = (LinearLayout) findViewById(R.id.total_ll);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.LButton).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // Without extras nothing is allocated and no adapter is set, so both lists stay blank.
        Bundle b = getIntent().getExtras();
        if(b == null){
            return;
        }
        scoreHostListInfos = new ArrayList<ScoreListInfo>();
        scoreJointListInfos = new ArrayList<ScoreListInfo>();
        mReviewScoreItems = new ArrayList<ReviewUserScoreItem>();
        mHostReviewScoreItems = new ArrayList<ReviewUserScoreItem>();
        mJointReviewScoreItems = new ArrayList<ReviewUserScoreItem>();

        InitDataQ initQ = b.getParcelable("extra_data1");
        // Bundle.getInt returns 0 when the key is absent, so every detail row then gets status 2.
        int status = b.getInt("extra_data2");
        // With a null payload the user lists stay empty, the total text is never set and both
        // loops below are skipped; only the joint heading is hidden, by the else branch at the
        // end.
        if(initQ!=null){
            // Zero items shows the empty state and returns before any row list is filled.
            if(initQ.totalItem==0){
                mEmptyLl.setVisibility(View.VISIBLE);
                mJointReviewScoreTv.setVisibility(View.GONE);
                mHosttReviewScoreTv.setVisibility(View.GONE);
                mTotalLl.setVisibility(View.GONE);
                return;
            }
            // A payload with items but no reviewed users gets the same empty state.
            if(initQ.reviewUserScoreItems==null ||initQ.reviewUserScoreItems.size()<=0){
                mEmptyLl.setVisibility(View.VISIBLE);
                mJointReviewScoreTv.setVisibility(View.GONE);
                mHosttReviewScoreTv.setVisibility(View.GONE);
                mTotalLl.setVisibility(View.GONE);
                return;
            }
            // With a single user the host heading is hidden, and that user's header row is built
            // without a name or dealClass.
            if(initQ.reviewUserScoreItems.size()==1){ //只评价了一人
                mDealPersonNum = 1;
                mHosttReviewScoreTv.setVisibility(View.GONE);
            }
            mReviewScoreItems.addAll(initQ.reviewUserScoreItems);
            // The total is shown as the raw value plus a unit suffix, e.g. 85.5 becomes "85.5 分".
            mTotalScoreTv.setText(initQ.totalScore+" 分");
        }

        // The split is strict: dealClass 1 goes to the host list, and any other value, including
        // 0, goes to the joint list.
        for(int i=0;i<mReviewScoreItems.size();i++){
            if(mReviewScoreItems.get(i).dealClass==1){
                mHostReviewScoreItems.add(mReviewScoreItems.get(i));
            }else{
                mJointReviewScoreItems.add(mReviewScoreItems.get(i));
            }
        }
        if(mHostReviewScoreItems.size()>0){
            for(int i = 0;i<mHostReviewScoreItems.size();i++){
                ReviewUserScoreItem revuewItem = mHostReviewScoreItems.get(i);
                ScoreListInfo base = new ScoreListInfo();
                // The single-user branch leaves userName and dealClass unset on the header row.
                if(mDealPersonNum==1){ //如果只评价了一人，则默认为主家属，为对方也登陆了
                    base.type = 0;
                    base.dealPersonNum = 1;
                }else { //评价了两人
                    base.dealPersonNum = 2;
                    base.type = 0;
                    base.userName = revuewItem.userName;
                    base.dealClass = revuewItem.dealClass;
                }
                scoreHostListInfos.add(base);
                // A user with null or empty scoreItems still gets a header row and a total row.
                if(revuewItem.scoreItems!=null && revuewItem.scoreItems.size()>0){
                    for(int j=0;j<revuewItem.scoreItems.size();j++){
                        ScoreItem item = revuewItem.scoreItems.get(j);
                        ScoreListInfo info = new ScoreListInfo();
                        // status 1 marks rows as reviewed; any other status, including the absent
                        // default 0, maps to 2.
                        if(status==1){//已评价
                            info.status = 1;
                        }else{
                            info.status = 2;
                        }
                        info.type = 1;
                        // The row's catalogName takes the item's remark, while scoreNameDetail
                        // joins catalogName and scoreName, e.g. "A" and "B" give "A-B".
                        info.catalogName = item.remark;
                        info.scoreNameDetail = item.catalogName+"-"+item.scoreName;
                        // Built from score and unit, e.g. score 5 and unit "次" give "5分/次".
                        info.unit = item.score+"分/"+item.unit;
                        info.applyNumber = item.useCount;
                        info.applyScore = item.score;
                        info.reviewNumber = item.revUseCount;
                        info.reviewScore = item.revScore;
                        info.scoreType = item.scoreType;
                        scoreHostListInfos.add(info);
                    }
                }

                // The closing total row for this user carries only type 2 and the user's
                // totalScore.
                ScoreListInfo socreListInfo2 = new ScoreListInfo();
                socreListInfo2.type = 2;
                socreListInfo2.allScore = revuewItem.totalScore;
                scoreHostListInfos.add(socreListInfo2);
            }
            // The adapter is created once, after the rows of every host user are added.
            mHostScoreListAdapter = new ScoreListAdapter(this,scoreHostListInfos);
            mHostListView.setAdapter(mHostScoreListAdapter);
        }

        // Joint header rows always use the two-person layout with the user's name, whatever
        // mDealPersonNum is.
        if(mJointReviewScoreItems.size()>0){
            for(int i = 0;i<mJointReviewScoreItems.size();i++){
                ReviewUserScoreItem revuewItem = mJointReviewScoreItems.get(i);
                ScoreListInfo base = new ScoreListInfo();
                base.type = 0;
                base.dealPersonNum = 2;
                base.userName = revuewItem.userName;
                base.dealClass = revuewItem.dealClass;
                scoreJointListInfos.add(base);
                if(revuewItem.scoreItems!=null && revuewItem.scoreItems.size()>0){
                    for(int j=0;j<revuewItem.scoreItems.size();j++){
                        ScoreItem item = revuewItem.scoreItems.get(j);
                        ScoreListInfo info = new ScoreListInfo();
                        if(status==1){//已评价
                            info.status = 1;
                        }else{
                            info.status = 2;
                        }
                        info.type = 1;
                        info.catalogName = item.remark;
                        info.scoreNameDetail = item.catalogName+"-"+item.scoreName;
                        info.unit = item.score+"分/"+item.unit;
                        info.applyNumber = item.useCount;
                        info.applyScore = item.score;
                        info.reviewNumber = item.revUseCount;
                        info.reviewScore = item.revScore;
                        info.scoreType = item.scoreType;
                        scoreJointListInfos.add(info);
                    }
                }

                ScoreListInfo socreListInfo2 = new ScoreListInfo();
                socreListInfo2.type = 2;
                socreListInfo2.allScore = revuewItem.totalScore;
                scoreJointListInfos.add(socreListInfo2);
            }

            mJointScoreListAdapter = new ScoreListAdapter(this,scoreJointListInfos);
            mJointListView.setAdapter(mJointScoreListAdapter);
        }else{
            mJointReviewScoreTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.LButton == v.getId()) {
            finish();
        }
    }

    /**
     * Left empty: nothing in this class starts a network request.
     */
    @Override
    public void onProcessSuccessResult(IRequest request, IResponse response) {

    }
}
