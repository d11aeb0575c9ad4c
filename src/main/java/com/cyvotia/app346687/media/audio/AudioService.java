/*
 * An Android service that owns the MediaPlayer, the progress thread, the notification and the
 * single client callback, and exposes them to clients through the ServiceBinder returned from
 * onBind. ServiceBinder reads and writes these package-visible fields directly. The service itself
 * only answers MediaPlayer events by relaying them to the callback when one is registered. Start
 * requests return START_STICKY, so the system may recreate the service after killing it. On
 * destroy it releases the player, stops polling and removes the notification.
 */
package com.cyvotia.app346687.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.media.MediaProgressThread;

public class AudioService extends Service implements
                                          MediaPlayer.OnBufferingUpdateListener,
                                          MediaPlayer.OnCompletionListener,
                                          MediaPlayer.OnPreparedListener,
                                          MediaPlayer.OnSeekCompleteListener {

    NotificationManager notificationManager;

    /**
     * Uses the string resource id as the notification id, so play, resume, pause and release all
     * act on one notification slot.
     */
    int notificationId = R.string.audio_service_started;

    MediaPlayer mediaPlayer;
    // Client callback
    com.cyvotia.remote.IAudioCallback callback;

    // Media parameters
    String feedUrl, mediaUrl, previousMediaUrl, entryUrl, title;
    /**
     * Holds the last forwarded buffering level as a 0–100 percent; prepare and release reset it to
     * 0.
     */
    float bufferedPercent = 0f;

    MediaProgressThread progressThread;

    // This is the object that receives interactions from clients.
    private final com.cyvotia.remote.AudioServiceStub binder = new ServiceBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerComponent.getLogger().debug("MediaPlayerService onStartCommand");
        // START_STICKY asks the system to restart the service if its process is killed while it is
        // started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // cancelNotification depends on this manager, so it must not run before onCreate.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        LoggerComponent.getLogger().debug("MediaPlayerService onDestroy");
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch(Exception e) {
                reportError(e);
            }
        }
        if (progressThread != null) {
            progressThread.stopPolling();
        }
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onPrepared();
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only rising values are passed on: after 40, a report of 35 is dropped and 60 reaches the
        // client as 0.6; nothing is stored while no callback is registered.
        if (callback != null && bufferedPercent < percent) {
            try {
                bufferedPercent = percent;
                callback.onBufferUpdate(percent / 100f);
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onSeekComplete();
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onCompleted();
            } catch(RemoteException e) {
                reportError(e);
            }
        }
    }

    /**
     * Logs the error and then tells the client; a failure while telling the client is only logged,
     * so this never calls itself again.
     */
    final void reportError(Exception e) {
        ErrorReporter.report(e);
        if (callback != null) {
            try {
                callback.onError(e.getMessage());
            } catch(RemoteException ex) {
                ErrorReporter.report(ex);
            }
        }
    }

    final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }
}
