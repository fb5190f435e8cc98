package com.dallevan.works.spider.zipper.lock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
