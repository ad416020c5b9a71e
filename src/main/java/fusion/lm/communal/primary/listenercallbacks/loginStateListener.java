package fusion.lm.communal.primary.listenercallbacks;

import java.util.Map;

/**
 * A channel's login state: the channel's login params to check with the backend, a failure, or
 * a logout.
 */
public interface loginStateListener {
    void onLoginSuc(Map<String, String> params, IverifyListener verifyListener);

    void onLoginFailed(String msg);

    void onLogout(boolean showTip);
}
