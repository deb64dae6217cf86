package com.jallatro.order.module.order.model;

/**
 * Negative values are failures, 0 means nothing to upload, and 1 means success.
 */
public interface UploadDataResType {
	int UPLOAD_FAIL = -1; // 上传失败
	int NONE_OFFLINE_DATA = 0; // 没有离线数据
	int UPLOAD_SUCCESS = 1; // 上传成功
	int NETWORK_FAIL = -2; //网络错误
	int OFFLINE_DATA_ERROR = -3; //离线数据 错误
}
