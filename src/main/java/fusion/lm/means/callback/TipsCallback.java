package fusion.lm.means.callback;

/**
 * Handed to a channel's version check; the channels here call nothing on it.
 */
public interface TipsCallback {
}
