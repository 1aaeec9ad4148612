/*
 * Supplies Universal Image Loader with image streams opened over HttpURLConnection, applying the
 * downloader's timeouts and, for HTTPS, a socket factory and hostname verifier held by the
 * instance. The socket factory comes from an SSLContext that sslContextForTrustedCertificates
 * builds once, when the instance is created. getStreamFromNetwork then attaches that factory,
 * together with DEFAULT_VERIFIER, to every HTTPS connection it opens.
 */
package com.belvotra.riskmanager.utility.network;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Custom implementation for {@link BaseImageDownloader} - downloads images through HttpURLConnection
 */
public class AuthImageDownloader extends BaseImageDownloader {

    /**
     * Built during instance initialization, before the constructor body runs, so every connection
     * from this downloader shares one factory.
     */
    private SSLSocketFactory mSSLSocketFactory = sslContextForTrustedCertificates().getSocketFactory();


    /**
     * Accepts a host only when the platform's default hostname verifier accepts it.
     */
    final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is looked up on each check rather than captured once, so a
            // later HttpsURLConnection.setDefaultHostnameVerifier call also takes effect here.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };


    public AuthImageDownloader(Context context) {
        super(context);
    }

    /**
     * The timeouts are in milliseconds; BaseImageDownloader stores them in connectTimeout and
     * readTimeout, which getStreamFromNetwork applies to each connection.
     */
    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {

        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Plain http connections skip this block and keep the platform defaults; only HTTPS
        // connections get the instance's socket factory and verifier.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(mSSLSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(DEFAULT_VERIFIER);
        }
        // getInputStream performs the request, and the stream handed back to the image loader is
        // buffered with the base class's BUFFER_SIZE.
        return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
    }

    /**
     * 解决DownLoad Image 时候的ssl问题
     */
    public SSLContext sslContextForTrustedCertificates() {

        // Stays null if the protocol is unavailable or init fails; both exceptions are printed and
        // the method still returns.
        SSLContext context = null;
        try {
            // Use the platform's default trust managers to validate certificate chains
            try {
                context = SSLContext.getInstance("SSL");
                // Null key managers, trust managers and random source make the context use the
                // platform defaults, so server chains are checked against the system trust store.
                context.init(null, null, null);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
        return context;
    }

    private class miTM implements TrustManager, X509TrustManager {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType)
                throws CertificateException {
        }

        public boolean isServerTrusted(X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }
    }
}
