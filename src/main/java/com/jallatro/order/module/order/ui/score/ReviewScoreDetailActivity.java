/*
 * Edits the score items of one person and returns them to the caller. initDatas reads the person,
 * a jump type and a partner flag from the intent and copies the person's items into mScoreItems,
 * which the adapter displays. Taps on the minus, plus, count and score views take the ScoreItem
 * from the tapped view's tag and change it in place. Each change then goes through
 * editScoreChange, which redraws the total and the list. Submit stores the items back on the
 * person and returns them in the shape that JUMP_TYPE selects.
 */
package com.jallatro.order.module.order.ui.score;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.KeyboardUtils;
import com.framework.lib.util.NumberOperUtils;
import com.framework.template.model.score.ReviewUserScoreItem;
import com.framework.template.model.score.ScoreItem;
import com.framework.view.scroll.NoScrollListView;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.order.adapter.ReviewScoreDetailAdapter;
import com.jallatro.order.module.order.view.window.EditNumberWindow;
import com.jallatro.order.module.order.view.window.EditScoreWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分详情
 *
 */
public class ReviewScoreDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Stays 0 when the extra is missing; 0 returns a one-person list under "extra_data2", any
	 * other value returns the person under "extra_data1".
	 */
	private int JUMP_TYPE = 0;

	private NoScrollListView mListView;

	private TextView mNameTv, mTotalScoreTv, mSubmitTv;

	/**
	 * Backs the adapter; edits change these ScoreItem objects directly, so the list needs no
	 * rebuilding.
	 */
	private List<ScoreItem> mScoreItems;

	private ReviewScoreDetailAdapter mReviewScoreDetailAdapter;

	private ReviewUserScoreItem mReviewUserScoreItem;

	private EditNumberWindow mEditNumberWindow;

	private EditScoreWindow mEditScoreWindow;

	@Override
	protected int bindLayoutId() {
		return R.layout.order_review_score_detail_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		((TextView) findViewById(R.id.title)).setText(R.string.order_review_score);
		mListView = (NoScrollListView) findViewById(R.id.score_lv);
		mListView.setDivider(null);
		mNameTv = (TextView) findViewById(R.id.name_tv);
		mTotalScoreTv = (TextView) findViewById(R.id.total_score_tv);
		mSubmitTv = (TextView) findViewById(R.id.submit_btn);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mSubmitTv.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		Bundle extras = getIntent().getExtras();
		// With no extras mScoreItems stays null, which makes every later editScoreChange call
		// return at once.
		if (extras == null){
			return;
		}

		mScoreItems = new ArrayList<>();

		mReviewUserScoreItem = extras.getParcelable("extra_data1");
		JUMP_TYPE = extras.getInt("extra_data2");
		boolean ispartner = extras.getBoolean("extra_data3");

		if (mReviewUserScoreItem != null){
			if (mReviewUserScoreItem.dealClass == 1){
				mNameTv.setText(mReviewUserScoreItem.userName + " (主处理人) 分值");
			}else {
				mNameTv.setText(mReviewUserScoreItem.userName + " (协同人) 分值");
			}

			if (ispartner){
				mNameTv.setVisibility(View.VISIBLE);
			}else {
				mNameTv.setVisibility(View.GONE);
			}

			// With no score items the method returns before an adapter is set, so no rows and no
			// total are drawn.
			if (mReviewUserScoreItem.scoreItems == null || mReviewUserScoreItem.scoreItems.size() <= 0){
				return;
			}

			mScoreItems.addAll(mReviewUserScoreItem.scoreItems);
		}

		mReviewScoreDetailAdapter = new ReviewScoreDetailAdapter(this, mScoreItems);
		mListView.setAdapter(mReviewScoreDetailAdapter);
		editScoreChange();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (R.id.LButton == id){
			finish();
		}else if (R.id.minus_iv == id){// 单击减号执行减法方法

			KeyboardUtils.hideSoftInput(this);
			ScoreItem scoreItem = (ScoreItem)v.getTag();
			// A decrement happens only while 0 < useCount <= revUseCount; a count below 1 drops to
			// 0, for example 0.5 goes to 0 and 3 goes to 2.
			if (scoreItem.useCount > 0.0f && scoreItem.useCount <= scoreItem.revUseCount) {// 次数不可小于等于0
				if (scoreItem.useCount < 1.0f)
					scoreItem.useCount = 0.0f;
				else
					scoreItem.useCount = NumberOperUtils.sub(scoreItem.useCount, 1.0f);
				editScoreChange();
			}

		} else if (R.id.plus_iv == id){// 单击加号执行加法方法

			KeyboardUtils.hideSoftInput(this);
			ScoreItem scoreItem = (ScoreItem)v.getTag();
			// The tip appears when the count already reaches revUseCount before adding.
			if (scoreItem.useCount >= scoreItem.revUseCount) {
				show(R.string.order_cannot_exceed_max_tip);
			} else {
				// For example, with revUseCount 3 a count of 2 becomes 3, and the next tap shows
				// the limit tip instead.
				scoreItem.useCount += 1.0f;
				// Appends the item if it is not yet in the list, so its score counts in the total.
				if (!mScoreItems.contains(scoreItem)){
					mScoreItems.add(scoreItem);
				}
				editScoreChange();
			}
		} else if (R.id.num_et == id){
			// The window is created on first use and reused afterwards; its callback recomputes
			// the total once an edit finishes.
			if (mEditNumberWindow == null) {
				mEditNumberWindow = new EditNumberWindow(this, new EditNumberWindow.FinishedEditListener() {
					@Override
					public void callbackFinishEdit() {
						editScoreChange();
					}
				});
			}

			ScoreItem tag = (ScoreItem)v.getTag();

			// Hands the tapped item to the window, which edits that same object.
			mEditNumberWindow.payScoreSetting(tag);

			mEditNumberWindow.showWindow();
		} else if (R.id.pop_score_tv == id){
			if (mEditScoreWindow == null) {
				mEditScoreWindow = new EditScoreWindow(this, new EditScoreWindow.FinishedEditListener() {
					@Override
					public void callbackFinishEdit() {
						editScoreChange();
					}
				});
			}

			ScoreItem tag = (ScoreItem)v.getTag();

			mEditScoreWindow.payScoreSetting(tag);

			mEditScoreWindow.showWindow();
		}else if (R.id.submit_btn == id){
			if (mReviewUserScoreItem != null) {
				mReviewUserScoreItem.totalScore = calcTotalScore();
			}
			Intent intent = new Intent();
			// The one-element list under "extra_data2" has the same key and shape as the list
			// ReviewScoreActivity returns on confirm.
			if (JUMP_TYPE == 0){
				List<ReviewUserScoreItem> scoreItemsList = new ArrayList<>();
				if (mReviewUserScoreItem != null) {
					mReviewUserScoreItem.scoreItems = mScoreItems;
					mReviewUserScoreItem.totalItem = mScoreItems.size();
					mReviewUserScoreItem.totalScore = calcTotalScore();
					scoreItemsList.add(mReviewUserScoreItem);
				}
				intent.putParcelableArrayListExtra("extra_data2",(ArrayList<? extends Parcelable>) scoreItemsList);
			}else {

				// ReviewScoreActivity recomputes totalScore and totalItem from these items when
				// this result arrives.
				mReviewUserScoreItem.scoreItems = mScoreItems;

				intent.putExtra("extra_data1",mReviewUserScoreItem);
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public void editScoreChange(){
		if(mScoreItems == null)
			return;
		updateTotalScore(calcTotalScore());
		mReviewScoreDetailAdapter.notifyDataSetChanged();
	}

	/**
	 * 计算评分项总分
	 */
	private double calcTotalScore() {

		double allScore = 0;
		for (ScoreItem item : mScoreItems) {
			// A scoreType of "1" multiplies score by useCount, for example 4 × 2.5 = 10; any other
			// type counts score once.
			double calScore = ("1".equals(item.scoreType)) ? NumberOperUtils.mul(item.score, item.useCount) : item.score;
			allScore = allScore + calScore;
		}

		return allScore;
	}

	private void updateTotalScore(double score){

		// The pattern ends in a space and " 分" adds another, so the text reads like "10.0  分".
		mTotalScoreTv.setText(String.format("%.1f ",score) + " 分");
	}

	/**
	 * Left empty: this screen sends no requests.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {
	}

}
