/*
 * Opens WebViewActivity when a feed list item is tapped. It passes the adapter's source URL and
 * the tapped entry's URL as extras.
 */
package com.cyvotia.app346687.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app346687.activity.WebViewActivity;
import com.cyvotia.app346687.feed.FeedEntryAdapter;
import com.cyvotia.app346687.feed.components.Entity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public ItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FeedEntryAdapter adapter = (FeedEntryAdapter) adapterView.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getSourceUrl());
        // The click position indexes the adapter's entry list directly. If that slot holds null,
        // the entry_url extra is skipped and only url is sent.
        Entity result = (Entity) adapter.getEntries().get(i);
        if (result != null) {
            intent.putExtra("entry_url", result.getUrl());
        }
        context.startActivity(intent);
    }
}
