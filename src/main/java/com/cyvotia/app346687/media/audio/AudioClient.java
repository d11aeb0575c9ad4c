/*
 * A client-side handle for the audio service. start launches and binds AudioService, and once
 * ConnectionHandler receives the binder it fills service, registers callback and pushes the stored
 * media parameters through initService. Playback commands are forwarded to the remote service, and
 * failures go to ErrorReporter instead of being thrown. Query methods fall back to 0, false or the
 * locally stored URL while no service is connected. The context, intent and connection set up in
 * start are reused by bindService, stopIfIdle and releaseConnection, so start must run before
 * them.
 */
package com.cyvotia.app346687.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app346687.error.ErrorReporter;

public final class AudioClient {

    /**
     * Package-visible so ClientCallback and ConnectionHandler can forward events to it; every use
     * checks for null.
     */
    AudioListener listener = null;

    /**
     * Null until onServiceConnected sets it, and reset to null by onServiceDisconnected.
     */
    com.cyvotia.remote.IAudioService service = null;

    /**
     * Raised by ClientCallback to the highest buffer fraction received so far.
     */
    float bufferedFraction = 0f;

    private Context context;
    private ServiceConnection connection;
    private Intent serviceIntent = null;
    private String feedUrl, mediaUrl, currentUrl, entryUrl, title;
    /**
     * initialized becomes true only when binding succeeds in start, and release checks it; bound
     * guards unbinding.
     */
    private boolean initialized = false, bound = false;

    public AudioClient() {
        // The same connection object is used for binding and unbinding, as Android requires for
        // unbindService.
        connection = new ConnectionHandler(this);
    }

    /**
     * Registered with the service on connect, so events from the service reach listener.
     */
    final com.cyvotia.remote.AudioCallbackStub callback = new ClientCallback(this);

    public final String getCurrentUrl() {
        if (service != null) {
            try {
                return service.getCurrentUrl();
            } catch(RemoteException e) {
                ErrorReporter.report(e);
            }
        }
        // With no connected service, or when the remote call fails, the media URL given to start
        // is returned.
        return currentUrl;
    }

    public final void start(Context context, String feedUrl, String title, String entryUrl, String mediaUrl,
            AudioListener listener) {
        this.context = context;
        this.listener = listener;
        this.mediaUrl = mediaUrl;
        this.feedUrl = feedUrl;
        this.title = title;
        this.currentUrl = mediaUrl;
        this.entryUrl = entryUrl;

        // Starting the service before binding keeps it alive after unbind until stopService is
        // called.
        serviceIntent = new Intent(this.context, AudioService.class);
        this.context.startService(serviceIntent);

        this.context = context;
        // On a failed bind the listener hears about it and initialized stays false, so release
        // later does nothing.
        if (!bindService()) {
            if (listener != null) listener.onError("Failed to bind to audio service");
        } else {
            initialized = true;
        }
    }

    public final float getBufferedPercent() {
        try {
            if (service != null) {
                // The service's value is on a 0–100 scale, unlike the 0–1 fractions passed to
                // onBufferUpdate.
                return service.getBufferedPercent();
            }
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
        return 0;
    }

    public final int getDuration() {
        try {
            if (service != null) {
                return service.getDuration();
            }
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
        return 0;
    }

    public final boolean isPlaying() {
        try {
            if (service != null) {
                if (service.isPlaying()) {
                    return true;
                }
            }
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
        return false;
    }

    public final void startPolling() {
        try {
            if (service != null) {
                service.startProgressUpdates();
            }
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void stopPolling() {
        try {
            if (service != null) {
                service.stopProgressUpdates();
            }
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void prepare() {
        try {
            // There is no null check here; any exception, including one raised while no service is
            // set, is reported and its message is passed to the listener.
            service.prepare();
        } catch (Exception e) {
            ErrorReporter.report(e);
            if (listener != null) listener.onError(e.getMessage());
        }
    }

    public final void play() {
        try {
            service.play();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void release() {
        // Resets initialized, so repeated calls release the remote player only once per start.
        if (initialized) {
            try {
                service.release();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            initialized = false;
        }
    }

    public final void stopIfIdle() {
        // The service is stopped only when nothing is playing; otherwise playback continues in the
        // started service, and in both cases this client's binding is dropped.
        if (!this.isPlaying()) {
            this.release();
            context.stopService(serviceIntent);
        }
        releaseConnection();
    }

    public final void unbind() {
        releaseConnection();
    }

    public final void pause() {
        try {
            service.pause();
        } catch(Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final void seekTo(int msec) {
        try {
            service.seekTo(msec);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    final void initService() {
        try {
            service.init(feedUrl, mediaUrl, title, entryUrl);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public final boolean bindService() {
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bound = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    public final void releaseConnection() {
        // Unbinds only once; the callback is unregistered first so the service stops calling into
        // this client.
        if (bound) {
            if (service != null) {
                try {
                    service.unregisterCallback();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            this.context.unbindService(connection);
            bound = false;
        }
    }
}
