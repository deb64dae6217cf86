/*
 * Single-method callback interface, onStartOrResume, with no arguments or result.
 */
package com.framework.download.listener;

public interface OnStartOrResumeListener {

    void onStartOrResume();

}
