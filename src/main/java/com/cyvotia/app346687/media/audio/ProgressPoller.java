/*
 * The progress thread used by ServiceBinder. Each changed position fraction is passed to the
 * callback currently registered on AudioService, and that callback is read again on every call, so
 * registering or unregistering takes effect without restarting the thread.
 */
package com.cyvotia.app346687.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app346687.media.MediaProgressThread;

// Forwards playback progress to the registered client callback
final class ProgressPoller extends MediaProgressThread {

    private ServiceBinder binder;

    ProgressPoller(ServiceBinder binder, MediaPlayer player) {
        super(player);
        this.binder = binder;
    }

    @Override
    public final void onProgress(float fraction) {
        if (binder.service.callback != null) {
            try {
                binder.service.callback.onProgress(fraction);
            } catch(Exception e) {
                // reportError also tries to notify the client through callback.onError.
                binder.service.reportError(e);
            }
        }
    }
}
