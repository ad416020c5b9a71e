// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Map;

/**
 * Settings of the login UI. The stand-in shows no UI, so only the offered platforms matter; the
 * other settings are taken and change nothing.
 */
public class YsdkLoginConfig {
    private ePlatform[] loginPlatforms = {};

    public ePlatform[] getLoginPlatforms() {
        return loginPlatforms;
    }

    public enum YsdkLoginUiOrientation {
        SENSOR_PORTRAIT
    }

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configCouponViewShownInActivityClassName(String className) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configPrivacyInfo(Map<String, String> privacyInfo) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean useDialog) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            config.loginPlatforms = platforms;
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
