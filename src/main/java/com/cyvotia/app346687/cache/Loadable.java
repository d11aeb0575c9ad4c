/*
 * Contract for a cacheable item that reports key and size, persists and restores itself, and
 * handles removal.
 */
package com.cyvotia.app346687.cache;

import android.content.Context;

public abstract interface Loadable
{
  public abstract long getSize(Context context);

  public abstract Comparable getKey();

  public abstract boolean persist(Context context);

  public abstract boolean restore(Context context);

  public abstract boolean onRemove(Context context, boolean removedFromCache);
}
