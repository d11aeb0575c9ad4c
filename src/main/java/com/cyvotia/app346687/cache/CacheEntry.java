/*
 * Wraps a cached Loadable with its key, lifetime and computed expiry time, so it can be checked
 * for lapsing; entries compare and hash by their Loadable alone.
 */
package com.cyvotia.app346687.cache;

final class CacheEntry
{
  private BaseCache owner;
  private Comparable key;
  private Loadable loadable;
  private boolean eternal;
  long expiresAt;
  long lifetime;

  public CacheEntry(BaseCache owner, Loadable loadable, Comparable key, long lifetime)
  {
    this.owner = owner;
    this.eternal = false;
    this.loadable = loadable;
    this.key = key;
    this.lifetime = lifetime;
    // A lifetime of zero or less marks the entry eternal and leaves expiresAt at zero.
    if (lifetime > 0L)
    {
      // Example: a lifetime of 60000 at now 1000 gives an expiresAt of 61000.
      long now = System.currentTimeMillis();
      // avoid overflowing the expiry time
      if (lifetime < Long.MAX_VALUE - now)
        this.expiresAt = (now + lifetime);
      else
        this.expiresAt = lifetime;
    }
    else
    {
      this.eternal = true;
    }
  }

  @Override
  public final boolean equals(Object object)
  {
    // Two entries holding equal Loadables are equal even when key or lifetime differ, matching
    // hashCode.
    return object instanceof CacheEntry && this.loadable.equals(((CacheEntry)object).loadable);
  }

  public final long getExpiresAt()
  {
    return this.expiresAt;
  }

  public final Comparable getKey()
  {
    return this.key;
  }

  public final long getLifetime()
  {
    return this.lifetime;
  }

  public final Loadable getLoadable()
  {
    return this.loadable;
  }

  @Override
  public final int hashCode()
  {
    return this.loadable.hashCode();
  }

  public final boolean isEternal()
  {
    return this.eternal;
  }

  public final void setEternal(boolean eternal)
  {
    this.eternal = eternal;
  }

  @Override
  public final String toString()
  {
    return this.loadable.toString();
  }
}
