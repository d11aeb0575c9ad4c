/*
 * Shared by the username and password fields of LoginActivity. After an edit to either field it
 * reads both from the activity, so the button state always reflects the pair and not just the
 * field that was edited.
 */
package com.cyvotia.app346687.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher {

    private LoginActivity activity;

    CredentialsWatcher(final LoginActivity activity) {
        super();
        this.activity = activity;
    }

    // enable the submit button only when both fields are filled in
    public void afterTextChanged(final Editable s) {
        final String username = this.activity.usernameField.getText().toString();
        final String password = this.activity.passwordField.getText().toString();

        // The trimmed length is tested, so whitespace-only input counts as empty: a username of
        // three spaces keeps the button disabled.
        if (null == username || 0 == username.trim().length() || null == password || 0 == password.trim().length()) {
            this.activity.submitButton.setEnabled(false);
        } else {
            this.activity.submitButton.setEnabled(true);
        }
    }

    // do nothing
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    // do nothing
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
