/*
 * A bottom-anchored filter popup that shows up to two groups of conditions read from a JSON array,
 * each group in its own grid. Each group object supplies a title, a code and a result array whose
 * entries become ScreenCondition items. Each grid's adapter holds one selected index, which starts
 * at the first item. Confirm hands the selected condition of each group to the listener and closes
 * the popup, and reset moves both selections back to the first item.
 */
package com.jallatro.order.module.apply.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.framework.lib.adapter.CommonAdapter;
import com.framework.lib.adapter.ViewHolder;
import com.framework.view.scroll.NoScrollGridView;
import com.jallatro.base.base.BasePopupWindowV2;
import com.jallatro.order.R;
import com.jallatro.order.module.apply.model.ScreenCondition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选弹框
 */
public class ApplyScreenWindow extends BasePopupWindowV2 implements View.OnClickListener {
	
	
	NoScrollGridView mGridView1;
	NoScrollGridView mGridView2;
	JSONArray mData;
	ItemAdapter mAdapter1;
	ItemAdapter mAdapter2;
	/**
	 * These are the same lists handed to the adapters, so an adapter's selected index points
	 * straight into its list.
	 */
	ArrayList<ScreenCondition> mList1;
	ArrayList<ScreenCondition> mList2;
	
	/**
	 * onClick calls this without a null check, so it has to be set before confirm can be tapped.
	 */
	OnConfirmListener mListener;
	
	public ApplyScreenWindow(Context context, JSONArray data) {
		super(context);
		mData = data;
		init();
	}

	@Override
	protected void initSettings() {
		super.initSettings();
		fullScreen(false);
		gravity(Gravity.BOTTOM);
		backgroundColorRes(R.color.white);
		backgroundAlignEnable(true);
		backgroundAlignGravity(Gravity.TOP);
	}

	@Override
	protected int bindAnimationOrRes() {
		return 0;
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.view_apply_screen_popup;
	}

	@Override
	protected void initViews() {
		mGridView1 = (NoScrollGridView) findViewById(R.id.grid1);
		// A zero cache colour hint is transparent, so the grid does not paint an opaque fill
		// behind its items while scrolling.
		mGridView1.setCacheColorHint(0);
		mGridView2 = (NoScrollGridView) findViewById(R.id.grid2);
		mGridView2.setCacheColorHint(0);
	}

	@Override
	protected void initEvents() {
		mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only moves the highlight; nothing reaches the listener until confirm.
				mAdapter1.setSelected(position);
			}
		});
		mGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter2.setSelected(position);
			}
		});
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		// The first group is required. When the second is missing, an empty object takes its
		// place, so optString gives an empty title and optJSONArray gives null, which leaves
		// mList2 empty.
		if(mData.length()>0){
			JSONObject data1 = mData.optJSONObject(0);
			JSONObject data2 = mData.optJSONObject(1) != null ? mData.optJSONObject(1) : new JSONObject();
			((TextView)findViewById(R.id.text1)).setText(data1.optString("title"));
			((TextView)findViewById(R.id.text2)).setText(data2.optString("title"));
			mList1 = new ArrayList<ScreenCondition>();
			mList2 = new ArrayList<ScreenCondition>();
			JSONArray result1 = data1.optJSONArray("result");
			if(result1!=null&&result1.length()>0){
				for(int i=0;i<result1.length();i++){
					JSONObject json = result1.optJSONObject(i);
					// Each entry becomes a condition built from its id and val, and code is copied
					// from the parent group, so every condition in a list carries its group's
					// code.
					ScreenCondition info = new ScreenCondition(json.optString("id"), json.optString("val"));
					info.templateCode = json.optString("templateCode");
					info.code = data1.optString("code");
					mList1.add(info);
				}
			}
			JSONArray result2 = data2.optJSONArray("result");
			if(result2!=null&&result2.length()>0){
				for(int i=0;i<result2.length();i++){
					JSONObject json = result2.optJSONObject(i);
					ScreenCondition info = new ScreenCondition(json.optString("id"), json.optString("val"));
					info.templateCode = json.optString("templateCode");
					info.code = data2.optString("code");
					mList2.add(info);
				}
			}
			mAdapter1 = new ItemAdapter(getContext(), mList1, R.layout.view_apply_screen_item);
			mAdapter2 = new ItemAdapter(getContext(), mList2, R.layout.view_apply_screen_item);
			mGridView1.setAdapter(mAdapter1);
			mGridView2.setAdapter(mAdapter2);
		}else{
			// With no groups, the lists and adapters are not created; only the message is shown.
			show("未获取到筛选条件");
		}
	}
	
	/**
	 * 设为选中项
	 */
	public void setSelectedType(String type) {
		// This matches only the second group, by templateCode. If several items match, the last
		// one stays selected, and an empty or null type leaves the selection unchanged.
		if (!TextUtils.isEmpty(type)) {
			for (int i = 0; i < mList2.size(); i++) {
				ScreenCondition condition = mList2.get(i);
				if (type.equals(condition.templateCode)) {
					mAdapter2.setSelected(i);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.confirm) {
			ScreenCondition con1=null,con2=null;
			// An empty group yields null for that condition. Otherwise the adapter's current index
			// picks the item, which is 0 unless a tap or setSelectedType changed it.
			if(mList1!=null&&!mList1.isEmpty()){
				con1 = mList1.get(mAdapter1.getSelected());
			}
			if(mList2!=null&&!mList2.isEmpty()){
				con2 = mList2.get(mAdapter2.getSelected());
			}
			mListener.onConfirm(con1,con2);
			dismiss();
		}else if(id == R.id.reset){
			// Reset returns both grids to the state of a freshly built adapter.
			mAdapter1.setSelected(0);
			mAdapter2.setSelected(0);
		}
	}
	
	public void setOnConfirmListener(OnConfirmListener listener){
		mListener = listener;
	}
	
	public interface OnConfirmListener{
		void onConfirm(ScreenCondition con1,ScreenCondition con2);
	}
	
	class ItemAdapter extends CommonAdapter<ScreenCondition> {

		/**
		 * Holds one selected position for the grid; it starts at 0, so the first item is
		 * highlighted before any tap.
		 */
		int selected = 0;
		
		public ItemAdapter(Context context, List<ScreenCondition> datas, int layoutId) {
			super(context, datas, layoutId);
		}
		
		@Override
		public void convert(ViewHolder holder, ScreenCondition data, int position) {
			holder.setText(R.id.name, data.val);
			TextView name = (TextView)holder.getView(R.id.name);
			// Item views are recycled, so the flag is set explicitly for every position; otherwise
			// a reused view would keep a stale highlight.
			if(selected==position){
				name.setSelected(true);
			}else{
				name.setSelected(false);
			}
		}
		
		public void setSelected(int position) {
			selected = position;
			// All items are redrawn, so the old highlight clears and the new one appears.
			notifyDataSetChanged();
		}
		
		public int getSelected() {
			return selected;
		}
		
	}

}
