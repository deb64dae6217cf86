/*
 * Base event carrying an int source that subclass constructors pass in.
 */
package com.vallevel.oa.event;

public class Event {
    public int source;

    public Event(int source){
        this.source = source;
    }
}
