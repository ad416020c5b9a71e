package fusion.lm.communal.primary.listenercallbacks;

/**
 * The buttons of a channel's exit dialog.
 */
public interface dialogListener {
    void clickConfirm();

    void clickCancel();
}
