package com.cyvotia.app346687.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.cache.ResultCodes;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.image.cache.ImageCacheRef;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.ui.ViewHolder;
import com.cyvotia.app346687.util.IntPair;
import com.cyvotia.app346687.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Renders a generic feed, leaving the details of binding the entry to the UI in its subclasses
 *
 */
public abstract class FeedAdapter extends BaseAdapter {

    /**
     * Entries to be displayed in the feed
     */
    private List entries;

    private LayoutInflater inflater;

    protected Context context;

    /**
     * The feed shown by this adapter
     */
    private Feed feed;

    private String sourceUrl;

    /**
     * Listener passed along with image load requests
     */
    private ErrorListener listener;

    /**
     * Whether the adapter currently may do requests; cleared while the list scrolls
     */
    private boolean enabled = true;

    /**
     * Whether the adapter has been paused
     */
    private boolean paused = false;
    
    /**
     * Image URLs already requested since the last reset. getView checks this so repeated binds
     * don't request the same image again. As a set, it collapses duplicates.
     */
    private Set pendingImageUrls = null;

    /**
     * Constructor
     *
     * @param context  context
     * @param callback listener for image loads
     */
    public FeedAdapter(Context context, ErrorListener callback) {
        super();
        inflater = LayoutInflater.from(context);
        this.listener = callback;
        pendingImageUrls = new TreeSet();
        this.context = context;
    }

	public final List getEntries() {
		return entries;
	}


	public final void setEntries(List entries) {
		this.entries = entries;
	}

	@Override
	public int getCount() {
		int result = 0;
		if (entries != null) {
		    result = entries.size();
		}
		return result;
	}

	@Override
	public Object getItem(int i) {
		if (entries != null) {
		    return entries.get(i);
		}
		return null;
	}


	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids follow positions rather than entries.
		return i;
	}

	/**
	 * Clears the set of pending image requests
	 */
	public final void resetImageRequests() {
	    // After clearing, getView may request every image again on the next bind, including ones
	    // still pending.
	    LoggerComponent.getLogger().debug("Adapter reset");
	    if (pendingImageUrls != null) {
	        pendingImageUrls.clear();
	    }
	}


	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
	    ViewHolder holder = null;

        Entity entry = (Entity) entries.get(i);

	    if (view == null) {
	        // Only new rows get a holder. It is kept in the view's tag, and recycled views reuse
	        // it.
	        view = createView(inflater);
	        // Besides the ui, the holder keeps the feed entry so it can be retrieved later if the 
	        // user clicks on the entry.
	        holder = new ViewHolder();
	        bindViewHolder(view, holder);

	        holder.iconView = findIconView(view);
	        // The icon starts hidden. The image step below shows it only when a usable drawable is
	        // cached.
	        holder.iconView.setVisibility(View.GONE);

	        view.setTag(holder);
	    } else {
	        holder = (ViewHolder) view.getTag();
	    }

	    holder.entry = entry;
	    try {
	    	bindEntity(holder, holder.entry);
	    } catch (Exception e) {
	    	// Problems binding a single entry are reported, not rethrown
	    	ErrorReporter.report(e);
	    }

	    
	  // now do the images...
	    String url = entry.getThumbnailUrl();
	    // The thumbnail is preferred. The full image URL is used when the thumbnail is null or
	    // blank.
	    if (StringUtils.isNullOrBlankText(url)) {
	        url = entry.getImageUrl();
	    }
	    if (!StringUtils.isNullOrBlankText(url)) {
	        LoggerComponent.getLogger().info("Feed entry has image [" + url + "]");
	        ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(url);
	        boolean imgResult = false;
	        if (ref != null && ref.getDrawable() != null) {
	            // If the image is stale, then consider the image not available, and try to reload it.
	            if (ref.getDrawable().isBitmapRecycled()) {
	                // Dropping the URL from the pending set lets the last branch below request a
	                // fresh load.
	                pendingImageUrls.remove(url);
	            } else {
	                imgResult = true;
	            }
	        }
	        if (imgResult) {
	            // check size
	            IntPair dims = ref.getDimensions();
	            // Width plus height must reach 100. For example, 40x50 sums to 90 and is hidden;
	            // it then falls through to a load request unless its URL is already pending.
	            int sum = dims.first + dims.second;
	            imgResult = sum >= 100;
	            if (!imgResult) {
	                LoggerComponent.getLogger().info("image is too small [" + sum + "], ");
	            }
	        }
	        // Reset first, because a recycled view may still show another entry's image.
	        holder.iconView.setImageBitmap(null);
	        holder.iconView.setVisibility(View.GONE);
	        if (imgResult) {
	            // get image for presentation
	            holder.iconView.setImageDrawable(ref.getDrawable());
	            holder.iconView.setVisibility(View.VISIBLE);
	        } else if (ref == null || pendingImageUrls.contains(url)) {
	            // Nothing is requested when there is no cache record or a load is already pending.
	            if (ref == null) {
	                LoggerComponent.getLogger().warn("No cache record for [" + url + "].  This should not happen. Check the cache factory for this type.");
	            }
	        } else {
	            // No image, so request load.
	            LoggerComponent.getLogger().info("No image for [" + url + "], last result was [" + ResultCodes.getMessage(ref.getResult()) + "]. Requesting...");
	            // Marked pending before loading, so later binds of this URL wait instead of
	            // requesting again.
	            pendingImageUrls.add(url);
	            SystemManager.getInstance().getImageCache().getImageCache().load(url, listener);
	        }
	    } else {
	        LoggerComponent.getLogger().info("Feed entry has NO image");
	        holder.iconView.setImageBitmap(null);
	        holder.iconView.setVisibility(View.GONE);
	    }

	    return view;
	}

	/**
	 * Cleared by FeedScrollListener while the list scrolls, and set again when it goes idle.
	 */
	public final synchronized boolean isEnabled() {
		return enabled;
	}

	protected final synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Cleared by FeedScrollListener when scrolling stops, which also redraws the list.
	 */
	public final synchronized void pause() {
	    this.paused = true;
	}
	
	public final synchronized void resume() {
	    this.paused = false;
	}
	
	public final boolean isPaused() {
	    return this.paused;
	}   

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

	public final String getSourceUrl() {
		return sourceUrl;
	}


	public final void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	   /**
	    * For a new view, getView calls createView, then bindViewHolder, then findIconView.
	    * bindEntity runs on every bind.
	    */
	   public abstract View createView(LayoutInflater inf);

	    public abstract ImageView findIconView(View v);
	    
	    public abstract void bindViewHolder(View v, ViewHolder ui);
	    
	    public abstract void bindEntity(ViewHolder holder, Entity e);
}
