/*
 * Runs the photo album end to end against the stub server. Each test starts the app, opens the
 * Photos section through the section list, and waits for the grid's thumbnails. A test may then
 * tap a cell to start the full image screen and read which flipper child it settles on. The
 * helpers are called in a fixed order: openPhotos first, then waitForThumbnails or tap, and tap
 * before waitForResult. Server request counts and the image cache's keys show whether an image was
 * fetched, kept across a restart, or fetched again after it expired.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.activity.AlbumImageActivity;
import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.image.cache.ImageCacheRef;
import com.cyvotia.app346687.util.HashUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class AlbumTest extends AppTestCase {
	/**
	 * Prefix of the stub photo URLs; a full URL such as PHOTO + 1 + ".png" is also the key the
	 * tests look up in the image cache.
	 */
	private static final String PHOTO = "http://localhost:8686/images/photo";

	/** Opens the "Photos" section from the drawer's section list and waits for its grid. */
	private GridView openPhotos(MainActivity main) {
		ListView sections = main.findViewById(R.id.section_list);
		waitUntil(() -> sections.getAdapter() != null);
		// Scans the adapter's ModuleInfo items by name, so the test does not depend on where
		// Photos sits in the list; the found index serves as both position and id of the click.
		int pos = 0;
		while (!"Photos".equals(((ModuleInfo) sections.getAdapter().getItem(pos)).getName())) pos++;
		sections.performItemClick(null, pos, pos);
		GridView grid = main.findViewById(R.id.albumview);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid;
	}

	/** Waits until every cell of the grid shows its thumbnail. */
	private static void waitForThumbnails(GridView grid) {
		waitUntil(() -> {
			// A child count below the adapter's count means the grid has not laid out every cell
			// yet, so the check fails early; with 3 photos, 3 children are needed.
			if (grid.getChildCount() != grid.getAdapter().getCount()) return false;
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView cell = (ImageView) grid.getChildAt(i);
				if (cell.getVisibility() != View.VISIBLE || cell.getDrawable() == null) return false;
			}
			return true;
		});
	}

	/** Taps a cell and starts the full image screen that the tap asks for. */
	private static AlbumImageActivity tap(MainActivity main, GridView grid, int position) {
		// The cell must exist first, since performItemClick hands that child view to the grid's
		// click listener.
		waitUntil(() -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Robolectric records but does not start the activity a tap asks for, so the test checks
		// the target class and starts it itself from the same intent.
		Intent intent = nextStarted(main);
		assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
		return start(AlbumImageActivity.class, intent).get();
	}

	private static ViewFlipper waitForResult(AlbumImageActivity image) {
		ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
		// Child 0 shows while the image loads; the tests then expect 1 for a shown image and 2 for
		// a failed one.
		waitUntil(() -> flipper.getDisplayedChild() != 0);
		return flipper;
	}

	private int requestsOf(String path) {
		return Collections.frequency(server.getRequests(), path);
	}

	@Test
	public void photosSectionShowsOneThumbnailCellPerImage() {
		MainActivity main = startApp().get();
		GridView grid = openPhotos(main);
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		assertEquals(R.id.albumview, flipper.getCurrentView().getId());
		assertEquals(3, grid.getAdapter().getCount());
		waitForThumbnails(grid);
		// Cache keys are full image URLs; assertSame proves the first cell shows the very Drawable
		// held in the cache, not a second decoded copy.
		ImageCacheRef first = (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(PHOTO + 1 + ".png");
		assertSame(first.getDrawable(), ((ImageView) grid.getChildAt(0)).getDrawable());
		for (int i = 1; i <= 3; i++) assertEquals(1, requestsOf("/images/photo" + i + ".png"));
	}

	@Test
	public void tappingACellShowsTheFullImageAndItsCaption() {
		MainActivity main = startApp().get();
		GridView grid = openPhotos(main);
		waitForThumbnails(grid);
		AlbumImageActivity image = tap(main, grid, 1);
		ViewFlipper flipper = waitForResult(image);
		assertEquals(1, flipper.getDisplayedChild());
		Drawable full = ((ImageView) image.findViewById(R.id.album_image)).getDrawable();
		// The second photo, at position 1, must arrive at its full 160 by 120 size with the
		// caption Green.
		assertEquals(160, full.getIntrinsicWidth());
		assertEquals(120, full.getIntrinsicHeight());
		assertEquals("Green", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
	}

	@Test
	public void anImageThatCannotBeDownloadedShowsTheErrorChild() {
		// Deleting the file from the copied content makes the server fail the request for the
		// second photo, so position 1 ends on error child 2.
		assertTrue(new File(content, "images/photo2.png").delete());
		MainActivity main = startApp().get();
		AlbumImageActivity image = tap(main, openPhotos(main), 1);
		assertEquals(2, waitForResult(image).getDisplayedChild());
	}

	@Test
	public void afterARestartTheCachedImagesAreServedWithoutDownloading() {
		ActivityController<MainActivity> app = startApp();
		waitForThumbnails(openPhotos(app.get()));
		// The first main screen is ended completely before the second start, as a restart of the
		// app would.
		app.pause().stop().destroy();

		MainActivity main = startApp().get();
		// the index saved as image.cache is read back before the album is shown
		assertTrue(SystemManager.getInstance().getImageCache().getImageCache().getKeys().containsAll(Arrays.asList(
				PHOTO + 1 + ".png", PHOTO + 2 + ".png", PHOTO + 3 + ".png")));
		GridView grid = openPhotos(main);
		waitForThumbnails(grid);
		AlbumImageActivity image = tap(main, grid, 0);
		assertEquals(1, waitForResult(image).getDisplayedChild());
		// Still one request per photo: after the restart, the thumbnails and the full image of
		// photo 1 came from the cache.
		for (int i = 1; i <= 3; i++) assertEquals(1, requestsOf("/images/photo" + i + ".png"));
	}

	@Test
	public void aPhotoWithAnEmptyImageUrlLeavesTheSavedIndexReadable() throws Exception {
		File album = new File(content, "feeds/album.xml");
		String xml = new String(Files.readAllBytes(album.toPath()), StandardCharsets.UTF_8);
		// Blanks the media URL of the second photo in the copied album feed, so that photo's cache
		// key becomes the empty string.
		Files.write(album.toPath(), xml.replace("<media:content url=\"" + PHOTO + 2 + ".png\"", "<media:content url=\"\"").getBytes(StandardCharsets.UTF_8));
		ActivityController<MainActivity> app = startApp();
		GridView grid = openPhotos(app.get());
		waitForThumbnails(grid);
		assertEquals(2, waitForResult(tap(app.get(), grid, 1)).getDisplayedChild());
		app.pause().stop().destroy();

		// the index saved with the empty url is read back whole
		startApp();
		assertTrue(SystemManager.getInstance().getImageCache().getImageCache().getKeys().containsAll(Arrays.asList(PHOTO + 1 + ".png", "")));
	}

	@Test
	public void anImageExpiresAfterItsTimeToLiveAndIsDownloadedAgain() throws Exception {
		// A 3000 ms time to live, checked every 100 ms, makes the first photo's cache file expire
		// within a few seconds of its download.
		setting("image.cache.defaultTTL", "3000");
		setting("image.cache.reapCycle", "100");
		MainActivity main = startApp().get();
		openPhotos(main);
		File cacheDir = SystemManager.getInstance().getCompat().getImpl().getCacheDir(main);
		// The cache file is named by the MD5 hex of the image URL inside the app's cache
		// directory.
		File image = new File(cacheDir, HashUtils.md5Hex(PHOTO + 1 + ".png"));
		waitUntil(image::exists);
		waitUntil(() -> !image.exists());
		// The expiry alone fetched nothing; opening the section again is what triggers the second
		// download.
		assertEquals(1, requestsOf("/images/photo1.png"));
		openPhotos(main);
		waitUntil(() -> requestsOf("/images/photo1.png") == 2);
	}
}
