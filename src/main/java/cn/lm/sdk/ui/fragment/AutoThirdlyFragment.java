/*
 * Auto-login screen shown when a saved session exists. If the session has both a username and a
 * password and auto-login has not already run, it shows the account being logged in. About 1.5
 * seconds later it starts AccountThirdlyLogin's quick login, which reports back through
 * mPresenter. Every other case, and the change-account link, jumps to a fast-login or phone-login
 * screen. PolymerParams' isVest value picks the screen: "0" chooses the plain variant and "1" the
 * "3" variant. Most LoginContract.View callbacks are empty here; only login success, account
 * switch, loading, real-name and toast do work.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.utils.various.CommonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;

/**
 * 自动登录界面
 */
public class AutoThirdlyFragment extends BaseFragment implements LoginContract.View {
    private TextView username, changeAccount;
    private CountDownTimer countDownTimer;
    /**
     * Static, so it keeps its value across fragment instances. It is set true just before the
     * timed quick login and reset false when the user changes account.
     */
    public static boolean autoLoginFlag = false;
    private Context mContext;
    private LoginContract.Presenter mPresenter;
    private Dialog dialog;
    private boolean isSwitched;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the entering fragment of an open transaction gets the custom animation. Returning
        // null elsewhere leaves the default behaviour.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && enter) {
            return AnimationUtils.loadAnimation(getContext(), ResourceUtil.getAnimId(mContext, "jgsdk_anim_in"));
        }
        return null;
    }

    @Override
    protected void findViewById() {
        username = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_username"));
        changeAccount = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_change_account"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // mPresenter is assigned only through setPresenter and is later handed to quickLogin, so
        // it must be set before the timer fires.
        new LoginPresenter(this).start();
    }

    @Override
    protected void loadViewLayout() {
        setContentView("jgsdk_login_auto_root");
    }
    @Override
    protected void processLogic() {
        if (CallbackResultService.mSession != null
                && !TextUtils.isEmpty(CallbackResultService.mSession.userName)
                && !TextUtils.isEmpty(CallbackResultService.mSession.password)) {
            // Once auto-login has already happened, the countdown is skipped and the user goes
            // straight to the fast-login screen.
            if (CommonUtil.isHasBeenAutoLogined()) {
                //已自动登录状态
                if(PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest())){
                    // An isVest value other than "0" or "1" leads to no jump, and the screen stays
                    // as it is.
                    if(PolymerParams.getInstance().getIsVest().equals("0")){
                        if (mFragmentCallBack != null) {
                            mFragmentCallBack.jump(FastLoginFragment.class, null);
                        }
                    }else if(PolymerParams.getInstance().getIsVest().equals("1")){
                        if (mFragmentCallBack != null) {
                            mFragmentCallBack.jump(FastLoginFragment3.class, null);
                        }
                    }
                }
            } else {
                // Without a mobile number the username is shown, cut to 9 characters plus "..."
                // when longer. For example, "abcdefghijk" (11 characters) shows as "abcdefghi...".
                if (TextUtils.isEmpty(CallbackResultService.mSession.mobile) || CallbackResultService.mSession == null || CallbackResultService.mSession.mobile == null ){
                    if (CallbackResultService.mSession != null && !TextUtils.isEmpty(CallbackResultService.mSession.userName)){
                        if(CallbackResultService.mSession.userName.length() > 9){
                            String newUserName = CallbackResultService.mSession.userName.substring(0,9) + "...";
                            username.setText("正在登录：" + newUserName);
                        }else {
                            username.setText("正在登录：" + CallbackResultService.mSession.userName);
                        }
                    }
                }else{
                    // A mobile number is always shown as its first 9 characters plus "...". For
                    // example, 13812345678 shows as "138123456...".
                    String newMobile =  CallbackResultService.mSession.mobile.substring(0,9)+ "...";
                    username.setText("正在登录：" + newMobile);
                }
                // The total is 1500 ms with a 1000 ms tick, and onTick does nothing, so the only
                // effect is a single onFinish about 1.5 s after start.
                countDownTimer = new CountDownTimer(1500, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        autoLoginFlag = true;
                        // mContext is the context from onAttach. quickLogin casts it to Activity
                        // if it falls back to taptapLogin.
                        AccountThirdlyLogin.getInstance().quickLogin(mContext,mPresenter);
                    }
                };
                countDownTimer.start();
            }
        } else {
            if(PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest())){
                if(PolymerParams.getInstance().getIsVest().equals("0")){
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.jump(PhoneLoginFragment.class,  null);
                    }
                }else if(PolymerParams.getInstance().getIsVest().equals("1")){
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.jump(PhoneLoginFragment3.class,  null);
                    }
                }
            }
        }
    }

    @Override
    protected void setListener() {
        changeAccount.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void onSingleClick(View v) {
        if (changeAccount == v) {
            // The timer, when this screen started one, is cancelled first so that the pending
            // quick login cannot fire after the session below is cleared.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Login state is cleared before autoLoadUser runs, so the reload starts from an empty
            // session rather than the one being abandoned.
            CallbackResultService.isLogin = false;
            CallbackResultService.mSession = null;
            CallbackResultService.autoLoadUser(mActivity);
            autoLoginFlag = false;
            if(PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest())){
                if(PolymerParams.getInstance().getIsVest().equals("0")){
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.jump(FastLoginFragment.class,  null);
                    }
                }else if(PolymerParams.getInstance().getIsVest().equals("1")){
                    if (mFragmentCallBack != null) {
                        mFragmentCallBack.jump(FastLoginFragment3.class,  null);
                    }
                }
            }

            //记录切换账号行为
            LoginActivity.recordLog(mActivity,1);
        }
    }

    @Override
    protected void onFastClick(View v) {

    }

    /**
     * The int argument is not used. Either variant opens the account-login screen with
     * "is_show_back_btn" set to "1".
     */
    @Override
    public void showLoginSwitch(int isShowSwitch) {
        if(PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest())){
            if(PolymerParams.getInstance().getIsVest().equals("0")){
                if (mFragmentCallBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("is_show_back_btn", "1");
                    mFragmentCallBack.jump(AccountLoginFragment.class, bundle);
                }
            }else if(PolymerParams.getInstance().getIsVest().equals("1")){
                if (mFragmentCallBack != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("is_show_back_btn", "1");
                    mFragmentCallBack.jump(AccountLoginFragment3.class, bundle);
                }
            }
        }
    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showLoginSuccess() {
        // The result is reported through the presenter before the host activity is finished,
        // because the fragment is gone after finish.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }



    @Override
    public void showLoading(String msg) {
        if (mActivity == null) return;
        // An existing dialog is reused, so msg only applies when a new one is created.
        // dismissLoading nulls the field, so the next call builds a fresh dialog with the new
        // text.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, msg, false);
        }
        dialog.show();
    }

    @Override
    public void showRealNamePop(boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", 0);
        if (mFragmentCallBack != null) {
            mFragmentCallBack.jump(RealNameFragment.class, bundle);
        } else {
            // If no callback has been set, the host context is used as the callback. This cast
            // requires the host to implement IFragmentInterface.
            mFragmentCallBack = (IFragmentInterface) mContext;
            if (mFragmentCallBack != null) {
                mFragmentCallBack.jump(RealNameFragment.class, bundle);
            }
        }
    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void dismissLoading() {
        // Any failure while dismissing is only logged, and the finally block clears the field in
        // every case.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LmGameLogger.e(e.getMessage());
        } finally {
            dialog = null;
        }
    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showFastRegisterAccount(String[] regAccount) {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showToast(String msg) {
        ToastUitl.ToastMessage(mActivity, msg);
    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showHistoryAccount(String userName, String password) {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public void showLastAccount(String username, String password) {

    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void selectRegisterMethod(int index) {

    }

    @Override
    public void setLoginEnabled(boolean enabled) {

    }

    @Override
    public void setLoginSwitchLimit(boolean isSwitched) {

    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }


    @Override
    public void onDestroyView() {
        // A pending quick login must not fire once this screen's view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;

    }

    /**
     * 旋转Bitmap
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation is in degrees about the origin, and createBitmap then sizes the result to
        // fit. For example, a 100x50 bitmap rotated by 90 becomes 50x100, with filtering on.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The input is recycled only when createBitmap returned a different object, so callers
        // must stop using the input afterwards. When the same object comes back, for example for a
        // rotation of 0, it stays usable.
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }
}
