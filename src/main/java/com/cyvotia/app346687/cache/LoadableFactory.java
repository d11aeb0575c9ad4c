/*
 * Creates a new Loadable for the given cache key.
 */
package com.cyvotia.app346687.cache;

public abstract interface LoadableFactory
{
  public abstract Loadable create(Comparable key);
}
