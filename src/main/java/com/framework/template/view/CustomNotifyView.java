/*
 * Copy-to field made of a header row showing the chosen people, with an advice input below it that
 * is visible only while something is chosen. Tapping the header opens a HandlerNotifyWindow over
 * the current data, or the contacts page when there is neither initData nor a value. Results
 * return through onChooseClick from the window or through callBackFromActivityResult from the
 * contacts page. The contacts path relies on the ActOperViewListenerManager registration made at
 * the end of initView. getInputDataForSave copies the typed advice into the AttrValueP before
 * serializing it.
 */
package com.framework.template.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.framework.template.model.value.AttrValueP;
import com.framework.template.model.value.ShowValue;
import com.framework.template.popup.HandlerNotifyWindow;
import com.framework.template.theme.TemplateTheme;

import java.util.ArrayList;

/**
 * 抄送自定义View
 * 显示形式 选择完 后 在弹出点击选择
 */
public class CustomNotifyView extends ChildLinearLayout implements OnChoosedListener,
		View.OnClickListener,BaseActOperViewListener{
	
	private TextView mChooseTv;
	private EditText mEdTxt;
	
	//展示列表的window
	private HandlerNotifyWindow mHandlerCheckboxWindow;
	
	public CustomNotifyView(Context context,TemplateTheme theme, TemplateViewInfo viewData) {
		super(context, theme, viewData);
	}

	@Override
	public void initView(Context context, TemplateTheme theme, TemplateViewInfo viewData) {
		
		setOrientation(LinearLayout.VERTICAL);
		//标题抄送人
		LinearLayout chaoSongRenLayout = createNewLinearLayout(this, 0, getTheme().getGravity(), 0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
		createTitleTvDefault(chaoSongRenLayout);
		mChooseTv = createContentTvDefault(chaoSongRenLayout, getMarkedWords(), (viewData.attrValue!=null && viewData.attrValue instanceof ShowValue ) ? ((ShowValue)viewData.attrValue).showContent() : ""
				,R.drawable.arrow_btn);		
		
		//输入的监听
		mEdTxt = createInputEtDefault(this,"请输入抄送意见", "");
		// The advice box is at least x240 tall, and its input is capped at
		// viewData.contentLengthLimit characters.
		mEdTxt.setMinHeight(getTheme().getSize(R.dimen.x240));
		//限制长度
		if(viewData!=null){
			mEdTxt.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(viewData.contentLengthLimit) });
		}
		mEdTxt.setPadding(0,getTheme().getSize(R.dimen.x30),0,0);
		// A pre-filled value shows the advice box holding the saved inputAdvice; otherwise the box
		// is hidden and emptied.
		if(viewData.attrValue!=null && viewData.attrValue instanceof ShowValue ){
			isShowEditTxt(true);
			mEdTxt.setText(((AttrValueP)viewData.attrValue).inputAdvice);
		}
		else{
			isShowEditTxt(false);
		}
		
		mChooseTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        
				if(getViewData().initData == null && getViewData().attrValue == null){
					CustomNotifyView.this.onClick(null);
				} else{
					if(mHandlerCheckboxWindow != null){
						mHandlerCheckboxWindow.dismiss();
					}
					mHandlerCheckboxWindow = new HandlerNotifyWindow(getContext(), CustomNotifyView.this, getViewData(),null);
					mHandlerCheckboxWindow.showWindow();
				}
			}
		});
		
		//跳转页面回来后监听数据的返回调用
		ActOperViewListenerManager.addListener(this);
	}
	
	/**
	 * 是否展示编辑框
	 * @param isShow
	 */
	private void isShowEditTxt(boolean isShow){
		// Hiding also clears the text, so any typed advice is lost when the selection is cleared.
		mEdTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
		if(!isShow){
			mEdTxt.setText("");
		}
	}

	/**
	 * 检测用户输入数据是否合法
	 * @param str 待检测的字符串
	 * @return 合法返回处理后的数据，否则null
	 */
	protected String checkUserInputData(String str) {
		if(TextUtils.isEmpty(str) && isRequired()){
			T.show(getContext(),getMarkedWords());
			return null;
		}
		return str;
	}

	@Override
	public String getRequestType() {
		return "notify";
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
		// mEdTxt is null before initView, in which case the stored inputAdvice is serialized
		// unchanged.
		if(getViewData().attrValue!=null && getViewData().attrValue instanceof AttrValueP ){
			if(mEdTxt!=null)
				((AttrValueP)getViewData().attrValue).inputAdvice = mEdTxt.getText().toString();
			return ((AttrValueP)getViewData().attrValue).toJsonStr();
		}
		return "";
	}


	@Override
	public void onChooseClick(AttrValue value) {
		getViewData().attrValue = value;
		
		mChooseTv.setText(value!=null ? ((ShowValue)value).showContent() : "");
		
		if(value!=null){
			isShowEditTxt(true);
		} else{
			isShowEditTxt(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		if(getTheme()!=null && getTheme().getGoPageInterface()!=null){
			
			// A look_user_tv tap opens that employee's page with the view's tag as the id and
			// stops there.
			if(v!=null && R.id.look_user_tv == v.getId()){//查看员工点击
				getTheme().getGoPageInterface().goIntoLookPostUserActivity((Activity)getContext(), (String)v.getTag());
				return;
			}
			
			// The whole values list of the current AttrValueP is handed to the contacts page, and
			// false is passed where the single-choice handler view passes true.
			ArrayList values = null;
			if(getViewData().attrValue!=null
					&& getViewData().attrValue instanceof AttrValueP){
				values = ((AttrValueP)getViewData().attrValue).values ;
			}

			getTheme().getGoPageInterface().goIntoContactsActivity((Activity)getContext(),
					getTitle(), values, false,getViewData(), getRequestCode());
		}
	}
	
	@Override
	public void callBackFromActivityResult(int requestCode, AttrValue value) {
		// On a matching non-null result the value is stored, and performClick() runs the header
		// listener. Since attrValue is now set, that listener replaces any open window with a
		// fresh HandlerNotifyWindow. A null result clears the value, the text and the advice and
		// closes the window, while other request codes are ignored.
		if(requestCode == getRequestCode()){
			if(value!=null){
				getViewData().attrValue = value;
				mChooseTv.performClick();
				mChooseTv.setText(((ShowValue)getViewData().attrValue).showContent());
				isShowEditTxt(true);
			} else{
				getViewData().attrValue = null;
				mChooseTv.setText("");
				isShowEditTxt(false);
				//隐藏属性展示的窗口
				if(mHandlerCheckboxWindow != null){
					mHandlerCheckboxWindow.dismiss();
				}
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
