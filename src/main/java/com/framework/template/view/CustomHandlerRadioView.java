/*
 * Lets the user pick a single handler for a template form field and returns that choice for
 * saving. Tapping the content text opens a HandlerRadioWindow over the current data. When the
 * field has neither initData nor a value, the tap goes straight to the contacts page through
 * onClick(null) instead. A pick comes back either from the window through onChooseClick or from
 * the contacts page through callBackFromActivityResult, which initView enables by registering with
 * ActOperViewListenerManager. Both paths store the value in getViewData().attrValue and refresh
 * mChooseTv, and getInputDataForSave serializes that value when it is an AttrValueC.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueC;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerRadioWindow;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;

/**
 * 选择指派或人员View
 */
public class CustomHandlerRadioView extends ChildLinearLayout implements OnChoosedListener,
		View.OnClickListener, BaseActOperViewListener {
	
	private TextView mChooseTv;
	
	//展示列表的window
	private HandlerRadioWindow mHandlerRadioWindow;
	
	public CustomHandlerRadioView(Context context,TemplateTheme theme,TemplateViewInfo viewData) {
		super(context, theme, viewData);
	}

	@Override
	public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
		
		createTitleTvDefault();
		
		mChooseTv = createContentTvDefault( (viewData.attrValue!=null && viewData.attrValue instanceof ShowValue ) ? ((ShowValue)viewData.attrValue).showContent() : "" 
				,R.drawable.arrow_btn);		
		
		mChooseTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With nothing for the window to list, skip it and open the contacts page
				// directly.
				if(getViewData().initData == null && getViewData().attrValue == null){
					CustomHandlerRadioView.this.onClick(null);
				} else{
					// Dismiss any window still showing before replacing the reference, so only one
					// window from this view is tracked at a time.
					if(mHandlerRadioWindow != null){
						mHandlerRadioWindow.dismiss();
					}
					mHandlerRadioWindow = new HandlerRadioWindow(getContext(), CustomHandlerRadioView.this, getViewData());
					mHandlerRadioWindow.showWindow();
				}
			}
		});
		
		//跳转页面回来后监听数据的返回调用
		ActOperViewListenerManager.addListener(this);
	}
	
	/**
	 * 检测用户输入数据是否合法
	 * @param str 待检测的字符串
	 * @return 合法返回处理后的数据，否则null
	 */
	protected String checkUserInputData(String str) {
		// Only an empty string on a required field fails: the marked words are toasted and null
		// signals failure, while an empty optional value passes through unchanged.
		if(TextUtils.isEmpty(str) && isRequired()){
			T.show(getContext(),getMarkedWords());
			return null;
		}
		return str;
	}

	@Override
	public String getRequestType() {
		return "handler_radio";
	}
	
	public boolean shouldUploadFile(){
		return false;
	}

	@Override
	public Object getRequestData() {
		return null;
	}

	@Override
	public String getInputDataForSave() {
		if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueC)
			return ((AttrValueC)getViewData().attrValue).toJsonStr();
		return "";
	}

	@Override
	public void onChooseClick(AttrValue value) {
		getViewData().attrValue = value;
		mChooseTv.setText( ((ShowValue)getViewData().attrValue).showContent() );
	}
	
	@Override
	public void onClick(View v) {
		if(getTheme()!=null && getTheme().getGoPageInterface()!=null){
			
			// A tap on a look_user_tv item opens that employee's page, with the view's tag as the
			// id string, and does not go on to the contacts page.
			if(v!=null && R.id.look_user_tv == v.getId()){//查看员工点击
				getTheme().getGoPageInterface().goIntoLookPostUserActivity((Activity)getContext(), (String)v.getTag());
				return;
			}
			
			// values stays null unless the current value is an AttrValueC, in which case the
			// single chosen handler is passed as a one-element list.
			ArrayList<AttrValueC> values = null;
			if(getViewData().attrValue!=null
					&& getViewData().attrValue instanceof AttrValueC){
				values = new ArrayList<AttrValueC>();
				values.add( (AttrValueC)getViewData().attrValue );
			}

			getTheme().getGoPageInterface().goIntoContactsActivity((Activity)getContext(), 
					getTitle(), values, true,getViewData(), getRequestCode());
		}
	}
	
	@Override
	public void callBackFromActivityResult(int requestCode, AttrValue value) {
		
		// The window is dismissed for every result, even one carrying another request code. The
		// value is applied only when the code matches and the value is non-null, so a null result
		// keeps the previous choice.
		if(mHandlerRadioWindow != null){
			mHandlerRadioWindow.dismiss();
		}
		
		if(requestCode == getRequestCode() && value!=null){
			getViewData().attrValue = value;
			mChooseTv.setText( ((ShowValue)getViewData().attrValue).showContent() );
		}
	}
	
	@Override
	public void callBackFromNetResponse(int requestCode, AttrValue atValue) {}
	
	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}
}
