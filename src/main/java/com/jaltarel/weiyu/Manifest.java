/*
 * Exposes one custom permission name as a constant, prefixed with the application id.
 */
package com.jaltarel.weiyu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jaltarel.weiyu.permission.JPUSH_MESSAGE";
  }
}
