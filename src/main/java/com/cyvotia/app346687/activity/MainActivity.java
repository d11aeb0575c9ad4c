/*
 * Main screen holding the feed list, album grid, section slider and an optional ad banner.
 * onCreate starts the shared SystemManager and its database, applies the theme, and wires the
 * slider listeners to one shared touch rectangle. It attaches click handlers and sections, then
 * navigates to the pending history entry or else to the home module. Lifecycle callbacks forward
 * to SystemManager and the database before calling super. Message 10099 updates the slider text,
 * and any other code goes to the shared message handler. refresh reloads the current url through
 * FeedManager when online.
 */
package com.cyvotia.app346687.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.album.click.AlbumItemClickListener;
import com.cyvotia.app346687.config.AppConfig;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.feed.FeedManager;
import com.cyvotia.app346687.feed.click.ItemClickListener;
import com.cyvotia.app346687.feed.load.FeedLoadCallback;
import com.cyvotia.app346687.history.HistoryEntry;
import com.cyvotia.app346687.section.SectionClickListener;
import com.cyvotia.app346687.section.SectionList;
import com.cyvotia.app346687.services.ContentSwitcher;
import com.cyvotia.app346687.ui.CustomImageView;
import com.cyvotia.app346687.util.DialogUtils;
import com.cyvotia.app346687.util.NetworkUtils;
import com.cyvotia.app346687.util.StringUtils;

public class MainActivity extends BaseActivity {
	
	/**
	 * Stays null when ads are disabled; refresh and onDestroy both check for that before using it.
	 */
	View adView;
	private TextView sliderText;

	/* grows the view's visible bounds slightly, for use as a touch area */
	static void updateTouchRect(CustomImageView view, Rect rect) {
		view.getGlobalVisibleRect(rect);
		rect.inset(-4, -4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is reported and swallowed, so the activity can stay open with
		// only part of its wiring done.
		try {
	        setContentView(R.layout.main);
			/* initialize system */
			SystemManager.getInstance().init(this);
			SystemManager.getInstance().getDatabase().init(this);
	
			AppConfig app = SystemManager.getInstance().getLiveConfig().getConfig();
			app.getTheme().applyTitle(this, app.getDisplayName());
			/* set up ads */
		LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
			
			/* slider */
			View view = findViewById(R.id.slider_text);
			CustomImageView imageView = (CustomImageView) findViewById(R.id.slider_refresh);
			SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
			
			// One Rect is shared by the image layout listener, the slider touch listener and both
			// drawer listeners, so whatever one writes the others read.
			final Rect textRect = new Rect();
			
			imageView.setOnLayoutListener(
					new ImageLayoutListener(this, imageView, textRect)
			);
			slider.setOnTouchListener(new SliderTouchListener(this, textRect));
			slider.setOnDrawerOpenListener(new DrawerOpenListener(this, imageView, textRect));
			slider.setOnDrawerCloseListener(new DrawerCloseListener(this, imageView, textRect));
			
			/* text to display on slider */
			sliderText = (TextView) view;
			
			/* set up the ad */
			if (SystemManager.getInstance().getAds().isAdsEnabled()) {
				adView = SystemManager.getInstance().getAds().createAdView(this);			
				
				// adMarker is handed to the banner listener, which is the only place this layout
				// is used here.
				MainBannerListener bannerListener = new MainBannerListener(this, adMarker);
				
				SystemManager.getInstance().getAds().displayAd(adView, bannerListener);
			}
			
			/* attach handler for clicking an album item */
			((GridView) findViewById(R.id.albumview)).setOnItemClickListener(new AlbumItemClickListener(this));
			
			/* attach handler for clicking feed item */
			((ListView) findViewById(R.id.feedview)).setOnItemClickListener(
					new ItemClickListener(this)
			);
			
			/* add sections */
			SectionList.setup(this, new SectionClickListener(this, adView));
			
			/* show immediately */
			showLoading();
			
			/* load from the end of history stack if available */
			if (SystemManager.getInstance().getNavigation().getPending() != null) {
				HistoryEntry entry = SystemManager.getInstance().getNavigation().getPending();
				SystemManager.getInstance().getNavigation().navigate(this, entry);
			} else {
				ModuleInfo module = SystemManager.getInstance().getLiveConfig()
					.getConfig()
					.getHomeModule();
				// The module type picks which content view, list or grid, the navigation targets.
				int viewId = ContentSwitcher.viewIdFor(module.getType());
				SystemManager.getInstance().getNavigation().navigate(this, module.getUrl(), module.getName(), viewId);
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
	}
	
	@Override
	protected final void handleMessage(Message message) {
		// 10099 carries a "text" string in its data bundle, and a null or empty value leaves the
		// slider text unchanged.
		if (message.what == 10099) {
			Bundle data = message.getData();
			
			String text = data.getString("text");
			if (!StringUtils.isEmpty(text)) {
				sliderText.setText(text);
			}

		} else {
			// Every code other than 10099 is handed to the shared dispatcher together with this
			// activity.
			SystemManager.getInstance().getMessageHandler().dispatch(this, message);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The html screen returns the section chosen in its list, offset by RESULT_FIRST_USER.
		if (requestCode == 100 && resultCode >= RESULT_FIRST_USER) {
			new SectionClickListener(this, adView).onItemClick(null, null, resultCode - RESULT_FIRST_USER, 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		try {
			SystemManager.getInstance().getDatabase().destroy(this);
			SystemManager.getInstance().destroy(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		// The ad view is detached from its parent, and destroyed when it is a WebView. The field is
		// then cleared so a later call will not touch a destroyed view.
		if (adView != null) {
			// The parent is cast to ViewGroup, so the ad view must sit inside a ViewGroup whenever
			// it has a parent.
			if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
			if (adView instanceof WebView) ((WebView) adView).destroy();
			adView = null;
		}

		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		try {
			SystemManager.getInstance().onPause(this);
			SystemManager.getInstance().getDatabase().onPause(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onPause();
	}
	
	@Override
	protected void onResume() {
		try {
			SystemManager.getInstance().onResume(this);
			SystemManager.getInstance().getDatabase().onResume(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onResume();
	}
	
	@Override
	protected void onStart() {
		try {
			SystemManager.getInstance().onStart(this);
			SystemManager.getInstance().getDatabase().onStart(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		super.onStart();
	}
	
	@Override
	protected void onStop() {
		try {
			SystemManager.getInstance().onStop(this);
			SystemManager.getInstance().getDatabase().onStop(this);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		super.onStop();
	}

	/**
	 * Both steps can run on one press: an open slider starts closing, and navigation still tries
	 * to go back.
	 */
	public void onBackPressed() {        
		/* close menu */
		final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
		
		if (slider != null && slider.isOpened()) {
			slider.animateClose();
		}
    	
		// Only when navigation reports there is nothing to go back to does the default back
		// handling run and close the activity.
		if (!SystemManager.getInstance().getNavigation().goBack(this)) {
			super.onBackPressed();
		}
	}
	
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.context_menu, menu);
    return true;
  }
  
  /**
   * Every transition request from this activity is forced to 0, 0, whatever animations the caller
   * passes.
   */
  @Override
  public void overridePendingTransition(int enterAnim, int exitAnim) {
  	// disable transition animations
  	super.overridePendingTransition(0, 0);
  }

	@Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {

    switch ( menuItem.getItemId() ) {
      case R.id.mnu_refresh:
          refresh();
          return true;

      case R.id.mnu_sections: {
          final SlidingDrawer slider = (SlidingDrawer) findViewById(R.id.slider);
          if (slider != null) {
          	slider.animateOpen();
          }
          return true;
      }

    }
    return false;
  }
	
	/**
	 * Works only when online; offline it shows an error dialog and changes nothing.
	 */
	final void refresh() {
		if (NetworkUtils.isOnline(this)) {
    	showLoading();
  		
  		ModuleInfo info;
  		
  		String url;
  		String title;
    	
    	// Reuses the pending history entry's url and title when one exists, which matches the
    	// choice onCreate makes.
    	if (SystemManager.getInstance().getNavigation().getPending() != null) {
    		url = SystemManager.getInstance().getNavigation().getPending().url;
    		title = SystemManager.getInstance().getNavigation().getPending().title;
    	} else {
    		info = SystemManager.getInstance().getLiveConfig()
    			.getConfig()
    			.getHomeModule();
    		
    		url = info.getUrl();
    		title = info.getName();
    	}
    	
    	FeedLoadCallback callback;
    	
    	// The url must be a key in the config's modules map, because the looked-up module's type
    	// decides between the album grid and the feed list.
    	if  (((ModuleInfo)SystemManager.getInstance().getLiveConfig().getConfig().getModules().get(url)).getType().equals("album")) {
    		// Albums load into albumview with success code 10003 and feeds into feedview with
    		// 10001, and both use 10007 as the third code.
    		callback = new FeedLoadCallback(this, url, title, R.id.albumview, 10003, 10007, false);
    	} else {
    		callback = new FeedLoadCallback(this, url, title, R.id.feedview, 10001, 10007, false);
   	
    	}
    	
    	FeedManager.getInstance().refreshFeed(this, url, callback);
    	
    	// The existing ad view is shown again with no banner listener.
    	if (adView != null) {
    		SystemManager.getInstance().getAds().displayAd(adView, null);
    	}
		} else {
			DialogUtils.showErrorDialog(this, "No Internet Connection");
		}
	}
	
	/**
	 * Swaps the refresh icon for the progress view by showing slider_progress and hiding
	 * slider_refresh.
	 */
	private final void showLoading() {
		View view = findViewById(R.id.slider_refresh);
		findViewById(R.id.slider_progress).setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		
	
	}

}
