/*
 * Event carrying one id string, set only in the constructor and read through getId.
 */
package com.vallevel.oa.module.repair.data.bus;

public class EventOrderTransfered {
    private String id;

    public EventOrderTransfered(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
}
