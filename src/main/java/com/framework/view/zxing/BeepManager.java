/*
 * Plays a short beep and vibrates once to signal a successful scan.
 */
package com.framework.view.zxing;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时的提示音与振动
 */
public class BeepManager {
    private static final long VIBRATE_DURATION = 200L;

    private final Context mContext;

    public BeepManager(Context context) {
        mContext = context;
    }

    public void playBeepSoundAndVibrate() {
        try {
            // Volume 80 on ToneGenerator's 0 to 100 scale; construction can throw when no audio is
            // available, and the catch lets the vibration still run.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // 没有音频设备时不响
        }
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrating needs the VIBRATE permission.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
