package fusion.lm.verify;

/**
 * The listener of the phone-number verification module's init and login (PluginManager).
 */
public interface JGVerifyListener {
}
