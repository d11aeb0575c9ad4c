/*
 * Base for in-process audio callbacks: subclasses implement IAudioCallback's methods, and the
 * binder registers itself under the interface descriptor.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the client's callback, called directly by the service in the same process.
 */
public abstract class AudioCallbackStub extends Binder implements IAudioCallback {

    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioCallback";

    public AudioCallbackStub() {
        // Registers this object so that queryLocalInterface with the same descriptor returns it
        // directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
