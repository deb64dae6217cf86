/*
 * Single-method callback interface, onPause, with no arguments or result.
 */
package com.framework.download.listener;

public interface OnPauseListener {

    void onPause();

}
