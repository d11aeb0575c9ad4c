/*
 * Opens MapViewActivity for an entity's location when a map link is handled. The link text passed
 * to handle is ignored, so the coordinates and caption always come from the entity given at
 * construction.
 */
package com.cyvotia.app346687.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.link.LinkHandler;

final class MapLaunchListener implements LinkHandler {
    private WebViewActivity activity;
    private Entity entity;
    private Context context;

    public MapLaunchListener(WebViewActivity activity, Context context, Entity entity) {
        this.activity = activity;
        this.entity=entity;
        this.context=context;
    }

    @Override
    public final void handle(String message) {
        // The intent is built from the passed context but started through the activity.
        Intent intent = new Intent(context, MapViewActivity.class);

        intent.putExtra("lat", entity.getGeoPointLat());
        intent.putExtra("long", entity.getGeoPointLong());
        intent.putExtra("caption", entity.getTitle());

        activity.startActivity(intent);
    }
}
