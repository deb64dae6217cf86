/*
 * Receives a tagged message with an integer order code and a payload.
 */
package com.framework.lib.fragment;

public interface FragmentMessageListener {
    void handleFragmentMessage(String tag, int order, Object content);
}
