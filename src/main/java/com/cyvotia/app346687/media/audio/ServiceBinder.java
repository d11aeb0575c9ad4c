/*
 * The server side of the remote audio interface, working directly on AudioService's fields. init
 * stores the media parameters, and prepare builds a fresh MediaPlayer with the service as its
 * listener and starts asynchronous preparation. play and resume start playback, post a
 * notification that leads back to the entry or the main screen, and notify the callback. release
 * tears down the player, the notification and the progress thread together. Several methods call
 * prepare when the player throws, rebuilding it from the stored mediaUrl. Clients call init before
 * prepare and wait for onPrepared before play, because MediaPlayer.start fails before preparation
 * completes.
 */
package com.cyvotia.app346687.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.activity.FeedLaunchActivity;
import com.cyvotia.app346687.activity.MainActivity;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.util.StringUtils;

final class ServiceBinder extends com.cyvotia.remote.AudioServiceStub {

    final AudioService service;

    ServiceBinder(AudioService service) {
        this.service = service;
    }

    @Override
    public final void init(String feedUrl, String mediaUrl, String title, String entryUrl) {
        try {
            LoggerComponent.getLogger().debug("MediaPlayerService init for " + entryUrl);
            // The old URL is kept only when there was one: init(A) then init(B) leaves
            // previousMediaUrl A and mediaUrl B.
            if (!StringUtils.isEmpty(service.mediaUrl)) {
                service.previousMediaUrl = service.mediaUrl;
            }
            service.mediaUrl = mediaUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final String getCurrentUrl() {
        // After playing A and then calling init(B), this still returns A, until play sets
        // previousMediaUrl to B.
        return !StringUtils.isEmpty(service.previousMediaUrl) ? service.previousMediaUrl : service.mediaUrl;
    }

    @Override
    public final void seekTo(int msec) {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.seekTo(msec);
            }
        } catch(Exception e) {
            // On failure the player is rebuilt from mediaUrl before the error is reported; prepare
            // releases the current player first.
            prepare();
            service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        if (service.mediaPlayer != null) {
            try {
                return service.mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                // A player in the wrong state is rebuilt, and 0 is returned meanwhile.
                prepare();
            }
        }
        return 0;
    }

    @Override
    public final float getBufferedPercent() {
        // Returns the raw 0–100 percent, not a fraction.
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        try {
            if (service.mediaPlayer != null) {
                if (service.mediaPlayer.isPlaying()) {
                    return true;
                }
            }
        } catch (IllegalStateException e) {
            prepare();
        }
        return false;
    }

    @Override
    public final void prepare() {
        try {
            if (service.mediaPlayer != null) {
                // Releasing first stops the old progress thread, removes the notification and
                // sends onReleased.
                release();
            }
            service.bufferedPercent = 0f;
            service.mediaPlayer = new MediaPlayer();
            // All four listeners point at AudioService, so player events reach the client through
            // its relay methods.
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            // Returns at once; the later onPrepared event triggers callback.onPrepared.
            service.mediaPlayer.prepareAsync();
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void startProgressUpdates() {
        startProgressThread();
    }

    @Override
    public final void stopProgressUpdates() {
        if (service.progressThread != null) {
            service.progressThread.stopPolling();
            // Cleared so the next start creates a new thread, because a finished Thread cannot be
            // started again.
            service.progressThread = null;
        }
    }

    @Override
    public final void play() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.start();
                // Cancelling before posting leaves exactly one notification under notificationId.
                service.cancelNotification();

                CharSequence text = service.getText(R.string.audio_service_started);
                Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                    System.currentTimeMillis());

                Intent intent;

                // With an entry URL the notification opens FeedLaunchActivity with the feed and
                // entry URLs as extras; otherwise it opens MainActivity.
                if (!StringUtils.isEmpty(service.entryUrl)) {
                    intent = new Intent(service, FeedLaunchActivity.class);
                    Bundle b = new Bundle();
                    b.putString("url", service.feedUrl);
                    b.putString("entry_url", service.entryUrl);
                    LoggerComponent.getLogger().debug("Audio Service setting notification for entry [" + b.toString() + "]");
                    intent.putExtras(b);
                } else {
                    intent = new Intent(service, MainActivity.class);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
                // the new extras take effect.
                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

                notification.setLatestEventInfo(service, service.title,
                    service.getText(R.string.audio_service_hint), contentIntent);

                service.notificationManager.notify(service.notificationId, notification);

                if (service.callback != null) {
                    service.callback.onStarted();
                }

                // Marks the playing URL, so getCurrentUrl reports it.
                service.previousMediaUrl = service.mediaUrl;

                // Does nothing if a progress thread is already running.
                startProgressThread();
            }
        } catch (Exception e) {
            service.reportError(e);
            // Re set up the mediaplayer and prepare the data source before we
            // can call start again
            prepare();
        }
    }

    @Override
    public final void pause() {
        try {
            if (service.mediaPlayer != null) {
                // The progress thread keeps looping but reports nothing while the player is not
                // playing.
                service.mediaPlayer.pause();
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onPaused();
                }
            }
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void resume() throws RemoteException {
        if (service.mediaPlayer != null) {
            service.mediaPlayer.start();
            service.cancelNotification();

            CharSequence text = service.getText(R.string.audio_service_started);
            Notification notification = new Notification(android.R.drawable.ic_media_play, text,
                System.currentTimeMillis());

            Intent intent;

            if (!StringUtils.isEmpty(service.entryUrl)) {
                intent = new Intent(service, FeedLaunchActivity.class);
                Bundle b = new Bundle();
                b.putString("url", service.feedUrl);
                b.putString("entry_url", service.entryUrl);
                LoggerComponent.getLogger().debug("Audio Service setting notification for entry [" + b.toString() + "]");
                intent.putExtras(b);
            } else {
                intent = new Intent(service, MainActivity.class);
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

            notification.setLatestEventInfo(service, service.title,
                service.getText(R.string.audio_service_hint), contentIntent);

            service.notificationManager.notify(service.notificationId, notification);

            if (service.callback != null) {
                service.callback.onResumed();
            }
        }
    }

    @Override
    public final void release() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.release();
                // Cleared after release, so later calls see no player and skip their work.
                service.mediaPlayer = null;
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onReleased();
                }
                if (service.progressThread != null) {
                    service.progressThread.stopPolling();
                    service.progressThread = null;
                }
            }
            // Reset even when there was no player.
            service.bufferedPercent = 0f;
        } catch(Exception e) {
            service.reportError(e);
        }
    }

    @Override
    public final void registerCallback(com.cyvotia.remote.IAudioCallback callback) {
        // Only one callback is held; a new registration replaces the previous one.
        service.callback = callback;
    }

    @Override
    public final void unregisterCallback() {
        service.callback = null;
    }

    private void startProgressThread() {
        // A new thread is created when there is none or the old one stopped, for example after an
        // IllegalStateException ended its loop; a player must exist.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.mediaPlayer != null) {
                service.progressThread = new ProgressPoller(this, service.mediaPlayer);
                service.progressThread.start();
            }
        }
    }
}
