/*
 * Holds the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.norreza.employer.android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.norreza.employer.android.permission.JPUSH_MESSAGE";
  }
}
