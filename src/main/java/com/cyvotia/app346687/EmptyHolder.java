/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.cyvotia.app346687;

public final class EmptyHolder {
}
