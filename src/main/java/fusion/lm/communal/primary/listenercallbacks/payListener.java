package fusion.lm.communal.primary.listenercallbacks;

/**
 * Outcome of a channel's payment.
 */
public interface payListener {
    void onPaySuc(String msg);

    void onPayFail(String msg);
}
