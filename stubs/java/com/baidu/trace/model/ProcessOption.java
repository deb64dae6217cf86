package com.baidu.trace.model;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): how a history track is cleaned up. */
public class ProcessOption {
    public void setNeedDenoise(boolean need) {
    }

    public void setNeedVacuate(boolean need) {
    }

    public void setNeedMapMatch(boolean need) {
    }

    public void setRadiusThreshold(int radius) {
    }

    public void setTransportMode(TransportMode mode) {
    }
}
