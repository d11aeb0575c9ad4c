package com.cyvotia.app346687.loader;

/**
 * Interface with status flags
 */
public interface Flagged {

    void setFlags(int flags);

    int getFlags();
}
