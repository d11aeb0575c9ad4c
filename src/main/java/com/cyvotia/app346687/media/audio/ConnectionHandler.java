/*
 * The Android service connection for AudioClient. On connect it turns the binder into the remote
 * interface, registers the client's callback, sends the stored media parameters and then tells the
 * listener. On disconnect it clears client.service, so the client's guarded calls fall back to
 * defaults.
 */
package com.cyvotia.app346687.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app346687.error.ErrorReporter;

final class ConnectionHandler implements ServiceConnection {

    private AudioClient client;

    ConnectionHandler(AudioClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            client.service = com.cyvotia.remote.AudioServiceStub.asInterface(binder);
            client.service.registerCallback(client.callback);
            client.initService();
            if (client.listener != null) {
                client.listener.onConnected();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        client.service = null;
    }
}
