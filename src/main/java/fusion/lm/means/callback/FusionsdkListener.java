package fusion.lm.means.callback;

/**
 * The game's listener for the fusion SDK's results, all delivered on the main thread.
 */
public interface FusionsdkListener {
    void initSuc(String msg);

    void initFailed(String msg);

    void onResult(int code, String msg);

    /**
     * @param data JSON with user_id, new_sign, time, cp_ext, guid, channelId, channelVersion,
     *             packageId, age, realNameStatus and isVisitors
     */
    void onLoginSuc(String data);

    void onLoginFailed(String errMsg);

    void onLogout(boolean state);

    void onPaySuc(String extension);

    void onPayFail(String extension);

    void onExit();
}
