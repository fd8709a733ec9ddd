package com.bf.sgs.hdexp;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
