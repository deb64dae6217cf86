/*
 * Shows the user's messages with pull-to-refresh, edit-mode deletion and tap-to-open. The list is
 * loaded first from the local database, then a pull refresh fetches messages over the network and
 * places them ahead of the existing rows; red-dot updates from RedDotManager trigger the same
 * fetch. The right button toggles edit mode, and leaving it deletes the checked messages locally
 * and reloads from the database. Tapping a message marks it read locally and opens a news page or
 * an order detail screen depending on its type code.
 */
package com.jallatro.base.module.owner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.router.launcher.ARouter;
import com.framework.view.refresh.PullToRefreshBase;
import com.framework.view.refresh.PullToRefreshListView;
import com.jallatro.base.R;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.ui.WebHtmlActivity;
import com.jallatro.base.config.FusionConfig;
import com.jallatro.base.module.owner.action.UserRequestSetting;
import com.jallatro.base.module.owner.logic.UserProcessor;
import com.jallatro.base.module.owner.model.MessageInfo;
import com.jallatro.base.thridparty.notice.reddot.NotiyUiInfo;
import com.jallatro.base.thridparty.notice.reddot.RedDotManager;
import com.jallatro.base.thridparty.notice.reddot.RedDotObserver;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, RedDotObserver {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private MessageAdapter mMessageAdapter;
	private ArrayList<MessageInfo> mMessageDatas;
	/**
	 * Read by MessageAdapter.convert to show or hide the row checkboxes; the right button flips it
	 * and switches its label between edit and delete.
	 */
	private boolean mIsEdit=false;
	private Button mRbtn;
	@Override
	protected int bindLayoutId() {
		return R.layout.common_page_with_refresh_lv;
	}

	@Override
	protected void initViews(Bundle bundle) {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
		// Only pull-down is enabled, and the pull-up callback below does nothing.
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setPullRefreshEnabled(true);

		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setSelector(R.drawable.listview_selector);
		mListView.setDivider(findDrawable(R.color.common_line));
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(this);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setCacheColorHint(findColor(R.color.transparent));

		mRbtn = (Button) findViewById(R.id.RButton);
		mRbtn.setVisibility(View.VISIBLE);
		mRbtn.setText(R.string.edit);

	}

	@Override
	protected void initEvents() {
		findViewById(R.id.LButton).setOnClickListener(this);
		mRbtn.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Registered here and removed in onDestroy; each red-dot update calls onUpdate, which
		// refetches from the network.
		RedDotManager.addObserver(this);
	}

	@Override
	protected void initDatas() {
		if (getIntent().getExtras() != null) {
			String menuName = getIntent().getExtras().getString("extra_menu_name");
			((TextView) findViewById(R.id.title)).setText(menuName);
		} else {
			((TextView) findViewById(R.id.title)).setText(R.string.message_center_title);
		}
		mMessageDatas = new ArrayList<MessageInfo>();
		mMessageAdapter = new MessageAdapter(this,mMessageDatas);
		mListView.setAdapter(mMessageAdapter);
		processLocalAction(UserProcessor.getInstance(), UserRequestSetting.MESSAGE_CENTER_DB,null);
		// Reads cached messages first, then starts a pull refresh whose listener runs getRequest()
		// for the network fetch.
		mPullToRefreshListView.doPullRefreshing(true, 300);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws rows on return, so a message tapped before leaving no longer shows its red dot
		// after onItemClick set its status to 1.
		mMessageAdapter.notifyDataSetChanged();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		RedDotManager.removeObserver(this);
	}

	private void getRequest()
	{
		processNetAction(UserProcessor.getInstance(), UserRequestSetting.MESSAGE_CENTER,null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.LButton) {
			finish();
		} else if (id == R.id.RButton) {
			// Deletion happens when leaving edit mode, which is when the button shows the delete
			// label.
			mIsEdit = !mIsEdit;
			if(mIsEdit)
			{
				mRbtn.setText(R.string.delete);
				if(mMessageDatas != null && mMessageDatas.size() > 0)
				{
					mMessageAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				mRbtn.setText(R.string.edit);
				if(mMessageDatas != null && mMessageDatas.size() > 0)
				{
					ArrayList<MessageInfo> tempArray = new ArrayList<MessageInfo>();
					for(MessageInfo temp : mMessageDatas)
					{
						if(temp.isChecked)
						{
							tempArray.add(temp);
						}
					}
					// With nothing checked, only a redraw runs, which hides the checkboxes;
					// checked items remain in mMessageDatas until the delete result reloads the
					// list from the database.
					if(tempArray.size() > 0)
					{
						this.createLoadingDialog(true, R.string.deleting);
						showLoadingDialog();
						processLocalAction(UserProcessor.getInstance(), UserRequestSetting.MESSAGE_DEL, tempArray);
					}
					else
					{
						mMessageAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					mMessageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (mMessageDatas != null && mMessageDatas.size() > position) {
			MessageInfo message = mMessageDatas.get(position);
			// Status 1 counts as read; convert shows the red dot only for status 0.
			message.messageStatus = 1;
			message.isAddRedPoint = false;
			processLocalAction(UserProcessor.getInstance(), UserRequestSetting.MESSAGE_UPDATE_STATUS, message);
			//消息类型:100100平台新闻信息
			//消息类型:100700订单提醒信息
			if("100100".equals(message.type))//平台新闻信息
			{
				// Opens the news detail page under the configured server base URL, with the
				// message's objectId as infoId.
				WebHtmlActivity.navigation(this,findString(R.string.news_information), FusionConfig.C_SERVER_URL +
						"h5/community-news-h5/?#/news/newsDetail?isHideHeader=1&infoId="+message.objectId);

			} else if ("100700".equals(message.type)) {
				// Passes objectId, communityId and the fixed value 2 to the routed order detail
				// screen.
				Bundle bundle = new Bundle();
				bundle.putString("extra_data1", message.objectId);
				bundle.putString("extra_data2",message.communityId);
				bundle.putInt("extra_data3",2);
				ARouter.getInstance()
						.build("/order/order/activity/order_info")
						.with(bundle)
						.navigation(this);
			}
			else
			{
				show("无法打开该功能");
			}
		}
	}

	@Override
	public void onProcessSuccessResult(IRequest iRequest, IResponse iResponse) {
		// A non-zero result shows its description; refresh completion and empty-view setup below
		// run after every result.
		if(iResponse.getResultCode() == 0)
		{
			if (UserRequestSetting.MESSAGE_CENTER_DB == iRequest.getActionId())
			{
				ArrayList<MessageInfo> tempArrayList = (ArrayList<MessageInfo>) iResponse.getResultData();
				// The database result replaces the whole list, and the edit button is hidden when
				// there are no messages.
				mMessageDatas.clear();
				if(tempArrayList != null && tempArrayList.size() > 0)
				{
					mMessageDatas.addAll(tempArrayList);
					mRbtn.setVisibility(View.VISIBLE);
				}
				else
				{
					mRbtn.setVisibility(View.GONE);
				}
				initReadStatus();
				mMessageAdapter.notifyDataSetChanged();
				
			}
			else if (UserRequestSetting.MESSAGE_CENTER == iRequest.getActionId())
			{
				if(iResponse.getResultData() != null)
				{
					ArrayList<MessageInfo> tempArrayList = (ArrayList<MessageInfo>) iResponse.getResultData();
					if(tempArrayList.size() > 0)
					{
						// Network messages are inserted ahead of the rows already shown, and read
						// state is recomputed for every row.
						mMessageDatas.addAll(0, tempArrayList);
						initReadStatus();
						mMessageAdapter.notifyDataSetChanged();
						mRbtn.setVisibility(View.VISIBLE);
					}
					else
					{
						// An empty or null fetch leaves the list unchanged; the button's
						// visibility follows whether any rows exist.
						mRbtn.setVisibility(mMessageDatas.isEmpty() ? View.GONE : View.VISIBLE);
					}
				}
				else {
					mRbtn.setVisibility(mMessageDatas.isEmpty() ? View.GONE : View.VISIBLE);
				}
					
			}
			else if (UserRequestSetting.MESSAGE_DEL == iRequest.getActionId())
			{
				dismissLoadingDialog();
				mMessageAdapter.notifyDataSetChanged();
				// Reloading from the database makes the list reflect the deletion.
				processLocalAction(UserProcessor.getInstance(), UserRequestSetting.MESSAGE_CENTER_DB, null);
			}
		}
		else
		{
			show(iResponse.getResultDesc());
		}
		mPullToRefreshListView.onPullDownRefreshComplete();
		// The empty view is attached only after the first result, so it does not show before
		// loading finishes.
		if (mListView.getEmptyView() == null) {
			mListView.setEmptyView(findViewById(R.id.normal_empty));
		}
	}

	/**
	 * Sets isAddRedPoint to true for messageStatus 0 and false for any other value.
	 */
	private void initReadStatus(){
		for(MessageInfo info:mMessageDatas){
			if(info.messageStatus == 0){
				info.isAddRedPoint = true;
			}else{
				info.isAddRedPoint = false;
			}
		}
	}

	@Override
	public void onProcessFailResult(IRequest iRequest, IResponse iResponse) {
		super.onProcessFailResult(iRequest, iResponse);
		mPullToRefreshListView.onPullDownRefreshComplete();
		if (mListView.getEmptyView() == null) {
			mListView.setEmptyView(findViewById(R.id.normal_empty));
		}
	}

	@Override
	public void onUpdate(NotiyUiInfo info) {
		getRequest();
	}

	class MessageAdapter extends CommonAdapter<MessageInfo> implements
	CompoundButton.OnCheckedChangeListener {

		public MessageAdapter(Context context, List<MessageInfo> mDatas) {
			super(context, mDatas,R.layout.owner_message_item);
		}

		@Override
		public void convert(ViewHolder holder, MessageInfo item, int position)
		{
			holder.setText(R.id.title, item.title);
			// Shows updateTime from index 2 up to, but not including, 11, so the string needs at
			// least 11 characters or substring throws StringIndexOutOfBoundsException.
			holder.setText(R.id.date,item.updateTime.substring(2,11));

			CheckBox mCbox = (CheckBox) holder.getView(R.id.checked);
			if(mIsEdit)
			{
				mCbox.setVisibility(View.VISIBLE);
				// The tag is set before setChecked because setChecked can fire this listener, and
				// a recycled checkbox must write to the current row's item, not the previous one.
				mCbox.setOnCheckedChangeListener(this);
				mCbox.setTag(item);
				mCbox.setChecked(item.isChecked);
			}
			else
			{
				mCbox.setVisibility(View.GONE);
			}

			View redDotView = holder.getView(R.id.red_dotImage);
			// Driven by messageStatus directly rather than isAddRedPoint.
			redDotView.setVisibility((item.messageStatus == 0) ? View.VISIBLE: View.GONE);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the row's MessageInfo; keeping the checked flag on the model preserves it
			// across view recycling for the delete pass in onClick.
			MessageInfo info = ((MessageInfo)buttonView.getTag());
			info.isChecked = isChecked;
		}
	}

}
