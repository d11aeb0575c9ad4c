package com.cyvotia.app346687.login;

import android.content.Intent;

import com.cyvotia.app346687.Listener;
import com.cyvotia.app346687.activity.MainActivity;

/**
 * On success starts the main activity and closes the login screen;
 * on failure shows the outcome dialog.
 */
final class LoginResultHandler implements Listener {

    private SubmitClickListener owner;

    LoginResultHandler(SubmitClickListener owner) {
        super();
        this.owner = owner;
    }

    /**
     * Starts MainActivity and closes the login screen with no animation in either direction. The
     * intent flag covers the start, and overridePendingTransition(0, 0) after finish covers the
     * exit.
     */
    public void onEvent() {
        final Intent mainApplicationRestart = new Intent(this.owner.activity, MainActivity.class);
        mainApplicationRestart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.owner.activity.startActivity(mainApplicationRestart);
        this.owner.activity.finish();
		this.owner.activity.overridePendingTransition(0, 0);
    }

    public void onEventId(final int eventId) {
        // Submission error - we notify the user which error occurs
        if (eventId == LoginActivity.INCORRECT_CREDENTIALS_ERROR) {
            // Only the password is cleared; the username stays for a retry.
            this.owner.activity.passwordField.setText("");
        }
        // Must be set before showDialog, which builds the message from it when it first creates
        // the dialog.
        this.owner.activity.errorCode = eventId;
        // Removed rather than dismissed, so the next attempt builds a fresh progress dialog.
        this.owner.activity.removeDialog(LoginActivity.PROGRESS_DIALOG_ID);
        // Removed so that showDialog builds it again with this errorCode's text.
        this.owner.activity.removeDialog(LoginActivity.OUTCOME_DIALOG_ID);
        this.owner.activity.showDialog(LoginActivity.OUTCOME_DIALOG_ID);
    }
}
