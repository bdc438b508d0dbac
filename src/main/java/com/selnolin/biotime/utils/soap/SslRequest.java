/*
 * Installs process-wide defaults for HttpsURLConnection: a TLS socket factory whose trust manager
 * accepts any certificate chain, and a hostname verifier that accepts any hostname. The url
 * argument appears only in the error log.
 */
package com.selnolin.biotime.utils.soap;

import android.content.Context;

import com.selnolin.biotime.utils.LgU;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 服务器多为自签名证书：接受所有证书和主机名
 */
public class SslRequest {

    public static void allowAllSSL(String url, Context context) {
        TrustManager[] trustAll = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty array of accepted issuers is returned.
                return new X509Certificate[0];
            }
        }};
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAll, new SecureRandom());
            // These are static defaults, so they apply to every HttpsURLConnection opened later in
            // the process, not just to this url.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            // A failure is only logged; nothing is thrown to the caller.
            LgU.e("allowAllSSL " + url + ": " + e);
        }
    }
}
