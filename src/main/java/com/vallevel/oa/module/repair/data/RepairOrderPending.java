/*
 * Serializable draft of a new repair order that holds everything the order form collects, so the
 * draft can be saved and restored as a whole. Every field has a getter and a setter, and none is
 * checked here. Unset objects stay null and numeric fields stay 0.
 */
package com.vallevel.oa.module.repair.data;

import com.vallevel.oa.module.customer.data.Project;
import com.vallevel.oa.module.customer.data.Resource;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 离线保存、尚未提交的新增报修（存于 MMKV USER_ORDER_OFFLINE）。id 为创建时的毫秒时间。
 */
public class RepairOrderPending implements Serializable {

    /**
     * Set by callers; the class does not generate it.
     */
    private long id;
    /**
     * type and workType are separate ints with no range checks.
     */
    private int type;
    private int workType;
    /**
     * Despite the plural name, this holds a single Member object.
     */
    private Member members;
    /**
     * Project and Resource here are the customer module's classes, as the imports show, not the
     * main or jsjorder ones.
     */
    private Project project;
    private Resource resource;
    private NRepairMaster repairMaster;
    /**
     * The class and sub-class are stored separately; nothing here checks that the sub-class
     * belongs to the class.
     */
    private RepairClass selectedRepairClass;
    private RepairClass selectedRepairSubClass;
    private String remark;
    private String name;
    private String phone;
    /**
     * Pictures are kept as plain strings, not ImageItem objects.
     */
    private ArrayList<String> pic;
    private String date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public Member getMembers() {
        return members;
    }

    public void setMembers(Member members) {
        this.members = members;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public NRepairMaster getRepairMaster() {
        return repairMaster;
    }

    public void setRepairMaster(NRepairMaster repairMaster) {
        this.repairMaster = repairMaster;
    }

    public RepairClass getSelectedRepairClass() {
        return selectedRepairClass;
    }

    public void setSelectedRepairClass(RepairClass selectedRepairClass) {
        this.selectedRepairClass = selectedRepairClass;
    }

    public RepairClass getSelectedRepairSubClass() {
        return selectedRepairSubClass;
    }

    public void setSelectedRepairSubClass(RepairClass selectedRepairSubClass) {
        this.selectedRepairSubClass = selectedRepairSubClass;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<String> getPic() {
        return pic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
