package com.baidu.trace.model;

import java.util.Map;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): attributes to attach to a gathered point. */
public interface OnCustomAttributeListener {
    Map<String, String> onTrackAttributeCallback();

    Map<String, String> onTrackAttributeCallback(long currentTime);
}
