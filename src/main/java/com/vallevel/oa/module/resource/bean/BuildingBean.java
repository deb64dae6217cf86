/*
 * Mutable holder for one building entry: its type name, display name and id, plus the name,
 * resource id and type name of the parent it belongs to. The building list fills one per JSON
 * array element and then overwrites buildName with a display label built from these fields.
 */
package com.vallevel.oa.module.resource.bean;

public class BuildingBean {
	private String typeName;	    // 栋类型类型名称
	private String buildName;
	private String buildId;			// 栋的id
	private String parentName;		// 栋所属的期
	private String parentResourceId;
	private String parentTypeName;
	
	/**
	 * Empty instance, to be filled field by field through the setters, as the JSON parsing in the
	 * building list does.
	 */
	public BuildingBean() {

	}

	public BuildingBean(String typeName, String buildName, String buildId, String parentName, String parentResourceId, String parentTypeName) {
		this.typeName = typeName;
		this.buildName = buildName;
		this.buildId = buildId;
		this.parentName = parentName;
		this.parentResourceId = parentResourceId;
		this.parentTypeName = parentTypeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getParentResourceId() {
		return parentResourceId;
	}

	public void setParentResourceId(String parentResourceId) {
		this.parentResourceId = parentResourceId;
	}

	public String getParentTypeName() {
		return parentTypeName;
	}

	public void setParentTypeName(String parentTypeName) {
		this.parentTypeName = parentTypeName;
	}
}
