// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.pay;

/**
 * Result of a recharge. ret 0 means the request was handled; payState 0 paid, 1 cancelled (not
 * paid); provideState 0 delivered, 1 not delivered. flag says why a request was not handled.
 */
public class PayRet {
    public int ret;
    public int flag;
    public String msg;
    public int payState;
    public int payChannel;
    public int provideState;
    public int realSaveNum;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState
                + ", payChannel=" + payChannel + ", provideState=" + provideState + ", realSaveNum="
                + realSaveNum + ", extendInfo=" + extendInfo + "}";
    }
}
