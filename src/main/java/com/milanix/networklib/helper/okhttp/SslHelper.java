package com.milanix.networklib.helper.okhttp;

import com.lzy.okgo.https.HttpsUtils;

import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Certificate pinning for the API client: only servers whose chain ends in one of the given
 * certificates are trusted.
 */
public final class SslHelper {

    /**
     * Checks the host name against the server certificate the standard way.
     */
    public static final HostnameVerifier hostnameVerifier = (hostname, session) ->
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);

    private SslHelper() {
    }

    /**
     * Reads the X.509 certificate in the stream (PEM or DER) and builds a socket factory that
     * trusts it alone, as OkGo's HttpsUtils does for the form API's client. The stream is closed.
     */
    public static SslConfig createSslConfig(InputStream certificates) {
        HttpsUtils.SSLParams params = HttpsUtils.getSslSocketFactory(certificates);
        return new SslConfig(params.sSLSocketFactory, params.trustManager);
    }

    /**
     * The socket factory and the trust manager it was built from, as OkHttp wants both.
     */
    public static final class SslConfig {
        private final SSLSocketFactory socketFactory;
        private final X509TrustManager trustManager;

        SslConfig(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            this.socketFactory = socketFactory;
            this.trustManager = trustManager;
        }

        public SSLSocketFactory getSocketFactory() {
            return socketFactory;
        }

        public X509TrustManager getTrustManager() {
            return trustManager;
        }
    }
}
