/*
 * Plain data for one album row: cover path, directory name and photo count as text.
 */
package com.jallatro.base.common.model;

public class SelectPhotoPopVo {

    public String path;

    public String dirName;

    public String count;
}
