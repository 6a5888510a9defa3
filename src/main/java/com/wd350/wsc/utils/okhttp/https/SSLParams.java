/*
 * Pairs an SSL socket factory and an X.509 trust manager in public fields.
 */
package com.wd350.wsc.utils.okhttp.https;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SSLParams {
    public SSLSocketFactory sSLSocketFactory;
    public X509TrustManager trustManager;
}
