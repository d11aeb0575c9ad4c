/*
 * Holds open()'s status code, the body stream on success, and the body length, which is -1 when
 * unknown.
 */
package com.cyvotia.app346687.download;

import java.io.InputStream;

public final class DownloadResult {

	public int status;
	public InputStream stream;
	public long length = -1;
}
