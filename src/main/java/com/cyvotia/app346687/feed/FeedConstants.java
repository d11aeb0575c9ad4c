package com.cyvotia.app346687.feed;

/**
 * Declares no fields or methods; the type holds no constants.
 */
public final class FeedConstants {
}
