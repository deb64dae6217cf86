package com.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallevel.oa.R;

public class TwoCollapseTextView {
	/**
	 * Static factories that inflate a key/value pair of text views. Every overload ends in the
	 * five-argument createView and differs only in whether resource ids are resolved, whether the
	 * key gets a minimum width, and whether links are detected in the value.
	 */
	public static View createView(Context context,String key, CharSequence value){
		// The default form gives the key a minimum width from resources, so keys in stacked rows
		// line up in one column. Links are not detected.
		int minWidth = context.getResources().getDimensionPixelSize(R.dimen.twoCollapse_key_min_width);
		
		return createView(context, key, value, minWidth, false);
	}

	public static View createView(Context context,int keyResId, int valueResId){
		Resources resources = context.getResources();
		return createView(context, resources.getString(keyResId), resources.getString(valueResId));
	}

	public static View createView(Context context,int keyResId, CharSequence value){
		Resources resources = context.getResources();
		return createView(context, resources.getString(keyResId), value);
	}

	/**
	 * Passing -1 skips setMinWidth, so the key is only as wide as its own text.
	 */
	public static View createShortKeyView(Context context, String key, CharSequence value){
		return createView(context, key, value, -1, false);
	}
	
	public static View createShortKeyView(Context context, int keyResId, CharSequence value){
		Resources resources = context.getResources();
		return createView(context, resources.getString(keyResId), value, -1, false);
	}
	
	/**
	 * The link variants also skip the minimum width and turn on detection of every link type in
	 * the value.
	 */
	public static View createViewWithLink(Context context,String key, CharSequence value){
		return createView(context, key, value, -1, true);
	}
	
	public static View createViewWithLink(Context context, int keyResId, CharSequence value){
		Resources resources = context.getResources();
		return createView(context, resources.getString(keyResId), value, -1, true);
	}
	
	public static View createView(Context context,String key, CharSequence value, int minWidth, boolean autoLink){
		View twoCollapseView = LayoutInflater.from(context).inflate(R.layout.two_collapse_textview, null);
		TextView nameTextview = (TextView) twoCollapseView.findViewById(R.id.name);
		// Any width of zero or less means no minimum is set and the layout's own setting stays.
		if (minWidth > 0){
			nameTextview.setMinWidth(minWidth);
		}
		nameTextview.setText(key);
		TextView valueTextview = (TextView) twoCollapseView.findViewById(R.id.value);
		// The mask is set before setText because TextView detects links when text is assigned;
		// setting it afterwards would not link text that is already shown.
		if (autoLink){
			valueTextview.setAutoLinkMask(Linkify.ALL);
		}
		valueTextview.setText(value);
		return twoCollapseView;
	}
}
