package com.cyvotia.app346687.cache.load;

import com.cyvotia.app346687.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Takes requests one at a time and waits on each LoadTask with get(), so loads run in queue order
 * and never two at once.
 */
final class QueueWorker extends Thread {
    private LoadQueue queue;

    public QueueWorker(LoadQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {

        this.queue.running = true;
        this.queue.finished = false;

        while (this.queue.running) {
            while (!this.queue.queue.isEmpty()) {
                final LoadRequest request = this.queue.queue.poll();
                this.queue.currentTask = new LoadTask();
                this.queue.currentTask.execute(new LoadRequest[] { request });

                try {
                    // An interrupt or a cancellation just moves on to the next request; other
                    // failures are reported.
                    this.queue.currentTask.get();
                } catch (final InterruptedException e) {
                } catch (final CancellationException e) {
                } catch (final ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (final Exception e) {
                    ErrorReporter.report(e);
                }
            }

            // enter waiting state
            if (this.queue.running) {
                // Waits on this worker, which enqueue and start notify. running and the queue are
                // checked again under the lock so a stop or a request made just before the wait
                // is not missed.
                synchronized (this) {
                    if (this.queue.running && this.queue.queue.isEmpty()) {
                        try {
                            wait();
                        } catch (final InterruptedException e) {
                        }
                    }
                }
            }

        }
        this.queue.finished = true;
    }
}
