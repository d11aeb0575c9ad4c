/*
 * Expected-result types for dependencies; a string-typed dependency always evaluates false.
 */
package com.cyvotia.app346687.database;

public enum ReturnType {
    string,
    integer,
    bool,
}
