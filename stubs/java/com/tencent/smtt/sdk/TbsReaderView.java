package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Plain stand-in for com.tencent.smtt.sdk.TbsReaderView (the X5 kernel's document renderer, not
 * served): an empty view that supports no file type and opens nothing.
 */
public class TbsReaderView extends FrameLayout {

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** False: no document type can be read here. */
    public boolean preOpen(String fileType, boolean isDownload) {
        return false;
    }

    public void openFile(Bundle bundle) {
    }

    public void onStop() {
    }

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args1, Object args2);
    }
}
