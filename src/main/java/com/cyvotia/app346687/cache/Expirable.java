/*
 * Declares one check telling whether an object has outlived its validity.
 */
package com.cyvotia.app346687.cache;

public abstract interface Expirable
{
  public abstract boolean isExpired();
}
