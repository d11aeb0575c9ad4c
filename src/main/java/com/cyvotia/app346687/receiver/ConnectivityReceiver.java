package com.cyvotia.app346687.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app346687.SystemManager;
import com.cyvotia.app346687.services.ConnectivityComponent;
import com.cyvotia.app346687.services.LoggerComponent;
import com.cyvotia.app346687.services.NetworkState;
import com.cyvotia.app346687.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never read: any broadcast while airplane mode is off records CONNECTED if a
        // network is connected, and DISCONNECTED if none is.
        ConnectivityComponent connectivity = SystemManager.getInstance().getConnectivity();
        if (NetworkUtils.isAirplaneMode(context)) {
            LoggerComponent.getLogger().info("Airplane mode on");
            connectivity.setState(NetworkState.AIRPLANE_MODE);
        } else if (NetworkUtils.isOnline(context)) {
            connectivity.setState(NetworkState.CONNECTED);
        } else {
            connectivity.setState(NetworkState.DISCONNECTED);
        }
    }
}
