package fusion.lm.communal.primary.listenercallbacks;

import fusion.lm.communal.bean.ServerLoginResult;

import java.util.Map;

/**
 * Called with the backend's login answer; returns the channel's extra values for the game.
 */
public interface IverifyListener {
    Map<String, String> onVerifySuccess(ServerLoginResult result);
}
