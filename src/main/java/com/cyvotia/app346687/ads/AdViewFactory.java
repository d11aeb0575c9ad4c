/*
 * Builds an ad view for an activity, then loads an ad into it.
 */
package com.cyvotia.app346687.ads;

import android.app.Activity;
import android.view.View;

public interface AdViewFactory
{
    View createView(Activity context);
    
    void loadAd(View view, AdLoadListener listener);
}
