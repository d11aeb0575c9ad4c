/*
 * Timer task that runs the given cache's expire pass each time it fires.
 */
package com.cyvotia.app346687.cache;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask
{
  private BaseCache cache;

  ExpiryTask(BaseCache cache)
  {
    this.cache = cache;
  }

  @Override
  public final void run()
  {
    this.cache.expire();
  }
}
