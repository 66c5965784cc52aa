package com.milanix.networklib.helper.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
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
     * Reads the X.509 certificates in the stream (PEM or DER) and builds a socket factory that
     * trusts them alone. The stream is closed. Fails if it holds no certificate.
     */
    public static SslConfig createSslConfig(InputStream certificates) {
        try {
            Collection<? extends Certificate> certs;
            try {
                certs = CertificateFactory.getInstance("X.509").generateCertificates(certificates);
            } finally {
                certificates.close();
            }
            if (certs.isEmpty()) {
                throw new IllegalArgumentException("no certificate in the pinned certificate file");
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            int index = 0;
            for (Certificate cert : certs) {
                keyStore.setCertificateEntry("pinned" + index++, cert);
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            TrustManager[] managers = factory.getTrustManagers();
            if (managers.length != 1 || !(managers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(managers));
            }
            X509TrustManager trustManager = (X509TrustManager) managers[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            return new SslConfig(context.getSocketFactory(), trustManager);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("cannot set up the pinned certificate", e);
        }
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
