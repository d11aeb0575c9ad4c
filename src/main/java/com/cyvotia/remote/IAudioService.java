/*
 * Playback control contract covering setup, queries, transport commands and callback registration;
 * implementations come from AudioServiceStub, and clients obtain one through
 * AudioServiceStub.asInterface.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the audio service, bound in the app's own process.
 */
public interface IAudioService extends IInterface {

    /**
     * Takes the feed, media and entry urls plus a title for the item to play.
     */
    void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;

    String getCurrentUrl() throws RemoteException;

    void seekTo(int msec) throws RemoteException;

    int getDuration() throws RemoteException;

    float getBufferedPercent() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void prepare() throws RemoteException;

    void startProgressUpdates() throws RemoteException;

    void stopProgressUpdates() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    void registerCallback(IAudioCallback callback) throws RemoteException;

    /**
     * Takes no callback argument, so callers do not name which registered callback to drop.
     */
    void unregisterCallback() throws RemoteException;
}
