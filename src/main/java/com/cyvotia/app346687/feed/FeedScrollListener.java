package com.cyvotia.app346687.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Turns a FeedAdapter's enabled flag off while its list scrolls and back on when scrolling stops.
 * At that point it also resumes a paused adapter and redraws its rows.
 */
public final class FeedScrollListener implements OnScrollListener {

    private FeedAdapter adapter;
    
    public FeedScrollListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            // While the list scrolls, don't do requests
            adapter.setEnabled(false);
        } else {
            adapter.setEnabled(true);
            // Rows are rebound only if the adapter had been paused; otherwise stopping leaves them
            // as they are.
            if (adapter.isPaused()) {
                adapter.resume();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
