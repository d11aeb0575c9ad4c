/*
 * Keeps Loadable objects under Comparable keys in a synchronized map and creates misses through an
 * optional LoadableFactory. Limits are enforced in two places: put trims only by entry count,
 * while the timer's expire removes expired entries and then trims by both count and total bytes.
 * Callers construct the cache, set the factory, TTL, byte limit and reap cycle, and call init. The
 * timer exists only while a context is set, the cache is not paused and the cycle is positive.
 */
package com.cyvotia.app346687.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * In-memory cache of Loadable objects by key. Entries live for the default TTL (zero or less:
 * forever); a timer reaps expired entries every reap cycle, and entries expiring soonest are
 * dropped while the cache holds more than maxEntries entries or maxCapacityBytes bytes (zero or
 * less: no limit). A removed entry gets onRemove(context, true), which lets it delete its files.
 */
public class BaseCache
{
  protected Context context;
  /**
   * Maps each key to its CacheEntry; every access holds the cache's lock, including access from
   * the timer thread.
   */
  private final Map entries;
  private final int maxEntries;
  private LoadableFactory factory;
  private long defaultTtl;
  private long maxCapacityBytes;
  private long reapCycle;
  private boolean paused;
  private Timer timer;

  /**
   * Starts no timer; reaping begins once setReapCycle or init calls schedule.
   */
  public BaseCache(Context context, int initialCapacity, int maxEntries)
  {
    this.context = context;
    this.entries = new HashMap(initialCapacity);
    this.maxEntries = maxEntries;
  }

  public void init(Context context)
  {
    this.context = context;
    schedule();
  }

  public final void setFactory(LoadableFactory factory)
  {
    this.factory = factory;
  }

  /**
   * On a miss the factory, when set, creates the entry, which is then put.
   */
  public synchronized Loadable get(Comparable key)
  {
    CacheEntry entry = (CacheEntry)this.entries.get(key);
    if (entry != null)
      return entry.getLoadable();
    if (this.factory == null)
      return null;
    Loadable loadable = this.factory.create(key);
    // Goes through put, so a miss can evict other entries when the count limit is reached.
    put(key, loadable);
    return loadable;
  }

  public synchronized boolean put(Comparable key, Loadable loadable)
  {
    // An entry already under the key is replaced without onRemove being called for it; the new
    // entry takes the TTL set at this moment.
    this.entries.put(key, new CacheEntry(this, loadable, key, this.defaultTtl));
    // Only the count limit is checked here. The byte limit waits for the next reap, so the cache
    // may exceed it between reaps.
    evict(false);
    return true;
  }

  public synchronized void clear()
  {
    // Dropped entries get no onRemove call.
    this.entries.clear();
  }

  /**
   * A copy, so callers may get() while iterating it.
   */
  public synchronized Set getKeys()
  {
    return new HashSet(this.entries.keySet());
  }

  /**
   * Runs on the timer thread: removes the expired entries, then trims to the limits.
   */
  synchronized void expire()
  {
    long now = System.currentTimeMillis();
    for (Iterator iter = this.entries.values().iterator(); iter.hasNext();)
    {
      CacheEntry entry = (CacheEntry)iter.next();
      // An entry counts as expired once its expiry time is at or before now.
      if (!entry.isEternal() && entry.getExpiresAt() <= now)
      {
        // Removed through the iterator, since removing from the map during the loop would break
        // the iteration.
        iter.remove();
        entry.getLoadable().onRemove(this.context, true);
      }
    }
    evict(true);
  }

  private void evict(boolean checkBytes)
  {
    if (!overLimits(checkBytes))
      return;
    // Soonest expiry first; eternal entries go last.
    TreeSet order = new TreeSet();
    for (Iterator iter = this.entries.values().iterator(); iter.hasNext();)
    {
      CacheEntry entry = (CacheEntry)iter.next();
      // Example: with maxEntries 3 and five entries, expiring at 100, 200 and 300 plus two eternal
      // ones, the loop removes the entries at 100 and 200 and stops.
      order.add(new CacheKey(this, entry.getKey(), entry.isEternal() ? Long.MAX_VALUE : entry.getExpiresAt()));
    }
    // overLimits is checked again after every removal, so only as many entries go as needed; with
    // checkBytes set, each check sums all sizes again.
    for (Iterator iter = order.iterator(); iter.hasNext() && overLimits(checkBytes);)
    {
      CacheEntry entry = (CacheEntry)this.entries.remove(((CacheKey)iter.next()).key);
      entry.getLoadable().onRemove(this.context, true);
    }
  }

  private boolean overLimits(boolean checkBytes)
  {
    return (this.maxEntries > 0 && this.entries.size() > this.maxEntries)
        || (checkBytes && this.maxCapacityBytes > 0 && totalBytes() > this.maxCapacityBytes);
  }

  private long totalBytes()
  {
    long total = 0L;
    for (Iterator iter = this.entries.values().iterator(); iter.hasNext();)
      total += ((CacheEntry)iter.next()).getLoadable().getSize(this.context);
    return total;
  }

  public final void setDefaultTtl(long ttl)
  {
    // Read only by put, so entries already stored keep their old TTL.
    this.defaultTtl = ttl;
  }

  public final void setMaxCapacityBytes(long bytes)
  {
    // Checked only when the timer reaps.
    this.maxCapacityBytes = bytes;
  }

  /**
   * Zero or less stops reaping.
   */
  public final synchronized void setReapCycle(long millis)
  {
    this.reapCycle = millis;
    schedule();
  }

  public final synchronized void pause()
  {
    this.paused = true;
    schedule();
  }

  public final synchronized void resume()
  {
    this.paused = false;
    schedule();
  }

  private synchronized void schedule()
  {
    if (this.timer != null)
    {
      this.timer.cancel();
      this.timer = null;
    }
    // Cancelling first means that pause, resume and new cycles never leave an old timer scheduled.
    if (this.context != null && !this.paused && this.reapCycle > 0L)
    {
      // A daemon timer, so it does not keep the process alive; the first reap comes one full cycle
      // after scheduling.
      this.timer = new Timer(true);
      this.timer.schedule(new ExpiryTask(this), this.reapCycle, this.reapCycle);
    }
  }
}
