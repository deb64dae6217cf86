/*
 * Holds one upload record for an order: type, key, value, file type, status, an optional parent
 * key, and a logicId that packs several ids joined by '#'.
 */
package com.jallatro.order.module.order.model;

public class UploadDataInfo {
	public int rowId;
	public String orderId;
	public String logicId;
	public String type;
	public String key;
	public String value;
	public int fileType;
	public int status;
	public String parentKey;

	public UploadDataInfo(String orderId, String logicId, String type, String key, String value, int fileType, int status, String parentKey) {
		this.orderId = orderId;
		this.logicId = logicId;
		this.type = type;
		this.key = key;
		this.value = value;
		this.fileType = fileType;
		this.status = status;
		this.parentKey = parentKey;
	}

	public UploadDataInfo(String orderId, String logicId, String type, String key, String value, int fileType) {
		// Fixes status at 0 and parentKey at null; no constructor sets rowId.
		this(orderId, logicId, type, key, value, fileType, 0, null);
	}
	
	public UploadDataInfo() {
	}

	/**
	 * 按 # 拆分 logicId 得到各个 id
     */
	public String[] getIds() {
		// Throws NullPointerException when logicId is null. For example, "a#b" gives ["a","b"],
		// and trailing empty pieces are dropped, so "a#" gives ["a"].
		String []ids = logicId.split("#");
		return ids;
	}
}
