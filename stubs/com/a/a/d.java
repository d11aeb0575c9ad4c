// Plain local stand-in for the analytics library that the app calls under this name (not the
// real library, sends nothing): records each call in CALLS and logs it.
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class d {

	/** One entry per call: {"error", errorId, message, errorClass}, {"start", apiKey} or {"end"}. */
	public static final List<String[]> CALLS = Collections.synchronizedList(new ArrayList<String[]>());

	private d() {
	}

	public static void a(String errorId, String message, String errorClass) {
		record(new String[] { "error", errorId, message, errorClass });
	}

	public static void a(Context context, String apiKey) {
		record(new String[] { "start", apiKey });
	}

	public static void a(Context context) {
		record(new String[] { "end" });
	}

	private static void record(String[] call) {
		CALLS.add(call);
		Log.i("AnalyticsStub", java.util.Arrays.toString(call));
	}
}
