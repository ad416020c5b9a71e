// Shared body of the stand-ins for the optional modules that PluginManager loads by class name
// (com.module.jpush.sdk.PhoneLoginAuth, com.module.thinkdata.sdk.ThinkData).
package com.module;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.verify.InterfaceListener;
import fusion.lm.verify.JGVerifyListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the last value given to each call (by call name) and logs it under the module's class name.
 */
public abstract class KeepingModule implements InterfaceListener {
    private final Map<String, Object> kept = new HashMap<>();

    private void keep(String call, Object value) {
        kept.put(call, value);
        Log.d(getClass().getSimpleName(), call + " " + value);
    }

    @Override
    public void initApplication(Application context) {
        keep("initApplication", context.getPackageName());
    }

    @Override
    public void initPrivacy(Context context, String registerChannel, String currentChannel) {
        keep("initPrivacy", registerChannel + "," + currentChannel);
    }

    @Override
    public void setCommonParms(Map<String, String> parms) {
        keep("setCommonParms", parms);
    }

    @Override
    public void setCommonParmsByJson(JSONObject superProperties) {
        keep("setCommonParmsByJson", superProperties);
    }

    @Override
    public void setAccountId(String roleId) {
        keep("setAccountId", roleId);
    }

    @Override
    public void clearAccountId() {
        keep("clearAccountId", kept.remove("setAccountId"));
    }

    @Override
    public void setUserSet(Map<String, String> parms) {
        keep("setUserSet", parms);
    }

    @Override
    public void setUserSetByJson(JSONObject userProperties) {
        keep("setUserSetByJson", userProperties);
    }

    @Override
    public void setTrackEvent(String setTrackEvent) {
        keep("setTrackEvent", setTrackEvent);
    }

    @Override
    public void setTrackEvent(String setTrackEvent, JSONObject jsonStr) {
        keep("setTrackEvent", setTrackEvent + " " + jsonStr);
    }

    @Override
    public void getDistinctId(SdkCallBack sdkCallBack) {
        keep("getDistinctId", sdkCallBack);
    }

    @Override
    public void registerDynamicSuperProperties(List<IHandler> handlers) {
        keep("registerDynamicSuperProperties", handlers);
    }

    @Override
    public void init(Context context, JGVerifyListener verifyListener) {
        keep("init", verifyListener);
    }

    @Override
    public void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener verifyListener) {
        keep("login", agreementUrl + "," + policyUrl);
    }

    @Override
    public void addTagsAndAlias(Context context, String pfGameId, String planId) {
        keep("addTagsAndAlias", pfGameId + "," + planId);
    }
}
