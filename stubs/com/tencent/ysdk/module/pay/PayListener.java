// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.pay;

/** Receives the result of a recharge. */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
