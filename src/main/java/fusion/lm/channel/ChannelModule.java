package fusion.lm.channel;

/**
 * The channel-specific queries every channel module answers.
 */
public interface ChannelModule {
    void getChannelHwSubscriptionState(String productId, ChannelCommonCallback channelCommonCallback);
}
