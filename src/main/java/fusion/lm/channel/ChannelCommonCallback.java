package fusion.lm.channel;

/**
 * Handed to a channel's subscription-state query; this channel calls nothing on it.
 */
public interface ChannelCommonCallback {
}
