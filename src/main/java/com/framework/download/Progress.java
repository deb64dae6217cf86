/*
 * Byte counts for one progress report, with an integer percentage derived from them.
 */
package com.framework.download;

import java.io.Serializable;

/**
 * 下载进度(字节); 总长未知时 totalBytes 为 0.
 */
public class Progress implements Serializable {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    /**
     * 0-100, 总长未知时为 0.
     */
    public int getPercent() {
        // Integer division truncates: 2499 of 5000 gives 49.
        return totalBytes <= 0 ? 0 : (int) (currentBytes * 100 / totalBytes);
    }
}
