/*
 * Builds a home-service field as three rows separated by horizontal lines: chosen service items,
 * chosen materials and a total price. Services are picked in a ServicesWindow and come back
 * through onChooseClick, while materials are picked on a separate page and come back through
 * callBackFromActivityResult. Each path merges its own part into the AttrValueG held in
 * getViewData().attrValue, then recomputes the total with amountTotalPrice() and refreshes its row
 * text plus the total. Only writable instances get click listeners and register with
 * ActOperViewListenerManager, so a read-only instance just shows its initial values.
 * getInputDataForSave serializes the merged AttrValueG.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.lib.util.T;
import com.framework.template.R;
import com.framework.template.base.ChildLinearLayout;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.listener.oper.ActOperViewListenerManager;
import com.framework.template.listener.oper.BaseActOperViewListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.value.AttrValue;
import com.framework.template.model.value.AttrValueG;
import com.framework.template.model.value.ShowValueG;
import com.framework.template.popup.ServicesWindow;
import com.framework.template.theme.TemplateTheme;

/**
 * 自定义的上门服务控件
 */
public class CustomHomeservicesView extends ChildLinearLayout implements OnChoosedListener,
	BaseActOperViewListener{

	private TextView mServicesTv;
	private TextView mMaterielTv;
	private TextView mTotalTv;
	
	public CustomHomeservicesView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
		super(context, theme, viewData);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// Every padding request is replaced by zero, so the outer layout has no inset; each row
		// sets its own padding from the theme margins instead.
		super.setPadding(0, 0, 0, 0);
	}
	
	@Override
	public void initView(Context context,TemplateTheme theme, TemplateViewInfo viewData) {
		
		setOrientation(LinearLayout.VERTICAL);
		
		int upDownValue = (int)getTheme().getUpDownMarginSize();
		int largeValue = (int)getTheme().getLargeMarginSize();
		
		//服务
		LinearLayout servicesLayout = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		servicesLayout.setPadding(largeValue, upDownValue, largeValue, upDownValue);
		createTitleTvDefault(servicesLayout);
		mServicesTv = createContentTvDefault(servicesLayout,getMarkedWords(), 
				(viewData.attrValue!=null && viewData.attrValue instanceof ShowValueG ) ? ((ShowValueG)viewData.attrValue).showContent() : ""
				,isWritable() ? R.drawable.arrow_btn : 0);
		
		// Both the services click listener and the ActOperViewListenerManager registration sit
		// inside this writable-only block. A read-only instance therefore neither opens the picker
		// nor registers for page results.
		if(isWritable()){
			mServicesTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ServicesWindow(getContext(), CustomHomeservicesView.this, getViewData()).showWindow();
				}
			});
			ActOperViewListenerManager.addListener(this);//跳转页面回来后监听数据的返回调用
		}
		
		//线
		createHorizontalLine(this);
		
		//选择物料
		LinearLayout materielLayout = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		materielLayout.setPadding(largeValue, upDownValue, largeValue, upDownValue);
		createTitleTvDefault(materielLayout,"选择物料");
		mMaterielTv = createContentTvDefault(materielLayout, "请选择物料",
				(viewData.attrValue!=null && viewData.attrValue instanceof ShowValueG) ? ((ShowValueG)viewData.attrValue).showMaterielContent() : "",
				isWritable() ? R.drawable.arrow_btn : 0);
		
		if(isWritable()){
			mMaterielTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(getTheme()!=null && getTheme().getGoPageInterface()!=null){
						// isWritable() is always true here, because this listener is only attached
						// on writable instances.
						getTheme().getGoPageInterface().goIntoUseMaterielActivity((Activity)getContext(), isWritable(), null,
								getRequestCode());
					}
				}
			});
		}
		
		//线
		createHorizontalLine(this);
		
		//总价
		LinearLayout totlaLayout = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		totlaLayout.setPadding(largeValue, upDownValue, largeValue, upDownValue);
		createTitleTvDefault(totlaLayout,"总价");
		// With no ShowValueG the total starts as the literal 0元, the same text both callbacks
		// reset to.
		mTotalTv = createContentTvDefault(totlaLayout,
				"", (viewData.attrValue!=null && viewData.attrValue instanceof ShowValueG) ? ((ShowValueG)viewData.attrValue).showTotalPrice() : "0元" ,0);
	}

	/**
	 * 检测用户输入数据是否合法
	 * @param str 待检测的字符串
	 * @return 合法返回处理后的数据，否则null
	 */
	protected String checkUserInputData(String str) {
		// Empty input fails only when the field is required (toast, then null). Otherwise empty or
		// null input is normalized to an empty string.
		if(TextUtils.isEmpty(str)){
			if(isRequired() ){
				T.show(getContext(),getMarkedWords());
				return null;
			}
			return "";
		}
		return str;
	}

	@Override
	public String getRequestType() {
		return "homeservices";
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
		
		// The required flag is copied into the value just before serialization, so the saved JSON
		// carries the field's current requirement.
		if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueG ){
			((AttrValueG)getViewData().attrValue).mustContainService = isRequired();
			return ((AttrValueG)getViewData().attrValue).toJsonStr();
		}
		return "";
	}

	/**
	 * Takes the ServicesWindow pick. When both the pick and an existing AttrValueG are present,
	 * only serviceItems is copied in, so earlier materials stay. For example, with two parts
	 * already chosen, picking services keeps those parts and recomputes the total over the merged
	 * value. A null pick, or no existing AttrValueG, replaces the whole value, and a null result
	 * resets the services text and the total to 0元. Both values are cast to AttrValueG and
	 * ShowValueG, so they must implement those types.
	 */
	@Override
	public void onChooseClick(AttrValue value) {
		
		//设置数据
		if(value!=null && getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueG ){
			((AttrValueG)getViewData().attrValue).serviceItems = ((AttrValueG)value).serviceItems;
		} else{
			//将view的数据设置
			getViewData().attrValue = value;
		} 
		
		//设置文本 显示数据
		if(getViewData().attrValue!=null){
			//选择的服务项
			mServicesTv.setText( ((ShowValueG)getViewData().attrValue).showContent() );
			
			//处理物料的价格 计算总价
			((AttrValueG)getViewData().attrValue).amountTotalPrice();
			//计算总价
			mTotalTv.setText( ((ShowValueG)getViewData().attrValue).showTotalPrice() );
		} else{
			//选择的服务项
			mServicesTv.setText("");
			
			//总价
			mTotalTv.setText("0元");
		}
	}
	
	/**
	 * Mirror of onChooseClick for the material page, and results with other request codes are
	 * ignored. A non-null result merges only partsItems into the existing AttrValueG, so chosen
	 * services stay; otherwise the whole value is replaced, and a null result resets the material
	 * text and the total.
	 */
	@Override
	public void callBackFromActivityResult(int requestCode, AttrValue atValue) {
		//物料界面返回调用
		
		if(requestCode == getRequestCode()){
			//设置数据
			if(atValue!=null && getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueG ){
				((AttrValueG)getViewData().attrValue).partsItems = ((AttrValueG)atValue).partsItems;
			} else{
				//将view的数据设置
				getViewData().attrValue = atValue;
			} 
			
			//设置文本 显示数据
			if(getViewData().attrValue!=null){
				mMaterielTv.setText( ((ShowValueG)getViewData().attrValue).showMaterielContent());
				//处理物料的价格 计算总价
				((AttrValueG)getViewData().attrValue).amountTotalPrice();
				
				// The total text is read only after amountTotalPrice() has recomputed it.
				mTotalTv.setText( ((ShowValueG)getViewData().attrValue).showTotalPrice() );
			} else{
				//选择的物料
				mMaterielTv.setText("");
				
				//总价
				mTotalTv.setText("0元");
			}
		}
	}
	
	@Override
	public void callBackFromNetResponse(int requestCode, AttrValue atValue) {}
	
	@Override
	public TemplateViewInfo getTemplateData() {
		return getViewData();
	}
}
