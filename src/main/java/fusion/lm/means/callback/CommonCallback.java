package fusion.lm.means.callback;

import java.util.HashMap;

/**
 * Result of a third-party login step: a status with the returned values, or a failure message.
 */
public interface CommonCallback {
    void onSuccess(int status, HashMap<String, String> map);

    void onFailed(int status, String msg);
}
