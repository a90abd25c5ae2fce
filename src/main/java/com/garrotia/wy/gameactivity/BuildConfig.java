package com.garrotia.wy.gameactivity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
