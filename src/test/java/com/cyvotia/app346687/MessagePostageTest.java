/*
 * Tests for the message screen, which posts a text and an optional picture to the stub server. The
 * @Before method opens the screen from the main drawer's third section and registers Media under
 * MediaStore's authority, so the app's media lookups reach that class. send types a text, presses
 * submit and waits for the next dialog that is not a ProgressDialog, then returns that dialog's
 * message. choose presses the attachment button, picks a chooser item (0 = gallery, 1 = camera)
 * and returns the request the app started. Media keeps its answers in static fields, so every test
 * that relies on them sets them first.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.messagepostage.MessagePostageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

public class MessagePostageTest extends AppTestCase {
	/**
	 * Fixed bytes written into the picture file, then compared byte for byte with what the server
	 * received.
	 */
	private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};

	private MessagePostageActivity screen;

	/** The main screen's drawer: the "Messages" section opens the message screen with the module's url. */
	@Before
	public void openMessagesSection() {
		MainActivity main = startApp().get();
		ListView sections = main.findViewById(R.id.section_list);
		// Clicks position 2 with id 2 (the third drawer row), using a freshly inflated row view.
		sections.performItemClick(sections.getAdapter().getView(2, null, sections), 2, 2);
		Intent next = nextStarted(main);
		assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost:8686/messages", next.getStringExtra("com.cyvotia.app346687.UiExtra.URL"));
		screen = start(MessagePostageActivity.class, next).get();
		// After this registration, the app's queries and calls on the media authority go to Media
		// below.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	private EditText editor() {
		return screen.findViewById(R.id.message_postage_activity_text_editor);
	}

	/**
	 * The submit button must be disabled while the editor is empty, so callers must clear the text
	 * before calling again. The previous dialog is captured so that the wait ignores it. A
	 * ProgressDialog is an AlertDialog too, so the wait skips the one shown during posting.
	 */
	private String send(String text) {
		View button = screen.findViewById(R.id.message_postage_activity_submission_button);
		assertFalse(button.isEnabled());
		editor().setText(text);
		assertTrue(button.isEnabled());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Attachment button, then the chooser's item; the request that the app starts. */
	private ShadowActivity.IntentForResult choose(int item) {
		screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	@Test
	public void textMessageReachesServerWithItsFields() {
		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), send("Hello harbour"));
		List<StubServer.Message> messages = server.getMessages();
		assertEquals(1, messages.size());
		assertEquals("358240051111110", messages.get(0).fields.get("device_id"));
		assertEquals("346687", messages.get(0).fields.get("application_id"));
		assertEquals("Cyvotia", messages.get(0).fields.get("application_name"));
		assertEquals("Hello harbour", messages.get(0).fields.get("message"));
		assertNull(messages.get(0).fileBytes);
		// A successful send empties the editor. On failure the text stays (see
		// serverErrorShowsItsDialog).
		assertEquals("", editor().getText().toString());
	}

	/** The device's media provider: a picked content Uri resolves to the picture's file; a camera output file is scanned into a content Uri. */
	public static final class Media extends ContentProvider {
		static File picture;
		static File scanned;

		@Override public boolean onCreate() { return true; }
		/**
		 * The method name and extras are ignored. arg is taken as the path of the file to scan and
		 * kept in scanned. The answer is always content Uri .../8 under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			scanned = new File(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8"));
			return out;
		}
		/**
		 * The uri, projection and selection are ignored. The result is always a single DATA
		 * column, with one row for picture, or no rows when picture is null.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			if (picture == null) return cursor;
			cursor.addRow(new Object[] {picture.getPath()});
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void pictureFromGalleryIsPostedWithTheMessage() throws Exception {
		// The Uri id passed below (7) does not matter, because query answers every Uri with this
		// file's path.
		Media.picture = tmp.newFile("IMG_0001.jpg");
		Files.write(Media.picture.toPath(), PICTURE);
		ShadowActivity.IntentForResult pick = choose(0);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), send("With a picture"));
		StubServer.Message message = server.getMessages().get(0);
		assertEquals("With a picture", message.fields.get("message"));
		assertEquals("photo", message.fileField);
		assertEquals("IMG_0001.jpg", message.fileName);
		assertArrayEquals(PICTURE, message.fileBytes);
	}

	@Test
	public void pictureGoneBeforeSendingShowsItsDialog() throws Exception {
		Media.picture = tmp.newFile("IMG_0002.jpg");
		ShadowActivity.IntentForResult pick = choose(0);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "9")));
		// The file is removed after it was picked but before sending, so the missing file is only
		// noticed at send time.
		Media.picture.delete();
		assertEquals(screen.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification), send("Lost picture"));
	}

	@Test
	public void cameraPictureIsPostedWithTheMessage() throws Exception {
		ShadowActivity.IntentForResult capture = choose(1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// Choosing the camera makes the app ask the provider to scan its output file. The test
		// then writes the bytes there, as the camera would, and returns a null result intent.
		assertEquals("camera_picture.jpg", Media.scanned.getName());
		Files.write(Media.scanned.toPath(), PICTURE);
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), send("From the camera"));
		assertArrayEquals(PICTURE, server.getMessages().get(0).fileBytes);
	}

	@Test
	public void pickWithoutAFileLeavesTheMessageWithoutAttachment() {
		// With no picture, query yields an empty cursor. The app then shows no attachment
		// indicator and posts the message without a file.
		Media.picture = null;
		ShadowActivity.IntentForResult pick = choose(0);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "10")));
		assertEquals(View.GONE, screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), send("No picture"));
		assertNull(server.getMessages().get(0).fileBytes);
	}

	@Test
	public void cameraPictureOutlivesARotation() throws Exception {
		// A second controller is needed because recreate must be called on a controller. It
		// replaces the screen opened in @Before.
		ActivityController<MessagePostageActivity> turning = start(MessagePostageActivity.class, screen.getIntent());
		screen = turning.get();
		ShadowActivity.IntentForResult capture = choose(1);
		Files.write(Media.scanned.toPath(), PICTURE);
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);

		// recreate destroys and rebuilds the activity, so the camera attachment has to survive
		// through saved state to be posted.
		screen = turning.recreate().get();
		assertEquals(screen.getString(R.string.message_postage_activity_success_notification), send("After turning"));
		assertArrayEquals(PICTURE, server.getMessages().get(0).fileBytes);
	}

	@Test
	public void serverErrorShowsItsDialog() {
		// A 500 answer shows the server-error dialog and keeps the typed text.
		server.setMessageStatus(500);
		assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), send("Hello"));
		assertEquals("Hello", editor().getText().toString());
	}

	@Test
	public void aSecondFailureShowsItsOwnDialog() {
		server.setMessageStatus(500);
		assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), send("Hello"));
		// The first dialog is dismissed first. Stopping the server turns the next post into a
		// connection failure, which has a different message. The editor is cleared so send's
		// disabled-button check holds.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		server.stop();
		editor().setText("");
		assertEquals(screen.getString(R.string.message_postage_activity_network_error_notification), send("Hello"));
	}
}
