/*
 * Thread-safe FIFO of Session objects that can be refilled from the session_ files in the app's
 * internal files directory.
 */
package com.cyvotia.app346687.session;

import android.content.Context;

import com.cyvotia.app346687.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue sessions = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) sessions.poll();
    }

    public final synchronized void loadPersisted(Context context) {
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        // listFiles returns null when the directory can't be read.
        if (files != null) {
            for (File file : files) {
                try {
                    Session session = new Session(file.getName());
                    // A file that fails to read is reported and skipped, so one bad file doesn't
                    // stop the rest from loading.
                    session.readFile(context);
                    sessions.add(session);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return sessions.isEmpty();
    }
}
