/*
 * Button listener for the login outcome dialog that only dismisses the dialog, leaving the login
 * form in place for another try.
 */
package com.cyvotia.app346687.login;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {

	private LoginActivity activity;

	DismissListener(final LoginActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialogInterface, final int which) {
		dialogInterface.dismiss();
	}
}
