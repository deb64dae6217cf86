/*
 * Failure value passed to DownloadListener.onError: DownloadManager sets the server flag with
 * "HTTP <code>" for a non-2xx reply, and the connection flag with the exception message for an I/O
 * failure.
 */
package com.framework.download;

/**
 * 下载失败: 服务端的错误(非 2xx), 或连接/读写的错误.
 */
public class Error {
    private final boolean isServerError;
    private final boolean isConnectionError;
    private final String message;

    public Error(boolean isServerError, boolean isConnectionError, String message) {
        this.isServerError = isServerError;
        this.isConnectionError = isConnectionError;
        this.message = message;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public boolean isConnectionError() {
        return isConnectionError;
    }

    public String getMessage() {
        return message;
    }
}
