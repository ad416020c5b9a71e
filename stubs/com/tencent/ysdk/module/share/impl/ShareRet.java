// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.share.impl;

/** Result of a share: where it went, an error code and message, and the caller's pass-through text. */
public class ShareRet {
    public enum ShareType {
        QQ, WX, SYSTEM
    }

    public ShareType shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
