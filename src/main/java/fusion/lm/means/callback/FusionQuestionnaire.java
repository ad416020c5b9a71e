package fusion.lm.means.callback;

/**
 * Outcome of a questionnaire request.
 */
public interface FusionQuestionnaire {
    void onSuccess(int code, String data);

    void onFailed(int code, String msg);
}
