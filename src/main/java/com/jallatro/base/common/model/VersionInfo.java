/*
 * A Serializable version-check result filled by VersionProcessor. isMustUpdate reports a forced
 * update only when must equals 1.
 */
package com.jallatro.base.common.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int versionId;
    public String versionName;
    public String updateNewsUrl;
    public String shareTitle;
    public String url;
    public String message;
    public int updateType = 1;
    public int must;   //是否强制更新，1为强制更新

	public boolean isMustUpdate(){
		return must == 1;
	}
}
