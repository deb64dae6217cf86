/*
 * Fluent configuration contract for a download request: each setter returns a RequestBuilder so
 * calls can be chained, covering headers, tag, priority, user agent and the two timeouts.
 */
package com.framework.download.request;

import com.framework.download.Priority;

public interface RequestBuilder {

    RequestBuilder setHeader(String key, String value);
    RequestBuilder setTag(Object tag);
    RequestBuilder setPriority(Priority priority);
    RequestBuilder setUserAgent(String userAgent);
    RequestBuilder setReadTimeout(int timeout);
    RequestBuilder setConnectTimeout(int timoout);
}
