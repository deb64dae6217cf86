/*
 * Popup for browsing a tree of service items one level at a time and ticking leaf items while a
 * total price is kept. Items link through parentId and servicePayId. mCurrentParentId picks the
 * level, starting at "-1", and findShowData rebuilds mShowDatas and the total from mListData.
 * Prices are whole cents in a long, shown divided by 100, and the running total is kept as the tag
 * of mTotalPrice for the click and focus handlers. Submitting hands the ticked items to the
 * listener, while closing without submitting first steps up one level.
 */
package com.framework.template.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.lib.util.NumberOperUtils;
import com.framework.template.R;
import com.framework.template.adapter.ServicesAdapter;
import com.framework.template.listener.OnChoosedListener;
import com.framework.template.model.TemplateViewInfo;
import com.framework.template.model.init.InitDataH;
import com.framework.template.model.other.ServiceItem;
import com.framework.template.model.value.AttrValueG;

import java.util.ArrayList;

/**
 * ServicesWindow:服务项选择窗口
 */

public class ServicesWindow extends
		BaseListViewPopupWindow<ServiceItem> {

	private TextView mTotalPrice;

	/**
	 * Items whose parentId equals this value are listed; "-1" is the top level.
	 */
	private String mCurrentParentId = "-1";
	private ArrayList<ServiceItem> mShowDatas;
	private ServicesAdapter mServicesAdapter;
	/**
	 * Set on submit so that dismiss() closes at once rather than stepping up a level; dismiss()
	 * resets it.
	 */
	public boolean isBtnClick = false;//是否点击了确定

	public ServicesWindow(Context context, OnChoosedListener listener, TemplateViewInfo viewData) {
		super(context, listener,viewData.title,null);
		if (viewData.initData != null && viewData.initData instanceof InitDataH
				&& ((InitDataH) viewData.initData).serviceItems!=null) {
			// Only the list is copied; the ServiceItem objects are shared, so ticks, edited prices
			// and nodeType values set here change the caller's items.
			mListData = new ArrayList<>(((InitDataH) viewData.initData).serviceItems);
		}
		init();
	}

	@Override
	public int bindLayoutId() {
		return R.layout.template_view_services_listview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		findViewById(R.id.submit).setOnClickListener(this);
		mTotalPrice = (TextView) findViewById(R.id.totalPrice);
	}

	@Override
	public void initDatas() {
		findShowData();
		mServicesAdapter = new ServicesAdapter(getContext(), mShowDatas);
		mServicesAdapter.setListener(mOnFocusChangeListener, this);
		// 设置主Adapter
		setAdapter(mServicesAdapter);
		if (mShowDatas == null || mShowDatas.isEmpty()) {
			mListView.setEmptyView(findViewById(R.id.list_empty));
			// Hides the bar holding the total and the submit button when there is nothing to show.
			findViewById(R.id.bottomLayout).setVisibility(View.GONE);
		}
		dismissLoadingDialog();
	}

	private void findShowData() {
		if (mListData != null && mListData.size() > 0) {
			if (mShowDatas == null) {
				mShowDatas = new ArrayList<>();
			} else {
				mShowDatas.clear();
			}
			// Sums ticked items across the whole tree, not only this level; e.g. ticked prices
			// 1250 and 300 give 1550, formatted from 15.5.
			long totalprice = 0;
			for (ServiceItem serviceItem : mListData) {
				if (serviceItem.isDefault) {
					totalprice += serviceItem.price;
				}
				if (mCurrentParentId.equals(serviceItem.parentId)) {
					mShowDatas.add(serviceItem);
				}
			}
			mTotalPrice.setTag(totalprice);
			mTotalPrice.setText(NumberOperUtils.formatDoubleNumber(totalprice / 100.0));
			if (mShowDatas.size() > 0) {
				for (ServiceItem serviceItem : mShowDatas) {
					// Each shown item not already -1 ends as 0 if some item has it as parent (a
					// branch to open), or as 1 if none does (a leaf to tick).
					if (-1 == serviceItem.nodeType) {
						continue;
					}
					for (ServiceItem serviceItem2 : mListData) {
						if (serviceItem.servicePayId.equals(serviceItem2.parentId)) {
							serviceItem.nodeType = 0;
							break;
						} else {
							serviceItem.nodeType = 1;
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	//处理EditText的输入事件
	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				ServiceItem serviceItem = (ServiceItem) v.getTag();
				String priceStr = ((EditText) v).getText().toString();
				// Typed text becomes cents, e.g. "12.5" gives 1250, and empty text gives 0; the
				// total is then summed again over all ticked items.
				serviceItem.price = TextUtils.isEmpty(priceStr) ? 0
						: (long) (NumberOperUtils.stringToDouble(priceStr) * 100);
				long totalprice = 0;
				for (ServiceItem servic : mListData) {
					if (servic.isDefault) {
						totalprice += servic.price;
					}
				}
				mTotalPrice.setTag(totalprice);
				mTotalPrice.setText(NumberOperUtils.formatDoubleNumber(totalprice / 100.0));
			}

		}
	};

	public void onClick(View v) {
		if (R.id.LButton == v.getId()) {
			dismiss();
		} else if (R.id.submit == v.getId()) {
			if (mListener != null && mListData != null && mListData.size() > 0) {
				AttrValueG gService = new AttrValueG();
				for (ServiceItem serviceItem : mListData) {
					if (serviceItem.isDefault) {
						if (gService.serviceItems == null) {
							gService.serviceItems = new ArrayList<>();
						}
						gService.serviceItems.add(serviceItem);
					}
				}
				mListener.onChooseClick(gService);
				isBtnClick = true;
				dismiss();
			}
		} else if (R.id.choose == v.getId() || R.id.content == v.getId()) {
			ServiceItem serviceItem = (ServiceItem) v.getTag();
			if (serviceItem != null) {
				// A -1 or 0 node is opened as the new level; a leaf toggles its tick and moves the
				// stored total by its price.
				if (-1 == serviceItem.nodeType || 0 == serviceItem.nodeType) {
					mCurrentParentId = serviceItem.servicePayId;
					findShowData();
					mServicesAdapter.notifyDataSetChanged();
				} else if (1 == serviceItem.nodeType) {
					serviceItem.isDefault = !serviceItem.isDefault;
					long totalprice = (long) mTotalPrice.getTag();
					if (serviceItem.isDefault) {
						totalprice = totalprice + serviceItem.price;
					} else {
						totalprice = totalprice - serviceItem.price;
					}
					mTotalPrice.setTag(totalprice);
					mTotalPrice.setText(NumberOperUtils.formatDoubleNumber(totalprice / 100.0));
					mServicesAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void dismiss() {
		if (!isBtnClick) {
			// Back step: the item whose servicePayId is the first shown item's parentId is found,
			// and its parentId becomes the level. The window stays open when that level has items.
			if (!"-1".equals(mCurrentParentId) && mShowDatas != null && mShowDatas.size() > 0) {
				String parentId = mShowDatas.get(0).parentId;
				for (ServiceItem serviceItem : mListData) {
					if (serviceItem.servicePayId.equals(parentId)) {
						mCurrentParentId = serviceItem.parentId;
						break;
					}
				}
				findShowData();
				mServicesAdapter.notifyDataSetChanged();
				if (mShowDatas.size() > 0) {
					return;
				}
			}
		}
		isBtnClick = false;
		super.dismiss();
	}
}
