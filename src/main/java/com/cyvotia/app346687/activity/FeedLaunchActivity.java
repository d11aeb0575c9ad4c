package com.cyvotia.app346687.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.media.audio.AudioClient;

/**
 * Activity that shows a loading screen while the feed loads, then opens it in a web view
 *
 */
public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);
    
            // Turns off window animations so the loading screen appears without a transition.
            getWindow().setWindowAnimations(0);
    
            /* Initialize System */
            SystemManager.getInstance().init(this);
            SystemManager.getInstance().getDatabase().init(this);
            
            //prepare intent to start activity with WebView, and loading screen
            Intent startintent = new Intent(this, WebViewActivity.class);
            // Copies every incoming extra, so WebViewActivity sees the same url, id and other
            // values.
            startintent.putExtras(getIntent().getExtras());
            startintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            final String entry_id = getIntent().getExtras().getString("id");
            // If no entry_url was supplied, the entry id takes its place. An explicit entry_url is
            // never overwritten.
            if (getIntent().getExtras().getString("entry_url") == null && entry_id != null)
                startintent.putExtra("entry_url", entry_id);
            //get URL for webview
            final String dom_url = getIntent().getExtras().getString("url");
            
            //load dom, then start the web view activity
            SystemManager.getInstance().getFeed().getFeedRepository().fetchFeed(dom_url, new FeedLaunchCallback(this, startintent));
            
        }
        catch (Exception ex) {
            // On any setup failure, the error is reported and the audio service is bound and
            // released so playback does not keep running. A failure during that cleanup is
            // reported on its own and not rethrown.
            ErrorReporter.report(ex);
            // cleanup audio player
            try {
                AudioClient audio_service = new AudioClient();
                audio_service.bindService();
                audio_service.release();
                audio_service.releaseConnection();
            } 
            catch (Exception ex2) {
                ErrorReporter.report(ex2);
            } 
        }
	
	}
}
