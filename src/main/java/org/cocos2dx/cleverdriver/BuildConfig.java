package org.cocos2dx.cleverdriver;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
