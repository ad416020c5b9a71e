package com.dalrevex.platform.core.plugin.user;

import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.log.UnionLog;

/**
 * Stand-in for the game's union platform (which can't be had here): the user plugin a channel
 * supplies. The platform calls these methods when the game asks for the matching action.
 */
public abstract class UnionUserPlugin {

    public void init() {
        UnionLog.d("user plugin init: " + getClass().getName());
    }

    public abstract boolean showAccountCenter();

    public abstract void login();

    public abstract void queryAntiAddiction();

    public abstract void loginCustom(String customData);

    public abstract void switchLogin();

    public abstract void showDynamicFunction(UnionAnalyticsParams extraData);

    public abstract void logout();

    public abstract void realNameRegister();

    public abstract void queryProducts();

    public abstract void postGiftCode(String code);

    public abstract void report(UnionAnalyticsParams extraData);

    public abstract void changeLanguage(String countryCode);

    public abstract void getDynamicConfig(String jsonData);

    public abstract void checkOrShowGMStore(String typeData);

    public abstract void purchase(UnionPurchaseParams payParams);

    public abstract void exit();

    public abstract boolean isAvailable(String methodName);
}
