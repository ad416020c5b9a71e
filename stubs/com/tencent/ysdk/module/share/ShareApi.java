// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.share;

import android.graphics.Bitmap;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Shares a picture with a title and text. The stand-in records each share in
 * YSDKApi.getRecordedCalls() and reports it to the registered callback: shared to the signed-in
 * platform (the system share otherwise), or an error when there is no picture.
 */
public class ShareApi {
    private static ShareApi instance;
    private ShareCallBack callBack;

    public static ShareApi getInstance() {
        if (instance == null) {
            instance = new ShareApi();
        }
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        this.callBack = callBack;
    }

    public void share(Bitmap image, String title, String desc, String extInfo) {
        YSDKApi.getRecordedCalls().add("share " + title + "," + desc + ","
                + (image == null ? "no image" : image.getWidth() + "x" + image.getHeight()));
        if (callBack == null) {
            return;
        }
        ShareRet ret = new ShareRet();
        ret.extInfo = extInfo;
        ePlatform platform = ePlatform.getEnum(YSDKApi.getLoginRecord(new UserLoginRet()));
        ret.shareType = platform == ePlatform.QQ ? ShareRet.ShareType.QQ
                : platform == ePlatform.WX ? ShareRet.ShareType.WX : ShareRet.ShareType.SYSTEM;
        if (image == null) {
            ret.retCode = 1;
            ret.retMsg = "no image to share";
            callBack.onError(ret);
        } else {
            ret.retMsg = "shared";
            callBack.onSuccess(ret);
        }
    }
}
