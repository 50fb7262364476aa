package com.dk.mp.apps.hi;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
