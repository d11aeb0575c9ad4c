/*
 * Runs one LoadRequest as an AsyncTask. The background step loads the request's Loadable, records
 * the returned code on it and calls the listener's onResult; onPostExecute then hands the same
 * code to onValue on the main thread.
 */
package com.cyvotia.app346687.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app346687.error.ErrorReporter;

/**
 * LoadTask is an extension of AsyncTask that knows how to process load requests.
 */
public final class LoadTask extends AsyncTask<LoadRequest, Void, Integer> {

    private LoadRequest request;

    @Override
    protected final Integer doInBackground(final LoadRequest ... params) {
        return runLoad(params);
    }

    @Override
    protected final void onPostExecute(final Integer result) {
        if (request != null && request.getListener() != null) {
            request.getListener().onValue(request.getLoadable(), result);
        }
    }

    private Integer runLoad(final LoadRequest ... params) {
        Integer result = null;
        try {
            // Only the first request is used, and it is kept so that onPostExecute can reach the
            // listener and the Loadable later.
            this.request = params[0];
            final int res = this.request.getLoadable().load(this.request.getContext(), this.request.getListener());
            this.request.getLoadable().setResult(res);
            result = Integer.valueOf(res);

            if (this.request.getListener() != null) {
                this.request.getListener().onResult(this.request.getLoadable(), res);
            }

        } catch (final Exception e) {
            ErrorReporter.report(e);
            // Any failure in loading is reported and replaced by this fixed code. If the request
            // itself was null, it stays unset and onPostExecute calls no listener.
            result = 268435712;
        }

        return result;
    }
}
