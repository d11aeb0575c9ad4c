package com.cyvotia.app346687.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Set of common utilities for working with exceptions.
 */
public final class ExceptionUtils {

	/**
	 * Converts the stack trace of an exception to a string.
	 * @param e the exception
	 * @return the string
	 */
	public static final String stackTraceToString(Throwable e) {
		// The message is returned only if flushing throws. Otherwise the full stack trace is
		// returned.
		String string = e.getMessage();
		Writer result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result, true);
		e.printStackTrace(printWriter);
		try {
			printWriter.flush();
			result.flush();
			string = result.toString();
		}
		catch(IOException e1) {
			// ignore
		}
		return string;
	}
}
