/*
 * Supplies the concrete row for FeedAdapter. It inflates the feed_entry layout and caches its
 * child views in a ViewHolder once per new row. On every bind it shows the entry's title, summary,
 * author and publication date, and it toggles the audio, video and location icons. Colors come
 * from the theme of the live app configuration, which is read through SystemManager at both steps.
 */
package com.cyvotia.app346687.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.config.AppConfig;
import com.cyvotia.app346687.feed.components.Entity;
import com.cyvotia.app346687.image.callback.ImageLoadListener;
import com.cyvotia.app346687.ui.ViewHolder;
import com.cyvotia.app346687.util.DateFormats;
import com.cyvotia.app346687.util.StringUtils;

public final class FeedEntryAdapter extends FeedAdapter {

    public FeedEntryAdapter(Context context, ImageLoadListener callback) {
        super(context, callback);
    }

	@Override
	public final View createView(LayoutInflater inf) {
	    // No parent is passed, so the layout parameters of the row root in the XML are not applied
	    // when it is inflated.
	    return inf.inflate(R.layout.feed_entry, null);
	}

    @Override
    public final void bindViewHolder(View v, ViewHolder ui) {
        ui.listRow = (ViewGroup) v.findViewById(R.id.list_row);

        ui.title = (TextView) v.findViewById(R.id.entryTitle);
        ui.description = (TextView) v.findViewById(R.id.entryDescription);
        ui.authorName = (TextView) v.findViewById(R.id.authorName);
        ui.pubDate = (TextView) v.findViewById(R.id.pubDate);
        ui.audioIcon = (ImageView) v.findViewById(R.id.entryAudioIcon);
        ui.geoIcon = (ImageView) v.findViewById(R.id.entryGeoIcon);
        ui.movieIcon = (ImageView) v.findViewById(R.id.entryMovieIcon);
        
        ui.description.setTextColor(SystemManager.getInstance().getLiveConfig().getConfig().getTheme().getRowDescColor());
        ui.title.setTextColor(SystemManager.getInstance().getLiveConfig().getConfig().getTheme().getRowTitleColor());
        ui.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }
    
    @Override
    public final ImageView findIconView(View v) {
        // FeedAdapter hides this icon view at creation and sets its image itself.
        return (ImageView) v.findViewById(R.id.entryIcon);
    }

    @Override
    public final void bindEntity(ViewHolder holder, Entity entry) {
        String audioUrl = entry.getPlayableAudioUrl();
        String videoUrl = entry.getPlayableVideoUrl();
        // Only the latitude string is checked to decide whether the location icon shows.
        String geoPoint = entry.getGeoPointLat();
        
        // The config is read on each bind, so a rebound row takes the theme colors current at that
        // moment.
        AppConfig config = SystemManager.getInstance().getLiveConfig().getConfig(); 

        if (holder.movieIcon != null) {
            if (!StringUtils.isNullOrBlankText(videoUrl)) {
                holder.movieIcon.setVisibility(View.VISIBLE);
            } else {
                holder.movieIcon.setVisibility(View.GONE);
            }
        }

        if (holder.audioIcon != null) {
            if (!StringUtils.isNullOrBlankText(audioUrl)) {
                holder.audioIcon.setVisibility(View.VISIBLE);
            } else {
                holder.audioIcon.setVisibility(View.GONE);
            }
        }
        
        if (holder.geoIcon != null) {
            if (!StringUtils.isNullOrBlankText(geoPoint)) {
                holder.geoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.geoIcon.setVisibility(View.GONE);
            }
        }

        /*
         * Bind data and styles
         */
        if (holder.title != null) {
            holder.title.setText(entry.getTitle());
            holder.title.setTextColor(config.getTheme().getRowTitleColor());
        }
        
        if (holder.description != null) {
            holder.description.setText(entry.getSummary());
            holder.description.setTextColor(config.getTheme().getRowDescColor());
        }

        // A blank author hides the view instead of showing empty text, so a recycled row does not
        // display the previous entry's author.
        if (holder.authorName != null) {
            if (!StringUtils.isNullOrBlankText(entry.getAuthorName())) {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(config.getTheme().getRowTitleColor());
                holder.authorName.setText(entry.getAuthorName());
            } else {
                holder.authorName.setVisibility(View.GONE);
            }
        }

        if (holder.pubDate != null) {
            if (entry.getPubdate() != null) {
                holder.pubDate.setVisibility(View.VISIBLE);
                // A non-null date is formatted with the shared DATE_TIME_FORMAT; a null date hides
                // the field.
                holder.pubDate.setText(DateFormats.DATE_TIME_FORMAT.format(entry.getPubdate()));
            } else {
                holder.pubDate.setVisibility(View.GONE);
            }
        }
    }
    
}
