/*
 * Turns feed load callbacks into Messages posted to the activity's Handler. onResult sends a
 * status message with the load details and, on success, a second message carrying title text.
 * onMessage and onException also post text messages. Calling cancel sets a flag that silences
 * onResult and onMessage from then on.
 */
package com.cyvotia.app346687.feed.load;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.activity.BaseActivity;
import com.cyvotia.app346687.cache.ResultCodes;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.feed.components.Feed;
import com.cyvotia.app346687.listeners.ErrorListener;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.StringUtils;

public final class FeedLoadCallback implements ErrorListener {

    private BaseActivity activity;
    private String url;
    private int viewId;
    private int sectionViewId;
    private String section;
    private int successWhat;
    private int errorWhat;
    /**
     * Set by cancel; once it is true, onResult and onMessage return without posting anything.
     */
    private boolean finished = false;
    private boolean pushToHistory;

    public FeedLoadCallback(BaseActivity activity, String url, String section, int viewId, int successWhat, int errorWhat, boolean pushToHistory) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // Fixed to R.id.slider whatever arguments the constructor receives.
        this.sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.pushToHistory = pushToHistory;
    }

    public final void cancel() {
        this.finished = true;
    }

    @Override
    public final void onValue(Object result, Integer resultCode) {

    }

    @Override
    public final void onResult(Object value, Integer result) {
        Feed feed = (Feed) value;

        if (!finished) {
            // Non-success codes post 10006, except 268439824, which posts 10008. A success code
            // replaces either value with successWhat.
            int what = 10006;
            if (268439824 == result) {
                what = 10008;
            }
            // Success means the masked bits equal 0x01000000. For example, 16777217 (0x01000001)
            // masks to 16777216 and passes, while 268435729 (0x10000111) masks to 0x10000000 and
            // fails.
            if (16777216 == (result & 0x11000000)) {
                // on success, use the success what param
                what = successWhat;
            } else {
                LoggerComponent.getLogger().error("Feed load failed with error ["
                        + ResultCodes.getMessage(result) + "]");
                // When pushToHistory is set, a failed load pops the last navigation history entry.
                if (pushToHistory) {
                    SystemManager.getInstance().getNavigation().popHistory();
                }
            }

            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("section", section);
            data.putInt("view", viewId);
            data.putInt("section_view", sectionViewId);
            data.putInt("result", result);

            Message m = new Message();
            m.setData(data);
            m.what = what;
            activity.getHandler().sendMessage(m);

            boolean success = (16777216 == (result & 0x11000000));
            if (success) {
                data = new Bundle();
                // Uses the section name as the title text and falls back to the feed's own title
                // only when section is empty.
                data.putString("text", (!StringUtils.isEmpty(this.section)) ? this.section : feed.getTitle());
                m = new Message();
                m.setData(data);
                m.what = 10099;
                activity.getHandler().sendMessage(m);
            }
        }
    }

    @Override
    public final void onMessage(String message) {
        if (!finished) {
            Bundle data = new Bundle();
            data.putString("text", message);

            Message m = new Message();
            m.setData(data);
            m.what = 10099;
            activity.getHandler().sendMessage(m);

        }
    }

    @Override
    public final void onException(Exception e, Integer code) {
        // Goes through onMessage first, so the Error text is posted only while not cancelled; the
        // errorWhat message below is posted in both cases.
        onMessage("Error");

        ErrorReporter.report(e);

        Message m = new Message();
        m.what = errorWhat;
        Bundle data = new Bundle();
        data.putString("text", ResultCodes.getLocalizedMessage(activity, code));
        data.putInt("result", code);
        m.setData(data);
        activity.getHandler().sendMessage(m);
    }
}
