/*
 * Login screen that needs a non-blank submission URL from its start intent or saved state and
 * throws InvalidParameterException otherwise. It wires the form fields to CredentialsWatcher and
 * the button to SubmitClickListener, which reads url, allowUntrustedSsl and the fields directly.
 * LoginResultHandler later sets errorCode and calls showDialog. onCreateDialog builds the progress
 * dialog and the error dialog, whose text is chosen from errorCode.
 */
package com.cyvotia.app346687.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {

	/**
	 * Dialog ids that are passed to showDialog and removeDialog and switched on in onCreateDialog.
	 */
	static final int PROGRESS_DIALOG_ID = 0;
	public static final int OUTCOME_DIALOG_ID = 1;

	// Error types, which map to the R.string.login_activity_* error resource
	// strings
	public static final int INCORRECT_CREDENTIALS_ERROR = 1;
	public static final int SERVER_ERROR = 2;
	public static final int SECURE_CONNECTION_ERROR = 3;
	public static final int NETWORK_ERROR = 4;

	/**
	 * Package-private so the listeners in this package can read it; it is also saved across
	 * recreation.
	 */
	String url;
	/**
	 * Read by SubmitClickListener to decide whether to swap in the HTTP client from NetworkUtils.
	 */
	boolean allowUntrustedSsl;

	EditText usernameField;
	EditText passwordField;
	Button submitButton;

	/**
	 * Set by LoginResultHandler before it shows the outcome dialog; it stays 0 until the first
	 * failure.
	 */
	int errorCode;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh start, so the URL comes from the intent; otherwise it is
		// restored from what onSaveInstanceState stored.
		if (null == savedInstanceState) {
			final Intent startIntent = getIntent();

			if (startIntent.hasExtra("com.cyvotia.app346687.UiExtra.URL")) {
				this.url = startIntent.getStringExtra("com.cyvotia.app346687.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		} else {
			this.url = savedInstanceState.getString("com.cyvotia.app346687.UiExtra.URL");
		}

		// This also rejects an empty or whitespace-only URL, and a restored bundle that held none.
		if (null == this.url || 0 == this.url.trim().length()) {
			throw new InvalidParameterException();
		}

		// Read from live config on every creation.
		allowUntrustedSsl = SystemManager.getInstance().getLiveConfig().getConfig().getAllowUntrustedSsl();

		setContentView(R.layout.login_activity);

		this.usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button) findViewById(R.id.login_activity_submission_button);

		// One watcher serves both fields, since it checks both on each change.
		final CredentialsWatcher textWatcher = new CredentialsWatcher(this);
		this.usernameField.addTextChangedListener(textWatcher);
		this.passwordField.addTextChangedListener(textWatcher);

		this.submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.cyvotia.app346687.UiExtra.URL", this.url);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// An unknown id leaves this null.
		Dialog dialog = null;
		switch (id) {
		case LoginActivity.PROGRESS_DIALOG_ID:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog)
					.setMessage(getString(R.string.login_activity_progress_dialog_notification));
			((ProgressDialog) dialog).setCancelable(false);
			((ProgressDialog) dialog).setIndeterminate(true);
			break;
		case LoginActivity.OUTCOME_DIALOG_ID:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String errorMessage;
			// Codes 1 to 4 choose a specific message; 0 or any other value shows the general error
			// text.
			switch (this.errorCode) {
			case LoginActivity.INCORRECT_CREDENTIALS_ERROR:
				errorMessage = getString(R.string.login_activity_invalid_credentials_error_notification);
				break;
			case LoginActivity.SERVER_ERROR:
				errorMessage = getString(R.string.login_activity_server_error_notification);
				break;
			case LoginActivity.SECURE_CONNECTION_ERROR:
				errorMessage = getString(R.string.login_activity_secure_connection_error_notification);
				break;
			case LoginActivity.NETWORK_ERROR:
				errorMessage = getString(R.string.login_activity_network_error_notification);
				break;
			default:
				errorMessage = getString(R.string.login_activity_general_error_notification);
				break;
			}
			// The dialog is not cancelable, so the only way out is the neutral button, which
			// dismisses it.
			builder.setCancelable(false)
					.setMessage(errorMessage)
					.setNeutralButton(
							getString(R.string.outcome_dialog_single_button_caption),
							new DismissListener(this));
			dialog = builder.create();
			break;
		}
		return dialog;
	}

}
