package com.baidu.trace;

import android.app.Notification;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): the track service's identity for this user. */
public class Trace {

    public Trace(long serviceId, String entityName, boolean isNeedObjectStorage, Notification notification) {
    }
}
