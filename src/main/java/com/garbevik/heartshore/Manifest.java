package com.garbevik.heartshore;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name combining the Getui service prefix with the application id.
     */
    public static final String heartshore = "getui.permission.GetuiService.com.garbevik.heartshore";
  }
}
