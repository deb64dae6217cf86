package com.baidu.trace.model;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): how the user travels, for map matching. */
public enum TransportMode {
    driving, riding, walking
}
