package com.cyvotia.app346687.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * A <code>SocketFactory</code> that validates SSL certificates against the platform's default trust store.
 */
public final class TrustingSSLSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext = null;

	/**
	 * Constructs a new socket factory.
	 */
	public TrustingSSLSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {
		// The truststore goes only to the parent class. Sockets below come from sslContext, whose
		// trust managers use the platform default store.
		super(truststore);

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default trust store.
		tmf.init((KeyStore) null);
		TrustManager[] tms = tmf.getTrustManagers();
		// Init context with no KeyManager array, the platform's default
		// TrustManager array and the default source of randomness.
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, tms, null);
	}

	// ******************** Override ********************
	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		if(sslSocket instanceof SSLSocket) {
			// On a hostname mismatch verify throws an IOException, so the socket is never
			// returned.
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		}
		return sslSocket;
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket from the same context. No hostname check happens here.
		return sslContext.getSocketFactory().createSocket();
	}
}
