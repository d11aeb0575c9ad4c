package com.cyvotia.app346687.util;

/**
 * Marker interface.
 */
public interface Marker {

}
