/*
 * Declares one contract that covers both analytics work (common and user properties, account id,
 * event tracking) and phone-number verification. A module therefore has to implement every method,
 * even when it serves only one of the two roles.
 */
package fusion.lm.verify;

import android.app.Application;
import android.content.Context;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * An analytics or phone-auth module, loaded by class name; PluginManager forwards each call to it.
 */
public interface InterfaceListener {
    void initApplication(Application context);

    void initPrivacy(Context context, String registerChannel, String currentChannel);

    void setCommonParms(Map<String, String> parms);

    void setCommonParmsByJson(JSONObject superProperties);

    void setAccountId(String roleId);

    void clearAccountId();

    void setUserSet(Map<String, String> parms);

    void setUserSetByJson(JSONObject userProperties);

    void setTrackEvent(String setTrackEvent);

    void setTrackEvent(String setTrackEvent, JSONObject jsonStr);

    /**
     * Returns its result through sdkCallBack rather than as a return value, so the caller must
     * wait for the callback.
     */
    void getDistinctId(SdkCallBack sdkCallBack);

    void registerDynamicSuperProperties(List<IHandler> handlers);

    void init(Context context, JGVerifyListener verifyListener);

    /**
     * The verification result arrives through verifyListener rather than as a return value.
     */
    void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener verifyListener);

    void addTagsAndAlias(Context context, String pfGameId, String planId);
}
