package com.brireren.lotuspond;

/**
 * Permission names are prefixed with the application ID com.brireren.dubu, not this package name,
 * so they follow BuildConfig.APPLICATION_ID.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.brireren.dubu.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.brireren.dubu.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG="com.brireren.dubu.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER="com.brireren.dubu.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER="com.brireren.dubu.permission.PUSH_WRITE_PROVIDER";
    public static final String RECEIVE="com.brireren.dubu.permission.xenv.RECEIVE";
  }
}
