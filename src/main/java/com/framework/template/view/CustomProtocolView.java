/*
 * Shows consent to a named agreement taken from the view's InitDataD, and hides itself when that
 * init data is absent. Read-only, it prints 同意 or 不同意 followed by the bracketed name, based on an
 * AttrValueA whose id is "1" for agreed. Writable, it shows a toggle image, the label 同意, and the
 * bracketed name as a link that opens a web page with the name and URL. The toggle and the initial
 * state both go through updateStatus, which writes the id and swaps the image; validation accepts
 * only a value other than "0".
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataD;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.theme.TemplateTheme;

/**
 * 某个协议的同意/不同意
 */
public class CustomProtocolView extends ChildLinearLayout {

	private TextView mContentTv;
	private ImageView mOkBtn;// true或false的按钮

	public CustomProtocolView(Context context, TemplateTheme theme,
			TemplateViewInfo viewInfo) {
		super(context, theme, viewInfo);
	}

	@Override
	public void initView(final Context context, TemplateTheme theme,
			TemplateViewInfo viewInfo) {

		if ((viewInfo.initData == null)
				|| !(viewInfo.initData instanceof InitDataD)) {// 没有 initData 则隐藏掉此view
			setVisibility(View.GONE);
			return;
		}
		final InitDataD dData = (InitDataD) viewInfo.initData;

		if (!isWritable()) {// 不可编辑的显示方式

			// A missing or non-AttrValueA value reads as "0", which displays 不同意.
			String status = "0";
			if ((getViewData().attrValue != null)
					&& (getViewData().attrValue instanceof AttrValueA)) {
				AttrValueA aVal = (AttrValueA) getViewData().attrValue;
				status = aVal.id;
			}
			
			createTitleTvDefault();
			// Only an id of exactly "1" reads as agreed; any other value shows 不同意.
			createContentTvDefault(("1".equals(status) ? "同意" : "不同意")+"《"+dData.name+"》", 0);

		} else {// 可编辑的显示方式
			final int leftPadding = (int) getTheme().getLargeMarginSize();
			final int midPadding = (int) getTheme().getSmallMarginSize();
			mOkBtn = new ImageView(context);
			LayoutParams okBtnParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			mOkBtn.setLayoutParams(okBtnParams);
			// Right padding separates the toggle image from the 同意 label.
			mOkBtn.setPadding(0, 0, leftPadding, 0);
			mOkBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String status = "0";
					if ((getViewData().attrValue != null)
							&& (getViewData().attrValue instanceof AttrValueA)) {
						AttrValueA aVal = (AttrValueA) getViewData().attrValue;
						status = aVal.id;
					}
					// 点击后取相反的值
					status = "1".equals(status) ? "0" : "1";

					// Example: a stored "1" becomes "0", while "0", an empty value or a missing
					// value becomes "1".
					updateStatus(status);
				}
			});
			addView(mOkBtn);

			createContentTv(this, LayoutParams.WRAP_CONTENT, 0, midPadding, "",
					"同意", 0, 0);
			
			// Must run after mOkBtn exists, because updateStatus sets its image; it writes the
			// init data's value over any stored value.
			updateStatus(dData.value);

			createContentTv(this, LayoutParams.WRAP_CONTENT, 0, 0, "",
					"《" + dData.name + "》", 0, getTheme().getProtocolTvColor()).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens a web page titled with the agreement name at the agreement
							// URL.
							getTheme().getGoPageInterface().goIntoWebActivity((Activity) getContext(), dData.name, dData.url);
						}
					});

		}
	}
	
	private void updateStatus(final String status) {
		// Creates an AttrValueA when no value is stored yet, then writes the status into its id.
		if (getViewData().attrValue == null) {
			getViewData().attrValue = new AttrValueA();
		}
		((AttrValueA) getViewData().attrValue).id = status;

		// Only "0" shows the unselected image; any other status, including null, shows the
		// selected one.
		if ("0".equals(status)) {
			mOkBtn.setImageResource(R.drawable.btn_list_radio_nor);
		} else {
			mOkBtn.setImageResource(R.drawable.btn_list_radio_tp_pre);
		}
	}

	@Override
	protected String checkUserInputData(String userInput) {
		if (!TextUtils.isEmpty(userInput) && // 非空且不为"0"时通过检测
				!"0".equals(userInput)) {
			return userInput;
		}
		// Fails whether or not the field is required: empty or "0" shows the hint and returns
		// null, so agreement is needed to pass.
		T.show(getContext(), getMarkedWords());
		return null;
	}

	@Override
	public String getInputDataForSave() {
		if ((getViewData().attrValue != null)
				&& (getViewData().attrValue instanceof AttrValueA)) {
			return ((AttrValueA) getViewData().attrValue).toJsonStr();
		}
		return "";
	}
}
