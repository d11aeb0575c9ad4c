/*
 * Starts the app from its splash screen and waits for the home feed list to fill. It then checks
 * that the flipper shows that list and that the rows come from the stub server's /feeds/home.xml.
 */
package com.cyvotia.app346687;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.feed.components.Entity;

import org.junit.Test;

public class StartTest extends AppTestCase {
	@Test
	public void splashOpensMainScreenWithHomeFeedRowsFromServer() {
		MainActivity main = startApp().get();
		ListView list = main.findViewById(R.id.feedview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
		assertEquals(R.id.feedview, flipper.getCurrentView().getId());
		// Three rows and this first title are what the stub server's home feed holds.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Harbour concert tonight", ((Entity) list.getAdapter().getItem(0)).getTitle());
		assertTrue(server.getRequests().contains("/feeds/home.xml"));
	}
}
