/*
 * Moves between app sections and keeps a back history. navigate opens a section by view id and
 * pushes it to History unless it is the message or html screen. goBack reopens the popped entry
 * without pushing it again. pending holds the entry last returned by push or pop.
 */
package com.cyvotia.app346687.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.feed.FeedManager;
import com.cyvotia.app346687.history.History;
import com.cyvotia.app346687.history.HistoryEntry;
import com.cyvotia.app346687.messagepostage.MessagePostageActivity;
import com.cyvotia.app346687.phonegap.PhoneGapTabActivity;

public final class NavigationComponent extends ComponentBase {

    private History history;
    /**
     * Null until the first push or pop.
     */
    private HistoryEntry pending;

    @Override
    protected final boolean onInit(final Context context) {
        history = new History();
        return true;
    }

    /**
     * Reopens the entry from history.pop() without pushing it again. Returns false when there is no
     * entry or init has not run.
     */
    public final boolean goBack(final BaseActivity activity) {
        if(history != null) {
            HistoryEntry entry = history.pop();
            if(entry != null) {
                pending = entry;
                // Passing false keeps the reopened entry from being pushed again, and FeedManager
                // also receives false.
                navigate(activity, entry.url, entry.title, entry.position, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the entry from history.pop() as pending. Returns false when there is none or init has
     * not run.
     */
    public final boolean popHistory() {
        if(history != null) {
            final HistoryEntry entry = history.pop();
            if(entry != null) {
                pending = entry;
                return true;
            }
        }
        return false;
    }

    public final void navigate(final BaseActivity activity, final HistoryEntry entry) {
        // Goes through the four-argument overload, so the entry is recorded again unless its id is
        // one of the two negative ids.
        navigate(activity, entry.url, entry.title, entry.position);
    }

    public final void navigate(final BaseActivity activity, final String uri, final String name, final int id) {
        // Example: navigate(a, url, "News", R.id.feedview) pushes the entry, sets pending to what
        // push returned, then calls loadFeed with pushToHistory true.
        navigate(activity, uri, name, id, true);
    }

    /**
     * The message and html screens open separate activities and are never recorded, so goBack
     * cannot return to them.
     */
    private final void navigate(final BaseActivity activity, final String uri, final String name, final int id, final boolean pushToHistory) {
        // -101 is the message view, -100 the html view
        if(pushToHistory && id != -101 && id != -100) {
            // Needs init to have run, since history is null before it; pending then holds what push
            // returned.
            pending = history.push(uri, name, id);
        }
        switch(id) {
            case -101:
                // Message screen: starts MessagePostageActivity with the uri as its URL extra and
                // with no transition animation.
                final Intent intentMessagePostage = new Intent(activity, MessagePostageActivity.class);
                intentMessagePostage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intentMessagePostage.putExtra("com.cyvotia.app346687.UiExtra.URL", uri);
                activity.startActivity(intentMessagePostage);
                break;

            case -100:
                final Intent intentPhoneGap = new Intent(activity, PhoneGapTabActivity.class);
                intentPhoneGap.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                final Bundle b = new Bundle();
                b.putString("section", name);
                intentPhoneGap.putExtras(b);
                // Started for a result with request code 100; the section name is passed under
                // "section".
                activity.startActivityForResult(intentPhoneGap, 100);
                break;

            case R.id.feedview:
                // Forwards pushToHistory, which is false when reached from goBack.
                FeedManager.getInstance().loadFeed(activity, uri, name, pushToHistory);
                break;

            case R.id.albumview:
                FeedManager.loadAlbum(activity, uri, name, pushToHistory);
                break;

            default:
                // Any other id is treated as a flipper child and shown directly.
                SystemManager.getInstance().getContentSwitcher().showView(id);
                break;
        }
    }

    public final HistoryEntry getPending() {
        return pending;
    }
}
