/*
 * Pairs the login screens with their logic: a View is handed its Presenter through setPresenter,
 * and LoginPresenter.start makes that call on the View it was built with. The Presenter reports
 * outcomes back only through View methods such as showToast and showLoginSuccess.
 */
package cn.lm.sdk.ui.fragment;

import java.util.HashMap;

/**
 * The login screens (View) and the login logic behind them (Presenter).
 */
public interface LoginContract {
    interface View {
        void showLoginSwitch(int isShowSwitch);

        void showCodeCountdown();

        void showLoginSuccess();

        void showLoading(String msg);

        void showRealNamePop(boolean isRegister);

        void showBindPhonePop();

        void dismissLoading();

        void showLoginNotice();

        void showFastRegisterAccount(String[] regAccount);

        void showPhoneEmpty();

        void showToast(String msg);

        void showForgetPop();

        void showPopLoading();

        void showHistoryAccount(String userName, String password);

        boolean screenshot();

        void showScreenShotSucc();

        void showLastAccount(String username, String password);

        void hidePopwindow();

        boolean agreementIsChecked();

        void showTitle(String title);

        void selectRegisterMethod(int index);

        void setLoginEnabled(boolean enabled);

        void setLoginSwitchLimit(boolean isSwitched);

        void completeBindPhone();

        void completeRealName();

        boolean onBackPressed();

        /**
         * Called from LoginPresenter.start, with that presenter as the argument.
         */
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        /**
         * In LoginPresenter, posts the map with status added to the backend, and turns a valid
         * answer into the current session.
         */
        void otherLogin(int status, HashMap<String, String> map);

        void otherLoginFailed(String msg);

        /**
         * In LoginPresenter, does nothing when the game set no login callback.
         */
        void callBackLoginResult();
    }
}
