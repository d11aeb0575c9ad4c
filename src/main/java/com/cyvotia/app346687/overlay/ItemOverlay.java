/*
 * Map overlay that keeps its OverlayItems in a list and publishes each added item to
 * ItemizedOverlay for drawing as soon as it is added.
 */
package com.cyvotia.app346687.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public ItemOverlay(Drawable defaultMarker) {
        // The marker is anchored so that its bottom centre sits on each item's point.
        super(boundCenterBottom(defaultMarker));
    }

    public final void addItem(OverlayItem item) {
        items.add(item);
        // populate() makes the superclass call size() and createItem() again, which is what makes
        // the new item visible.
        populate();
    }

    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    public final int size() {
        return items.size();
    }
}
