package com.cyvotia.app346687.services;

/**
 * CONNECTED is the default; AIRPLANE_MODE is set when airplane mode is on at init, and
 * DISCONNECTED when a connectivity broadcast finds no connected network.
 */
public enum NetworkState {
    CONNECTED, AIRPLANE_MODE, DISCONNECTED;
}
