/*
 * Meeting booking detail: base booking info, a list of extra services and three private money
 * totals. Every money value is stored as a double in hundredths and exposed only as a string
 * through getYuan.
 */
package com.jallatro.order.module.apply.model;

import java.text.DecimalFormat;
import java.util.List;

public class MeetingDetailInfo {

	public BaseInfoinfo baseInfo;
	public List<OtherServeListinfo> otherServeList;

	/**
	 * 合计
	 */
	private double total;
	/**
	 * 服务费合计
	 */
	private double serviceCostTotal;
	/**
	 * 场地费合计
	 */
	private double placeCostTotal;

	public String getTotal() {
		// Each getter returns text, not a number, so callers get a ready-formatted amount.
		return getYuan(total);
	}

	public String getServiceCostTotal() {
		return getYuan(serviceCostTotal);
	}

	public String getPlaceCostTotal() {
		return getYuan(placeCostTotal);
	}

	/**
	 * Divides by 100 and formats with two fixed decimals and at least one integer digit. For
	 * example, 12345 gives "123.45", 5 gives "0.05" and 0 gives "0.00". If formatting throws,
	 * "0.00" is returned.
	 */
	public static String getYuan(double price) {
		double yuan = price / 100;
		try {
			DecimalFormat df = new DecimalFormat("#0.00");
			return df.format(yuan);
		} catch (Exception e) {
		}
		return "0.00";
	}

	public static class BaseInfoinfo {
		public String orderId;
		public String bookPersonName;//预定人
		public String bookContactTel;//预定联系方式
		public String meetingReason;//会议主题
		public String meetingResources;//会议资源
		public String title;
		public String resourceName;
		public String resourceTime;//预计时间
		public String meetingLeader;
		public String meetingPersonCount;//预计人数
		public String refId;
		public String refType;
		private String isNeedElevator;
		public String orderBookingTime;//预计时间
		public String remark;//预定说明

		/**
		 * Maps the raw code to display text. Only "1" gives "需要"; "0", null and any other value
		 * give "不需要".
		 */
		public String isNeedElevator() {
			if("0".equals(isNeedElevator)){
				return "不需要";
			}else if("1".equals(isNeedElevator)){
				return "需要";
			}
			return "不需要";
		}
	}

	public static class OtherServeListinfo {
		public String prodPriceId;//业务配置id
		public String serviceName;//服务名称
		public String servicesPicUrl;

		public String remark;//服务描述
		public String serviceCount;//数量
		public String unit;//单位
		public String serviceStatus;//服务状态
		// 0未接单
		// 1已接单
		// 2已结束
		private double servicePrice;
		/**
		 * The same hundredths-to-string conversion as the outer totals, applied to one service's
		 * price.
		 */
		public String getServicePrice() {
			return getYuan(servicePrice);

		}
		private double total;

		public String getTotal() {
			return getYuan(total);

		}

	}
}
