/*
 * Base for the in-process audio service: subclasses implement IAudioService, and asInterface turns
 * the binder a client receives back into that object.
 */
package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder of the audio service: the client in the same process gets this object back from
 * asInterface and calls it directly.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {

    private static final String DESCRIPTOR = "com.cyvotia.remote.IAudioService";

    public AudioServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IAudioService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder from another process has no local interface, so this returns null; there is no
        // proxy for cross-process calls.
        return (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
