package com.cyvotia.app346687.util;

/**
 * Set of common utilities for working with strings.
 */
public final class StringUtils {

	public static final boolean isEmpty(String in) {
		return in == null || in.trim().length() == 0;
	}
	
	/**
	 * Also treats the literal text "null", in any case and with surrounding whitespace, as blank.
	 */
	public static final boolean isNullOrBlankText(String s) {
		return isEmpty(s) ? true : s.trim().equalsIgnoreCase("null");
	}
}
