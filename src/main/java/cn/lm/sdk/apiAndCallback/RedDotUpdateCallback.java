package cn.lm.sdk.apiAndCallback;

/**
 * Told the backend's red-dot flags: a red dot on the floating ball, and the hand mark.
 */
public interface RedDotUpdateCallback {
    void onFinish(boolean dot, boolean showHand);
}
