/*
 * Mutable snapshot of an upload: bytes written so far, the total reported by the request body, and
 * whether the two matched.
 */
package com.framework.lib.net.progress;

/**
 * 上传进度: 已写入字节数和总字节数.
 */
public class ProgressInfo {
    public long currentBytes;
    public long contentLength;
    public boolean done;

    public ProgressInfo(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }
}
