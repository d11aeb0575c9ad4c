/*
 * Drives the main screen's sections drawer, section switching, refresh, error views, back history
 * and offline behaviour. startHome must run first: it sets the main field and waits until the feed
 * list is filled and shown in the flipper. shown, sliderText and chooseSection all read that
 * field. menu calls the activity's option handlers directly, and goOffline clears the active
 * network through its shadow. Feed failures are made by deleting files from the served content
 * directory, so the server misses the next fetch.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.messagepostage.MessagePostageActivity;
import com.cyvotia.app346687.phonegap.PhoneGapTabActivity;
import com.cyvotia.app346687.ui.TransparentLinearLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestCase {

	private MainActivity main;

	/** The app's start with the home feed shown. */
	private MainActivity startHome() {
		main = startApp().get();
		ListView list = main.findViewById(R.id.feedview);
		// Waits for both a filled adapter and the flipper showing the feed list, since the list
		// can fill before it is shown.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && shown() == R.id.feedview);
		return main;
	}

	private int shown() {
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	private String sliderText() {
		return ((TextView) main.findViewById(R.id.slider_text)).getText().toString();
	}

	private void chooseSection(String name) {
		ListView sections = main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			if (((ModuleInfo) sections.getAdapter().getItem(i)).getName().equals(name)) {
				// Clicks with a freshly built row as the view, so listeners that read the view get
				// a real row.
				sections.performItemClick(sections.getAdapter().getView(i, null, sections), i, i);
				return;
			}
		}
		// A missing name fails the test at once rather than clicking a wrong row.
		throw new AssertionError("no section " + name);
	}

	private void menu(int id) {
		RoboMenu menu = new RoboMenu(main);
		// onCreateOptionsMenu must fill the menu first, or findItem would find nothing.
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(id));
	}

	private void goOffline() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The "Sections" menu item opens the drawer. */
	private SlidingDrawer openSections() {
		menu(R.id.mnu_sections);
		SlidingDrawer slider = main.findViewById(R.id.slider);
		// Two seconds of looper time lets the drawer finish opening.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(slider.isOpened());
		return slider;
	}

	@Test
	public void drawerListsEveryModuleWithNameAndIcon() {
		startHome();
		openSections();
		ListView sections = main.findViewById(R.id.section_list);
		// The drawer lists the modules in this order.
		String[] names = {"Home", "Photos", "Messages", "Web"};
		assertEquals(names.length, sections.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			// The cast requires each section icon to be a bitmap drawable that holds a bitmap.
			assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable()).getBitmap());
		}
	}

	@Test
	public void transparentLayoutDrawsWithoutABackground() {
		TransparentLinearLayout layout = new TransparentLinearLayout(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
		// The test passes when draw on a 10x10 bitmap returns without throwing.
		layout.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void choosingTheAlbumSectionShowsTheGrid() {
		startHome();
		SlidingDrawer slider = openSections();
		chooseSection("Photos");
		// Choosing a section closes the drawer.
		assertFalse(slider.isOpened());
		GridView grid = main.findViewById(R.id.albumview);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && shown() == R.id.albumview);
		assertEquals("Photos", sliderText());
		assertTrue(server.getRequests().contains("/feeds/album.xml"));
	}

	@Test
	public void messageAndHtmlSectionsOpenTheirScreens() {
		startHome();
		chooseSection("Messages");
		// Messages and Web start other activities instead of switching the flipper.
		assertEquals(MessagePostageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		chooseSection("Web");
		assertEquals(PhoneGapTabActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void refreshShowsTheItemTheServerAdded() throws Exception {
		startHome();
		File home = new File(content, "feeds/home.xml");
		String xml = new String(Files.readAllBytes(home.toPath()), StandardCharsets.UTF_8);
		// The new item is added before the channel closes, so the list grows from 3 to 4.
		xml = xml.replace("</channel>", "<item><title>Ferry timetable changed</title>"
				+ "<link>http://localhost:8686/html/index.html?news=4</link><description>New times.</description>"
				+ "<pubDate>Tue, 03 Jun 2014 08:00:00 +0000</pubDate></item></channel>");
		Files.write(home.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		menu(R.id.mnu_refresh);
		// While the refresh runs, the progress view replaces the refresh button. The button
		// returns once the list has updated.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.slider_refresh).getVisibility());
		ListView list = main.findViewById(R.id.feedview);
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("Ferry timetable changed", ((Entity) list.getAdapter().getItem(0)).getTitle());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
	}

	@Test
	public void failedRefreshShowsTheErrorDialogAndKeepsTheList() {
		startHome();
		// Deleting the served file makes the refresh fail with not-found. The dialog shows that
		// message, and the earlier three entries stay listed.
		new File(content, "feeds/home.xml").delete();
		menu(R.id.mnu_refresh);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
		assertEquals(R.id.feedview, shown());
		assertEquals(3, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
	}

	@Test
	public void failingFeedShowsErrorViewWithLocalizedText() {
		startHome();
		new File(content, "feeds/album.xml").delete();
		chooseSection("Photos");
		waitUntil(() -> shown() == R.id.errorview);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		// On the error view the slider title reads "Aw Snap!" instead of the section name.
		assertEquals("Aw Snap!", sliderText());
	}

	@Test
	public void backReturnsToThePreviousSectionThenLeaves() {
		startHome();
		chooseSection("Photos");
		GridView grid = main.findViewById(R.id.albumview);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && shown() == R.id.albumview);
		// The first Back returns to Home without finishing. The second Back finishes the activity.
		main.onBackPressed();
		waitUntil(() -> shown() == R.id.feedview && "Home".equals(sliderText()));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineRefreshTapShowsNoInternetDialog() {
		startHome();
		goOffline();
		View refresh = main.findViewById(R.id.slider_refresh);
		Rect r = new Rect();
		// The touch is placed at the refresh button's on-screen centre and dispatched through the
		// slider, the way a tap arrives.
		refresh.getGlobalVisibleRect(r);
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0);
		main.findViewById(R.id.slider).dispatchTouchEvent(down);
		// A single ACTION_DOWN while offline is enough to show the dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void offlineSectionWithNothingStoredShowsNoConnectionAndDropsItsHistoryEntry() {
		startHome();
		goOffline();
		chooseSection("Photos");
		waitUntil(() -> shown() == R.id.errorview);
		// With no network and nothing stored for Photos, both the title and the error text show
		// the no-connection message.
		assertEquals("No Internet Connection", sliderText());
		assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
		// Back then finishes the activity instead of returning to Home, so the failed section's
		// entry was dropped from the history.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
