package com.dalrevex.platform.core.itf;

/**
 * Stand-in for the game's union platform (which can't be had here): what the plug-in registers to
 * hear that the platform is ready.
 */
public interface UnionSDKInitCallback {
    void initSuc();
}
