/*
 * open() connects and hands back a status and a stream, download() copies the body into out and
 * returns a status, and start() and stop() bracket a downloader's use.
 */
package com.cyvotia.app346687.download;

import android.content.Context;

import com.cyvotia.app346687.listeners.MessageListener;

import java.io.OutputStream;

/**
 * Downloads content from URLs.
 */
public interface Downloader {

	int download(String url, OutputStream out, MessageListener listener);

	DownloadResult open(String url, MessageListener listener);

	void start(Context context);

	void stop(Context context);
	
}
