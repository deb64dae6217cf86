/*
 * Lays out the start-date, end-date and total-time rows of a leave form inside a caller's layout
 * and keeps the total in step with the chosen dates. Picking a date fills that row's time spinner
 * from an on-duty-time request. Once both rows exist, a spinner selection sends start and end to
 * the total's endpoint. The reply and the chosen periods are then written back into the "c" values
 * of the row JSONs. The isNeedInitTotalDays flag steers the first automatic fill so that the total
 * is computed once the start date's times arrive.
 */
package com.vallevel.oa.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.common.utils.BrcLog;
import com.common.utils.NetworkUtils;
import com.common.utils.StringUtils;
import com.vallevel.oa.R;
import com.vallevel.oa.Session;
import com.vallevel.oa.net.SimpleCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveStartModelUtils implements SpecialModelInterface{
	private static final String LOG_TAG = "LeaveStartModelUtils";
	/**
	 * Order matters: index 0 is the start, index 1 the end, and parseToView treats anything else
	 * as the total.
	 */
	private static final String[] ATTRIBUTE_NAMES = {"startDate","endDate","totalTime"};
	private Activity mActivity;
	private JSONObject mModelJson;
	private TextView mStartDateTextView,mEndDateTextView, mTotalTimeTextView;
	private ArrayAdapter<String> mStartAdapter, mEndAdapter;
	private Spinner mStartTimeSpinner, mEndTimeSpinner;
	/**
	 * Row JSONs are kept so that computed values can be written back into their "c" key.
	 */
	private JSONObject mStartModelJson,mEndModelJson,mTotalTimeJson; 
	/** 人员编号 */
	private String mPersonMemberId;
	private String mTotalTime;
	/**
	 * Stays true until the first total computation, or until the end date changes while its time
	 * list is already filled. While it is true, start-spinner selections skip the total and a
	 * start-time reply also fills the end list.
	 */
	private boolean isNeedInitTotalDays = true;
	
	public LeaveStartModelUtils(Activity activity, JSONObject modelJson){
		mActivity = activity;
		mModelJson = modelJson;
		initParam();
	}
	
	private void initParam(){
		// Scans mo.d for the entry whose cd is personMemberId and keeps its c value; if no entry
		// matches, the field stays null.
		JSONArray metaArray = mModelJson.optJSONObject("mo").optJSONArray("d");
		int totalSize = metaArray.length();
		for (int i = 0; i < totalSize; i++) {
			JSONObject tempJson = metaArray.optJSONObject(i);
			if("personMemberId".equals(tempJson.optString("cd"))){
				mPersonMemberId = tempJson.optString("c");
				break;
			}
		}
	}
	
	@Override
	public boolean needToSpecialParse(String cd) {
		// A null or empty cd is never special; otherwise only the three names in ATTRIBUTE_NAMES
		// match.
		if(StringUtils.isEmpty(cd))
			return false;
		for (String tempcd : ATTRIBUTE_NAMES) {
			if(cd.equals(tempcd)){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void parseToView(JSONObject childItem, ViewGroup rightLayout) {
		// Relies on needToSpecialParse having filtered cd, so every other item lands in the total
		// row and becomes mTotalTimeJson.
		if(ATTRIBUTE_NAMES[0].equals(childItem.optString("cd"))){
			parseStartDate(childItem, rightLayout);
		}else if(ATTRIBUTE_NAMES[1].equals(childItem.optString("cd"))){
			parseEndDate(childItem, rightLayout);
		}else{
			mTotalTimeJson = childItem;
			parseTotalTime(childItem, rightLayout);
		}
	}
	
	private void parseStartDate(JSONObject childItem, ViewGroup rightLayout){
		createDateTime(childItem, rightLayout, ATTRIBUTE_NAMES[0]);
	}
	
	private void parseEndDate(JSONObject childItem, ViewGroup rightLayout){
		createDateTime(childItem, rightLayout, ATTRIBUTE_NAMES[1]);
	}
	
	private void parseTotalTime(JSONObject childItem, ViewGroup rightLayout){
		// This label and value row is read-only; caculateTotalDays later replaces its value text.
		View mView = LayoutInflater.from(mActivity).inflate(R.layout.two_collapse_textview, null); 
		rightLayout.addView(mView);
		TextView left = (TextView) mView.findViewById(R.id.name);
		left.setMinWidth(mActivity.getResources().getDimensionPixelSize(R.dimen.twoCollapse_key_min_width));
		left.setText(childItem.optString("tl") + ":");
		mTotalTimeTextView = (TextView) mView.findViewById(R.id.value);
		mTotalTimeTextView.setText(childItem.optString("c"));
	}
	
	/**
	 * Builds one date row and stores its date TextView, time spinner and adapter in the start or
	 * end fields, chosen by cd. Both rows must be built before any total can be computed.
	 */
	private void createDateTime(final JSONObject modelJson, final ViewGroup rightLayout, final String cd){
		View mView = LayoutInflater.from(mActivity).inflate(R.layout.view_leave_date_time, null); 
		rightLayout.addView(mView);
		TextView left = (TextView) mView.findViewById(R.id.name);
		final Spinner time = (Spinner) mView.findViewById(R.id.leave_time);
		final TextView right = (TextView) mView.findViewById(R.id.value);
		
		// The list starts empty and updateTimeList fills it after the server answers;
		// setNotifyOnChange refreshes the spinner on each add or clear.
		ArrayList<String> timeList = new ArrayList<String>();
		if(cd.equals(ATTRIBUTE_NAMES[0])){
			mStartModelJson = modelJson;
			mStartDateTextView = right;
			mStartTimeSpinner = time;
			mStartAdapter = new ArrayAdapter<String>(mActivity, R.layout.common_spinner_item, timeList);  
			mStartAdapter.setNotifyOnChange(true);  
			mStartTimeSpinner.setAdapter(mStartAdapter); 
		}else{
			mEndModelJson = modelJson;
			mEndDateTextView = right;
			mEndTimeSpinner = time;
			mEndAdapter = new ArrayAdapter<String>(mActivity, R.layout.common_spinner_item, timeList);  
			mEndAdapter.setNotifyOnChange(true);  
			mEndTimeSpinner.setAdapter(mEndAdapter); 
		}
		
		right.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				BrcLog.d(LOG_TAG, cd + " change value to " + s.toString());
				// Each change of the date text fetches that day's times for this row, whether the
				// change comes from the dialog or from setting the initial value below.
				updateTimeList(s.toString(), cd);
			}
		});
		
		time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				BrcLog.d(LOG_TAG, cd + " onItemSelected: " + position);
				// Does nothing until both rows exist. A position of -1 (an empty list) leaves its
				// period null, which makes caculateTotalDays return early.
				if(null != mStartDateTextView && null != mStartTimeSpinner && null != mEndDateTextView && null != mEndTimeSpinner){
					int startTime = mStartTimeSpinner.getSelectedItemPosition();
					int endTime = mEndTimeSpinner.getSelectedItemPosition();
					String period1 = null;
					if(startTime >= 0){
						String startDate = mStartDateTextView.getText().toString();
						// The date text, a space and the selected time form a "yyyy-MM-dd HH:mm"
						// string, the format caculateTotalDays parses.
						period1 = startDate + " "+ mStartAdapter.getItem(startTime);
					}
					String period2 = null;
					if(endTime >= 0){
						String endDate = mEndDateTextView.getText().toString();
						period2 = endDate + " "+ mEndAdapter.getItem(endTime);
					}
					if(cd.equals(ATTRIBUTE_NAMES[0]) && isNeedInitTotalDays){
						//开始时间改变的时候，只有在仍然重新需要【初始化今天的上下午状态】才去计算总天数；
					}else{
						caculateTotalDays(period1, period2);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// An r of "1" adds an asterisk to the label.
		if("1".equals(modelJson.optString("r"))){
			left.setText(modelJson.optString("tl") + "*:");
		}else{
			left.setText(modelJson.optString("tl") + ":");
		}
		
		String c = modelJson.optString("c");
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar mCal = Calendar.getInstance();
		if(!StringUtils.isEmpty(c)){
			// A 16-character value is the date plus " HH:mm", so only its first 10 characters, the
			// yyyy-MM-dd part, are shown. Setting the text here fires the watcher and so the first
			// time request.
			if(c.length() == 16)
				right.setText(c.substring(0, 10));
			else
				right.setText(c);
			try {
				// parse reads only the leading date, so a trailing time does not make it fail; on
				// failure mCal stays at the current date.
				mCal.setTime(sdf.parse(c));
			} catch (ParseException e) {
				BrcLog.exception(e);
			}
		}
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout picker = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.date_time_picker, null);
				final DatePicker datePicker = (DatePicker) picker.findViewById(R.id.DatePicker);
				// cal is this row's mCal, so the chosen date is kept and the next opening of the
				// dialog starts from it.
				final Calendar cal = mCal;
				datePicker.init(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						cal.set(Calendar.YEAR, year);
						cal.set(Calendar.MONTH, monthOfYear);
						cal.set(Calendar.DATE, dayOfMonth);
					}
				});
				picker.findViewById(R.id.TimePicker).setVisibility(View.GONE);
				new AlertDialog.Builder(mActivity)
				.setTitle(mActivity.getString(R.string.string_set_date))
				.setView(picker)
				.setPositiveButton(mActivity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing focus commits any value still being typed into the picker's
						// fields before they are read.
						datePicker.clearFocus();
						cal.set(Calendar.YEAR, datePicker.getYear());
						cal.set(Calendar.MONTH, datePicker.getMonth());
						cal.set(Calendar.DATE, datePicker.getDayOfMonth());
						String dateString = sdf.format(cal.getTime());
						// Setting the text fires the watcher above, which refetches the times for
						// the new date.
						right.setText(dateString);
					}
				}).setNegativeButton(mActivity.getString(R.string.common_cancel), null)
				.show();
			}
		});
	}
	
	/**
	 * While the flag is set, an end-date change whose list the start reply has already filled
	 * clears the flag and skips the request. This keeps the automatically selected end time.
	 */
	private void updateTimeList(final String inputDate, final String cd){
		//新流程开始的时候，系统会自动设置开始时间：当然如果在时间输入框中【输入相同时间，不会触发此方法】，update一次时间函数；
		if(isNeedInitTotalDays && cd.equals(ATTRIBUTE_NAMES[1])){
			if(mEndAdapter.getCount() > 0){
				isNeedInitTotalDays = false;
				return;
			}
		}
		BrcLog.d(LOG_TAG,"updateTimeList " + cd + " "+inputDate);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("T", Session.getInstance().getToken());
			jsonObject.put("url", "/attLeaveAction!queryOndutyTime.appJob");
			JSONObject params = new JSONObject();
			// Only the part of mPersonMemberId before the first "@" is sent.
			String personId = mPersonMemberId.substring(0,mPersonMemberId.indexOf("@"));
			params.put("personId", personId);
			params.put("date", inputDate);
			jsonObject.put("params", params);
			
			NetworkUtils.httpPost(mActivity,
					"https://oa.example/xt/app/fetchDataItemValue.app",
					jsonObject, new SimpleCallback() {
						@Override
						public void doExtra(JSONObject response) {
							if("0".equals(response.optString("r"))){
								JSONObject data = response.optJSONObject("data");
								if(cd.equals(ATTRIBUTE_NAMES[0])){
									// A start reply fills the start list with the am and pm start
									// times. During the initial fill it also fills the end list
									// and selects its last entry (index 2 - 1 = 1, the pm end
									// time).
									mStartAdapter.clear();
									mStartAdapter.add(data.optString("amStartTime"));//上午上班时间
									mStartAdapter.add(data.optString("pmStartTime"));//下午上班时间
									if(isNeedInitTotalDays && null != mEndAdapter){
										mEndAdapter.clear();
										mEndAdapter.add(data.optString("amEndTime"));//上午下班时间
										mEndAdapter.add(data.optString("pmEndTime"));//下午下班时间
										mEndTimeSpinner.setSelection(mEndAdapter.getCount() - 1);
									}
									// Runs the selection logic at once with the new lists. The
									// listener ignores its arguments and reads both spinners
									// itself, and because cd is the start it skips the total while
									// the flag is still set.
									mStartTimeSpinner.getOnItemSelectedListener().onItemSelected(null, null, 0, 0);
								}else{
									mEndAdapter.clear();
									mEndAdapter.add(data.optString("amEndTime"));//上午下班时间
									mEndAdapter.add(data.optString("pmEndTime"));//下午下班时间
									// With two entries, index is 1, the pm end time. It is
									// selected only during the initial fill; otherwise the user's
									// position is kept.
									int index = mEndAdapter.getCount() - 1;
									if(isNeedInitTotalDays){//自动聚焦后，只需要更新开始时间的；
										mEndTimeSpinner.setSelection(index);
									}
									// This listener belongs to the end row, so the flag check in
									// it never blocks the total here.
									mEndTimeSpinner.getOnItemSelectedListener().onItemSelected(null, null, index, 0);
								}
							}
						}
					});
		} catch (JSONException e) {
			BrcLog.exception(e);
		}
	}
	
	/**
	 * Returns early if either period is missing. If the start is after the end, it shows the
	 * invalid-date text and clears the total's c without sending a request. A parse failure is
	 * only logged, and the request still goes out.
	 */
	private void caculateTotalDays(String period1, String period2){
		BrcLog.d(LOG_TAG,"caculateTotalDays" + period1 +" -> " + period2);
		if(StringUtils.isEmpty(period1) || StringUtils.isEmpty(period2))
			return;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date startDate = sdf.parse(period1);
			Date endDate = sdf.parse(period2);
			if(startDate.after(endDate)){
				mTotalTimeTextView.setText(R.string.string_invalid_date);
				mTotalTimeJson.put("c", "");
				return;
			}
		} catch (Exception e) {
			BrcLog.exception(e);
		}
		// The first computation ends the initial phase, so later start-spinner selections also
		// recompute the total.
		if(isNeedInitTotalDays){
			isNeedInitTotalDays = false;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("T", Session.getInstance().getToken());
			// The request targets the URL stored under e in the total row's JSON.
			jsonObject.put("url", mTotalTimeJson.optString("e"));
			JSONObject params = new JSONObject();
			params.put(ATTRIBUTE_NAMES[0], period1);
			params.put(ATTRIBUTE_NAMES[1], period2);
			params.put("personMemberId", mPersonMemberId);
			params.put("leaveKindId", getLeaveKindId());
			jsonObject.put("params", params);
			NetworkUtils.httpPostBySilent(mActivity,"https://oa.example/xt/app/fetchDataItemValue.app",jsonObject, new SimpleCallback() {
				@Override
				public void doExtra(JSONObject response) {
					if("0".equals(response.optString("r"))){
						mTotalTime = response.optString("data");
						mTotalTimeTextView.setText(mTotalTime);
						try {
							mTotalTimeJson.put("c", mTotalTime);
							// On success the chosen periods are written back as date, space and
							// time, the same format sent in params.
							mStartModelJson.put("c", mStartDateTextView.getText().toString() + " " + mStartAdapter.getItem(mStartTimeSpinner.getSelectedItemPosition()));
							mEndModelJson.put("c", mEndDateTextView.getText().toString() + " " + mEndAdapter.getItem(mEndTimeSpinner.getSelectedItemPosition()));
						} catch (JSONException e1) {
							BrcLog.exception(e1);
						}
					}
				}
			});
		} catch (JSONException e) {
			BrcLog.exception(e);
		}
	}
	
	/**
	 * Uses the same scan as initParam but for leaveKindId, run at every computation; returns an
	 * empty string when no entry matches.
	 */
	private String getLeaveKindId(){
		JSONArray metaArray = mModelJson.optJSONObject("mo").optJSONArray("d");
		int totalSize = metaArray.length();
		for (int i = 0; i < totalSize; i++) {
			JSONObject tempJson = metaArray.optJSONObject(i);
			if("leaveKindId".equals(tempJson.optString("cd"))){
				return tempJson.optString("c");
			}
		}
		return "";
	}
	
	@Override
	public void submitNofity() {
		
	}
	
	@Override
	public void setActionLayout(LinearLayout layout) {
		
	}

}
