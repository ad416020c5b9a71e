package cn.lm.sdk.download;

/**
 * Runs the LM SDK's background work (requests, order queries) off the main thread, on the fusion
 * SDK's pool.
 */
public class ThreadManager {

    public static fusion.lm.communal.utils.various.ThreadManager getInstance() {
        return fusion.lm.communal.utils.various.ThreadManager.getInstance();
    }
}
