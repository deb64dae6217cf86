/*
 * Event carrying one id string, fixed at construction and read through getId.
 */
package com.vallevel.oa.module.repair.data.bus;

public class EventOrderFinish {
    private String id;

    public EventOrderFinish(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
}
