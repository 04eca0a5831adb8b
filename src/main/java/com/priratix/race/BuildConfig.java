package com.priratix.race;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.priratix.race";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "";
    /**
     * @deprecated Use {@link #APPLICATION_ID} instead.
     */
    @Deprecated
    public static final String PACKAGE_NAME = "com.priratix.race";
}
