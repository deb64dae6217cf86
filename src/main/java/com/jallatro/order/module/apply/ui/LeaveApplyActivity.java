/*
 * Lets the user fill in and submit a leave request: a leave type, a start and end time, a reason
 * and optional attachments. Tapping the type field fetches the types from the server and opens
 * LeaveTypeActivity, and the chosen type comes back through onActivityResult. The time pickers
 * write into whichever field the isStartTime flag points at. Date-only types first look up the
 * work schedule for the chosen day. Text watchers on both time fields request the leave duration
 * once both are set. Submitting uploads each attachment, collects the results in mJSONArray, and
 * sends LEAVE_SUBMIT when every file is accounted for.
 */
package com.jallatro.order.module.apply.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.lib.util.FileUtils;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.google.gson.Gson;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.base.common.action.CommonRequestSetting;
import com.jallatro.base.common.logic.FileHttpProcessor;
import com.jallatro.base.common.view.FileFormView;
import com.jallatro.base.db.UserInfoPreferences;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.action.ApplyRequestSetting;
import com.jallatro.order.module.apply.logic.ApplyProcessor;
import com.jallatro.order.module.apply.model.LeaveTypeInfo;
import com.jallatro.order.module.apply.model.WorkScheduleInfo;
import com.jallatro.order.module.apply.view.LeaveMorningWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveApplyActivity extends BaseActivity
{
	private Button mBackBtn;
	private TextView mTypeTv;
	private TextView mStartTimeTv;
	private TextView mEndTimeTv;
	private TextView mDurationTv;
	private EditText mReasonEt;
	private FileFormView mFileFormView;
	private Button mSubmitBtn;
	private LeaveTypeInfo mSelectedLeaveTypeInfo;

	/**
	 * Set by the start or end field click before a picker opens; picker callbacks and the
	 * asynchronous WORK_SCHEDULE response read it to decide which field receives the value, so it
	 * always refers to the field tapped last.
	 */
	private boolean isStartTime = true;

	/**
	 * Kept across submits and overwritten on each click; workflowAttachments is added later,
	 * either right away when there are no files or after the last upload succeeds.
	 */
	private Map<String, String> leaveSubmitParams = new HashMap<>();
	/**
	 * Attachment count of the current submit, compared against mJSONArray's length to detect that
	 * every upload has reported back.
	 */
	private int mFileCount;
	/**
	 * Replaced with a new array on every submit click, so results from an earlier attempt are not
	 * counted again.
	 */
	private JSONArray mJSONArray;

	public static void start(Context context)
	{
		Intent intent = new Intent(context, LeaveApplyActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected int bindLayoutId()
	{
		return R.layout.activity_leave_apply;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		TextView mTitleTv = (TextView) findViewById(R.id.title);
		mBackBtn = (Button) findViewById(R.id.LButton);
		mTypeTv = (TextView) findViewById(R.id.type_tv);
		mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
		mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);
		mDurationTv = (TextView) findViewById(R.id.duration_tv);
		mReasonEt = (EditText) findViewById(R.id.reason_et);
		mFileFormView = (FileFormView) findViewById(R.id.file_form_view);
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);

		mTitleTv.setText("请假申请");

		// Created once here; the show, dismiss and message calls below all act on this dialog.
		createLoadingDialog(true, R.string.loading);
	}

	@Override
	protected void initEvents()
	{
		mBackBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		// The type list is fetched on every tap rather than cached; the reply is handled in the
		// LEAVE_TYPE branch of onProcessSuccessResult.
		mTypeTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				showLoadingDialog();
				Map<String, String> params = new HashMap<>();
				params.put("userId", UserInfoPreferences.getInstance().getUserId());
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.LEAVE_TYPE, params);
			}
		});

		mStartTimeTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// A type must be chosen first because its leaveUnit decides which picker opens.
				if (mSelectedLeaveTypeInfo == null)
				{
					show("请选择请假类型");
					return;
				}
				isStartTime = true;
				String start = mStartTimeTv.getText().toString().trim();

				// leaveUnit 1 opens a date-and-time picker that fills the field directly, and 2
				// opens a date picker followed by a schedule lookup. Any other value opens
				// nothing.
				if (mSelectedLeaveTypeInfo.leaveUnit == 1)
				{
					showTimeDialog(start);
				}
				else if (mSelectedLeaveTypeInfo.leaveUnit == 2)
				{
					showDateDialog(start);
				}
			}
		});

		mEndTimeTv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mSelectedLeaveTypeInfo == null)
				{
					show("请选择请假类型");
					return;
				}
				isStartTime = false;
				String end = mEndTimeTv.getText().toString().trim();

				if (mSelectedLeaveTypeInfo.leaveUnit == 1)
				{
					showTimeDialog(end);
				}
				else if (mSelectedLeaveTypeInfo.leaveUnit == 2)
				{
					showDateDialog(end);
				}
			}
		});

		mSubmitBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Returns early when the base class reports a repeated request.
				if(isDoubleRequest())
				{
					return;
				}
				if (TextUtils.isEmpty(mTypeTv.getText().toString().trim()))
				{
					show("请选择请假类型");
					return;
				}
				if (mSelectedLeaveTypeInfo == null)
				{
					show("请选择请假类型");
					return;
				}
				String startTime = mStartTimeTv.getText().toString();
				if (TextUtils.isEmpty(startTime))
				{
					show("请选择请假开始时间");
					return;
				}
				String endTime = mEndTimeTv.getText().toString();
				if (TextUtils.isEmpty(endTime))
				{
					show("请选择请假结束时间");
					return;
				}

				leaveSubmitParams.put("vacationConfigId", mSelectedLeaveTypeInfo.vacationConfigId);
				leaveSubmitParams.put("leaveStartTimeStr", startTime);
				leaveSubmitParams.put("leaveEndTimeStr", endTime);
				leaveSubmitParams.put("leaveReason", mReasonEt.getText().toString().trim());
				leaveSubmitParams.put("userId", UserInfoPreferences.getInstance().getUserId());
				// applierId is always sent as an empty string.
				leaveSubmitParams.put("applierId", "");
				leaveSubmitParams.put("organId", UserInfoPreferences.getInstance().getJobCommunityId());

				// Each file path is uploaded with its own request, and each successful reply adds
				// one entry to mJSONArray.
				ArrayList<String> requestList = mFileFormView.getRequestData();
				mFileCount = requestList.size();
				mJSONArray = new JSONArray();
				if (requestList != null && mFileCount > 0)
				{
					setLoadingDialogMessage(R.string.submiting);
					setLoadingDialogCanelable(false);
					showLoadingDialog();
					for (String filePath : requestList)
					{
						// The last argument is the file length; the upload branch later stores
						// request.getOtherData() as the attachment's fileSize.
						processNetAction(FileHttpProcessor.getInstance(), CommonRequestSetting.MULTIPART_FILE_UPLOAD, filePath, FileUtils.getFileLength(filePath));
					}
				}
				else
				{
					// With no attachments the submit goes out at once with an empty attachment
					// value.
					leaveSubmitParams.put("workflowAttachments", "");
					showLoadingDialog();
					// The body is the parameter map serialized to a JSON string by Gson.
					processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.LEAVE_SUBMIT, new Gson().toJson(leaveSubmitParams));
				}
			}
		});

		// Both watchers request the duration only when both fields are non-empty and a type is
		// set. Clearing the fields after a type change therefore sends no request.
		mStartTimeTv.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mEndTimeTv.getText().toString().trim()) && mSelectedLeaveTypeInfo != null)
				{
					requestLeaveDuration();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		mEndTimeTv.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(mStartTimeTv.getText().toString().trim()) && mSelectedLeaveTypeInfo != null)
				{
					requestLeaveDuration();
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	@Override
	protected void initDatas()
	{

	}

	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{
		// A non-zero result code ends every action the same way: the dialog is dismissed and the
		// server's description is shown.
		if (response.getResultCode() != 0)
		{
			dismissLoadingDialog();
			show(response.getResultDesc());
			return;
		}
		if (request.getActionId() == ApplyRequestSetting.LEAVE_TYPE)
		{
			dismissLoadingDialog();
			if (response.getResultData() == null)
			{
				return;
			}
			List<LeaveTypeInfo> datas = (List<LeaveTypeInfo>) response.getResultData();
			if (datas != null && datas.size() > 0)
			{
				// Marks the previously chosen type so the list can show its check mark; on the
				// first fetch isSelected is left as received.
				if(mSelectedLeaveTypeInfo != null)
				{
					for(LeaveTypeInfo info : datas)
					{
						if (TextUtils.equals(mSelectedLeaveTypeInfo.vacationConfigId, info.vacationConfigId))
						{
							info.isSelected = true;
						}
						else
						{
							info.isSelected = false;
						}
					}
				}
				// The chosen type returns in onActivityResult under
				// LeaveTypeActivity.REQUEST_CODE.
				LeaveTypeActivity.startForResult(this, datas);
			}
			else
			{
				show("没有请假类型");
			}
		}
		else if (request.getActionId() == ApplyRequestSetting.WORK_SCHEDULE)
		{
			dismissLoadingDialog();
			if (response.getResultData() == null)
			{
				return;
			}
			try
			{
				// The request data is the JSON string built in showDateDialog. workDay is read
				// back from it, so the field shows the day the user picked rather than anything
				// taken from the response.
				String url = (String) request.getRequestData();
				JSONObject jsonObject = new JSONObject(url);
				String workDay = jsonObject.optString("workDay");
				WorkScheduleInfo infoList = (WorkScheduleInfo) response.getResultData();
				// When isTwoCase is set, a window offers a choice and the chosen string is
				// appended to the day after a space. Otherwise only the day is written.
				if (infoList.isTwoCase)
				{
					LeaveMorningWindow window = new LeaveMorningWindow(this);
					window.setSelectedResultListener(new LeaveMorningWindow.SelectedResultListener()
					{
						@Override
						public void selectedResult(String select)
						{
							if (isStartTime)
							{
								mStartTimeTv.setText(workDay + " " + select);
							}
							else
							{
								mEndTimeTv.setText(workDay + " " + select);
							}
						}
					});
					window.showWindow();
				}
				else
				{
					if (isStartTime)
					{
						mStartTimeTv.setText(workDay);
					}
					else
					{
						mEndTimeTv.setText(workDay);
					}
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		else if (request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD)
		{
			// A null result adds no entry and ends the upload the same way a failed upload does.
			if (response.getResultData() == null)
			{
				dismissLoadingDialog();
				show(response.getResultDesc());
				cancelRequest("");
				return;
			}
			if (response.getResultData() != null)
			{
				try
				{
					String uploadResult = (String) response.getResultData();
					// Each uploaded file becomes an object holding its name, path and type (all
					// derived from the returned path) and the size passed in with the request.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("fileName", FileUtils.getFileName(uploadResult));
					jsonObject.put("filePath", uploadResult);
					jsonObject.put("fileType", FileUtils.getFileTypeString(uploadResult));
					jsonObject.put("fileSize", request.getOtherData());
					mJSONArray.put(jsonObject);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			// submit only once every attachment has been uploaded
			if (mJSONArray.length() == mFileCount)
			{
				// Example with 3 attachments: the third successful reply brings the length to 3,
				// which equals mFileCount, so the submit is sent. The loading dialog stays up
				// until the LEAVE_SUBMIT reply.
				leaveSubmitParams.put("workflowAttachments", mJSONArray.toString());

				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.LEAVE_SUBMIT, new Gson().toJson(leaveSubmitParams));
			}
		}
		else if (request.getActionId() == ApplyRequestSetting.LEAVE_SUBMIT)
		{
			// A successful submit shows the server's message and closes the screen.
			dismissLoadingDialog();
			show(response.getResultDesc());
			finish();
		}
		else if(request.getActionId() == ApplyRequestSetting.LEAVE_DURATION)
		{
			dismissLoadingDialog();
			if (response.getResultData() == null)
			{
				return;
			}
			String duration = (String) response.getResultData();
			// The duration string from the server is shown as received.
			mDurationTv.setText(duration);
		}
	}

	@Override
	public void onProcessFailResult(IRequest request, IResponse response)
	{
		// Besides the base handling, an upload failure calls cancelRequest, as the null-result
		// upload branch does.
		super.onProcessFailResult(request, response);
		if (request.getActionId() == CommonRequestSetting.MULTIPART_FILE_UPLOAD)
		{
			cancelRequest("");
		}
	}

	/**
	 * Reads both fields exactly as displayed; the text watchers call this only after checking that
	 * both are set and a type is chosen.
	 */
	private void requestLeaveDuration()
	{
		String leaveStartTime = mStartTimeTv.getText().toString();
		String leaveEndTime = mEndTimeTv.getText().toString();

		Map<String, String> params = new HashMap<>();
		params.put("userId", UserInfoPreferences.getInstance().getUserId());
		params.put("vacationConfigId", mSelectedLeaveTypeInfo.vacationConfigId);
		params.put("leaveStartTimeStr", leaveStartTime);
		params.put("leaveEndTimeStr", leaveEndTime);
		processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.LEAVE_DURATION, params);
	}

	private void showDateDialog(String time)
	{
		// The picked date is joined as year-month-day with hyphens and sent as workDay in a JSON
		// body. The field is filled only when the WORK_SCHEDULE reply arrives.
		CustomNumPickerDialog timeDialog = new CustomNumPickerDialog(this, R.style.CustomDialog, null, PickerEnum.YYYYMMDD, new CustomNumPickerDialog.NumPickerListener()
		{
			@Override
			public void timeSelectedCallBack(String year, String month, String day, String hour, String minute)
			{
				String workDay = year + "-" + month + "-" + day;
				showLoadingDialog();
				Map<String, String> params = new HashMap<>();
				params.put("userId", UserInfoPreferences.getInstance().getUserId());
				params.put("workDay", workDay);
				processNetAction(ApplyProcessor.getInstance(), ApplyRequestSetting.WORK_SCHEDULE, new Gson().toJson(params));
			}
		}, time);
		timeDialog.show();
	}

	private void showTimeDialog(String time)
	{
		// The value is written straight into the field as "year-month-day hour:minute", which
		// fires that field's watcher.
		CustomNumPickerDialog timeDialog = new CustomNumPickerDialog(this, R.style.CustomDialog, null, PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener()
		{
			@Override
			public void timeSelectedCallBack(String year, String month, String day, String hour, String minute)
			{
				String startAndEndTime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
				if (isStartTime)
				{
					mStartTimeTv.setText(startAndEndTime);
				}
				else
				{
					mEndTimeTv.setText(startAndEndTime);
				}
			}
		}, time);
		timeDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent returns here, so no result is processed, including those meant for the
		// file form view.
		if (data == null)
		{
			return;
		}
		if (resultCode == RESULT_OK)
		{
			if (requestCode == LeaveTypeActivity.REQUEST_CODE)
			{
				LeaveTypeInfo info = (LeaveTypeInfo) data.getSerializableExtra("leaveType");
				// Choosing a different type clears both times and the duration, since the new type
				// may use a different leaveUnit. The first choice clears nothing, and neither does
				// re-picking the same type.
				if(mSelectedLeaveTypeInfo != null && !TextUtils.equals(mSelectedLeaveTypeInfo.vacationConfigId, info.vacationConfigId))
				{
					mStartTimeTv.setText("");
					mEndTimeTv.setText("");
					mDurationTv.setText("");
				}
				mSelectedLeaveTypeInfo = info;
				mTypeTv.setText(info.vacationTypeName);
			}
			else
			{
				// Any other request code is passed to the file form view.
				mFileFormView.callBackFromActivityResult(requestCode, resultCode, data);
			}
		}
	}
}
