/*
 * Stores one int status word for a result; a new instance starts at 0x10000000, which the mask
 * test in Loader.fetch never accepts for parsing.
 */
package com.cyvotia.app346687.loader;

/**
 * Base class for transport results
 */
public abstract class FlaggedStatus implements Flagged {

    private int flags = 0x10000000;

    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
