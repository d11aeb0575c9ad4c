package com.cyvotia.app346687.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A standard set of JSON utilities.
 */
public final class JsonUtils {
	
	/**
	 * Parses the contents (assumes UTF-8 data) of the specified input stream
	 * and converts it into a JSON object.
	 * @param in the input stream to be parsed
	 * @return the specified stream's data represented as a JSON object
	 * @throws IOException if an I/O error occurs
	 * @throws JSONException if the data is malformed JSON
	 */
	public static final JSONObject parseJson(InputStream in) throws IOException, JSONException {
		// Lines are rejoined with "\n", which JSON treats as whitespace. A null stream gives "",
		// which makes the constructor throw JSONException.
		String data = IoUtils.readStream(in, "UTF-8");
		return new JSONObject(data);
	}

}
