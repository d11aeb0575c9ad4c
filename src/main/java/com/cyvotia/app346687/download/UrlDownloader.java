/*
 * Opens a URL through java.net.URLConnection with 20-second connect and read timeouts and returns
 * its stream for BaseDownloader.download() to copy. start() and stop() do nothing because each
 * open() makes its own connection. The length stays at -1, so download() reports progress in
 * kilobytes rather than a percentage.
 */
package com.cyvotia.app346687.download;

import android.content.Context;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.MessageListener;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {
	private int connectTimeout = 20 * 1000;

	private int readTimeout = 20 * 1000;

	public UrlDownloader(Context context) {
		super(context);
	}

	@Override
	public final void start(Context context) {

	}

	@Override
	public final void stop(Context context) {

	}

	@Override
	public final DownloadResult open(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		try {
			LoggerComponent.getLogger().info("Opening URL [" + url + "]");
			URLConnection connection = (new URL(url)).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream() makes the connection; HttpURLConnection throws
			// FileNotFoundException here for a not-found response, which maps to the same status
			// HttpDownloader gives a 404.
			result.stream = connection.getInputStream();
			// The success status is set only once a stream exists, so each caught exception leaves
			// its own status instead.
			result.status = 16777217;
		} catch (MalformedURLException e) {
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
			result.status = 268435473;
		}
		return result;
	}

}
