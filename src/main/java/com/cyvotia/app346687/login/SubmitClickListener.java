package com.cyvotia.app346687.login;

import android.view.View;

import com.cyvotia.app346687.util.NetworkUtils;

final class SubmitClickListener implements View.OnClickListener {

	final LoginActivity activity;

	SubmitClickListener(final LoginActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Each click starts a new task. The non-cancelable progress dialog blocks further clicks until
	 * a result arrives.
	 */
	public void onClick(final View ignore) {
		final LoginResultHandler resultHandler = new LoginResultHandler(this);

		// 1.show progress dialog while submitting
		this.activity.showDialog(LoginActivity.PROGRESS_DIALOG_ID);

		final String username = this.activity.usernameField.getText().toString();
		final String password = this.activity.passwordField.getText().toString();
		// LoginTask throws on blank fields. CredentialsWatcher keeps the button disabled in that
		// case.
		final LoginTask submitTask = new LoginTask(this.activity.url, username, password, resultHandler);

		// Use the client from NetworkUtils IF untrusted SSL is allowed
		// otherwise keep using the default HTTP client
		if (this.activity.allowUntrustedSsl) {
			submitTask.setHttpClient(NetworkUtils.createHttpClient());
		}
		// The secure client is already set at this point, because the task uses its client only
		// once it runs.
		submitTask.execute();
	}
}
