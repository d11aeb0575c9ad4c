/*
 * Prints instead of asserting. It starts the app through its splash screen and waits until the
 * home feed list has rows. It then prints the title, the slider text, every drawer section name,
 * and each feed row's title, author and publication date.
 */
package com.cyvotia.app346687;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.feed.components.Entity;

import org.junit.Test;

/**
 * The README's start command: runs the app from its launcher against the stub server and prints
 * what each screen shows. (Its name is not a test name, so `mvn test` leaves it out.)
 */
public class StartApp extends AppTestCase {
	@Test
	public void start() {
		System.out.println("== SplashActivity (launcher): loading the home feed");
		MainActivity main = startApp().get();
		ListView feed = main.findViewById(R.id.feedview);
		// The feed adapter is filled asynchronously; reading it earlier would print no rows.
		waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
		System.out.println("== MainActivity");
		System.out.println("title: " + ((TextView) main.findViewById(R.id.titletext)).getText());
		System.out.println("slider: " + ((TextView) main.findViewById(R.id.slider_text)).getText());
		ListView sections = main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a new row for each index, so each name is
			// read from its own view.
			System.out.println("section: " + ((TextView) sections.getAdapter().getView(i, null, sections).findViewById(R.id.sectionName)).getText());
		}
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			Entity e = (Entity) feed.getAdapter().getItem(i);
			System.out.println("row: " + e.getTitle() + " | " + e.getAuthorName() + " | " + e.getPubdate());
		}
	}
}
