/*
 * Empty abstract base with no members, so subclasses supply everything.
 */
package com.cyvotia.app346687.ui;

public abstract class OnSizeChangeListener {
}
