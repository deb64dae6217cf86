/*
 * Runs a single-choice popup over InitDataB entries. The constructor copies the initial list into
 * a new ArrayList, which shares the entry objects, and keeps the preselected AttrValueC.
 * initDatas() appends that value if its id is absent, sorts by type and passes the id to
 * HandlerRadioAdapter. Tapping an item reports it and dismisses at once, unless otherData is true.
 * In that case requestUserStatus() first queries the server and may refuse the choice. The More
 * button and look_user_tv are forwarded to the listener, used as a View.OnClickListener.
 */
package com.framework.template.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.net.simple.RequestBuilder;
import com.framework.lib.net.simple.SimpleResponseListener;
import com.framework.template.R;
import com.framework.template.adapter.HandlerRadioAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataB;
import com.framework.template.model.value.AttrValueC;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 单选选择器
 * 
 */
public class HandlerRadioWindow extends BaseListViewPopupWindow<InitDataB> {

	/** 已选ID */
	private AttrValueC mSeletedValue;
	/** 按钮点击监听 */
	private View.OnClickListener mBtnClickListener;
	/** 是否要判断人员能否选择用户 */
	private boolean mNeedJudgeLimit;

	public HandlerRadioWindow(Context context, OnChoosedListener listener,
			TemplateViewInfo info) {
		super(context, listener, info.title, null);
		// otherData, if non-null, must be a Boolean, or this cast throws.
		mNeedJudgeLimit = (info.otherData!=null && (Boolean) info.otherData);
		mBtnClickListener = (View.OnClickListener) listener;
		if (info.initData != null) {
			mListData = new ArrayList<InitDataB>(
					(ArrayList<InitDataB>) info.initData);
		}
		// Any attrValue that is not an AttrValueC is treated as no selection.
		mSeletedValue = (info.attrValue != null && info.attrValue instanceof AttrValueC) ? (AttrValueC) info.attrValue : null;
		init();

	}

	@Override
	protected int bindLayoutId() {
		return R.layout.template_view_listview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		Button rightBtn = (Button) findViewById(R.id.RButton);
		rightBtn.setText("更多");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	@Override
	public void initDatas() {

		// id stays null when nothing is preselected, and the adapter receives that null.
		String id = null;
		if (mSeletedValue != null) {
			id = mSeletedValue.id;
			boolean isExist = false;
			if (mListData != null && mListData.size() > 0) {
				for (InitDataB b : mListData) {
					if (b.id.equals(id)) {
						isExist = true;
						break;
					}
				}
			}
			if (!isExist) {
				if(mListData == null)
				{
					mListData = new ArrayList<InitDataB>();
				}
				// For example, with list [a, b] and selection c, the list becomes [a, b, c] before
				// sorting.
				mListData.add(new InitDataB(mSeletedValue));
			}
		}

		if (mListData != null && !mListData.isEmpty()) {

			Collections.sort(mListData, new Comparator<InitDataB>() {
				@Override
				public int compare(InitDataB lhs, InitDataB rhs) {
					return Integer.valueOf(lhs.type)
							- Integer.valueOf(rhs.type);
				}
			});
			setAdapter(new HandlerRadioAdapter(getContext(), mListData, id,
					this));
			// The loading dialog is dismissed only on this non-empty branch.
			dismissLoadingDialog();
		}else{
			setEmptyView();
		}
	}

	/**
	 * 列表点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null && mListData != null) {
			if (mNeedJudgeLimit) {
				requestUserStatus(position);
			} else {
				mListener.onChooseClick(new AttrValueC(mListData.get(position)));
				dismiss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every view before the forwarding below.
		super.onClick(v);
		if(v.getId() == R.id.RButton){
			if (mBtnClickListener != null) {
				mBtnClickListener.onClick(v);
			}
		}else if(v.getId() == R.id.look_user_tv)
		{
			if (mBtnClickListener != null) {
				mBtnClickListener.onClick(v);
			}
		}
	}

	/**
	 * 请求该用户的工单数信息
	 */
	private void requestUserStatus(final int position) {
		// action stays 0 if any reflective lookup fails, which sends the flow to the direct choice
		// in the else branch.
		int action = 0;
		Class clazz = null;
		try {
			clazz = Class
					.forName("com.jallatro.base.module.owner.logic.UserProcessor");
			Class settingClazz = Class
					.forName("com.jallatro.base.module.owner.action.UserRequestSetting");

			Field action_Field = settingClazz
					.getField("QUERY_STAFF_PENDING_ORDER_NUMS");
			action_Field.setAccessible(true);
			// The field is read as a static int, so the object passed to getInt is ignored.
			action = action_Field.getInt(settingClazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (action != 0 && clazz != null) {
			showLoadingDialog();
			HashMap<String, Object> bodyData = new HashMap<String, Object>();
			// userIds holds the single id of the tapped entry.
			bodyData.put("userIds", mListData.get(position).id);

			RequestBuilder
					.factory(this)
					.action(action)
					.data(bodyData)
					.processor(clazz)
					.listener(new SimpleResponseListener() {
						@Override
						protected void success(IRequest request,
								IResponse response) {
							dismissLoadingDialog();
							HashMap<String, Object> resultData = (HashMap<String, Object>) response
									.getResultData();
							// scoreLimit must be present as an Integer in the result map. A value
							// of 1 shows the limit message and keeps the window open, and any
							// other value accepts the choice.
							int scoreLimit = (Integer) resultData
									.get("scoreLimit");
							if (scoreLimit == 1) {
								show("所选人员已达到抢单上限，请重新选择");
							} else {
								mListener.onChooseClick(new AttrValueC(
										mListData.get(position)));
								dismiss();
							}
						}
					}).startNet();
		}else{
			// Without the reflected processor, the entry is chosen without any limit check.
			mListener.onChooseClick(new AttrValueC(mListData.get(position)));
			dismiss();
		}
		
	}

}
