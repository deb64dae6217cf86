/*
 * Contract for form rows that need custom handling: needToSpecialParse picks item codes, and
 * parseToView builds their views inside a given layout.
 */
package com.vallevel.oa.model;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONObject;

/**
 * 业务模块中，需要用户自定义界面上的一些特殊items时，实现该接口；
 */
public interface SpecialModelInterface {
	
	public boolean needToSpecialParse(String cd);
	
	public void parseToView(JSONObject parseJson, ViewGroup rootLayout);
	
	public void submitNofity();
	
	public void setActionLayout(LinearLayout layout);
}
