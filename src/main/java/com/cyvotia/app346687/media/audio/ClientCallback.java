/*
 * Receives calls from the service through the callback stub and relays them to the owning
 * AudioClient's listener, skipping each one when no listener is set. onSeekComplete and onReleased
 * do nothing. onBufferUpdate also keeps client.bufferedFraction at the highest fraction seen.
 */
package com.cyvotia.app346687.media.audio;

final class ClientCallback extends com.cyvotia.remote.AudioCallbackStub {

    private AudioClient client;

    ClientCallback(AudioClient client) {
        this.client = client;
    }

    @Override
    public final void onStarted() {
        if (client.listener != null) {
            client.listener.onStarted();
        }
    }

    @Override
    public final void onSeekComplete() {
    }

    @Override
    public final void onResumed() {
        if (client.listener != null) {
            client.listener.onResumed();
        }
    }

    @Override
    public final void onReleased() {
    }

    @Override
    public final void onProgress(float fraction) {
        if (client.listener != null) {
            client.listener.onProgress(fraction);
        }
    }

    @Override
    public final void onPrepared() {
        if (client.listener != null) {
            client.listener.onPrepared();
        }
    }

    @Override
    public final void onPaused() {
        if (client.listener != null) {
            client.listener.onPaused();
        }
    }

    @Override
    public final void onError(String error) {
        if (client.listener != null) {
            client.listener.onError(error);
        }
    }

    @Override
    public final void onCompleted() {
        if (client.listener != null) {
            client.listener.onCompleted();
        }
    }

    @Override
    public final void onBufferUpdate(float fraction) {
        // For example, 0.4 followed by 0.3 leaves bufferedFraction at 0.4, though the listener
        // still receives 0.3.
        if (fraction > client.bufferedFraction) {
            client.bufferedFraction = fraction;
        }
        if (client.listener != null) {
            client.listener.onBufferUpdate(fraction);
        }
    }
}
