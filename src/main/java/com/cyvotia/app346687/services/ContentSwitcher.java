/*
 * Switches the visible child of the main ViewFlipper by view id and maps view type names to ids.
 * onInit needs an Activity whose layout contains the flipper. showView finds the child, tags it
 * with data when given, and displays it with fade animations.
 */
package com.cyvotia.app346687.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app346687.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentSwitcher extends ComponentBase {

    /**
     * Static and filled in the static block, so all instances share it.
     */
    private static final Map viewIds = new TreeMap();
    private ViewFlipper flipper;
    private Activity activity;

    @Override
    protected final boolean onInit(final Context context) {
        // For a non-Activity context or a missing flipper, onInit returns false and the component
        // stays uninitialized, so init can try again.
        boolean result = false;
        if(context instanceof Activity) {
            final Activity a = (Activity) context;
            // Kept even when the flipper is not found, so ensureFlipper can look it up later.
            this.activity = a;
            flipper = (ViewFlipper) a.findViewById(R.id.main_content_flipper);
            if(flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            result = (flipper != null);
        }
        return result;
    }

    public final View showView(final int id) {
        return showView(id, null);
    }

    public final View showView(final int id, final Object... data) {
        ensureFlipper();
        final View v = flipper.findViewById(id);
        // showView(id) passes null, which arrives as a null array, so the view's existing tag is
        // left unchanged.
        if(data != null) {
            v.setTag(data);
        }
        final int index = flipper.indexOfChild(v);
        LoggerComponent.getLogger().info("Showing view " + id + " at index " + index);
        flipper.setDisplayedChild(index);
        return v;
    }

    public static int viewIdFor(final String viewName) {
        // Example: "album" gives R.id.albumview, while null or an unknown name such as "video"
        // gives R.id.feedview.
        if(viewName != null && viewIds.containsKey(viewName)) {
            return (Integer) viewIds.get(viewName);
        }
        else {
            return R.id.feedview;
        }
    }

    private final void ensureFlipper() {
        if(flipper == null && activity != null) {
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }

    static {
        viewIds.put("album", R.id.albumview);
        viewIds.put("rss", R.id.feedview);
        // These are the same negative ids that NavigationComponent.navigate handles by starting
        // other activities instead of using the flipper.
        viewIds.put("message", -101);
        viewIds.put("html", -100);
    }
}
