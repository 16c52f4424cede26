/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.gardelio.withinc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.gardelio.withinc.permission.C2D_MESSAGE";
  }
}
