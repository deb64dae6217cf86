/*
 * Immutable download settings built through a builder: the builder holds defaults that each setter
 * overrides, and build() copies them into a DownloadConfig whose getters DownloadManager reads
 * when it opens each connection.
 */
package com.framework.download;

/**
 * 下载的默认设置: 超时(毫秒), User-Agent, 默认保存目录.
 */
public class DownloadConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final String userAgent;
    private final String defaultSavePath;
    private final boolean databaseEnabled;

    /**
     * Copies the builder's values once, so later changes to the same builder do not reach a config
     * that is already built.
     */
    private DownloadConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        userAgent = builder.userAgent;
        defaultSavePath = builder.defaultSavePath;
        databaseEnabled = builder.databaseEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getDefaultSavePath() {
        return defaultSavePath;
    }

    /**
     * 为 true 时暂停的下载保留已下部分, 再次开始时续传.
     */
    public boolean isDatabaseEnabled() {
        return databaseEnabled;
    }

    /**
     * Defaults: 20000 ms for both timeouts, user agent "DownloadManager", no save path (null) and
     * resume turned off (false).
     */
    public static class Builder {
        private int connectTimeout = 20000;
        private int readTimeout = 20000;
        private String userAgent = "DownloadManager";
        private String defaultSavePath;
        private boolean databaseEnabled;

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setDefaultSavePath(String defaultSavePath) {
            this.defaultSavePath = defaultSavePath;
            return this;
        }

        /**
         * With false, DownloadManager.pause deletes the partial temp file, the same as cancel
         * does.
         */
        public Builder setDatabaseEnabled(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate config with the builder's
         * current values.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
