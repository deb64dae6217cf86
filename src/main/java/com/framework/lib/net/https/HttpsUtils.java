/*
 * Pairs an SSL socket factory with its X509 trust manager in one public-field holder.
 */
package com.framework.lib.net.https;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https 的证书配置.
 */
public class HttpsUtils {
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }
}
