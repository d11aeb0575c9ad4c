package com.cyvotia.app346687.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app346687.error.ErrorReporter;

/**
 * Central class for handling hash utilities.
 */
public final class HashUtils {
	/**
	 * One digest is shared by all calls, so md5Hex is synchronized. digest() resets it after each
	 * hash.
	 */
	private static MessageDigest digest = null;
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch(NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Gets the md5 hex for the specified string. 
	 * @param str the string
	 * @return the md5hex
	 */
	public static synchronized String md5Hex(String str) {
		// If MD5 cannot be obtained, the input is returned unhashed.
		String md5Hex = str;
		try {
			if(digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			
			// Create MD5 Hash
			byte[] hash = digest.digest(str.getBytes());
			// Signum 1 keeps the value positive. toString(16) drops leading zeros, hence the
			// padding loop.
			BigInteger bigint = new BigInteger(1, hash);
			md5Hex = bigint.toString(16);
			
			// pad out to 32...
			while(md5Hex.length() < 32){
				md5Hex = "0" + md5Hex;
			}
		} 
		catch(NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
		
		return md5Hex;
	}
}
