package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the X5 kernel's JsResult (Tencent X5, not served): the answer to a page's dialog. */
public interface JsResult {
    void confirm();

    void cancel();
}
