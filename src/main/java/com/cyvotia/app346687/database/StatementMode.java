package com.cyvotia.app346687.database;

/**
 * Names must match the mode attribute exactly, since valueOf is case-sensitive.
 */
public enum StatementMode {
    select,
    update,
    insert,
}
