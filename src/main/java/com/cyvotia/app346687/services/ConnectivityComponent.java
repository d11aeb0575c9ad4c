/*
 * Holds the current network state. Init sets it from airplane mode, and setState updates it
 * afterwards.
 */
package com.cyvotia.app346687.services;

import android.content.Context;

import com.cyvotia.app346687.util.NetworkUtils;

public final class ConnectivityComponent extends ComponentBase {
    private NetworkState state = NetworkState.CONNECTED;

    @Override
    protected final boolean onInit(final Context context) {
        // Each init resets the state, so a DISCONNECTED set earlier becomes CONNECTED unless
        // airplane mode is on.
        if(NetworkUtils.isAirplaneMode(context)) {
            state = NetworkState.AIRPLANE_MODE;
        }
        else {
            state = NetworkState.CONNECTED;
        }
        return true;
    }

    public final NetworkState getState() {
        return state;
    }

    public final void setState(final NetworkState state) {
        this.state = state;
    }
}
