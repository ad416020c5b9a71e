// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.user;

/** The game was woken by QQ or WeChat; flag says how that account relates to the local one. */
public class WakeupRet {
    public int flag;
    public String msg;
    public int platform;

    @Override
    public String toString() {
        return "WakeupRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform + "}";
    }
}
