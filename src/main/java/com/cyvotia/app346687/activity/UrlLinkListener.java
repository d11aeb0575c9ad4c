package com.cyvotia.app346687.activity;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.link.LinkHandler;
import com.cyvotia.app346687.link.UrlIntents;
import com.cyvotia.app346687.util.DialogUtils;

/**
 * Starts a new activity based on the given URL, showing an error
 * dialog if it cannot be launched.
 * @see LinkHandler
 */
final class UrlLinkListener implements LinkHandler {
    /**
     * The WebViewActivity to which this is tied.
     */
    private WebViewActivity activity;

    /**
     * Creates a new UrlLinkListener for the given WebViewActivity.
     * @param activity the parent WebViewActivity.
     */
    UrlLinkListener(WebViewActivity activity) {
        // The activity is used both to launch the URL and to show the error dialog.
        this.activity = activity;
    }

    @Override
    public final void handle(String link) {
        // When launchUrl returns false, the user sees the localized link error instead of nothing
        // happening.
        if (!UrlIntents.launchUrl(activity, link)) {
            DialogUtils.showErrorDialog(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
