package com.melrivan.qrqc.guopan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
