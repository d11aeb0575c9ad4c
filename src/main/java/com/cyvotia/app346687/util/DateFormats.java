/*
 * Holds shared date formatters: an English-locale pattern for HTTP headers and three display
 * patterns that use the device's default locale.
 */
package com.cyvotia.app346687.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Collection for standard date formatters.
 * @see java.text.SimpleDateFormat
 */
public final class DateFormats {

	// Default http header format.
	public static final DateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	
	/**
	 * Twelve-hour clock with an AM/PM marker; the hour is not zero-padded.
	 */
	public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	
	private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
	
}
