/*
 * Keeps one process-wide last-known Location, guarded by the class lock.
 */
package com.networkbench.agent.impl.support;

import android.location.Location;

public class LocationCache
{
  private static Location lastLocation;

  public static synchronized Location getLocation()
  {
    return lastLocation;
  }

  public static synchronized void setLocation(Location location)
  {
    // Stores a copy, so the caller's later edits don't reach the cache; null clears it.
    if (location != null)
      lastLocation = new Location(location);
    else
      lastLocation = location;
  }

  public static synchronized boolean hasLocation()
  {
    return lastLocation != null;
  }
}
