/*
 * Routes Android messages to handlers by their what code. onInit builds one feed adapter and one
 * album adapter and registers load and refresh handlers that share them, plus error and
 * no-internet handlers. dispatch looks up the handler and runs it on the given activity.
 */
package com.cyvotia.app346687.services;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.album.ThumbnailAdapter;
import com.cyvotia.app346687.album.callback.ContextMessageCallback;
import com.cyvotia.app346687.feed.FeedEntryAdapter;
import com.cyvotia.app346687.feed.handlers.AdapterRefreshHandler;
import com.cyvotia.app346687.feed.handlers.ErrorHandler;
import com.cyvotia.app346687.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app346687.feed.handlers.NoInternetHandler;
import com.cyvotia.app346687.feed.handlers.ErrorDialogHandler;
import com.cyvotia.app346687.image.callback.ImageLoadListener;
import com.cyvotia.app346687.messaging.MessageHandler;

import java.util.Map;
import java.util.TreeMap;

public final class MessageHandlerComponent extends ComponentBase {
    private Map handlers;

    @Override
    protected final boolean onInit(final Context context) {
        // Recreated on each init, so handlers and adapters from an earlier init are dropped.
        handlers = new TreeMap();
        final ImageLoadListener imageListener = new ImageLoadListener(context);
        final ContextMessageCallback albumCallback = new ContextMessageCallback(context);

        // Codes 10001 and 10004 share the feed adapter, so a refresh updates the same adapter that
        // the loaded feed filled. Codes 10003 and 10005 share the album adapter in the same way.
        final FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, imageListener);
        final ThumbnailAdapter albumAdapter = new ThumbnailAdapter(context, albumCallback);

        // keys are the message codes handled
        handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));
        handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
        handlers.put(10005, new AdapterRefreshHandler(albumAdapter));
        handlers.put(10006, new ErrorHandler());
        handlers.put(10007, new ErrorDialogHandler());
        handlers.put(10008, new NoInternetHandler());

        return true;
    }

    public final boolean dispatch(final BaseActivity activity, final Message message) {
        boolean handled = false;
        // Before init the map is null, so every message is reported as unhandled.
        if(handlers != null) {
            // message.what is boxed to an Integer key. For example, 10002 has no entry, so
            // dispatch returns false.
            final MessageHandler handler = (MessageHandler) handlers.get(message.what);
            if(handler != null) {
                handled = true;
                handler.handleMessage(activity, message);
            }
        }
        return handled;
    }
}
