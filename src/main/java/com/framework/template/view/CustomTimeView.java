/*
 * Shows a date or time row. Tapping the content text opens CustomNumPickerDialog in the mode held
 * in otherData, or YYYYMMDD when otherData is null, and passes it the current text.
 * timeSelectedCallBack formats the picked parts into the text view according to that mode. Saving
 * returns the text untrimmed. Validation only rejects an empty value on a required row.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;

import static com.framework.view.picker.num.PickerEnum.*;

/** 
 * 类描述：text
 */
public class CustomTimeView extends ChildLinearLayout {
	/**
	 * Holds the formatted value: it is both what the user sees and what gets saved.
	 */
	private TextView mTimeTxt;

	public CustomTimeView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		super(ctx, tt, data);
	}
	
	@Override
	public void initView(Context ctx, TemplateTheme tt, final TemplateViewInfo data) {
		//设置标题
		createTitleTvDefault();
		//设置内容
		String cnt = "";
		if(data.attrValue != null && data.attrValue instanceof ShowValue){
			cnt = ((ShowValue) data.attrValue).showContent();
		}
		mTimeTxt = createContentTvDefault(cnt, R.drawable.arrow_btn);
		mTimeTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PickerEnum flag = YYYYMMDD;
				if(data.otherData == null){
					flag = YYYYMMDD;
				} else {
					// When otherData is set, it is cast to PickerEnum, so it must hold one.
					flag = (PickerEnum) data.otherData;
				}
				// flag is reassigned above, so the callback compares against this final copy.
				final PickerEnum type = flag;
				new CustomNumPickerDialog(getContext(), R.style.CustomDialog, null,
						type,
						new CustomNumPickerDialog.NumPickerListener() {
					@Override
					public void timeSelectedCallBack(String year,//yyyy
											  String month,//MM
											  String day,//dd
											  String hour,//HH
											  String minute//mm
					) {
						//只显示固定的格式数据
						if(type == YYYYMMDDHHMM){
							// Date parts are joined with "-", date and time with a space, and hour
							// and minute with ":". For example, MMDDHH gives "month-day hour".
							mTimeTxt.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
						} else if(type == YYYYMMDDHH){
							mTimeTxt.setText(year + "-" + month + "-" + day + " " + hour);
						} else if(type == YYYYMMDD){
							mTimeTxt.setText(year + "-" + month + "-" + day);
						} else if(type == YYYYMM){
							mTimeTxt.setText(year + "-" + month);
						} else if(type == MMDDHHMM){
							mTimeTxt.setText(month + "-" + day + " " + hour + ":" + minute);
						} else if(type == MMDDHH){
							mTimeTxt.setText(month + "-" + day + " " + hour);
						} else if(type == MMDD){
							mTimeTxt.setText(month + "-" + day);
						} else if(type == DDHHMM){
							mTimeTxt.setText(day + " " + hour + ":" + minute);
						} else if(type == DDHH){
							mTimeTxt.setText(day + " " + hour);
						} else if(type == HHMM){
							mTimeTxt.setText(hour + ":" + minute);
						} else if(type == YYYY){
							mTimeTxt.setText(year );
						} else if(type == MM){
							mTimeTxt.setText(month);
						} else if(type == DD){
							mTimeTxt.setText(day);
						} else if(type == HH){
							mTimeTxt.setText(hour);
						} else if(type == mm){
							// A mode not listed here leaves the text unchanged.
							mTimeTxt.setText(minute);
						}
					}
				}, mTimeTxt.getText().toString()).show();
			}
		});
	}
	
	/**
	 * 功能描述：验证用户当前数据，Error {1.空提示，2.必填属性，3.校验正则}，Success 返回给业务层的可用数据
	 * @param showContent
	 * @return 返回null，说明验证没有通过，此时业务层取不到用户的数据
	 */
	@Override
	protected String checkUserInputData(String showContent) {
		//输入的数据不能为空
		if (TextUtils.isEmpty(showContent) && isRequired()) {
			//必填项
			T.show(getContext(), getMarkedWords());
			return null;
		}
		return showContent;
	}
	
	@Override
	public String getInputDataForSave() {
		return mTimeTxt.getText().toString();
	}
}
