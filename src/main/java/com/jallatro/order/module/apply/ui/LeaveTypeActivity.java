/*
 * Shows the leave types handed over by the caller as a list and returns the tapped one.
 * startForResult passes the list as the "leaveTypes" extra, and initDatas copies it into mDatas,
 * which the adapter shares. Tapping a row puts that item in the "leaveType" extra and finishes
 * with RESULT_OK.
 */
package com.jallatro.order.module.apply.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.framework.lib.adapter.recycler.BaseQuickAdapter;
import com.framework.lib.adapter.recycler.BaseViewHolder;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseActivity;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.model.LeaveTypeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LeaveTypeActivity extends BaseActivity
{
	/**
	 * LeaveApplyActivity compares its request code with this value to recognize the returned type.
	 */
	public static final int REQUEST_CODE = 100;
	private Button mBackBtn;
	private LeaveTypeAdapter mAdapter;

	private List<LeaveTypeInfo> mDatas = new ArrayList<>();

	public static void startForResult(Activity activity, List<LeaveTypeInfo> datas)
	{
		Intent intent = new Intent(activity, LeaveTypeActivity.class);
		// The cast needs the passed List implementation to be serializable for the extra to be
		// stored.
		intent.putExtra("leaveTypes", (Serializable) datas);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected int bindLayoutId()
	{
		return R.layout.activity_leave_type;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		mBackBtn = (Button) findViewById(R.id.LButton);
		TextView mTitleTv = (TextView) findViewById(R.id.title);
		RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		mTitleTv.setText("请假类型");

		// The adapter is built on the shared mDatas list, which initDatas fills from the Intent.
		mAdapter = new LeaveTypeAdapter(mDatas);
		mRecyclerView.setAdapter(mAdapter);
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

		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position)
			{
				Intent intent = new Intent();
				// The tapped row's item is returned as is, including its isSelected flag.
				LeaveTypeInfo info = (LeaveTypeInfo) adapter.getItem(position);
				intent.putExtra("leaveType", (Serializable) info);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initDatas()
	{
		List<LeaveTypeInfo> list = (List<LeaveTypeInfo>) getIntent().getSerializableExtra("leaveTypes");
		mDatas.addAll(list);
		mAdapter.setNewData(mDatas);
	}

	/**
	 * This screen starts no network requests, so there is nothing to handle.
	 */
	@Override
	public void onProcessSuccessResult(IRequest request, IResponse response)
	{

	}

	class LeaveTypeAdapter extends BaseQuickAdapter<LeaveTypeInfo, BaseViewHolder>
	{

		public LeaveTypeAdapter(List<LeaveTypeInfo> data)
		{
			super(R.layout.leave_type_item, data);
		}

		@Override
		protected void convert(BaseViewHolder holder, LeaveTypeInfo leaveTypeInfo)
		{
			View divide = holder.getView(R.id.divide_view);
			ImageView iv = (ImageView) holder.getView(R.id.iv_check);

			holder.setText(R.id.type_tv, leaveTypeInfo.vacationTypeName);

			// The check mark follows isSelected, which the caller sets to mark the type chosen
			// before.
			if(leaveTypeInfo.isSelected)
			{
				iv.setVisibility(View.VISIBLE);
			}
			else
			{
				iv.setVisibility(View.GONE);
			}

			// The first row hides its divider, so dividers appear only between rows.
			if (holder.getLayoutPosition() == 0)
			{
				divide.setVisibility(View.GONE);
			}
			else
			{
				divide.setVisibility(View.VISIBLE);
			}
		}
	}
}
