package com.cyvotia.app346687.services;

/**
 * CONNECTED is the default; AIRPLANE_MODE is set when airplane mode is on at init.
 */
public enum NetworkState {
    CONNECTED, AIRPLANE_MODE;
}
