package com.cyvotia.app346687.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app346687.error.ErrorReporter;

/**
 * Utility to handle md5 encoding.
 */
public final class Md5Utils {

	/**
	 * Converts the provided string into an md5-encoded value.
	 * @param str the string to be encoded
	 * @return the md5-encoded value
	 */
	public static final String md5(String str) {
		String encodedValue = "";
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input depends on that
			// charset.
			m.update(str.getBytes());
			
			byte[] data = m.digest();
			StringBuilder buf = new StringBuilder();
			for(int i = 0; i < data.length; ++i) {
				String hex = Integer.toHexString(data[i] & 0xff);
				// Pads each byte to two hex digits, e.g. 0x0a becomes "0a", for 32 characters in
				// all.
				if(hex.length() == 1) {
					buf.append("0"); // single-digit representation
				}
				buf.append(hex);
			}
			encodedValue = buf.toString();
		}
		catch(NoSuchAlgorithmException e) {
			// should never happen
			ErrorReporter.report(e);
		}
		// Returns "" if MD5 is unavailable.
		return encodedValue;
	}

}
