/*
 * A horizontal bar of equal-width action buttons built in code from a list of order actions. With
 * up to four actions, each gets its own button. With more, the first three get buttons and a
 * fourth "more" button opens MoreActionTypesWindow holding the rest. A tap on an inline button and
 * a choice from the popup both go through handleClickListener. That method records the chosen code
 * and type and forwards the action to the hosting Context when it implements
 * OnActionChooseListener. Nothing is built until initViewWithListener is called after
 * construction.
 */
package com.jallatro.order.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.order.R;
import com.jallatro.order.module.order.model.WarpOrderActionFromInfoV2;
import com.jallatro.order.module.order.view.window.MoreActionTypesWindow;

import java.util.ArrayList;

/**
 * 工单动作
 */
public class ActionTypesView extends LinearLayout implements View.OnClickListener, MoreActionTypesWindow.OnActionChooseListener {

	/**
	 * ActionTypesView 按钮个数
	 */
	private static final int MAX_BTN_NUM = 4;
	/**
	 * ActionTypesView 选中动作CODE
	 */
	private String mSelectedActionCode;
	/**
	 * ActionTypesView 选中动作TYPE
	 */
	private String mSelectedActionType;
	/**
	 * ActionTypesView 超出范围列表
	 */
	private ArrayList<WarpOrderActionFromInfoV2> mMoreActionList;
	/**
	 * ActionTypesView 动作选择回调接口
	 */
	private OnActionChooseListener mOnActionChooseListener;

	public ActionTypesView(Context context) {
		super(context);
	}

	public ActionTypesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initViewWithListener(Context context, ArrayList<WarpOrderActionFromInfoV2> actionList) {
		// The listener comes only from the Context. If the Context does not implement the
		// interface, taps change nothing and no callback fires.
		mOnActionChooseListener = context instanceof OnActionChooseListener ? (OnActionChooseListener) context : null;
		initView(context, actionList);
	}

	private void initView(Context context, ArrayList<WarpOrderActionFromInfoV2> actionList) {
		// A null or empty list hides the bar entirely.
		if (null != actionList && actionList.size() > 0) {
			setVisibility(View.VISIBLE);
			// Clearing the overflow list and old children lets repeated calls rebuild the bar from
			// scratch.
			mMoreActionList = null;
			removeAllViews();
			setBackgroundColor(getResources().getColor(R.color.theme));
			setOrientation(HORIZONTAL);
			boolean isCanAddMoreBtn = actionList.size() > MAX_BTN_NUM;
			for (int i = 0; i < actionList.size(); i++) {
				// With 4 actions, isCanAddMoreBtn is false and indices 0–3 all become buttons.
				// With 6 actions, indices 0–2 become buttons, and at index 3 the "more" button is
				// created once; indices 3–5 then go into mMoreActionList.
				if (i < MAX_BTN_NUM - 1 || (i == MAX_BTN_NUM - 1 && !isCanAddMoreBtn)) {
					addNormalBtn(context, actionList.get(i));
					// A divider follows each inline button except the last list item. With 6
					// actions, a divider still falls between the third button and "more".
					if (i != actionList.size() - 1) addVerticalLine(context);
				} else {
					if (null == mMoreActionList) {
						mMoreActionList = new ArrayList<>();
						addMoreBtn(context);
					}
					mMoreActionList.add(actionList.get(i));
				}
			}

			return;
		}
		setVisibility(View.GONE);
	}

	private TextView addNormalBtn(Context context, WarpOrderActionFromInfoV2 actionInfo) {
		TextView btnTxt = new TextView(getContext());
		// Zero width with weight 1 splits the bar evenly among buttons and the "more" button.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		btnTxt.setLayoutParams(params);
		// A null entry shows the default deal label. Its tag is null, so onClick ignores taps on
		// it.
		btnTxt.setText(null != actionInfo ? actionInfo.actionName : context.getString(R.string.order_deal));
		btnTxt.setTextColor(context.getResources().getColor(R.color.white));
		// The dimension is already in pixels, so the size is given in PX to avoid scaling it
		// twice.
		btnTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x32));
		btnTxt.setGravity(Gravity.CENTER);
		btnTxt.setTag(actionInfo);
		btnTxt.setBackgroundResource(R.drawable.b1_fill_rect_selector);
		btnTxt.setOnClickListener(this);
		addView(btnTxt);
		return btnTxt;
	}

	private TextView addMoreBtn(Context context) {
		TextView btnTxt = new TextView(getContext());
		// This fixed id is what onClick uses to tell the "more" button from action buttons.
		btnTxt.setId(R.id.order_more_btn);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		btnTxt.setLayoutParams(params);
		btnTxt.setText(context.getResources().getString(R.string.order_more));
		btnTxt.setTextColor(context.getResources().getColor(R.color.white));
		btnTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x32));
		btnTxt.setGravity(Gravity.CENTER);
		btnTxt.setBackgroundResource(R.drawable.b1_fill_rect_selector);
		btnTxt.setOnClickListener(this);
		addView(btnTxt);
		return btnTxt;
	}

	private void addVerticalLine(Context context) {
		View line = new View(getContext());
		// A 1-pixel-wide white divider, inset at top and bottom by the same margin.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		lineParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x22);
		lineParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x22);
		line.setLayoutParams(lineParams);
		line.setBackgroundResource(R.color.white);
		addView(line);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_more_btn)
			openMoreWindow();
		else if (null != v.getTag()) {
			// Action buttons carry their WarpOrderActionFromInfoV2 as the view tag, set in
			// addNormalBtn.
			WarpOrderActionFromInfoV2 warpOrderActionInfo = (WarpOrderActionFromInfoV2) v.getTag();
			handleClickListener(warpOrderActionInfo);
		}
	}

	private void openMoreWindow() {
		// The popup receives only the overflow actions. This view is its listener, so a choice
		// comes back through callBackMoreAction.
		MoreActionTypesWindow moreActionTypesWindow = new MoreActionTypesWindow(getContext(), null, mMoreActionList);
		moreActionTypesWindow.setOnActionChooseListener(this);
		moreActionTypesWindow.showWindow(this);
	}

	private void handleClickListener(WarpOrderActionFromInfoV2 warpOrderActionInfo) {
		// Without a listener or an action, the previously selected code and type stay as they
		// were.
		if (null != mOnActionChooseListener && null != warpOrderActionInfo) {
			mSelectedActionCode = warpOrderActionInfo.actionCode;
			mSelectedActionType = warpOrderActionInfo.actionType;
			mOnActionChooseListener.callBackChooseAction(warpOrderActionInfo);
		}
	}

	/**
	 * Returns null until the first handled choice.
	 */
	public String getSelectedActionCode() {
		return mSelectedActionCode;
	}

	public String getSelectedActionType() {
		return mSelectedActionType;
	}

	/**
	 * 动作选择回调接口
	 */
	public interface OnActionChooseListener {
		/**
		 * 动作选择回调接口
		 */
		void callBackChooseAction(WarpOrderActionFromInfoV2 warpOrderActionInfo);
	}

	/**
	 * Popup choices take the same path as inline taps, so the selection state is updated the same
	 * way.
	 */
	@Override
	public void callBackMoreAction(WarpOrderActionFromInfoV2 warpOrderActionInfo) {
		handleClickListener(warpOrderActionInfo);
	}

}
