package com.belretra.xiaofeiduan;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
