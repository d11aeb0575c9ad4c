/*
 * Implements an X509 trust manager whose client and server checks return without examining the
 * certificate chain, for use with TrustingSSLSocketFactory.
 */
package com.cyvotia.app346687.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust Manager that trusts everyone.
 */
final class TrustAllManager implements X509TrustManager {
	private TrustingSSLSocketFactory owner;
	
	/**
	 * Constructs a new TrustAllManager.
	 */
	TrustAllManager(TrustingSSLSocketFactory owner) {
		this.owner = owner;
	}

	// ******************** X509TrustManager Methods ********************

	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String s) {
		return;
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String s) {
		return;
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Returns null here, not an empty array.
		return null;
	}
}
