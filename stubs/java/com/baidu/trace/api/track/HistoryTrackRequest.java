package com.baidu.trace.api.track;

import com.baidu.trace.model.ProcessOption;

/** Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served): a request for a stretch of the recorded track. */
public class HistoryTrackRequest {
    public HistoryTrackRequest(int tag, long serviceId, String entityName) {
    }

    public void setStartTime(long startTime) {
    }

    public void setEndTime(long endTime) {
    }

    public void setProcessed(boolean processed) {
    }

    public void setProcessOption(ProcessOption option) {
    }
}
