package cn.lm.sdk.apiAndCallback;

/**
 * Constants of the LM SDK.
 */
public class Constants {
    public static final String SDK_VERSION = "1.0.0";
}
