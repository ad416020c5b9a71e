package fusion.lm.communal.bean;

/**
 * Real-name check data handed to a channel; this channel reads nothing from it.
 */
public class CheckRealNameInfo {
}
