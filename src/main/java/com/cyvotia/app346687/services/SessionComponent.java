/*
 * Loads queued sessions, starts a daemon sender thread and records a new session for this launch.
 * The thread reads sessionStore and sessionTransport from this component, so both are set before
 * the thread starts; onDestroy halts it.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.session.Session;
import com.cyvotia.app346687.session.SessionQueue;
import com.cyvotia.app346687.session.SessionSender;
import com.cyvotia.app346687.session.api.HttpSessionSender;

import java.io.IOException;

/**
 * Handle the startup mojo to kick off the session recording thread and enqueue
 * a new session record.
 */
public final class SessionComponent extends ComponentBase {
    /**
     * Package-private so SessionSenderThread can read them.
     */
    SessionSender sessionTransport;
    SessionQueue sessionStore;
    private SessionSenderThread sender = null;

    @Override
    protected final boolean onInit(final Context context) throws IOException {
        sessionStore = new SessionQueue();
        sessionStore.loadPersisted(context);
        final HttpSessionSender sessionSender = new HttpSessionSender();
        sessionSender.prepare();
        sessionTransport = sessionSender;
        // Halts any thread from an earlier init so that only one thread drains the queue.
        if(sender != null) {
            sender.halt();
        }
        sender = new SessionSenderThread(this, context);
        // Daemon, so it does not keep the process alive.
        sender.setDaemon(true);
        sender.start();
        final Session s = new Session();
        s.markStart();
        // Written to a file before it is queued; the sender deletes that file after a successful
        // send.
        s.writeFile(context);
        sessionStore.enqueue(s);
        // Wakes the thread in case it is already waiting on an empty queue.
        sender.wake();
        return true;
    }

    @Override
    protected final void onDestroy(final Context context) {
        if(sender != null) {
            sender.halt();
            sender = null;
        }
    }
}
