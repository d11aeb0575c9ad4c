/*
 * Builds an HTML page for one feed entry and shows it in a WebView. Entries that are only a video
 * link, or only a location, are handed to another screen instead. onCreate finds the entry from
 * the "url" and "entry_url" extras and loads a page made of main.css, module snippets, a header
 * and the content. When the entry has an audio URL, an AudioClient drives an audio bar: its
 * visibility is tracked in audioBarShown and its seek bar is updated through handleMessage. A
 * missing entry or any failure falls back to a fresh MainActivity.
 */
package com.cyvotia.app346687.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.feed.FeedConstants;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.link.LinkWebViewClient;
import com.cyvotia.app346687.link.UrlIntents;
import com.cyvotia.app346687.media.audio.AudioClient;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.DateFormats;
import com.cyvotia.app346687.util.DialogUtils;
import com.cyvotia.app346687.util.IoUtils;
import com.cyvotia.app346687.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Displays a feed entry in a WebView and handles the custom audio, video and map links.
 */
public class WebViewActivity extends BaseActivity {

	/**
	 * The entry being shown. It stays null unless onCreate finds it, and onCreateOptionsMenu
	 * checks for that before enabling items.
	 */
	Entity entity;
	View adView; 
	
	/**
	 * True while the audio bar is slid into view. showAudioBar and hideAudioBar test it so that
	 * neither the animations nor the polling start or stop twice.
	 */
	boolean audioBarShown = false;
	boolean audioBarReady = false;
	boolean seeking = false;
	/**
	 * Stays null unless setupAudioPlayer ran, which is why handleMessage checks it before each
	 * update.
	 */
	SeekBar audioSeekBar = null;
	AudioClient audioPlayer;
	
	/**
	 * Feed URL from the "url" extra. It is used to load the feed and as the key into the config's
	 * module map.
	 */
	private String url;
	/**
	 * Identifies the entry within that feed; it goes to findEntity and to the audio client.
	 */
	private String entryUrl;
	
	private WebView webView;
	
	private final FeedConstants feedConstants = new FeedConstants();
	private UrlIntents urlIntents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Everything up to loading the page sits in one try. A missing extras bundle, a failed
		// lookup or any other exception therefore ends in openMainActivity rather than a blank
		// screen.
		try {
			
			setContentView(R.layout.feed_web_view);
			
			SystemManager.getInstance().init(this);
			SystemManager.getInstance().getDatabase().init(this);
			
			webView = (WebView) findViewById(R.id.feed_entry_webview);
			urlIntents = new UrlIntents();
			
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);

			url = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");
		
			LoggerComponent.getLogger().info("Loading entry for URL " + entryUrl);

			Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().loadFeed(url); 
			
			if ( url != null ) {
				
		        entity = SystemManager.getInstance().getFeed().getFeedRepository().findEntity(feed.getUrl(), entryUrl);

		        if ( entity != null ) { 
		        	
		        	boolean showEntry = true;
		        	
		        	// Process video link
		        	
		        	if ( !StringUtils.isNullOrBlankText(entity.getLink()) ) {

		        		String link = entity.getLink().toLowerCase();

		        		if ( link.contains("http://www.youtube.com/watch") ) {
			                Intent intent = UrlIntents.resolveViewIntent(this, entity.getLink());		                	
			                if (intent != null) {
			                    // The request code 9000 lets onActivityResult close this screen
			                    // when the launched one returns. showEntry becomes false even if
			                    // no intent resolves, so nothing is rendered in that case.
			                    startActivityForResult(intent, 9000);
			                }    
			                
			        		showEntry = false;
		               	}
		        	}

		        	// Process geo-point

		        	if ( showEntry ) {

		        		// A location replaces the page only when the entry has no content. Entries
		        		// that have both get a map button inside the page instead.
		        		if ( !StringUtils.isNullOrBlankText(entity.getGeoPointLat()) ) {
		        			if ( StringUtils.isNullOrBlankText(entity.getContent()) ) {
		        				Intent intent = new Intent(this, MapViewActivity.class);
		        				intent.putExtra("lat", entity.getGeoPointLat());
		        				intent.putExtra("long", entity.getGeoPointLong());
		        				intent.putExtra("caption", entity.getTitle());
		        				startActivityForResult(intent, 9000);

		        				showEntry = false;
		        			}
		        		}
		        	}

		        	if ( showEntry ) {
	        			
	        			// The player is started before the HTML is assembled, so the audio bar's
	        			// spinner shows while the page is built.
	        			if ( !StringUtils.isNullOrBlankText(this.entity.getPlayableAudioUrl()) ) {
	        				setupAudioPlayer(entryUrl);
	        			}
	        		
	        			StringBuilder sb = new StringBuilder();
	
	        			// The header paragraphs all take the theme colour, at 16pt for the title,
	        			// 12pt for the author and 10pt for the date.
	        			sb.append("<style>");
	        			
	            		sb.append("#cyvotia-header-title {font-size:16pt;color:");
	            		sb.append(SystemManager.getInstance().getLiveConfig().getConfig().getTheme().getColorString());
	            		sb.append("}");
	
	            		sb.append("#cyvotia-header-author {font-size:12pt;color:");
	            		sb.append(SystemManager.getInstance().getLiveConfig().getConfig().getTheme().getColorString());
	            		sb.append("}");
	
	            		sb.append("#cyvotia-header-date {font-size:10pt;color:");
	            		sb.append(SystemManager.getInstance().getLiveConfig().getConfig().getTheme().getColorString());
	            		sb.append("}");
	
	            		sb.append("</style>");
	
	        			if ( !StringUtils.isNullOrBlankText(this.entity.getTitle()) ) {
	            			sb.append("<p id='cyvotia-header-title'>");
	            			// Title and author are HTML-encoded because they go into markup as
	            			// plain text.
	            			sb.append(TextUtils.htmlEncode(this.entity.getTitle()));
	            			sb.append("</p>");
	        			}
	
	        			if ( !StringUtils.isNullOrBlankText(this.entity.getAuthorName()) ) {
	            			sb.append("<p id='cyvotia-header-author'>");
	            			sb.append(TextUtils.htmlEncode(this.entity.getAuthorName()));
	            			sb.append("</p>");
	        			}
	
	        			if ( this.entity.getPubdate() != null ) {
	            			sb.append("<p id='cyvotia-header-date'>");
	            			sb.append(DateFormats.DATE_TIME_FORMAT.format(this.entity.getPubdate()));
	            			sb.append("</p>");
	        			}
	
	        			if( !StringUtils.isNullOrBlankText(this.entity.getPlayableAudioUrl()) ) {
	            			// The three buttons differ only in their URL scheme (playaudio,
	            			// playvideo, showmap); the same scheme-specific callbacks are handed
	            			// to LinkWebViewClient below.
	            			sb.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
	            			sb.append(getString(R.string.button_audio));
	            			sb.append("</span></a>");
	        			}
	
	        			if( !StringUtils.isNullOrBlankText(this.entity.getPlayableVideoUrl()) ) {
	            			sb.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
	            			sb.append(getString(R.string.button_video));
	            			sb.append("</span></a>");
	        			}
	        			
	        			if( !StringUtils.isNullOrBlankText(this.entity.getGeoPointLat()) ) {
	            			sb.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
	            			sb.append(getString(R.string.button_map));
	            			sb.append("</span></a>");
	        			}
	        			
	        			// Newlines become spaces before parsing; for example, "line one\nline two"
	        			// becomes "line one line two".
	        			String contentString = this.entity.getContent().replaceAll("\n", " ");
	        			
	        			Spanned content = Html.fromHtml(contentString);
	        			// Linkify runs on a plain-text copy of the parsed content. When it finds a
	        			// web URL or email address, the output is rebuilt from that copy, so only
	        			// the added link spans remain. With no links, the parsed content is
	        			// serialised back with its own spans.
	        			SpannableString contentSpan = new SpannableString(content.toString());
	        			boolean hasLinks = Linkify.addLinks(contentSpan, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
	
	        			if ( hasLinks ) {
	        				sb.append(Html.toHtml(contentSpan));	
	        			} 
	        			else {
	        				sb.append(Html.toHtml(content));
	        			}
	        			
	        			String html = sb.toString();
	
	        			StringBuilder builder = new StringBuilder();
	        			InputStream is = null;

	        			// main.css is placed first in the final page. The WebView client is
	        			// installed inside this same try, so it is set only when the asset opens
	        			// and reads without error.
	        			try {        				
	        				is = getAssets().open("main.css");
	        				String css = IoUtils.readStream(is);

	        				builder.append("<style>");
	        				builder.append(css);
	        				builder.append("</style>");

	        				AudioBarResetListener resetListener = new AudioBarResetListener(WebViewActivity.this);
	        				PlayVideoCallback videoCallback = new PlayVideoCallback(this, this, entity);
	        				MapLaunchListener mapCallback = new MapLaunchListener(this, this, entity);
	        				UrlLinkListener linkCallback = new UrlLinkListener(this);

	        				LinkWebViewClient webViewClient = new LinkWebViewClient(resetListener, videoCallback, mapCallback, linkCallback);
	        				webView.setWebViewClient(webViewClient);
	        			}
	        			catch (IOException e) {
	        				ErrorReporter.report(e);
	        			}
		        		finally {
		        			// The stream is closed whether or not reading succeeded. A close
		        			// failure is reported, but the page still loads.
		        			if (is != null) {
		        				try {
		        					is.close();
		        				}
		        				catch (IOException e) {
		        					ErrorReporter.report(e);
		        				}
		        			}
		        		}

		        		// A module entry for this feed URL can add a CSS snippet and a JS snippet,
		        		// placed after main.css and before the entry HTML. A feed with no module
		        		// entry gets neither.
		        		ModuleInfo moduleInfo = (ModuleInfo) SystemManager.getInstance().getLiveConfig().getConfig().getModules().get(url);
		        		
		        		if( moduleInfo != null ) {
		        			if( !StringUtils.isEmpty(moduleInfo.getCssSnippet()) ) {
		        				builder.append(moduleInfo.getCssSnippet());
		        			}

		        			if( !StringUtils.isEmpty(moduleInfo.getJsSnippet()) ) {
		        				builder.append(moduleInfo.getJsSnippet());
		        			}
		        		}

		        		builder.append(html);
		        		String sourceHtml = builder.toString();

		        		LinearLayout markerLayout = (LinearLayout) findViewById(R.id.web_ad_marker);

		        		// The ad view is created only when ads are enabled. AddViewCallback
		        		// receives the web_ad_marker layout as the place for it.
		        		if ( SystemManager.getInstance().getAds().isAdsEnabled() ) {
		        			adView = SystemManager.getInstance().getAds().createAdView(this);

		        			AddViewCallback addCallback = new AddViewCallback(this, markerLayout);

		        			SystemManager.getInstance().getAds().displayAd(adView, addCallback);
		        		}

		        		// Passing the feed's base URL lets relative links and images in the
		        		// content resolve against it.
		        		webView.loadDataWithBaseURL(feed.getBaseUrl(), sourceHtml, "text/html", "utf-8", null);
		        	}
		        
		        } 
		        else {
		        	
		            // An entry missing from the feed is treated like any other failure and returns
		            // to the main screen.
		            openMainActivity();
		        }
			} 
			else {
				
				openMainActivity();
			}
		}
		catch (Exception ex) {
			
			// Fall back to the main activity on any error
			
			ErrorReporter.report(ex);
			openMainActivity();
		}
	}

	@Override
	public void onBackPressed() {

		// Without a "section" extra, back opens a new main activity instead of returning to
		// whatever started this screen. With one, the normal back behaviour applies.
		Bundle extras = getIntent().getExtras();
		String section = extras.getString("section");

		if ( StringUtils.isEmpty(section) ) {
			openMainActivity();
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Launch a new instance of the main activity.
	 */

	private final void openMainActivity() {

		// The no-animation flag and overridePendingTransition(0, 0) suppress the transition.
		// finish removes this screen so that back from the main activity does not return to it.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		overridePendingTransition(0, 0);

		startActivity(intent);

		finish();
	}

	/**
	 * Static so the audio runnables can call it with their holder's activity. It brings the bar in
	 * front of its siblings, slides it down, and keeps the final position through setFillAfter.
	 * Only the first call while hidden starts polling.
	 */
	static void showAudioBar(WebViewActivity activity) {
		
		final View audioBar = activity.findViewById(R.id.audio_player);

		if ( !activity.audioBarShown ) {
			audioBar.getParent().bringChildToFront(audioBar);
			audioBar.setVisibility(View.VISIBLE);

			final Animation slideDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			slideDownAnimation.setFillAfter(true);

			audioBar.startAnimation(slideDownAnimation);

			activity.audioBarShown = true;
			activity.audioPlayer.startPolling();
		}
	}
	
	/**
	 * Acts only while the bar is shown. audioBarShown turns true only in showAudioBar, which
	 * already used audioPlayer, so audioPlayer is non-null whenever stopPolling is reached.
	 * Polling stops right away, not when the slide-up ends.
	 */
	final void hideAudioBar() {
		
		if ( audioBarShown ) {
			
			final View audioBar = findViewById(R.id.audio_player);
			
            final Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);            
            slideUpAnimation.setAnimationListener(new ViewHideAnimationListener(this, audioBar));               
            slideUpAnimation.setFillAfter(true);    
            
            audioBar.startAnimation(slideUpAnimation);
			
			audioBarShown = false;
			audioPlayer.stopPolling();
		}
	}
	
	/**
	 * Returns false after reporting any exception. The spinner is shown and both icons are hidden
	 * until the playback listener's callbacks switch them.
	 */
	private final boolean setupAudioPlayer(String entryUrl) {

		try {
			
			audioPlayer = new AudioClient();
			
			final View audioBar = findViewById(R.id.audio_player);

			final ImageView ivPlay = (ImageView) audioBar.findViewById(R.id.audiobar_play);
			final ImageView ivPause = (ImageView) audioBar.findViewById(R.id.audiobar_pause);
			final ImageView ivHide = (ImageView) audioBar.findViewById(R.id.audiobar_close);
			final ProgressBar progressBar = (ProgressBar) audioBar.findViewById(R.id.audiobar_spinner);
			
			audioSeekBar = (SeekBar) audioBar.findViewById(R.id.audiobar_progress);

			progressBar.setVisibility(View.VISIBLE);
			ivPlay.setVisibility(View.GONE);
			ivPause.setVisibility(View.GONE);
			
			// The AudioPlaybackListener holds this activity, the spinner and both icons, which the
			// error, show-player and show-content runnables later read from it.
			audioPlayer.start(this, url, entity.getTitle(), entryUrl, entity.getPlayableAudioUrl(), new AudioPlaybackListener(this, progressBar, ivPlay, ivPause));
			audioSeekBar.setOnSeekBarChangeListener(new WebViewSeekBarListener(this));
			
			ivPlay.setOnClickListener(new WebViewPlayClickListener(this));
			ivPause.setOnClickListener(new WebViewPauseClickListener(this));
			ivHide.setOnClickListener(new WebViewHideClickListener(this));
			
			return true;
		}
		catch (Exception e) {
			ErrorReporter.report(e);
		}
		
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);
        
        // The first two items of entry_context_menu are disabled when there is no entry or it has
        // no link. This relies on the order of items in that menu resource.
        if ( entity == null || StringUtils.isNullOrBlankText(entity.getLink()) ) {
        	menu.getItem(0).setEnabled(false);
        	menu.getItem(1).setEnabled(false);
        }
        
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.mnu_share:
        	
        	// The share text fills share_content with the entry title, the entry URL and the
        	// config's pk converted to a string.
        	String code = String.valueOf(SystemManager.getInstance().getLiveConfig().getConfig().getPk());
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content, entity.getTitle(), entity.getUrl(), code));
            intent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
            startActivity(Intent.createChooser(intent, "Share"));
            
            handled = true;
            
        	break;
        case R.id.mnu_link:
        	
            // A failed launch shows an error dialog ending with the URL and leaves handled false.
            // Unknown item ids also return false.
            boolean success = UrlIntents.launchUrl(this, entity.getUrl());
            if (success) {
            	handled = true;
            } else {
                DialogUtils.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entity.getUrl());
            }
            
            break;
    	}
        
        return handled;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9000 is the request code used for both the video and the map hand-off in onCreate.
		// Neither path rendered a page here, so returning from either closes this activity.
		if (requestCode == 9000) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// hideAudioBar does nothing unless the bar is shown, so it is safe to call before
		// audioPlayer is cleared.
		hideAudioBar();

		if ( audioPlayer != null ) {
			audioPlayer.stopIfIdle();
			// The reference is dropped after stopIfIdle, so later calls cannot reach the old
			// client.
			audioPlayer = null;
		}
		
		if ( webView != null ) {
			
			((ViewGroup) webView.getParent()).removeView(webView);
			
			webView.destroy();
			webView = null;
		}

		if ( adView != null ) {
			
			if ( adView.getParent() != null ) ((ViewGroup) adView.getParent()).removeView(adView);

			// Any ad view is detached first, but only a WebView-based one has destroy called on
			// it.
			if ( adView instanceof WebView ) ((WebView) adView).destroy();
			adView = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	protected final void handleMessage(Message msg) {
		// Both codes read an int "progress" from the message data. 10001 sets the seek bar's main
		// progress and 10002 its secondary (buffer) progress, and other codes are ignored. Both
		// updates are skipped when no audio player was set up.
		switch( msg.what ) {
		case 10001:
			
			if( audioSeekBar != null ) {
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setProgress(progress);
			}
			break;
		case 10002:
			LoggerComponent.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
			
			if( audioSeekBar != null ) {
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		}
	}
}
