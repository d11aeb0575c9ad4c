/*
 * Runs each call on a primary Downloader and repeats it on a fallback when the status falls in the
 * failure class, meaning the status masked with 0x11000000 gives 268435456. The size-cap status
 * 268439568 and the out-of-memory status 268435472 are returned as they are. An exception from the
 * primary is reported and counted as 268435712, which also leads to the fallback. start() and
 * stop() pass through to both wrapped downloaders, primary first.
 */
package com.cyvotia.app346687.download;

import android.content.Context;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.listeners.MessageListener;
import com.cyvotia.app346687.services.LoggerComponent;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
	private Downloader primary;

	private Downloader fallback;

	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	@Override
	public final int download(String url, OutputStream out, MessageListener listener) {
		// This default applies if primary.download throws: 268435712 & 0x11000000 = 268435456, so
		// the fallback runs.
		int status = 268435712;

		try {
			// Primary writes to a buffer that reaches out only on success, so after a failure part
			// way through the body, out holds only what fallback writes.
			ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
			int primaryStatus = primary.download(url, primaryOut, listener);
			if ((primaryStatus & 0x11000000) == 16777216) {
				primaryOut.writeTo(out);
			}
			status = primaryStatus;
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		// 268439568 & 0x11000000 is also 268435456, which is why the too-big case needs its own
		// check below; statuses that mask to neither class skip the fallback.
		if ((status & 0x11000000) == 268435456) {
			// too-big and out-of-memory failures are not retried
			if (status != 268439568
					&& status != 268435472) {
				
				LoggerComponent.getLogger().warn("Primary downloader ["
						+ primary.getClass().getSimpleName() + "] failed, falling back to ["
						+ fallback.getClass().getSimpleName() + "]");

				// The fallback writes straight to out, which holds nothing from the primary
				// because the primary's bytes stayed in primaryOut.
				status = fallback.download(url, out, listener);
			}
		}

		return status;
	}

	@Override
	public final DownloadResult open(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();

		// This status is kept only when primary.open throws, so a thrown exception also leads to
		// the fallback.
		result.status = 268435712;
		try {
			result = primary.open(url, listener);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		if ((result.status & 0x11000000) == 268435456) {
			// too-big and out-of-memory failures are not retried
			if (result.status != 268439568
					&& result.status != 268435472) {

				LoggerComponent.getLogger().warn("Primary downloader ["
						+ primary.getClass().getSimpleName() + "] failed, falling back to ["
						+ fallback.getClass().getSimpleName() + "]");

				result = fallback.open(url, listener);
			}
		}
		return result;
	}

	@Override
	public final void start(Context context) {
		primary.start(context);
		fallback.start(context);
	}

	@Override
	public final void stop(Context context) {
		primary.stop(context);
		fallback.stop(context);
	}

}
