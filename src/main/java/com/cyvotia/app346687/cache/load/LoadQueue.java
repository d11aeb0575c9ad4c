package com.cyvotia.app346687.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A queue of LoadRequest objects.
 * Each {@link LoadRequest} in the queue is processed in order.
 */
public final class LoadQueue {

    /**
     * These fields are package-private so QueueWorker can drive and update them directly.
     */
    ConcurrentLinkedQueue<LoadRequest> queue;
    boolean running = false;
    boolean finished = false;
    LoadTask currentTask;
    private QueueWorker worker;

    /**
     * Create the queue
     */
    @SuppressWarnings("unchecked")
	public LoadQueue() {
    	queue = new ConcurrentLinkedQueue();
    }

    /**
     * Adds a request to the queue.
     *
     * @param request The request to be processed in order
     * @return The result of adding the request to the queue
     */
    public final boolean enqueue(final LoadRequest request) {
        // start() must have run first, because both the lock and the wake-up use the worker.
        // notifyAll wakes the worker, which waits on itself.
        boolean retVal;
        
        synchronized (this.worker) {
            retVal = queue.add(request);
            this.worker.notifyAll();
        }
        
        return retVal;
    }

    /**
     * Starts processing the queue.
     */
    public final void start() {

    	// A running worker is told to stop, pending requests are dropped and the current task is
    	// cancelled before a new daemon worker replaces it.
    	if (running) {
    		synchronized (worker) {
    			running = false;
    			queue.clear();
    			cancelCurrent();
    			worker.notifyAll();
    		}
    	}
        this.worker = new QueueWorker(this);
        this.worker.setDaemon(true);
        this.worker.start();
    }

    /**
     * Check the running state of the queue.
     *
     * @return True if the queue is not running.  False if it is.
     */
    public final boolean isFinished() {
        // False before the first worker runs; true once a worker's loop has exited.
        return finished;
    }

    /**
     * Cancel the current task.
     */
    public final void cancelCurrent() {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
    }
}
