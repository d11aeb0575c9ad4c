/*
 * Background loop that drains the session queue. Each session is sent through the owner's
 * transport, and its file is deleted when send returns true. The thread then waits on its own
 * monitor until wake or halt. halt ends the loop, while wake only rouses it to check the queue
 * again.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.error.ErrorReporter;
import com.cyvotia.app346687.session.Session;

import java.io.File;

final class SessionSenderThread extends Thread {

    private SessionComponent owner;
    private Context context;
    // Set before start, so a halt that comes before run begins is not undone.
    private boolean running = true;

    public SessionSenderThread(final SessionComponent owner, final Context context) {
        super("Session Sender");
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        while(running) {
            // Checks running on each pass, so halt stops the drain between sessions.
            while(!owner.sessionStore.isEmpty() && running) {
                // Dequeued before sending, so a session whose send fails or throws leaves the
                // queue but keeps its file on disk.
                final Session session = owner.sessionStore.dequeue();
                if(owner.sessionTransport != null) {
                    try {
                        LoggerComponent.getLogger().info("Recording session " + session.getStartTime());
                        // The file is deleted only when send returns true; a false result keeps
                        // it.
                        if(owner.sessionTransport.send()) {
                            LoggerComponent.getLogger().info("Destroying session " + session.getStartTime());
                            final File sessionFile = session.getFile(context);
                            if(sessionFile.exists()) {
                                sessionFile.delete();
                            }
                        }
                    }
                    catch(final Exception e) {
                        // The error is logged and the loop moves on to the next session.
                        ErrorReporter.logWarning("Failed to record session", e);
                    }
                }
                else {
                    // Without a transport, the dequeued session is dropped and only this line is
                    // logged.
                    LoggerComponent.getLogger().error("No transport for session recording");
                }
            }
            synchronized(this) {
                // Checked under the same lock as halt and wake, so a halt or a session queued
                // before this point is seen and the thread does not wait.
                if(running && owner.sessionStore.isEmpty()) {
                    try {
                        // An interrupt ends the wait silently, and the outer loop checks running
                        // again.
                        wait();
                    }
                    catch(final InterruptedException e) {
                    }
                }
            }
        }
    }

    public final synchronized void halt() {
        running = false;
        // notifyAll wakes the waiting loop so it sees running is false and exits.
        notifyAll();
    }

    public final synchronized void wake() {
        // Leaves running unchanged, so the loop resumes draining if the queue has items.
        notifyAll();
    }
}
