/*
 * Static helpers for the order screens: opening an order's detail page, starting order creation in
 * one of four modes, styling a tab as selected or not, and pushing the pending-order count to
 * registered listeners. The class holds no state, so each helper works only on its arguments and
 * on the singletons it calls. Creation modes 0, 2 and 3 navigate through the ARouter path
 * "/order/order/activity/create_order", while mode 1 starts InsteadUserCreateOrderActivity with an
 * explicit Intent; any other mode value does nothing.
 */
package com.jallatro.order.module.order.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.router.facade.Postcard;
import com.framework.router.launcher.ARouter;
import com.jallatro.base.listener.BaseSegiListener;
import com.jallatro.base.listener.PendingOrderNumListener;
import com.jallatro.base.listener.SegiListenerManager;
import com.jallatro.order.R;
import com.jallatro.order.module.order.model.OrderInfoV2;
import com.jallatro.order.module.order.model.OrderTypes;
import com.jallatro.order.module.order.model.ServiceTemplateInfoV2;
import com.jallatro.order.module.order.provider.OrderBackLogDbAdapterV2;
import com.jallatro.order.module.order.ui.InsteadUserCreateOrderActivity;
import com.jallatro.order.module.order.ui.OrderInfoActivity;

import java.io.Serializable;
import java.util.List;

public class OrderOperUtil {

	/**
	 * 跳转工单详情
	 * **/
	public static void jumpIntoOrderInfoActivity(Activity activity, OrderInfoV2 orderInfo, int fromType, int entranceType, int requestCode){
		Intent intent = new Intent(activity, OrderInfoActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("show_model", fromType);
		intent.putExtra("entrance_type", entranceType);
		// A positive requestCode starts the detail page for a result. Zero or a negative value
		// starts it plainly, so the caller gets no onActivityResult for it.
		if (requestCode>0) {
			activity.startActivityForResult(intent,requestCode);
		}else {
			activity.startActivity(intent);
		}
	}

	/**
	 * 跳转创建工单页
	 */
	public static void jumpIntoCreateOrderActivity(Activity activity, ServiceTemplateInfoV2 serviceInfo, Bundle otherExtraMap, int createOrderType) {
		// 0创建工单，1帮用户创建工单
		if (0 == createOrderType) {
			// In mode 0, busi_type comes from the bundle and falls back to OrderTypes.NORMAL when
			// the key is absent.
			Postcard postcard = ARouter.getInstance().build("/order/order/activity/create_order")
					.withParcelable("service_info", serviceInfo);
			if (null != otherExtraMap) {
				postcard.withInt("busi_type", otherExtraMap.getInt("busi_type", OrderTypes.NORMAL));
				if(otherExtraMap.containsKey("other_extra")){
					// Serializable is tested first, so a value that is both Serializable and
					// Parcelable is forwarded as Serializable. A value that is neither is dropped
					// without error.
					if(null != otherExtraMap.get("other_extra") && otherExtraMap.get("other_extra") instanceof Serializable){
						postcard.withSerializable("other_extra",otherExtraMap.getSerializable("other_extra"));
					}else if(null != otherExtraMap.get("other_extra") && otherExtraMap.get("other_extra") instanceof Parcelable){
						postcard.withParcelable("other_extra",otherExtraMap.getParcelable("other_extra"));
					}
				}
				// organ_id is forwarded only when the key exists, so the target sees no extra
				// rather than a null string.
				if (otherExtraMap.containsKey("organ_id"))
					postcard.withString("organ_id", otherExtraMap.getString("organ_id"));
			} else {
				// Even with no bundle, busi_type is still set to NORMAL.
				postcard.withInt("busi_type", OrderTypes.NORMAL);
			}
			postcard.navigation(activity);
		} else if (1 == createOrderType) {
			Intent intent = new Intent(activity, InsteadUserCreateOrderActivity.class);
			// Mode 1 reads the bundle key "extra_data2" but hands it on under "other_extra". No
			// busi_type is passed in this mode.
			if (null != otherExtraMap) intent.putExtra("other_extra", otherExtraMap.getSerializable("extra_data2"));
			intent.putExtra("service_info", serviceInfo);
			activity.startActivity(intent);
		}
		else if (2 == createOrderType || 3 == createOrderType) {
			Postcard postcard = ARouter.getInstance().build("/order/order/activity/create_order")
					.withParcelable("service_info", serviceInfo);
			if (null != otherExtraMap) {
				// Modes 2 and 3 cast both values to String, so a non-String value under either key
				// throws ClassCastException. An absent key passes null.
				postcard.withString("other_extra", (String) otherExtraMap.get("other_extra"));
				postcard.withString("organ_id", (String) otherExtraMap.get("organ_id"));
			}
			// 业务类型同时作为请求码
			if (2 == createOrderType) {
				postcard.withInt("busi_type", OrderTypes.RECTIFY);
				// The business type doubles as the request code, so the caller's onActivityResult
				// sees requestCode == OrderTypes.RECTIFY (or RECTIFY_OFFLINE in mode 3).
				postcard.navigation(activity, OrderTypes.RECTIFY);
			} else if (3 == createOrderType) {
				postcard.withInt("busi_type", OrderTypes.RECTIFY_OFFLINE);
				postcard.navigation(activity, OrderTypes.RECTIFY_OFFLINE);
			}
		}

	}
	
	public static void setDealButtonTxt(TextView textView) {
	}
	
	/**
	 * @function 切换tab按钮状态
	 * **/
	public static void setTabStatus(Context context, boolean isTab1, boolean isTab2, ImageView iconImageView, TextView textView) {
		// isTab2 only chooses between the two selected-state icons. When isTab1 is false it is
		// ignored and the unselected icon and colour are used.
		if(isTab1) {
			if(isTab2) {
				iconImageView.setImageResource(R.drawable.icon_subnav_popup_g2);
			}else {
				iconImageView.setImageResource(R.drawable.icon_subnav_popup_g1);
			}
			textView.setTextColor(context.getResources().getColor(R.color.order_title_select_color));
		}else {
			textView.setTextColor(context.getResources().getColor(R.color.order_title_nor_color));
			iconImageView.setImageResource(R.drawable.icon_subnav_popup_black1);
		}

	}

	/**
	 * @function 工单数量变化回调
	 * **/
	public static void notifyPendingOrderNums() {
		//工单数量
		int pendingOrderNum = OrderBackLogDbAdapterV2.getInstance().getCount(null, null);
		// The count is read once before the loop, so every listener receives the same value.
		List<BaseSegiListener> listeners = SegiListenerManager.get(PendingOrderNumListener.class);
		// A null or empty listener list means nobody is notified.
		if (null != listeners && !listeners.isEmpty()){
			for (BaseSegiListener listener : listeners){
				// The cast relies on every listener stored under PendingOrderNumListener.class
				// implementing that interface; otherwise it throws ClassCastException.
				PendingOrderNumListener pendingOrderNumListener = (PendingOrderNumListener) listener;
				pendingOrderNumListener.pendingOrderNumCallBack(pendingOrderNum);
			}
		}
	}


}
