package com.belvalix.blue.stickman.animation;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.belvalix.blue.stickman.animation";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 331;
    public static final String VERSION_NAME = "2.8.0";
}
