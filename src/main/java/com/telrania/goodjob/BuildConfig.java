package com.telrania.goodjob;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
