/*
 * Leave-application field: tapping the content text opens a LeaveApplicationWindow, whose pick
 * returns through onChooseClick, is stored as attrValue and is shown; getInputDataForSave
 * serializes it only when it is an AttrValueA.
 */
package com.framework.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.LeaveApplicationWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * 请假申请模版View
 * 显示方式 
 * 审批的方式点击显示
 */
public class CustomLeaveApplicationView extends ChildLinearLayout implements OnChoosedListener{
	
	//展示的文本
	private TextView mChooseTv;
	
	public CustomLeaveApplicationView(Context context,TemplateTheme theme, TemplateViewInfo viewData) {
		super(context, theme, viewData);
	}

	@Override
	public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
		createTitleTvDefault();
		mChooseTv = createContentTvDefault( (viewData.attrValue!=null && viewData.attrValue instanceof ShowValue ) ? ((ShowValue)viewData.attrValue).showContent() : ""
				,R.drawable.arrow_btn);
		
		mChooseTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new window is built on each tap and no reference to it is kept, so this view
				// never dismisses it itself.
				new LeaveApplicationWindow(getContext(), CustomLeaveApplicationView.this, getViewData()).showWindow();
			}
		});
	}
	

	/**
	 * 检测用户输入数据是否合法
	 * @param str 待检测的字符串
	 * @return 合法返回处理后的数据，否则null
	 */
	protected String checkUserInputData(String str) {
		// Empty input fails only for a required field: the marked words are toasted and the
		// returned null marks the input invalid.
		if(TextUtils.isEmpty(str) && isRequired()){
			T.show(getContext(),getMarkedWords());
			return null;
		}
		return str;
	}

	@Override
	public String getInputDataForSave() {
		
		if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueA )
			return ((AttrValueA)getViewData().attrValue).toJsonStr();
		return "";
	}
	
	@Override
	public void onChooseClick(AttrValue value) {
		//设置数据
		getViewData().attrValue = value;
		
		// The text is cleared when the pick is null or not a ShowValue, although the value itself
		// is still stored.
		if(getViewData().attrValue!=null && getViewData().attrValue instanceof ShowValue )
			mChooseTv.setText( ((ShowValue)getViewData().attrValue).showContent() );
		else{
			mChooseTv.setText("" );
		}
	}
}
