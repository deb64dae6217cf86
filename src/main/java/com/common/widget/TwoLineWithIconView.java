/*
 * FrameLayout with two text lines and an optional icon, placed on the left or right. Every
 * constructor reaches the four-argument one, where a position of -1 means the position comes from
 * the XML attribute, defaulting to left. That constructor reads the two labels, the position and
 * the icon from styled attributes, inflates one of two layouts, and fills them. setData and
 * setImage later replace the text or the icon, and the getters expose the child views.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.StringUtils;
import com.vallevel.oa.R;

public class TwoLineWithIconView extends FrameLayout {
	public static final int ICON_POSITION_LEFT = 0;
	public static final int ICON_POSITION_RIGHT = 1;
	private TextView mTextView1;
	private TextView mTextView2;
	private ImageView mImageView;

	public TwoLineWithIconView(Context context) {
		this( context, -1);
	}

	public TwoLineWithIconView(Context context, int position) {
		this(context, null, position);
	}

	public TwoLineWithIconView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public TwoLineWithIconView(Context context, AttributeSet attrs, int position) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoLineWithIconView);
		String label1 = a.getString(2);
		String label2 = a.getString(3);
		// An explicit position overrides the XML attribute; for example, passing
		// ICON_POSITION_RIGHT ignores any value set in XML.
		if (position == -1){
			position = a.getInt(0, ICON_POSITION_LEFT);
		}
		Drawable icon = a.getDrawable(1);
		a.recycle();

		View twoLineWithIconView;
		// Only ICON_POSITION_LEFT selects the left layout; any other value, such as 1 or 5,
		// selects the right one.
		if (position == ICON_POSITION_LEFT){
			twoLineWithIconView = LayoutInflater.from(context).inflate(R.layout.view_two_line_with_icon_ltr, null);
		}
		else {
			twoLineWithIconView = LayoutInflater.from(context).inflate(R.layout.view_two_line_with_icon_rtl, null);
		}
		
		addView(twoLineWithIconView);

		mTextView1 = (TextView) twoLineWithIconView.findViewById(R.id.text1);
		mTextView2 = (TextView) twoLineWithIconView.findViewById(R.id.text2);
		mImageView = (ImageView) twoLineWithIconView.findViewById(R.id.icon);

		if (!StringUtils.isEmpty(label1))
			mTextView1.setText(label1);
		if (!StringUtils.isEmpty(label2))
			mTextView2.setText(label2);
		// With no icon the image view is GONE and takes no space; setImage makes it visible again.
		if (icon != null){
			mImageView.setImageDrawable(icon);
		}
		else {
			mImageView.setVisibility(GONE);
		}
	}
	public void setData(int stringId1, int stringId2) {
		Resources resources = getResources();
		setData(resources.getString(stringId1), resources.getString(stringId2));
	}

	/**
	 * Sets both lines as given, including null or empty text, unlike the constructor, which skips
	 * empty labels.
	 */
	public void setData(String label1, String label2) {
		mTextView1.setText(label1);
		mTextView2.setText(label2);
	}
	public void setImage(int resId){
		mImageView.setImageResource(resId);
		mImageView.setVisibility(View.VISIBLE);
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public TextView getTextView1() {
		return mTextView1;
	}

	public TextView getTextView2() {
		return mTextView2;
	}
}
