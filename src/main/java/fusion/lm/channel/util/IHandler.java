package fusion.lm.channel.util;

/**
 * A source of dynamic super properties that PluginManager hands to the analytics modules.
 */
public interface IHandler {
}
