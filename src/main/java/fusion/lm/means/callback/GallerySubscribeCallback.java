package fusion.lm.means.callback;

/**
 * Handed to the gallery subscription query; this channel calls nothing on it.
 */
public interface GallerySubscribeCallback {
}
