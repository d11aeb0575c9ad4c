/*
 * Orders cache keys by expiry time so a sorted collection yields the soonest-expiring key first,
 * while equality and hashing use only the owning cache and key.
 */
package com.cyvotia.app346687.cache;

final class CacheKey
  implements Comparable
{
  Comparable key;
  private long expiresAt;
  private BaseCache owner;

  CacheKey(BaseCache owner, Comparable key, long expiresAt)
  {
    this.owner = owner;
    this.expiresAt = expiresAt;
    this.key = key;
  }

  @Override
  public final int compareTo(Object object)
  {
    CacheKey other = (CacheKey)object;
    if (other.expiresAt > this.expiresAt)
      return -1;
    if (other.expiresAt < this.expiresAt)
      return 1;
    // Equal expiry times fall back to the keys compared in reverse (other against this), so the
    // larger key sorts first.
    return other.key.compareTo(this.key);
  }

  @Override
  public final boolean equals(Object object)
  {
    if (this == object)
      return true;
    if (object == null)
      return false;
    if (getClass() != object.getClass())
      return false;
    CacheKey other = (CacheKey)object;
    if (!this.owner.equals(other.owner))
      return false;
    if (this.key == null)
      return other.key == null;
    return this.key.equals(other.key);
  }

  @Override
  public final int hashCode()
  {
    // Expiry time is left out here, consistent with equals.
    return 31 * (31 + this.owner.hashCode()) + (this.key == null ? 0 : this.key.hashCode());
  }

  @Override
  public final String toString()
  {
    return this.key.toString();
  }
}
