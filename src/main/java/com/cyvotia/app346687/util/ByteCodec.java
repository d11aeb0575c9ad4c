/*
 * Static helpers that convert bytes to Base64 text and back, using NO_WRAP in both directions.
 */
package com.cyvotia.app346687.util;

import android.util.Base64;

/**
 * Base64 text codec without line breaks, so encoded values never hold the separators of the
 * store files.
 */
public final class ByteCodec {

	public static final String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	public static final byte[] encodeToBytes(byte[] data) {
		// Base64 output is ASCII, so with Android's UTF-8 default charset each character becomes
		// one byte.
		return encode(data).getBytes();
	}

	/**
	 * Decodes the text; the line end that IoUtils.readLines leaves is ignored.
	 */
	public static final byte[] decodeTrimmed(String text) {
		// Example: a line read as QUJD followed by a newline decodes the same as QUJD alone.
		return decode(text.trim());
	}
}
