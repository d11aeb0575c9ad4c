/*
 * A daemon thread that polls a VideoView every 500 ms and reports the playback position and the
 * buffer level whenever either changes. The position is given as a fraction of the duration read
 * at construction, while the buffer level is checked whether or not the view is playing. After
 * pausePolling the loop waits without a time limit until resumePolling or stopPolling notifies it.
 * Both of those take the thread's monitor, which the loop also holds while it waits.
 */
package com.cyvotia.app346687.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {

    // Set from construction, so a stop that comes before run begins is kept.
    private volatile boolean running = true;
    private long pollIntervalMs = 500;
    private int lastPosition = -1;
    /**
     * Starts at -1 so the first buffer reading is always reported.
     */
    private int lastBufferPercent = -1;
    private int duration;
    private boolean paused = false;
    private VideoView videoView;

    public VideoProgressThread(VideoView videoView) {
        this.videoView = videoView;
        duration = videoView.getDuration();
        setDaemon(true);
    }

    @Override
    public void run() {
        while (running) {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                if (lastPosition != position) {
                    onProgress((float)position / duration);
                    lastPosition = position;
                }
            }
            int bufferPercent = videoView.getBufferPercentage();
            if (lastBufferPercent != bufferPercent) {
                // Receives the integer percentage as a float, so 45 percent arrives as 45.0, not
                // as 0.45 like the progress value.
                onBufferUpdate(bufferPercent);
                lastBufferPercent = bufferPercent;
            }
            // wait to be notified or for the poll interval to pass
            synchronized (this) {
                // Checking running while holding the monitor keeps a stopPolling that arrived
                // between the loop test and the wait from being missed.
                if (running) {
                    try {
                        if (paused) {
                            // Only notifyAll from resumePolling or stopPolling, or an interrupt,
                            // ends this untimed wait.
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
    public abstract void onBufferUpdate(float percent);

    public final void pausePolling() {
        // Takes effect at the next wait; a timed wait already in progress runs out first.
        paused = true;
    }

    public final synchronized void resumePolling() {
        paused = false;
        notifyAll();
    }

    public final synchronized void stopPolling() {
        running = false;
        notifyAll();
    }
}
