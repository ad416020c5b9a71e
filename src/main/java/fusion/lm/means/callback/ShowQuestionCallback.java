package fusion.lm.means.callback;

/**
 * Outcome of the check whether a questionnaire is shown.
 */
public interface ShowQuestionCallback {
    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
