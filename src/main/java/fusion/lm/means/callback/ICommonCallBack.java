package fusion.lm.means.callback;

/**
 * Handed to the welcome-activity and welfare calls; this channel calls nothing on it.
 */
public interface ICommonCallBack {
}
