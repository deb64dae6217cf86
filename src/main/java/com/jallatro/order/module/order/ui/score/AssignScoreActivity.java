/*
 * Lets the user score each person on an order: the incoming UserScoreItem list is split into main
 * handlers (dealClass 1) and collaborators, and each group is shown in its own ListView through
 * AssignScoreAdapter. Tapping an editable row opens SelectScoreActivity for that person.
 * onActivityResult writes the returned ScoreItem list back onto the item with the same userId,
 * recomputes that person's totalScore and redraws the grand total. The confirm button returns all
 * items to the caller, main handlers first. initDatas creates the lists, so it must run before any
 * click, result or calcAllScore call can read them.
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
import com.framework.template.model.init.InitDataR;
import com.framework.template.model.score.ScoreItem;
import com.framework.template.model.score.UserScoreItem;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;

import java.util.ArrayList;
import java.util.List;

public class AssignScoreActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code passed to startActivityForResult; onActivityResult applies a result only when
	 * it comes back with this code and RESULT_OK.
	 */
	private static final int REFRESH_SCORE = 0x6666;
	/**
	 * Filled once in initDatas from the incoming extras; used only to split the items into the two
	 * lists below.
	 */
	private List<UserScoreItem> mUserScoreItems;  //最外层的列表提数据源
	/**
	 * Filled when confirm is pressed, by appending the host items and then the joint items.
	 */
	private List<UserScoreItem> mSubmitUserScoreItems;  //真正用于提交的数据源
	/**
	 * Items with dealClass 1; this same list backs mHostReviewAdapter, so changes to its elements
	 * appear after notifyDataSetChanged.
	 */
	private List<UserScoreItem> mHostUserScoreItems;
	/**
	 * Items with any other dealClass; backs mReviewAdapter.
	 */
	private List<UserScoreItem> mJointUserScoreItems;

	private ListView mHostListView,mJointListView;
	private TextView mHostNameTv,mJointNameTv,mConfirmTv;// 评分人的标题
	private  AssignScoreAdapter mHostReviewAdapter,   //主负责人评分
	mReviewAdapter;  //协同人评分
	private LinearLayout mEmptyLl;
	private TextView mAllScoreTv; //总分数

	@Override
	protected int bindLayoutId() {
		return R.layout.order_review_score_activity;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.order_assign_score);
		mHostListView  = (ListView) findViewById(R.id.host_lv);
		mJointListView = (ListView) findViewById(R.id.jonit_lv);
		mHostNameTv = (TextView)findViewById(R.id.host_review_person_name_tv);
		mJointNameTv = (TextView)findViewById(R.id.joint_person_name_tv);
		mConfirmTv	=	(TextView) findViewById(R.id.confirm_tv);
		mEmptyLl  =(LinearLayout) findViewById(R.id.list_empty);
		mAllScoreTv = (TextView) findViewById(R.id.allscore_tv);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mConfirmTv.setOnClickListener(this);
		mHostListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Host rows always open scoring; position indexes mHostUserScoreItems directly
				// because the adapter shows that same list.
				jumpSelectScoreAct(mHostUserScoreItems.get(position));

			}
		});

		mJointListView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserScoreItem userScoreItem = mJointUserScoreItems.get(position);
				// Collaborators with dealFlag -1 or lower are read-only; the adapter hides their
				// arrow using the same test.
				if(userScoreItem.dealFlag > -1){  //dealFlag 大于 -1 才能进入评分
					jumpSelectScoreAct(mJointUserScoreItems.get(position));
				}

			}
		});
	}

	/**
	 * 进入模板评分页面对用户进行评分
	 */
	private void jumpSelectScoreAct(UserScoreItem userScoreItem){
		Intent intent = new Intent(this,SelectScoreActivity.class);
		// The whole item is sent as a Parcelable; onActivityResult reads a person back from
		// extra_data1 and matches it by userId.
		intent.putExtra("extra_data2",userScoreItem);
		startActivityForResult(intent, REFRESH_SCORE);
	}

	@Override
	protected void initDatas() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, only the empty view is shown and every list stays null.
		if(bundle == null){
			mEmptyLl.setVisibility(View.VISIBLE);
			return;
		}
		mUserScoreItems = new ArrayList<UserScoreItem>();
		mSubmitUserScoreItems = new ArrayList<UserScoreItem>();
		mHostUserScoreItems = new ArrayList<UserScoreItem>();  //主负责人评分列表
		mJointUserScoreItems = new ArrayList<UserScoreItem>();  //协同人评分列表
		InitDataR initDataR = bundle.getParcelable("extra_data1");

		// If the parcel is missing, mUserScoreItems stays empty and the code falls through, hiding
		// both sections and showing a total of 0.0.
		if(initDataR!=null){

			if(initDataR.userScoreItems != null && initDataR.userScoreItems.size() > 0){
				mUserScoreItems.addAll(initDataR.userScoreItems);
			}else{ //没有数据的话，将界面隐藏
				mEmptyLl.setVisibility(View.VISIBLE);
				mHostNameTv.setVisibility(View.GONE);
				mJointNameTv.setVisibility(View.GONE);
				mConfirmTv.setVisibility(View.GONE);
				findViewById(R.id.bottom_ll).setVisibility(View.GONE);
				return;
			}
		}
		// Split by dealClass: 1 goes to the host list and every other value goes to the
		// collaborator list.
		for(int i = 0 ; i < mUserScoreItems.size() ; i++){
			if(mUserScoreItems.get(i).dealClass == 1){
				mHostUserScoreItems.add(mUserScoreItems.get(i));   //主负责人评分列表
			}
			else{
				mJointUserScoreItems.add(mUserScoreItems.get(i));  //协同人评分列表
			}
		}
		// An adapter is created only for a non-empty list, so mHostReviewAdapter or mReviewAdapter
		// can stay null.
		if(mHostUserScoreItems.size() > 0){
			mHostReviewAdapter = new  AssignScoreAdapter(this,mHostUserScoreItems);
			mHostListView.setAdapter(mHostReviewAdapter);
		}else{  //如果没有主负责人则将主负责人的列表隐藏
			mHostNameTv.setVisibility(View.GONE);
			mHostListView.setVisibility(View.GONE);
		}
		if(mJointUserScoreItems.size() > 0){
			mReviewAdapter = new  AssignScoreAdapter(this,mJointUserScoreItems);
			mJointListView.setAdapter(mReviewAdapter);
		}else{
			mJointNameTv.setVisibility(View.GONE);
			mJointListView.setVisibility(View.GONE);
		}
		// Shows the sum of the totals the items arrived with, rounded to one decimal; for example
		// 3.5 + 4.25 shows "7.8 分".
		mAllScoreTv.setText(String.format("%.1f",calcAllScore())+" 分");
	}

	@Override
	public void onClick(View v) {
		if(R.id.LButton == v.getId()){
			finish();
		}else if(R.id.confirm_tv == v.getId()){
			// When BaseActivity's isDoubleRequest returns true, this tap is ignored.
			if(isDoubleRequest()){
				return;
			}
			Intent intent = new Intent();
			// extra_data1 = 1 is always returned; extra_data2 is added only when at least one item
			// exists.
			intent.putExtra("extra_data1", 1);
			if(mHostUserScoreItems!=null && mHostUserScoreItems.size() > 0){
				mSubmitUserScoreItems.addAll(mHostUserScoreItems);
			}
			if(mJointUserScoreItems!=null && mJointUserScoreItems.size() > 0){
				for(UserScoreItem userScoreItem : mJointUserScoreItems){
					mSubmitUserScoreItems.add(userScoreItem);
				}
			}
			if(mSubmitUserScoreItems != null && mSubmitUserScoreItems.size() > 0){
				// The cast holds because initDatas creates mSubmitUserScoreItems as an ArrayList.
				intent.putParcelableArrayListExtra("extra_data2",(ArrayList<? extends Parcelable>) mSubmitUserScoreItems);
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with another request code, or from a canceled screen, leave the lists and the
		// total unchanged.
		if(RESULT_OK == resultCode && REFRESH_SCORE == requestCode){
			if(data ==null){
				return;
			}
			// Both the person and the new ScoreItem list must be present; otherwise only the grand
			// total is redrawn.
			UserScoreItem userScoreItem = (UserScoreItem) data.getParcelableExtra("extra_data1");
			ArrayList<ScoreItem>  scoreItems =  data.getParcelableArrayListExtra("extra_data2");
			if(scoreItems !=null && userScoreItem != null){

				// The returned item's dealClass chooses which list to search; every item with an
				// equal userId is updated, and the notify call inside the loop redraws that list.
				if(userScoreItem.dealClass == 1){   //主负责人评分刷新
					for(UserScoreItem  jointUserScoreItem : mHostUserScoreItems){
						if(jointUserScoreItem.userId.equals(userScoreItem.userId)){
							jointUserScoreItem.scoreItems = scoreItems;   //刷新数据源
							jointUserScoreItem.totalItem = scoreItems.size();
							// The person's total is recomputed from the new items by
							// caclTotalScore rather than read from the result.
							jointUserScoreItem.totalScore = caclTotalScore(scoreItems);
							mHostReviewAdapter.notifyDataSetChanged();  //刷新列表显示
						}
					}
				}
				else{     //以下是协同人评分刷新
					for(UserScoreItem  jointUserScoreItem : mJointUserScoreItems){
						if(jointUserScoreItem.userId.equals(userScoreItem.userId)){
							jointUserScoreItem.scoreItems = scoreItems;   //刷新数据源
							jointUserScoreItem.totalItem = scoreItems.size();
							jointUserScoreItem.totalScore = caclTotalScore(scoreItems);
							mReviewAdapter.notifyDataSetChanged();  //刷新列表显示
						}
					}
				}
			}
			mAllScoreTv.setText(String.format("%.1f", calcAllScore())+" 分");
		}

	}
	/**
	 * 计算所有有评分的得分情况
	 */
	private double calcAllScore() {
		// Adds the per-person totals from both lists; onActivityResult keeps each total current,
		// so no ScoreItem is read here.
		double allScore = 0f;
		for (UserScoreItem userScoreItem : mHostUserScoreItems) {
			allScore += userScoreItem.totalScore;
		}
		for (UserScoreItem userScoreItem : mJointUserScoreItems) {
			allScore += userScoreItem.totalScore;
		}
		return allScore;
	}
	/**
	 * Sums one person's ScoreItems: for dataType 0, score is multiplied by useCount (score 2.5
	 * used 3 times adds 7.5); any other dataType adds score once. An empty list gives 0.
	 */
	private double caclTotalScore(List<ScoreItem> scoreItems) {
		double totalScore = 0f;
		for (ScoreItem scoreItem : scoreItems) {
			if (scoreItem.dataType == 0) {  //dataType 为 0 时按分值乘以次数计算
				totalScore += NumberOperUtils.mul(scoreItem.score,scoreItem.useCount);
			} else {
				totalScore += scoreItem.score;
			}
		}
		return totalScore;
	}
	/**
	 * This class sends no network requests, so this callback is left empty.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response) {

	}

	/**
	 * Binds one row per UserScoreItem, showing the name, a role label, and either a score or a
	 * prompt.
	 */
	class  AssignScoreAdapter extends CommonAdapter<UserScoreItem>{

		private Context context ;

		public AssignScoreAdapter(Context context , List<UserScoreItem> mDatas) {
			super(context, mDatas, R.layout.order_review_score_item);
			this.context = context ;
		}

		@Override
		public void convert(ViewHolder holder, UserScoreItem item, int position) {
			holder.setText(R.id.review_person_name_tv, item.userName);
			TextView scoreTv = (TextView) holder.getView(R.id.review_score_tv);
			ImageView arrowIv = (ImageView) holder.getView(R.id.arrow_iv);
			// Editable rows (all host rows, plus collaborators with dealFlag > -1) show an arrow,
			// a red total once scoreItems is non-empty, and a gray prompt before that. Other rows
			// show their fixed total in red with no arrow.
			if(item.dealFlag > -1 || item.dealClass == 1){
				arrowIv.setVisibility(View.VISIBLE);
				if(item.scoreItems != null && item.scoreItems.size() > 0){
					scoreTv.setTextColor(context.getResources().getColor(R.color.red));
					scoreTv.setText(item.totalScore +" 分");
				}else{
					scoreTv.setText("选择分值");
					scoreTv.setTextColor(context.getResources().getColor(R.color.gray4));
				}
			}else{
				scoreTv.setText(item.totalScore +" 分");
				scoreTv.setTextColor(context.getResources().getColor(R.color.red));
				arrowIv.setVisibility(View.GONE);
			}
			// The role label follows dealClass, the same test initDatas uses to split the lists.
			if(item.dealClass == 1){
				holder.setText(R.id.review_person_level_tv, "(主处理人)");
			}else{
				holder.setText(R.id.review_person_level_tv, "(协同人)");
			}
		}
	}


}
