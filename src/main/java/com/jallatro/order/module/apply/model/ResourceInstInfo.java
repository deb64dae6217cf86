/*
 * Plain holder for a resource instance: an int id, a name, a picture path and a description.
 */
package com.jallatro.order.module.apply.model;

public class ResourceInstInfo {
	public int resInstId;
	public String resInstName;
	public String picPath;
	public String resDesc;
}
