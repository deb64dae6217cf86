/*
 * Process-wide singleton that forwards each event to the one registered EventWriteListener.
 * Setting a listener replaces the previous one.
 */
package com.vallevel.event;

import com.vallevel.event.listener.EventWriteListener;

/**
 * 埋点事件的入口：页面把事件交给这里，由注册的写入监听（应用的 EventTrack）上报
 */
public class EventManager {

    private static EventManager sInstance;
    private EventWriteListener mEventWriteListener;

    public static synchronized EventManager getInstance() {
        if (sInstance == null) {
            sInstance = new EventManager();
        }
        return sInstance;
    }

    public void setEventAddListener(EventWriteListener listener) {
        mEventWriteListener = listener;
    }

    public void writeEvent(Event event) {
        // With no listener registered, the event is dropped silently and is not queued.
        if (mEventWriteListener != null) {
            mEventWriteListener.writeEvent(event);
        }
    }
}
