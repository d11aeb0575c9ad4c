/*
 * A background daemon thread that polls a MediaPlayer about every 500 ms and reports playback as a
 * fraction of the duration read at construction. run loops while running is set and calls
 * onProgress only when the position changed since the last poll. Between polls it waits on the
 * thread's own monitor, so stopPolling can wake it at once. An IllegalStateException from the
 * player ends the loop, while other exceptions are reported and polling continues.
 */
package com.cyvotia.app346687.media;

import android.media.MediaPlayer;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.services.LoggerComponent;

public abstract class MediaProgressThread extends Thread {

    // Set from construction, so a stop that comes before run begins is kept.
    private volatile boolean running = true;
    private long pollIntervalMs = 500;
    /**
     * Starts at -1 so the first position read always differs and is reported.
     */
    private int lastPosition = -1;
    /**
     * Read once from the player; a position of 30000 ms against 120000 ms gives 0.25, and a
     * duration of 0 makes the float division yield Infinity or NaN.
     */
    private int duration;
    private boolean paused = false;
    private MediaPlayer player;

    public MediaProgressThread(MediaPlayer player) {
        this.player = player;
        duration = player.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            try {
                if (player.isPlaying()) {
                    int position = player.getCurrentPosition();
                    if (lastPosition != position) {
                        LoggerComponent.getLogger().debug("MediaPlayer current position is " + position);
                        onProgress(((float)position / duration));
                        lastPosition = position;
                    }
                }
            } catch (IllegalStateException e) {
                // Media player in an invalid state, stop polling
                ErrorReporter.report(e);
                running = false;
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            // wait to be notified or for the poll interval to pass
            synchronized (this) {
                // Rechecking running while holding the monitor means a stopPolling that ran after
                // the loop test is seen here instead of being missed by a wait that would sleep a
                // full interval.
                if (running) {
                    try {
                        if (paused) {
                            wait();
                        } else {
                            wait(pollIntervalMs);
                        }
                    } catch (InterruptedException e) {
                        // don't care if interrupted
                    }
                }
            }
        }
    }

    public abstract void onProgress(float progress);

    /**
     * Synchronized because notifyAll needs the monitor the loop waits on.
     */
    public final synchronized void stopPolling() {
        running = false;
        notifyAll();
    }

    public final boolean isRunning() { return running; }
}
