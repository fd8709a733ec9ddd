/*
 * Holds one constant permission name string inside a nested permission class.
 */
package com.bf.sgs.hdexp;

public final class Manifest {
  public static final class permission {
    public static final String hdexp="getui.permission.GetuiService.com.bf.sgs.hdexp";
  }
}
