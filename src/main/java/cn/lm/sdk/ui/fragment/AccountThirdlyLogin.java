/*
 * Keeps one shared list of AccountLogin implementations, created by reflection, and passes login,
 * version-check and logout calls on to each of them. init must run first. It reads the manifest
 * meta-data "fusion_lm_userimp" and fills the list only when that value contains ".TapTap". Until
 * then the list is empty and every other method does nothing. The login methods report each
 * listener's result to the presenter through otherLogin or otherLoginFailed.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lm.sdk.ui.floatView.FlyingBall;

import fusion.lm.channel.AccountLogin;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.callback.CommonCallback;
import fusion.lm.means.callback.TipsCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountThirdlyLogin {
    private static final String TAG = "motitor_sdk";
    private static final String DEFAULT_PKG_NAME = "fusion.sdk.channel.lm";
    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static AccountThirdlyLogin thirdlyChannel = null;
    private ArrayList<AccountLogin> listenerArrayList = new ArrayList<>();

    public static AccountThirdlyLogin getInstance() {
        if (thirdlyChannel == null) {
            // The lock is taken on FlyingBall.class, so creation shares a monitor with any other
            // code that synchronises on that class.
            synchronized (FlyingBall.class) {
                if (thirdlyChannel == null) {
                    thirdlyChannel = new AccountThirdlyLogin();
                }
            }
        }
        return thirdlyChannel;
    }

    /**
     * Each listener gets its own callback, so with several listeners the presenter would hear once
     * from each.
     */
    public void taptapLogin(Activity mActivity, LoginContract.Presenter mPresenter) {
        for (AccountLogin listener : listenerArrayList) {
            listener.taptapLogin(mActivity, new CommonCallback() {
                @Override
                public void onSuccess(int status, HashMap<String, String> map) {
                    mPresenter.otherLogin(status,map);
                }

                @Override
                public void onFailed(int status, String msg) {
                    mPresenter.otherLoginFailed(msg);
                }
            });
        }
    }

    public void init(Activity activity) {
        String pfName = ManifestUtil.getMetaString(activity, "fusion_lm_userimp");
        if (TextUtils.isEmpty(pfName)) {
            return;
        }
        // For example, a meta value ending in ".TapTap" continues, while any other non-empty value
        // returns with the list left empty.
        if (!pfName.contains(".TapTap")) return;
        // The leading dot makes this a relative name, which newApplicationInstance turns into
        // "fusion.sdk.channel.lm.TapLogin".
        String[] proxyApps = {".TapLogin"};
        for (String proxy : proxyApps) {
            Log.d(TAG, "add a monitor listener:" + proxy);
            AccountLogin listener = newApplicationInstance(proxy);
            if (listener != null) {
                listenerArrayList.add(listener);
            }
        }
        // Instances are initialised only after all of them have been added, each with the same
        // activity.
        for (
                AccountLogin listener : listenerArrayList) {
            listener.init(activity);
        }
    }

    public void updateCheckVersion(Activity activity, TipsCallback sdkCallBack) {
        for (AccountLogin listener : listenerArrayList) {
            listener.updateCheckVersion(activity, sdkCallBack);
        }
    }

    public void logout(Activity activity) {
        for (AccountLogin listener : listenerArrayList) {
            listener.logout(activity);
        }
    }

    /**
     * Tries quick login on each listener and falls back to that listener's taptapLogin when it
     * fails. Success on either path reaches mPresenter.otherLogin, and a failure of the fallback
     * reaches mPresenter.otherLoginFailed. The fallback casts context, so it must be an Activity.
     */
    public void quickLogin(Context context, LoginContract.Presenter mPresenter) {
        for (AccountLogin listener : listenerArrayList) {
            listener.quickLogin(context, new CommonCallback() {
                @Override
                public void onSuccess(int status, HashMap<String, String> map) {
                    mPresenter.otherLogin(status,map);
                }

                @Override
                public void onFailed(int status, String msg) {
                    listener.taptapLogin((Activity) context, new CommonCallback() {
                        @Override
                        public void onSuccess(int status, HashMap<String, String> map) {
                            mPresenter.otherLogin(status,map);
                        }

                        @Override
                        public void onFailed(int status, String msg) {
                            mPresenter.otherLoginFailed(msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns null for an empty name, a class that cannot be found, or one without an accessible
     * no-argument constructor, so init simply skips it.
     */
    private AccountLogin newApplicationInstance(String proxyAppName) {
        AccountLogin appInstance = null;
        if ((proxyAppName == null) || TextUtils.isEmpty(proxyAppName)) return null;
        // Only names starting with "." are placed under DEFAULT_PKG_NAME. Fully qualified names
        // are loaded as given.
        if (proxyAppName.startsWith(".")) {
            proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
        }

        try {
            Class appClass = Class.forName(proxyAppName);
            appInstance = (AccountLogin) appClass.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }

        return appInstance;
    }
}
