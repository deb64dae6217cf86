/*
 * Touch contract that consumes MotionEvents, reports scaling, and forwards gestures to a listener.
 */
package com.rallanor.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
