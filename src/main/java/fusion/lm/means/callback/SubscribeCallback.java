package fusion.lm.means.callback;

/**
 * Handed to the subscription state query; this channel calls nothing on it.
 */
public interface SubscribeCallback {
}
