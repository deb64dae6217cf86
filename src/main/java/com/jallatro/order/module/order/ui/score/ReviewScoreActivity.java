/*
 * Shows the people on an order for scoring, split into two lists by dealClass: 1 goes to the host
 * list and any other value to the joint list. A header shows the sum of everyone's scores. Tapping
 * a row that has score items opens ReviewScoreDetailActivity for that person. The edited person
 * comes back in onActivityResult, where the entry with the same userId gets its items, item count
 * and total replaced, and the sum is redrawn. Confirm returns RESULT_OK with both lists joined,
 * host entries first, under "extra_data2".
 */
package com.jallatro.order.module.order.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.init.InitDataQ;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分
 *
 */
public class ReviewScoreActivity extends BaseActivity  implements View.OnClickListener{

	/**
	 * Sent to the detail screen as "extra_data2"; any value other than 0 there makes it return a
	 * single person under "extra_data1", which is the key onActivityResult reads here.
	 */
	public static final int TYPE_REVIEW_SCORE = 2;

	/**
	 * Request code for the detail screen; onActivityResult only acts on results carrying this
	 * code.
	 */
	private static final int REFRESH_SCORE = 0x6666;

	private ListView mHostListView;

	private ListView mJointListView;

	private LinearLayout mEmptyLl;

	/**
	 * All incoming people, the host and joint subsets split from them, and the combined list built
	 * on confirm; all four are created in initDatas.
	 */
	private List<ReviewUserScoreItem> mReviewScoreItems,mHostReviewScoreItems,mJointReviewScoreItems,mSubmitReviewScoreItems;

	private TextView mHostNameTv, mJointNameTv, mConfirmTv, mAllScoreTv;

	private ReviewScoreAdapter mHostReviewAdapter;

	private ReviewScoreAdapter mReviewAdapter;

	/**
	 * Becomes true as soon as one person with a dealClass other than 1 is seen; the detail screen
	 * receives it as "extra_data3" and shows the name line only when it is true.
	 */
	private boolean mIspartner = false;

	@Override
	protected int bindLayoutId() {
		return R.layout.order_review_score_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.title)).setText(R.string.order_review_score);
		mHostListView = (ListView) findViewById(R.id.host_lv);
		mJointListView = (ListView) findViewById(R.id.jonit_lv);
		mHostNameTv = (TextView) findViewById(R.id.host_review_person_name_tv);
		mJointNameTv = (TextView) findViewById(R.id.joint_person_name_tv);
		mConfirmTv = (TextView) findViewById(R.id.confirm_tv);
		mEmptyLl = (LinearLayout) findViewById(R.id.list_empty);
		mAllScoreTv = (TextView) findViewById(R.id.allscore_tv);

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mConfirmTv.setOnClickListener(this);
		mHostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose scoreItems is null do nothing, matching the adapter, which hides the
				// arrow on exactly those rows.
				if (mHostReviewScoreItems.get(position).scoreItems != null){
					jumpReviewScoreDetailAct(mHostReviewScoreItems.get(position));
				}
			}
		});

		mJointListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mJointReviewScoreItems.get(position).scoreItems != null){
					jumpReviewScoreDetailAct(mJointReviewScoreItems.get(position));
				}
			}
		});
	}

	private void jumpReviewScoreDetailAct(ReviewUserScoreItem item) {
		Intent intent = new Intent(this, ReviewScoreDetailActivity.class);
		intent.putExtra("extra_data1", item);
		intent.putExtra("extra_data2", TYPE_REVIEW_SCORE);
		intent.putExtra("extra_data3", mIspartner);
		startActivityForResult(intent, REFRESH_SCORE);
	}

	@Override
	protected void initDatas() {
		Bundle bundle = getIntent().getExtras();
		// With no extras the lists are never created and only the empty view is shown.
		if (bundle == null){
			mEmptyLl.setVisibility(View.VISIBLE);
			return;
		}
		mReviewScoreItems = new ArrayList<>();
		mSubmitReviewScoreItems = new ArrayList<>();
		mHostReviewScoreItems = new ArrayList<>();
		mJointReviewScoreItems = new ArrayList<>();

		InitDataQ datas = bundle.getParcelable("extra_data1");
		// If the parcelable is missing, the lists stay empty, so both sections are hidden below
		// and the header reads "0.0 分".
		if (datas != null) {
			if (datas.reviewUserScoreItems == null || datas.reviewUserScoreItems.size() <= 0) {
				mEmptyLl.setVisibility(View.VISIBLE);
				mHostNameTv.setVisibility(View.GONE);
				mJointNameTv.setVisibility(View.GONE);
				mConfirmTv.setVisibility(View.GONE);
				findViewById(R.id.bottom_ll).setVisibility(View.GONE);
				return;
			}
			mReviewScoreItems.addAll(datas.reviewUserScoreItems);
		}

		// Example: dealClass values 1, 2, 1 put the first and third people in the host list and
		// the second in the joint list, and set mIspartner to true.
		for (int i = 0; i < mReviewScoreItems.size(); i++) {
			if (mReviewScoreItems.get(i).dealClass == 1){
				mHostReviewScoreItems.add(mReviewScoreItems.get(i));
			}else {
				mIspartner = true;
				mJointReviewScoreItems.add(mReviewScoreItems.get(i));
			}
		}


		if (mHostReviewScoreItems.size() > 0){
			mHostReviewAdapter = new ReviewScoreAdapter(this, mHostReviewScoreItems);
			mHostListView.setAdapter(mHostReviewAdapter);
		}else {
			mHostNameTv.setVisibility(View.GONE);
			mHostListView.setVisibility(View.GONE);
		}

		if (mJointReviewScoreItems.size() > 0){
			mReviewAdapter = new ReviewScoreAdapter(this, mJointReviewScoreItems);
			mJointListView.setAdapter(mReviewAdapter);
		}else {
			mJointNameTv.setVisibility(View.GONE);
			mJointListView.setVisibility(View.GONE);
		}

		// One decimal, for example totals 7 and 3.5 give "10.5 分".
		mAllScoreTv.setText(String.format("%.1f", calcAllScore()) + " 分");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.LButton == id) {
			finish();
		} else if (R.id.confirm_tv == id) {
			// Returns without building a result when isDoubleRequest() reports true.
			if (isDoubleRequest()){
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("extra_data1", TYPE_REVIEW_SCORE);

			// Host entries are added before joint ones, so the caller gets them in that order.
			if (mHostReviewScoreItems != null && mHostReviewScoreItems.size() > 0 ){
				mSubmitReviewScoreItems.addAll(mHostReviewScoreItems);
			}

			if (mJointReviewScoreItems != null && mJointReviewScoreItems.size() > 0 ){
				mSubmitReviewScoreItems.addAll(mJointReviewScoreItems);
			}

			// The cast holds because the field was created as an ArrayList in initDatas.
			intent.putParcelableArrayListExtra("extra_data2",(ArrayList<? extends Parcelable>) mSubmitReviewScoreItems);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode){
			if (REFRESH_SCORE == requestCode){
				if (data == null)
					return;
				Bundle bundle = data.getExtras();
				ReviewUserScoreItem item = bundle.getParcelable("extra_data1");
				// A result with no score items leaves every entry as it was, but the header total
				// is still redrawn below.
				if (item != null && item.scoreItems != null && item.scoreItems.size()>0) {
					if (item.dealClass == 1) {
						for (ReviewUserScoreItem host : mHostReviewScoreItems) {
							// Entries are matched by userId, and each entry with that id is
							// overwritten.
							if (host.userId.equals(item.userId)) {
								// The total is recomputed from the returned items with
								// caclTotalScore rather than copied from the returned item.
								host.totalScore = caclTotalScore(item.scoreItems);
								host.totalItem = item.scoreItems.size();
								host.scoreItems = item.scoreItems;
								mHostReviewAdapter.notifyDataSetChanged();
							}
						}
					}else {
						for (ReviewUserScoreItem joint : mJointReviewScoreItems) {
							if (joint.userId.equals(item.userId)) {
								joint.totalScore = caclTotalScore(item.scoreItems);
								joint.totalItem = item.scoreItems.size();
								joint.scoreItems = item.scoreItems;
								mReviewAdapter.notifyDataSetChanged();
							}
						}
					}
				}

				mAllScoreTv.setText(String.format("%.1f", calcAllScore()) + " 分");
			}
		}
	}

	/**
	 * 计算所有处理人的总分
	 */
	private double calcAllScore() {

		// Adds the stored totalScore of every host and joint entry; returns 0 when both lists are
		// empty.
		double allScore = 0;
		for (ReviewUserScoreItem item : mHostReviewScoreItems) {
			allScore = allScore + item.totalScore;
		}
		for (ReviewUserScoreItem item : mJointReviewScoreItems) {
			allScore = allScore + item.totalScore;
		}

		return allScore;
	}

	/**
	 * 计算评价项总分
	 */
	private double caclTotalScore(List<ScoreItem> list) {
		// An item with dataType 0 adds score times useCount, any other dataType adds score once;
		// for example score 2 with useCount 3 plus a dataType 1 item with score 5 gives 11.
		double totalScore = 0;
		for (ScoreItem item : list) {
			if(item.dataType == 0){
				totalScore += NumberOperUtils.mul(item.score, item.useCount);
			}else{
				totalScore += item.score;
			}
		}
		return totalScore;
	}

	/**
	 * Left empty: this screen sends no requests.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
	}


	/**
	 * Builds each person's row from order_review_score_item; used for both the host and the joint
	 * list.
	 */
	class ReviewScoreAdapter extends CommonAdapter<ReviewUserScoreItem>{

		public ReviewScoreAdapter(Context context, List<ReviewUserScoreItem> datas) {
			super(context, datas, R.layout.order_review_score_item);
		}

		@Override
		public void convert(ViewHolder holder, ReviewUserScoreItem item, int position) {
			holder.setText(R.id.review_person_name_tv, item.userName);
			// The raw double is shown, so a total of 10 reads "10.0 分".
			holder.setText(R.id.review_score_tv, item.totalScore + " 分");
			ImageView mArrowIv = (ImageView) holder.getView(R.id.arrow_iv);
			if (item.dealClass == 1){
				holder.setText(R.id.review_person_level_tv, "(主处理人)");
			}else {
				holder.setText(R.id.review_person_level_tv, "(协同人)");
			}

			// The arrow is shown exactly when the row is clickable, that is when scoreItems is not
			// null.
			if (item.scoreItems == null){
				mArrowIv.setVisibility(View.GONE);
			}else {
				mArrowIv.setVisibility(View.VISIBLE);
			}
		}
	}

}
