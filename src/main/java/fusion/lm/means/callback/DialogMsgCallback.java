/*
 * Callback pair that reports a dialog's outcome as a code, message and data.
 */
package fusion.lm.means.callback;

public interface DialogMsgCallback {
    /**
     * 成功
     */
    void onSuccess(int code,String msg,String data);

    /**
     * 失败
     */
    void onFailed(int code,String msg,String data);

}
