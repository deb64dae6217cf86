package com.tencent.smtt.export.external.interfaces;

import java.util.Map;

/** Stand-in for the X5 kernel's WebResourceRequest (Tencent X5, not served). */
public interface WebResourceRequest {
    Map<String, String> getRequestHeaders();
}
