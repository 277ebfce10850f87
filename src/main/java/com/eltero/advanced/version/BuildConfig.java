package com.eltero.advanced.version;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
