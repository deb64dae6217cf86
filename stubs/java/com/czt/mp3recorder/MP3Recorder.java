package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plain stand-in for com.czt.mp3recorder.MP3Recorder (an MP3 recorder on the microphone, not
 * served): there is no audio device here, so a recording is an empty file at the given path.
 */
public class MP3Recorder {

    private final File mRecordFile;
    private boolean mRecording;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mRecording) return;
        File dir = mRecordFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("can't create " + dir);
        new FileOutputStream(mRecordFile).close();
        mRecording = true;
    }

    public void stop() {
        mRecording = false;
    }
}
