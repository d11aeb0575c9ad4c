/*
 * Feed adapter that renders every entry as a bare, fixed-size, center-cropped ImageView for a
 * thumbnail list or grid. The size comes from live config and is scaled by screen density in the
 * constructor. Both binding hooks do nothing, and the cell itself is returned as the icon view, so
 * anything the base adapter does to the icon view acts on the whole cell.
 */
package com.cyvotia.app346687.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.album.callback.ContextMessageCallback;
import com.cyvotia.app346687.feed.FeedAdapter;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.ui.ViewHolder;

public final class ThumbnailAdapter extends FeedAdapter {

    /**
     * The configured sizes are read when the instance is created and default to 64 when the
     * property is absent. The constructor then converts them to pixels.
     */
    private int thumbnailWidth = SystemManager.getInstance().getLiveConfig().getProperties().getInt("image.thumbnail.width", 64);
    private int thumbnailHeight = SystemManager.getInstance().getLiveConfig().getProperties().getInt("image.thumbnail.height", 64);

    public ThumbnailAdapter(Context context, ContextMessageCallback messageCallback) {
        super(context, messageCallback);

        // Scaling by density truncates: a width of 64 at density 1.5 gives 96 px, and at density
        // 1.33 it gives 85, since 85.12 is cut down.
        float density = SystemManager.getInstance().getDisplay().getDisplayMetrics().density;
        thumbnailWidth = (int) (thumbnailWidth * density);
        thumbnailHeight = (int) (thumbnailHeight * density);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        ImageView view = new ImageView(context);

        // AbsListView.LayoutParams is the type that a ListView or GridView parent expects for its
        // item views.
        view.setLayoutParams(new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 5-pixel padding is in raw pixels and, unlike the size, is not scaled by density.
        view.setPadding(5, 5, 5, 5);

        return view;
    }

    @Override
    public void bindViewHolder(View view, ViewHolder holder) {
        // nothing to bind
    }

    @Override
    public void bindEntity(ViewHolder holder, Entity entity) {
        // nothing to bind
    }

    @Override
    public ImageView findIconView(View view) {
        return (ImageView)view;  //In this adapter the icon IS the view
    }
}
