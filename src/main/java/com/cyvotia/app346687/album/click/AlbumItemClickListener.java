/*
 * Opens AlbumImageActivity for a tapped album thumbnail, passing the entry's image URL and title
 * as the "url" and "caption" extras.
 */
package com.cyvotia.app346687.album.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app346687.activity.AlbumImageActivity;
import com.cyvotia.app346687.album.ThumbnailAdapter;
import com.cyvotia.app346687.feed.components.Entity;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The parent's adapter must be a ThumbnailAdapter or the cast throws, and position indexes
        // straight into its entry list.
        Entity entity = (Entity) ((ThumbnailAdapter)parent.getAdapter()).getEntries().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}
