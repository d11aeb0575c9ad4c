/*
 * Fetches feeds with the Apache HttpClient. start() reads the connect and read timeouts from the
 * live config, registers the http, feed and https schemes and builds the pooled connection
 * manager, and stop() shuts that manager down. open() must follow start(), since it builds each
 * client from the params and manager made there. Each request is a GET asking for RSS, RDF or
 * Atom, sent through the system default proxy when one is set. The response or exception becomes a
 * status in a DownloadResult whose stream BaseDownloader.download() then reads.
 */
package com.cyvotia.app346687.download;

import android.content.Context;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.MessageListener;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpDownloader extends BaseDownloader {

	/**
	 * Connection parameters built in start().
	 */
	private HttpParams params;

	/**
	 * Should be shared among all instances of httpdownloader
	 */
	private static ThreadSafeClientConnManager connectionManager;

	public HttpDownloader(Context context) {
		super(context);
	}

	@Override
	public final void start(Context context) {
		// The timeouts are set on this object after the manager is built, and every client made in
		// open() receives this same object.
		params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		// Both timeouts are in milliseconds, so the default of 10 * 1000 means 10 seconds.
		int connectTimeout = SystemManager.getInstance().getLiveConfig().getProperties()
				.getInt("net.connection.timeout", 10 * 1000);

		int readTimeout = SystemManager.getInstance().getLiveConfig().getProperties()
				.getInt("net.data.timeout", 10 * 1000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		/*
		 * Register the "feed:" protocol. We use the http-client library's
		 * "PlainSocketFactory". This tells the library the feed: scheme is
		 * not encrypted, much like "http:".
		 */
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		// connect timeout
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);

		// socket read timeout
		HttpConnectionParams.setSoTimeout(params, readTimeout);
	}

	@Override
	public final void stop(Context context) {
		// The manager is null until the first start(), so stop() before start() does nothing.
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
	}

	@Override
	public final DownloadResult open(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		try {

			DefaultHttpClient httpClient = new DefaultHttpClient(connectionManager, params);

			// A proxy is applied only when the system reports a default host.
			if (!StringUtils.isEmpty(android.net.Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(),
						android.net.Proxy.getDefaultPort());
                LoggerComponent.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			
			
			HttpGet httpGet = new HttpGet(url);

			if (listener != null) {
				listener.onMessage(context.getString(R.string.net_connecting));
			}
			LoggerComponent.getLogger().debug(this.getClass().getSimpleName() + " Executing http get ["+url+"]");
			
			// The Accept header limits the requested types to the three feed formats.
			httpGet.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = httpClient.execute(httpGet);

			int status = response.getStatusLine().getStatusCode();
			LoggerComponent.getLogger().debug("Got http response [" + status + "]");

			if (status == HttpStatus.SC_OK) {
				// Check that the content length is reasonable
				long length = response.getEntity().getContentLength();
				if (length > getMaxSize()) {
					result.status = 268439568;
				} else {
					result.status = 16777217;
					result.length = length;
					result.stream = response.getEntity().getContent();
				}
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				// A 404 gets the same status as the FileNotFoundException branch below, and every
				// other non-200 code gets 268435712.
				result.status = 268435457;
			} else {
				result.status = 268435712;
			}
			// Without a stream for the caller, the response is released here so that its pooled
			// connection goes back to the pool.
			if (result.stream == null) {
				httpGet.abort();
			}

		} catch (OutOfMemoryError e) {
			// FallbackDownloader does not retry this status.
			result.status = 268435472;
			ErrorReporter.logWarning("Out of memory loading image from " + url, e);
		} catch (MalformedURLException e) {
			ErrorReporter.logWarning("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (IllegalArgumentException | IllegalStateException e) {
			// HttpGet rejects a URL that is not a valid URI, and the client one whose scheme is not
			// registered in start().
			ErrorReporter.logWarning("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorReporter.logWarning("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorReporter.logWarning("Resource not found " + url, e);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorReporter.logWarning("Connection failure " + url, e);
			// IOException is caught after its subclasses MalformedURLException,
			// ConnectTimeoutException and FileNotFoundException, so those keep their own statuses.
			result.status = 268435473;
		}
		return result;
	}

}
