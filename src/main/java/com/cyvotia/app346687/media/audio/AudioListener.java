package com.cyvotia.app346687.media.audio;

public interface AudioListener {

    /**
     * Gets fired when
     *   The client successfully binds to the service
     *   initService is called on the server
     */
    public void onConnected();

    /**
     * Gets fired when
     *   the server is ready to play()
     */
    public void onPrepared();

    public void onStarted();

    /**
     * fraction is the played fraction of the duration, from 0 to 1.
     */
    public void onProgress(float fraction);

    /**
     * fraction is the buffering percentage divided by 100.
     */
    public void onBufferUpdate(float fraction);

    public void onPaused();

    public void onResumed();

    public void onError(String error);

    public void onCompleted();
}
