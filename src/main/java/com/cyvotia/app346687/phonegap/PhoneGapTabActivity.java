/*
 * Shows a title-less screen with one tab that runs PhoneGapActivityGroup, which embeds
 * PhoneGapActivity, and the launching intent's extras travel down that chain. When ads are
 * enabled, it builds an ad view that AdViewAttacher places into the ad marker once loaded.
 * SectionList gets a PhoneGapCloseHandler, so picking a section closes this activity with a
 * result. onDestroy() detaches and frees the ad view.
 */
package com.cyvotia.app346687.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.section.SectionList;

public class PhoneGapTabActivity extends TabActivity {

	View adView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

	    // This call must come before setContentView(), which Android otherwise rejects with an
	    // exception.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.phonegap_view);
	    getWindow().setWindowAnimations(0);
	    Bundle extras = getIntent().getExtras();
	    // The launching intent must carry extras; a missing "section" only leaves the title text
	    // unchanged.
	    String title = extras.getString("section");
	    
	    if (title != null) {
	    	TextView titleView = (TextView)findViewById(R.id.slider_text);
	    	titleView.setText(title);
	    }
	    
	    TabHost tabHost = getTabHost();
	    
	    TabSpec phonegapspec = tabHost.newTabSpec("PhoneGapActivityGroup");
	    
	    Intent groupIntent = new Intent().setClass(this, PhoneGapActivityGroup.class);
	    groupIntent.putExtras(getIntent().getExtras());
	    
	    phonegapspec.setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
	    		  .setContent(groupIntent);
	    
	    tabHost.addTab(phonegapspec);
	    
	    
	    // Only one tab exists, so index 0 is the PhoneGap tab.
	    tabHost.setCurrentTab(0);
	    

	    LinearLayout adMarker = (LinearLayout)findViewById(R.id.ad_marker);

		if (SystemManager.getInstance().getAds().isAdsEnabled()) {
			adView = SystemManager.getInstance().getAds().createAdView(this);
			AdViewAttacher adViewAttacher = new AdViewAttacher(this, adMarker);
			SystemManager.getInstance().getAds().displayAd(adView, adViewAttacher);
		}
		
	    // adView is still null here when ads are disabled.
	    SectionList.setup(this, new PhoneGapCloseHandler(this, adView));
	}
	
	@Override
	protected void onDestroy() {
		// Detach before destroying. Only a WebView ad (not the "debug" image banner) is destroyed.
		if (adView != null) {
			ViewGroup parent = (ViewGroup)adView.getParent();
			
			// the ad view has no parent until the ad has loaded
			if (parent != null) {
				parent.removeView(adView);
			}
			
			// Destroy the ad webview
			if (adView instanceof WebView) ((WebView)adView).destroy();
			
			adView = null;
		}
		
		super.onDestroy();
	}
	
	/*
	 * Handles the Android "Back" button press.
	 */
	@Override
	public void onBackPressed() {
	   // Back finishes this activity directly, with no exit animation.
	   finish();
	   overridePendingTransition(0, 0);
	}
}
