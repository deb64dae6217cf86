/*
 * Holds one attachment's mi, mt and local path, and with the session token turns them into the
 * JSON sent for an upload. That JSON includes the file content encoded by
 * StringUtils.codingToBase64. The setters must set path before toInputJson runs, because it reads
 * path directly.
 */
package com.vallevel.oa.model;

import android.content.Context;

import com.common.utils.BrcLog;
import com.common.utils.StringUtils;
import com.vallevel.oa.Session;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附件信息
 *
 */
public class UploadAttachment {

	private long mi;// 文件id
	private String mt;// 文件类型
	private String path;// 文件路径
	private String ai;

	public JSONObject toInputJson(Context con) {
		JSONObject fJson = new JSONObject();
		try {
			fJson.put("T", Session.getInstance().getToken());
			fJson.put("mi", mi + "");
			fJson.put("mt", mt);
			// fk takes the text after the last "." and fn the text after the last "/". For a path
			// ending in "/a/photo.jpg" they are "jpg" and "photo.jpg"; with no "." or "/", the
			// index -1 + 1 = 0 yields the whole path.
			fJson.put("fk", path.substring(path.lastIndexOf(".") + 1));
			fJson.put("fn", path.substring(path.lastIndexOf("/") + 1));
			// putOpt leaves out the key a when the encoded value is null.
			fJson.putOpt("a",StringUtils.codingToBase64(con, new File(path)));
		} catch (JSONException e) {
			BrcLog.exception(e);
		}
		return fJson;
	}

	public long getMi() {
		return mi;
	}

	public void setMi(long mi) {
		this.mi = mi;
	}

	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getAi() {
		return ai;
	}

	public void setAi(String ai) {
		this.ai = ai;
	}
}
