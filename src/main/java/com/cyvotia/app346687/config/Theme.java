/*
 * Holds the colours and header settings that ConfigLoader.parseTheme reads, and each field keeps
 * the default below until a setter runs. applyTitle uses them to lay out an activity's title
 * views. It chooses one of three layouts from the current orientation and hasHeaderImage. The
 * getters expose the row colours and their CSS form.
 */
package com.cyvotia.app346687.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app346687.R;

public final class Theme
{
    /**
     * Default CSS text; after loading it holds "rgb(r,g,b)" of the row title colour.
     */
    private String colorString = "#000000";
    private String headerImage;
    private int headerBgColor = Color.WHITE;
    private int headerTitleBgColor = Color.BLACK;
    private boolean hasHeaderImage = false;
    private int rowDescColor = Color.BLACK;
    private int rowTitleColor = Color.BLACK;
    private int sectionHeaderBgColor = Color.WHITE;

    /**
     * Needs views with the titletext and titleimage ids in the activity's current layout;
     * otherwise findViewById returns null and the calls below throw NullPointerException.
     * Landscape always wins, even when a header image is configured.
     */
    public final void applyTitle(Activity activity, String title)
    {
        TextView titleText = (TextView)activity.findViewById(R.id.titletext);
        ImageView titleImage = (ImageView)activity.findViewById(R.id.titleimage);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // Landscape: hide the header and go fullscreen.
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else if (this.hasHeaderImage)
        {
            titleText.setVisibility(View.GONE);
            // Shows the bundled header drawable; the headerImage string only decides, through
            // hasHeaderImage, that this branch runs.
            titleImage.setImageResource(R.drawable.header);
            titleImage.setVisibility(View.VISIBLE);
        }
        else
        {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
            // The text background uses headerBgColor, not headerTitleBgColor.
            titleText.setBackgroundColor(this.headerBgColor);
        }
    }

    public final String getColorString()
    {
        return this.colorString;
    }

    public final int getRowDescColor()
    {
        return this.rowDescColor;
    }

    public final int getRowTitleColor()
    {
        return this.rowTitleColor;
    }

    public final void setColorString(String colorString)
    {
        this.colorString = colorString;
    }

    public final void setHasHeaderImage(boolean hasHeaderImage)
    {
        this.hasHeaderImage = hasHeaderImage;
    }

    public final void setHeaderBgColor(int headerBgColor)
    {
        this.headerBgColor = headerBgColor;
    }

    public final void setHeaderImage(String headerImage)
    {
        this.headerImage = headerImage;
    }

    public final void setHeaderTitleBgColor(int headerTitleBgColor)
    {
        this.headerTitleBgColor = headerTitleBgColor;
    }

    public final void setRowDescColor(int rowDescColor)
    {
        this.rowDescColor = rowDescColor;
    }

    public final void setRowTitleColor(int rowTitleColor)
    {
        this.rowTitleColor = rowTitleColor;
    }

    public final void setSectionHeaderBgColor(int sectionHeaderBgColor)
    {
        this.sectionHeaderBgColor = sectionHeaderBgColor;
    }
}
