/*
 * Builds its whole screen from one WebView, then looks up the module in the live config whose name
 * equals the section extra and loads its url.
 */
package com.cyvotia.app346687.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.ModuleInfo;

import java.util.Iterator;

/**
 * Shows the html module named by the "section" extra in a WebView with JavaScript on. Hosted by
 * PhoneGapActivityGroup.
 */
public class PhoneGapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		// JavaScript is enabled before any page loads, so module pages run their scripts from the
		// start.
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);

		String section = getIntent().getExtras().getString("section");
		Iterator modules = SystemManager.getInstance().getLiveConfig().getConfig().getModules().values().iterator();
		while (modules.hasNext()) {
			ModuleInfo module = (ModuleInfo) modules.next();
			if (module.getName().equals(section)) {
				webView.loadUrl(module.getUrl());
				// Only the first match loads; with no match the WebView stays blank.
				break;
			}
		}
	}
}
