/*
 * Callback pair that receives events either one at a time or as a batch.
 */
package com.vallevel.event.listener;

import com.vallevel.event.Event;

import java.util.ArrayList;

/**
 * 事件写入（上报）监听
 */
public interface EventWriteListener {
    void writeEvent(Event event);

    void writeEvents(ArrayList<Event> events);
}
