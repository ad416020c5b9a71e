// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.framework.common;

/** The sign-in platforms, by the numbers the login records carry. */
public enum ePlatform {
    None(0), QQ(1), WX(2), Phone(9);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
