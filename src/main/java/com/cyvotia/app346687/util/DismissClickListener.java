package com.cyvotia.app346687.util;

import android.content.DialogInterface;

/**
 * Simple implementation that dismisses the dialog.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
	private Marker tag;
	
	/**
	 * Constructs a new DismissClickListener
	 */
	DismissClickListener() {
		this.tag = null;
	}
	
	// ******************** OnClickListener Methods ********************

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses no matter which button was pressed.
		dialog.dismiss();
	}
}
