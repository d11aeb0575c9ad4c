/*
 * Plain holder of public view fields and the shown entry, with no logic of its own; whatever
 * creates a row sets the fields, and whatever binds or clicks the row reads them.
 */
package com.cyvotia.app346687.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app346687.feed.components.Entity;

/**
 * Views of one list row, kept in the row's tag so recycled rows skip findViewById.
 */
public final class ViewHolder {

    public ImageView icon;
    public TextView text;

    public ViewGroup listRow;
    public TextView title;
    public TextView description;
    public TextView authorName;
    public TextView pubDate;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public ImageView iconView;

    /**
     * Entry shown in the row, read back when the row is clicked.
     */
    public Entity entry;
}
