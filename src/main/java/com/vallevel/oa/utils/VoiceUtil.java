/*
 * Wraps one shared SpeechRecognizer in static calls. startVoice creates it on first use, attaches
 * a listener that forwards readiness, errors and recognized text to the given VoiceListener, and
 * starts free-form recognition in zh-CN with partial results. stopVoice ends the current
 * listening; release destroys the recognizer and clears the field so the next startVoice builds a
 * new one. SpeechRecognizer methods must be called from the main thread.
 */
package com.vallevel.oa.utils;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.vallevel.oa.AppContext;

import java.util.ArrayList;

/**
 * 语音输入：用系统的语音识别服务把说的话转成文字
 */
public class VoiceUtil {

    public interface VoiceListener {
        /** 0 表示开始录音；其他为错误码（无识别服务为 -1） */
        void voiceErr(int status);

        /** 识别出的文字，end 为 true 时是最后一段 */
        void voiceBuffer(String text, boolean end);
    }

    /**
     * Created lazily by startVoice and cleared only by release.
     */
    private static SpeechRecognizer sRecognizer;

    public static void startVoice(final VoiceListener listener) {
        // Without a recognition service the listener gets -1 and no recognizer is created.
        if (!SpeechRecognizer.isRecognitionAvailable(AppContext.getAppContext())) {
            listener.voiceErr(-1);
            return;
        }
        if (sRecognizer == null) {
            sRecognizer = SpeechRecognizer.createSpeechRecognizer(AppContext.getAppContext());
        }
        // Each call replaces the listener, so only the VoiceListener from the latest startVoice
        // receives events.
        sRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                // Readiness is reported as 0; SpeechRecognizer error codes passed by onError start
                // at 1, so they never look like readiness.
                listener.voiceErr(0);
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                // Partial text arrives with end false, the final text with end true.
                listener.voiceBuffer(first(partialResults), false);
            }

            @Override
            public void onResults(Bundle results) {
                listener.voiceBuffer(first(results), true);
            }

            @Override
            public void onError(int error) {
                listener.voiceErr(error);
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Without this extra, onPartialResults would not be called.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        sRecognizer.startListening(intent);
    }

    public static void stopVoice() {
        if (sRecognizer != null) {
            sRecognizer.stopListening();
        }
    }

    public static void release() {
        if (sRecognizer != null) {
            sRecognizer.destroy();
            sRecognizer = null;
        }
    }

    /**
     * Takes the first entry of the recognition list, the best match; a missing or empty list gives
     * an empty string.
     */
    private static String first(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? "" : texts.get(0);
    }
}
