package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;

/**
 * Plain stand-in for the Baidu trace SDK (com.baidu.trace, a track-recording service, not served). Starting and stopping the trace and the gathering succeed at once (status 0, on the main
 * thread) so that the callers carry on; no point is gathered or uploaded, and no history is answered.
 */
public class LBSTraceClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnTraceListener mListener;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOnTraceListener(OnTraceListener listener) {
        mListener = listener;
    }

    @Deprecated
    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        answer(listener, 0);
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        answer(listener, 1);
    }

    public void startGather(OnTraceListener listener) {
        answer(listener, 2);
    }

    public void stopGather(OnTraceListener listener) {
        answer(listener, 3);
    }

    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener) {
    }

    public void clear() {
        mListener = null;
    }

    private void answer(final OnTraceListener given, final int what) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnTraceListener listener = given != null ? given : mListener;
                if (listener == null) return;
                switch (what) {
                    case 0: listener.onStartTraceCallback(0, "成功"); break;
                    case 1: listener.onStopTraceCallback(0, "成功"); break;
                    case 2: listener.onStartGatherCallback(0, "成功"); break;
                    default: listener.onStopGatherCallback(0, "成功"); break;
                }
            }
        });
    }
}
