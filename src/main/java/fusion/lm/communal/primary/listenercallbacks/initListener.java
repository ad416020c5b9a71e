package fusion.lm.communal.primary.listenercallbacks;

/**
 * Outcome of a channel's init (PolymerChannelSdk.initChannel).
 */
public interface initListener {
    void initSuc(String msg);

    void initFailed(String msg);
}
