/*
 * Shows a business-type choice as a form row. When the row is writable, tapping the content text
 * opens a selection list through the theme's page interface, and the row registers itself with
 * ActOperViewListenerManager. The chosen item returns through callBackFromActivityResult. That
 * method finds the item's name in the row's init data, stores the result as attrValue and
 * refreshes the text. Saving turns the stored AttrValueA into JSON.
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
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataP;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueA;
import com.framework.template.model.value.ShowValue;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;
import java.util.Iterator;

/** 
 * 类描述：switch
 */
public class CustomSwitchBusiTypeView  extends ChildLinearLayout implements BaseActOperViewListener {
	private TextView mChooseTv;

	public CustomSwitchBusiTypeView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		super(ctx, tt, data);
	}
	
	@Override
	public void initView(Context ctx, TemplateTheme tt, TemplateViewInfo data) {
		//设置标题
		createTitleTvDefault();
		//设置内容
		String cnt = "";
		if(data.attrValue != null && data.attrValue instanceof ShowValue){
			cnt = ((ShowValue) data.attrValue).showContent();
		}
		mChooseTv = createContentTvDefault(cnt, R.drawable.arrow_btn);
		
		if(isWritable()){
			//设置点击事件
			mChooseTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no theme or page interface, the tap does nothing.
					if(getTheme() != null && getTheme().getGoPageInterface() != null){
						String oldBusiTypeId = null;
						// The current id goes to the list. It stays null while attrValue is not an
						// AttrValueA, for example before anything has been picked.
						if(data.attrValue != null && data.attrValue instanceof AttrValueA){
							AttrValueA av = (AttrValueA) data.attrValue;
							oldBusiTypeId = av.id;
						}
						getTheme().getGoPageInterface()
								.goIntoSwitchBusiTypeList((Activity) getContext(), getTitle(),
										(ArrayList<InitDataP>) data.initData,
										oldBusiTypeId, getRequestCode());
					}
				}
			});
			ActOperViewListenerManager.addListener(this);
		}
	}
	
	/**
	 * 功能描述：验证用户当前数据，Error {1.空提示，2.必填属性，3.校验正则}，Success 返回给业务层的可用数据
	 * @param showContent
	 * @return 返回null，说明验证没有通过，此时业务层取不到用户的数据
	 */
	@Override
	protected String checkUserInputData(String showContent) {
		// Only an empty value on a required row fails. Any other value passes unchanged, with no
		// regex check.
		if (TextUtils.isEmpty(showContent) && isRequired()) {
			T.show(getContext(), getMarkedWords());
			return null;
		}
		return showContent;
	}
	
	@Override
	public String getInputDataForSave() {
		// Returns an empty string when no AttrValueA is stored.
		if (getViewData().attrValue != null && getViewData().attrValue instanceof AttrValueA) {
			return ((AttrValueA) getViewData().attrValue).toJsonStr();
		}
		return "";
	}
	
	@Override
	public String getRequestType() {
		return "switch_busi_type";
	}

	@Override
	public void callBackFromNetResponse(int requestCode, AttrValue netData) {
		
	}

	@Override
	public void callBackFromActivityResult(int requestCode, AttrValue activityResultData) {
		//回显数据，进行赋值操作
		AttrValueA netData = (AttrValueA) activityResultData;
		String newBusiTypeId = netData.id;
		
		if(getViewData().initData != null) {
			ArrayList<InitDataP> initDatas = (ArrayList<InitDataP>) getViewData().initData;
			// Finds the first entry whose busiTypeId equals the returned id, copies its
			// busiTypeName into the result's value, makes the result the new attrValue and stops.
			// If no entry matches, attrValue keeps its previous value, so the text below shows the
			// old choice.
			for(InitDataP idp : initDatas){
				if(idp.busiTypeId.equals(newBusiTypeId)){
					netData.value = idp.busiTypeName;
					getTemplateData().attrValue = activityResultData;
					break;
				}
			}
		}
		mChooseTv.setText(((ShowValue) getViewData().attrValue).showContent());
		
	}

	@Override
	public Object getRequestData() {
		return null;
	}

	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}
	
	@Override
	public boolean shouldUploadFile() {
		return false;
	}
}
