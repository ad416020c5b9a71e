// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.antiaddiction.listener;

/** Told when the real-name registration window closes. */
public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
