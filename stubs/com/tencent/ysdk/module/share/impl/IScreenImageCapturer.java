// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/** The game's screen capturer, asked by YSDK for a picture of the screen. */
public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
