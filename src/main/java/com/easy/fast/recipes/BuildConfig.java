package com.easy.fast.recipes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
