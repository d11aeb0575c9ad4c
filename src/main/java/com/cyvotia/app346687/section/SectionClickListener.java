/*
 * Handles a tap in the section list: closes the sliding drawer if the layout has one, refreshes
 * the ad when an ad view was given, then openSection navigates to the module at that position.
 * Subclasses can override openSection.
 */
package com.cyvotia.app346687.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.config.ModuleInfo;
import com.cyvotia.app346687.services.ContentSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

	private List sections;
	protected Activity activity;
	private View adView;

	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		sections = new ArrayList(SystemManager.getInstance().getLiveConfig().getConfig().getModules().values());
		this.adView = adView;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		
		SlidingDrawer d = (SlidingDrawer) activity.findViewById(R.id.slider);
		if(d != null) {
		    d.close();
		}		
		if(adView != null) {
			SystemManager.getInstance().getAds().displayAd(adView, null);
		}
		
        // pos indexes this listener's own copy of the modules, built the same way as
        // SectionAdapter's.
        openSection((ModuleInfo) sections.get(pos), pos);
	}

	/**
	 * pos is section position
	 */
	protected void openSection(ModuleInfo section, int pos) {
	    SystemManager sm = SystemManager.getInstance();
	    // The module type picks the content view id, and the activity must be a BaseActivity or
	    // the cast fails.
	    int viewId = ContentSwitcher.viewIdFor(section.getType());
	    
	    sm.getNavigation().navigate((BaseActivity)activity,section.getUrl(), section.getName(), viewId);
	}
}
