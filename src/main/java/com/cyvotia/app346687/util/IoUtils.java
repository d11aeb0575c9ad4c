package com.cyvotia.app346687.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Set of standard IO Utilities.
 */
public final class IoUtils {

	
	/**
	 * Reads from the stream (as UTF-8) until EOF is hit.
	 * 
	 * @param in the stream to read
	 * @return the stream's text, or an empty string for a null stream
	 */
	public static final String readStream(InputStream in) throws IOException {
		return readStream(in, "UTF-8");
	}
	/**
	 * The caller keeps ownership of in: it is read to EOF but not closed.
	 */
	public static final String readStream(InputStream in, String encoding) throws IOException {
		if(in != null) {
			StringBuilder buf = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
			for(;;) {
				String line = reader.readLine();
				if(line != null) {
					// Every line, the last included, gets "\n", so "a\r\nb" becomes "a\nb\n".
					buf.append(line).append("\n");
				}
				else {
					break;
				}
			}
			return buf.toString();
		}
		return "";
	}
	
	/**
	 * Unlike readStream, a null stream gives null here, not an empty value.
	 */
	public static final String[] readLines(InputStream in, String encoding) throws IOException {
		if(in != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
			for(;;) {
				String line = reader.readLine();
				if(line != null) {
					lines.add(line + "\n");
				}
				else {
					break;
				}
			}
			return lines.toArray(new String[lines.size()]);
		}
		return null;
	}
}
