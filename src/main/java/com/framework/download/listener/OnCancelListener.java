/*
 * Single-method callback interface, onCancel, taking no arguments and returning nothing.
 */
package com.framework.download.listener;

public interface OnCancelListener {

    void onCancel();

}
