/*
 * Static helpers: two device checks that ask ConnectivityManager and the global settings, a 2xx
 * status test, and a factory for an Apache HttpClient whose connection manager serves several
 * threads.
 */
package com.cyvotia.app346687.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Network state checks and the HttpClient used for https posts.
 */
public final class NetworkUtils {

	/**
	 * True when there is an active network that is connected.
	 */
	public static final boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no default network, which counts as offline.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static final boolean isAirplaneMode(Context context) {
		// Settings.Global needs API level 17; a missing setting reads as 0, which means not in
		// airplane mode.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Any 2xx status counts as success.
	 */
	public static final boolean isSuccessStatusCode(int statusCode) {
		// From 200 up to, but not including, 300: 204 passes, while 304 and 404 fail.
		return statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES;
	}

	/**
	 * A thread-safe client with http on plain sockets and https on TrustingSSLSocketFactory.
	 */
	public static final HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream creates an empty key store instead of reading one.
			trustStore.load(null, null);
			SchemeRegistry registry = new SchemeRegistry();
			// Each scheme maps to its default port, which is used when a url gives none.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TrustingSSLSocketFactory(trustStore), 443));
			HttpParams params = new BasicHttpParams();
			// The same params serve both the connection manager and the client.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		}
		catch (GeneralSecurityException e) {
			// Key store and socket factory failures become unchecked, so callers need no catch.
			throw new IllegalStateException(e);
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
