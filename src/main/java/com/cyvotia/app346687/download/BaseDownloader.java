/*
 * Streams a URL's body into a caller's OutputStream, with progress messages and a size cap, while
 * subclasses supply open(), which connects and returns a DownloadResult. download() calls open()
 * first and reads only when the status masked with 0x11000000 gives 16777216. It then copies
 * bufferSize chunks until the stream ends or the running total passes maxSize. Progress text is a
 * percentage when open() reported a positive length and a kilobyte count otherwise. The input
 * stream is closed on every path that obtained one, while the output stream is flushed and left
 * open for the caller.
 */
package com.cyvotia.app346687.download;

import android.content.Context;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.MessageListener;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

	protected Context context;

	/**
	 * 5MB max by default.
	 */
	private long maxSize = 5 * 1024 * 1024;

	/**
	 * Read/Write buffer size (in bytes) used for the download.
	 */
	private int bufferSize = 4 * 1024;

	/**
	 * For message display
	 */
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	/**
	 * For message display
	 */
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

	public BaseDownloader(Context context) {
		this.context = context;
	}

	@Override
	public final int download(String url, OutputStream out, MessageListener listener) {
		InputStream in = null;
		try {
			DownloadResult result = open(url, listener);

			// 16777216 marks a successful status
			if ((result.status & 0x11000000) != 16777216) {
				if (listener != null) {
					listener.onMessage(context.getString(R.string.net_error));
				}
				return result.status;
			}
			in = result.stream;

			if (listener != null) {
				listener.onMessage(context.getString(R.string.net_downloading));
			}

			// wrap in a buffered inputstream using our desired buffer size
			InputStream buffered = new BufferedInputStream(in, bufferSize);
			byte[] buffer = new byte[bufferSize];
			int read = 0;
			long total = 0;
			long length = result.length;
			// This keeps the success value unless the size cap breaks the loop.
			int status = 16777217;

			while ((read = buffered.read(buffer, 0, buffer.length)) > 0) {
				LoggerComponent.getLogger().debug("Read [" + read + "] bytes");
				total += read;

				if (listener != null) {
					if (length > 0) {
						listener.onMessage(context.getString(R.string.net_downloading)
								+ percentFormat.format((total / (float) length) * 100) + "%");
					} else {
						listener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(total / 1024f));
					}
				}

				// The check runs before the write, so the chunk that crosses the cap is not
				// written, though the bytes before it have already reached out.
				if (maxSize > 0 && total > maxSize) {
					status = 268439568;
					break;
				}

				LoggerComponent.getLogger().debug("Writing [" + read + "] bytes");
				out.write(buffer, 0, read);
			}

			out.flush();

			return status;
		} catch (IOException e) {
			ErrorReporter.report(e);
			// A read or write failure after a good open ends here, and bytes already written stay
			// in out.
			return 268435473;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
	}

	@Override
	public abstract DownloadResult open(String url, MessageListener listener);

	public final long getMaxSize() {
		return maxSize;
	}

	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

}
