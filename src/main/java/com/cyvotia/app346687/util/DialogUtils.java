package com.cyvotia.app346687.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.error.ErrorReporter;

/**
 * Set of common utilities for dealing with dialogs.
 */
public final class DialogUtils {

	/**
	 * Displays an error dialog.
	 * @param context the context to put the dialog on.
	 * @param message the message to display
	 */
	public static final void showErrorDialog(Context context, CharSequence message) {
		// Any exception while building or showing the dialog is reported, not thrown to the
		// caller.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(message)
				.setTitle("Error")
				.setIcon(R.drawable.error)
                .setCancelable(false)
                .setPositiveButton("OK", new DismissClickListener());
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch(Exception e) {
			ErrorReporter.report(e);
		}
	}

}
