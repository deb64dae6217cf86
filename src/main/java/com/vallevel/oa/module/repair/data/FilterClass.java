/*
 * The nested class is named List, so the field spells out java.util.List to tell the two apart.
 */
package com.vallevel.oa.module.repair.data;

/**
 * 工单筛选的服务类别，list 为其子类别。
 */
public class FilterClass {

    private String name;
    private java.util.List<List> list;

    public String getName() {
        return name;
    }

    public java.util.List<List> getList() {
        return list;
    }

    /**
     * 子类别
     */
    public static class List {
        private String name;

        public String getName() {
            return name;
        }
    }
}
