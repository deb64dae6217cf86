/*
 * Event carrying one id string, set only in the constructor because there is no setter.
 */
package com.vallevel.oa.module.repair.data.bus;

public class EventOrderSubClassChanged {
    private String id;

    public EventOrderSubClassChanged(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
}
