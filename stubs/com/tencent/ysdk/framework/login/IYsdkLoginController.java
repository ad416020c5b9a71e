// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.framework.login;

/** Handed to onYsdkLoginSuccess: the game tells the login UI that its own login is done. */
public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
