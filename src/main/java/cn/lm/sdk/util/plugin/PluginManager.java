/*
 * Loads tracking and phone-login plugins by reflection from a manifest meta-data setting and
 * forwards SDK calls to them. initApplication reads the comma-separated setting named
 * lm_module_collect_name. It maps each known token to a short class name, prefixes that name with
 * a default package, and creates an instance through its no-argument constructor. Each loaded
 * plugin then gets initApplication. Every other public method hands its arguments unchanged to
 * each loaded listener in load order. So until initApplication has loaded at least one listener,
 * those methods do nothing.
 */
package cn.lm.sdk.util.plugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.verify.InterfaceListener;
import fusion.lm.verify.JGVerifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginManager {

    private static final String DEFAULT_PKG_NAME = "com.module.jpush.sdk";
    private static final String DEFAULT_TD_PKG_NAME = "com.module.thinkdata.sdk";
    private static final String TAG = "motitor_sdk";
    private static PluginManager instance;

    /**
     * Shared by all forwarding methods and rebuilt by each initApplication call; holds only
     * listeners whose class loaded and cast successfully.
     */
    private ArrayList<InterfaceListener> listenerArrayList = new ArrayList<>();

    /**
     * Lazily creates the single shared instance, taking the class lock only while the field is
     * still null.
     */
    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public void initApplication(Application context) {
        // Clearing first makes a repeated call replace the listeners instead of appending
        // duplicates; an empty or missing meta value leaves the list empty.
        listenerArrayList.clear();
        String pfName = ManifestUtil.getMetaString(context, "lm_module_collect_name");
        if ((TextUtils.isEmpty(pfName))) {
            return;
        }
        // This check only gates the parsing. Once either token appears anywhere in the value, any
        // other tokens are silently ignored by the switch below.
        if (pfName.contains(".JGCollect") || pfName.contains(".TDCollect")) {
            // map the configured collect modules to their plugin class names
            ArrayList<String> shortClassNames = new ArrayList<>();
            // Tokens must match exactly, so " .TDCollect" with a leading space is dropped. For
            // example, ".JGCollect,,.TDCollect" yields [".PhoneLoginAuth", ".ThinkData"], and the
            // empty middle token is skipped. A repeated token adds the same class twice and so
            // creates two listeners.
            String[] pfNameList = pfName.split(",");
            for (String token : pfNameList) {
                if (TextUtils.isEmpty(token)) {
                    continue;
                }
                switch (token) {
                    case ".JGCollect":
                        shortClassNames.add(".PhoneLoginAuth");
                        break;
                    case ".TDCollect":
                        shortClassNames.add(".ThinkData");
                        break;
                }
            }
            for (String className : shortClassNames) {
                Log.d(TAG, "add a monitor listener:" + className);
                // A null result means the class is absent or unusable; skipping it lets the
                // remaining plugins load.
                InterfaceListener listener = newApplicationInstance(className);
                if (listener != null) {
                    listenerArrayList.add(listener);
                }
            }
            // Initialisation starts only after every listener has been created, and runs in token
            // order.
            for (InterfaceListener listener : listenerArrayList) {
                listener.initApplication(context);
            }
        }
    }

    public void initPrivacy(Context context, String registerChannel, String currentChannel) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.initPrivacy(context, registerChannel, currentChannel);
        }
    }

    public void setCommonParms(Map<String, String> parms) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setCommonParms(parms);
        }
    }

    public void setCommonParmsByJson(JSONObject superProperties) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setCommonParmsByJson(superProperties);
        }
    }

    public void setAccountId(String roleId) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setAccountId(roleId);
        }
    }

    public void clearAccountId() {
        for (InterfaceListener listener : listenerArrayList) {
            listener.clearAccountId();
        }
    }

    public void setUserSet(Map<String, String> parms) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setUserSet(parms);
        }
    }

    public void setUserSetByJson(JSONObject userProperties) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setUserSetByJson(userProperties);
        }
    }

    public void setTrackEvent(String setTrackEvent) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setTrackEvent(setTrackEvent);
        }
    }

    public void setTrackEvent(String setTrackEvent, JSONObject jsonStr) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.setTrackEvent(setTrackEvent, jsonStr);
        }
    }

    /**
     * With two listeners loaded, the same callback object is handed to both.
     */
    public void getDistinctId(SdkCallBack sdkCallBack) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.getDistinctId(sdkCallBack);
        }
    }

    public void registerDynamicSuperProperties(List<IHandler> handlers) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.registerDynamicSuperProperties(handlers);
        }
    }

    public void init(Context context, JGVerifyListener verifyListener) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.init(context, verifyListener);
        }
    }

    public void login(Context context, String agreementUrl, String policyUrl, JGVerifyListener verifyListener) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.login(context, agreementUrl, policyUrl, verifyListener);
        }
    }

    // 添加标签和别名
    public void addTagsAndAlias(Context context, String pfGameId, String planId) {
        for (InterfaceListener listener : listenerArrayList) {
            listener.addTagsAndAlias(context, pfGameId, planId);
        }
    }

    /**
     * 创建对象
     */
    private InterfaceListener newApplicationInstance(String proxyAppName) {

        if (proxyAppName != null && !TextUtils.isEmpty(proxyAppName)) {
            // Only the two known short names get a default package. For example, ".ThinkData"
            // becomes "com.module.thinkdata.sdk.ThinkData". Any other dotted name stays unchanged
            // and will fail to load, and a name without a leading dot is treated as fully
            // qualified.
            if (proxyAppName.startsWith(".")) {
                switch (proxyAppName) {
                    case ".PhoneLoginAuth":
                        proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
                        break;
                    case ".ThinkData":
                        proxyAppName = DEFAULT_TD_PKG_NAME + proxyAppName;
                        break;
                }
            }
            try {
                Class<?> clazz = Class.forName(proxyAppName);
                // Needs an accessible no-argument constructor and a class implementing
                // InterfaceListener. A failed cast, a missing class or a throwing constructor all
                // land in the catch and yield null.
                return (InterfaceListener) clazz.newInstance();
            } catch (Exception e) {
                LmGameLogger.e(e.getMessage());
                return null;
            }
        }
        return null;
    }
}
