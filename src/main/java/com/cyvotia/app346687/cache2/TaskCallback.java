/*
 * Links FeedManager.fetchFeed back to its FeedLoadTask. Messages go to the task's listener and
 * exceptions land in the task's error field for onPostExecute, while value and result calls are
 * ignored.
 */
package com.cyvotia.app346687.cache2;

import com.cyvotia.app346687.listeners.ErrorListener;

final class TaskCallback implements ErrorListener
{
    private FeedLoadTask task;

    TaskCallback(FeedLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onValue(Object value, Integer returnCode)
    {
    }

    @Override
    public final void onResult(Object value, Integer returnCode)
    {
    }

    @Override
    public final void onMessage(String msg)
    {
        task.callback.onMessage(msg);
    }

    @Override
    public final void onException(Exception ex, Integer returnCode)
    {
        task.error = ex;
    }
}
