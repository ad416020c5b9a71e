package fusion.lm.communal;

/**
 * The callback PluginManager.getDistinctId hands to every module.
 */
public interface SdkCallBack {
}
