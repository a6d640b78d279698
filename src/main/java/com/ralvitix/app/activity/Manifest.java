/*
 * Holds a permission name string as a constant.
 */
package com.ralvitix.app.activity;

public final class Manifest {
  public static final class permission {
    public static final String activity = "getui.permission.GetuiService.com.tigu.app.activity";
  }
}
