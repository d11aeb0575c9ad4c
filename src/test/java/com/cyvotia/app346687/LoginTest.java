/*
 * Tests the login flow: a configuration file with login turned on sends the splash to
 * LoginActivity, and submitting credentials either opens the main screen or shows one of three
 * error dialogs. startAtLogin must run first, because it builds the config copy, walks the splash
 * and stores the login activity in the field. submit fills both fields and clicks the button.
 * outcome waits for the first non-progress alert and returns its message. Stopping the server
 * before a submit makes the request fail at the network level rather than with a server answer.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.activity.SplashActivity;
import com.cyvotia.app346687.login.LoginActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {
	/**
	 * Set by startAtLogin and then used by submit and the assertions.
	 */
	private LoginActivity login;

	/** Live config on, with the copy the app keeps in its files dir turning login on; then the app's start. */
	private void startAtLogin(boolean untrustedSsl, String loginUrl) throws Exception {
		setting("config.live.enabled", "true");
		// Reads the bundled configuration from the project's assets path, relative to the working
		// directory.
		JSONObject config = new JSONObject(new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), StandardCharsets.UTF_8));
		config.getJSONObject("configuration").put("login", true).put("login_url", loginUrl);
		config.getJSONObject("application").put("allow_untrusted_ssl_certificates", untrustedSsl);
		// The modified copy goes into the app's files dir, where live config picks it up in place
		// of the bundled one.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(), config.toString().getBytes(StandardCharsets.UTF_8));

		// setup runs the splash through create, start and resume. The intent it started must
		// target LoginActivity and carry the login URL.
		Intent next = nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(loginUrl, next.getStringExtra("com.cyvotia.app346687.UiExtra.URL"));
		login = start(LoginActivity.class, next).get();
	}

	private void submit(String username, String password) {
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText(username);
		((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
		login.findViewById(R.id.login_activity_submission_button).performClick();
	}

	private String outcome() {
		// ProgressDialog is an AlertDialog, so it is excluded to skip the in-progress dialog and
		// wait for the result dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rightPairOpensMainScreen() throws Exception {
		startAtLogin(false, "http://localhost:8686/login");
		Button button = login.findViewById(R.id.login_activity_submission_button);
		// The button stays disabled while either field is empty, even with the username filled.
		assertFalse(button.isEnabled());
		((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
		assertFalse(button.isEnabled());
		submit("demo", "secret");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		// The request log shows the credentials went to the login path on the server.
		assertTrue(server.getRequests().contains("/login"));
	}

	/** allow_untrusted_ssl_certificates: the sign-in goes through the client from NetworkUtils. */
	@Test
	public void untrustedSslSettingSignsInWithNetworkUtilsClient() throws Exception {
		startAtLogin(true, "http://localhost:8686/login");
		submit("demo", "secret");
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsItsDialogAndClearsPassword() throws Exception {
		startAtLogin(false, "http://localhost:8686/login");
		submit("demo", "wrong");
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome());
		// After a failure the password field is cleared and the screen stays open for another try.
		assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aSecondFailedAttemptShowsItsOwnDialog() throws Exception {
		startAtLogin(false, "http://localhost:8686/login");
		submit("demo", "wrong");
		assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), outcome());
		// The first dialog is dismissed and the server stopped. The second attempt then fails
		// differently, showing a new dialog replaced the old one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		server.stop();
		submit("demo", "secret");
		assertEquals(login.getString(R.string.login_activity_network_error_notification), outcome());
	}

	@Test
	public void nonSuccessAnswerShowsServerErrorDialog() throws Exception {
		// The server does not answer with success on this path, which must produce the
		// server-error dialog.
		startAtLogin(false, "http://localhost:8686/nologin");
		submit("demo", "secret");
		assertEquals(login.getString(R.string.login_activity_server_error_notification), outcome());
	}

	@Test
	public void noServerShowsNetworkErrorDialog() throws Exception {
		startAtLogin(false, "http://localhost:8686/login");
		server.stop();
		submit("demo", "secret");
		assertEquals(login.getString(R.string.login_activity_network_error_notification), outcome());
	}
}
