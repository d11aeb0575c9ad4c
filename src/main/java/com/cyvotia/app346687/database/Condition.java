/*
 * Comparisons a dependency check may apply, matched by exact constant name.
 */
package com.cyvotia.app346687.database;

public enum Condition {
    equal,
    greaterthan,
    greaterthanequal,
    lessthanequal,
    lessthan,
    notequal,
    exists,
    column_exists,
}
