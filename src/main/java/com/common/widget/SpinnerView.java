/*
 * Labeled dropdown that fills its choices from a remote dictionary query. The constructors inflate
 * a label-and-spinner row, then set the label and an optional divider line from XML attributes or,
 * without attributes, from the hasDivider argument. setDataDic posts a query carrying the session
 * token and, when the reply arrives, fills two parallel arrays and the spinner's adapter from its
 * "ma" list. getSelectedKey and getSelectedValue index those arrays with the spinner's selected
 * position, so they only return data after a reply has filled them.
 */
package com.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerView extends LinearLayout {
	private String mLabel;
	private TextView mLabelView;
	private Spinner mSpinner;

	public SpinnerView(Context context) {
		this(context, null);
	}

	public SpinnerView(Context context, boolean hasDivider) {
		this(context, null, hasDivider);
	}

	public SpinnerView(Context context, AttributeSet attrs) {
		this(context, attrs, true);
	}

	/**
	 * Inflates with attachToRoot false and then adds the row itself, so the findViewById lookups
	 * that follow find the label and spinner. Any divider is added after the row and so sits below
	 * it.
	 */
	public SpinnerView(Context context, AttributeSet attrs, boolean hasDivider) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		addView(inflater.inflate(R.layout.view_spinner, this, false));
		mLabelView = (TextView) findViewById(R.id.name);
		mSpinner = (Spinner) findViewById(R.id.spinner);
		initView(context, attrs, hasDivider);
	}

	private void initView(Context context, AttributeSet attrs, boolean hasDivider) {
		// Code-built instances have no attributes, so hasDivider decides. With attributes, only
		// the XML flag (default false) decides and hasDivider is ignored.
		if (attrs == null) {
			if (hasDivider)
				addView(new DividerLine(context));
			return;
		}

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerView);
		boolean showDivider = a.getBoolean(1, false);
		mLabel = a.getString(0);

		if (showDivider)
			addView(new DividerLine(context));
		if (!StringUtils.isEmpty(mLabel))
			mLabelView.setText(mLabel);
		a.recycle();
	}

	/**
	 * Parallel arrays: mKeys[i] is the text the adapter shows at position i and mValues[i] is its
	 * paired value. Both stay null until a successful reply.
	 */
	private String []mKeys;
	private String []mValues;

	/**
	 * Sends {"T": token, "tp": "appDictService", "c": [{"n": "c", "v": dic}]} without blocking;
	 * the spinner stays empty until the callback runs.
	 */
	public void setDataDic(String dic){

		JSONObject packet = new JSONObject();
		try {
			packet.put("T", Session.getInstance().getToken());
			packet.put("tp", "appDictService");
			JSONObject d = new JSONObject();
			d.put("n", "c");
			d.put("v", dic);
			JSONArray c = new JSONArray();
			c.put(d);
			packet.put("c", c);
			NetworkUtils.httpPostBySilent(getContext(), "https://oa-server.example/app/query.app", packet,
					new SimpleCallback(){

						@Override
						public void doExtra(JSONObject responseJo) {
							// An "r" of "1" ends the callback, so the arrays and adapter keep
							// whatever they held before.
							if("1".equals(responseJo.optString("r"))){
								return;
							}
							JSONArray ma = responseJo.optJSONArray("ma");
							int length = ma.length();
							// An empty list also leaves earlier data and the adapter in place.
							if (length > 0){
								mKeys = new String[length];
								mValues = new String[length];
								JSONObject d = null;
								for (int i = 0; i < length; i++) {
									d = ma.optJSONObject(i);
									mKeys[i] = d.optString("mn");
									mValues[i] = d.optString("mi");
								}
								mSpinner.setAdapter(new ArrayAdapter<String>(SpinnerView.this.getContext(), R.layout.common_spinner_item, mKeys));
							}
						}
					});
		} catch (JSONException e) {
			// If building the packet fails, the error is only logged and no request is sent.
			BrcLog.exception(e);
		}
	}


	public String getLabel(){
		return mLabel;
	}

	/**
	 * A negative position means nothing is selected, and this returns null.
	 */
	public String getSelectedKey(){
		int position = mSpinner.getSelectedItemPosition();
		if (position >= 0){
			return mKeys[position];
		}
		return null;
	}

	public String getSelectedValue(){
		int position = mSpinner.getSelectedItemPosition();
		if (position >= 0){
			return mValues[position];
		}
		return null;
	}


}
