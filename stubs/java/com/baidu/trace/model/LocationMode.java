package com.baidu.trace.model;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): how points are located. */
public enum LocationMode {
    High_Accuracy, Battery_Saving, Device_Sensors
}
