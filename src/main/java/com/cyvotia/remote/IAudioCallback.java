/*
 * Callback contract for playback events. It extends IInterface so it can be handed over as a
 * binder, and each method declares RemoteException as binder interfaces do.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends to its client.
 */
public interface IAudioCallback extends IInterface {

    void onPrepared() throws RemoteException;

    void onStarted() throws RemoteException;

    void onProgress(float fraction) throws RemoteException;

    void onBufferUpdate(float fraction) throws RemoteException;

    void onSeekComplete() throws RemoteException;

    void onPaused() throws RemoteException;

    void onResumed() throws RemoteException;

    void onReleased() throws RemoteException;

    void onCompleted() throws RemoteException;

    void onError(String error) throws RemoteException;
}
