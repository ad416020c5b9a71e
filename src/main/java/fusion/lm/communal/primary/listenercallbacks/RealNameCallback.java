package fusion.lm.communal.primary.listenercallbacks;

/**
 * Handed to a channel's real-name query; this channel calls nothing on it.
 */
public interface RealNameCallback {
}
