/*
 * Robolectric tests that drive the third-party (TapTap) login path end to end: channel module
 * loading, quick login, the timed auto-login screen, switching accounts and a refused login.
 * reset() clears the static state that AccountThirdlyLogin, CallbackResultService,
 * AutoThirdlyFragment and CommonUtil keep between runs, and routes the login callback into
 * loginResults. The tests then set app meta-data, save a session and open LoginActivity in that
 * order. They assert on the fragment shown, on the codes collected and on the static session
 * fields.
 */
package cn.lm.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Window;
import android.widget.TextView;

import backend.BackendServer;
import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.db.UserDataBase;
import cn.lm.sdk.entry.Session;
import cn.lm.sdk.util.ResourceUtil;
import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.utils.various.CommonUtil;
import fusion.sdk.channel.lm.TapLogin;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdlyLoginTest {
    /**
     * Codes passed to CallbackResultService.loginCallBack, in arrival order; a successful
     * auto-login is expected to add exactly one 0.
     */
    private final List<Integer> loginResults = new ArrayList<>();

    /**
     * Runs both before and after every test so that no static flag, session or channel set by one
     * test leaks into the next; the callback is rebound each time because it captures this
     * instance's loginResults.
     */
    @Before
    @After
    public void reset() throws Exception {
        // thirdlyChannel is a private static field, so it is cleared by reflection to force the
        // next init to resolve the channel afresh.
        Field field = AccountThirdlyLogin.class.getDeclaredField("thirdlyChannel");
        field.setAccessible(true);
        field.set(null, null);
        CallbackResultService.mSession = null;
        CallbackResultService.isLogin = false;
        CallbackResultService.loginCallBack = (code, msg) -> loginResults.add(code);
        AutoThirdlyFragment.autoLoginFlag = false;
        CommonUtil.setHasBeenAutoLogined(false);
    }

    /**
     * Writes the fusion_lm_userimp meta-data into the application's package info, which the first
     * test shows is what makes init load a TapLogin module.
     */
    private static void setTapTapChannel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("fusion_lm_userimp", "fusion.sdk.channel.lm.TapTap");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> modules() throws Exception {
        // Reads the private module list of the singleton, so the tests can count what init created
        // without any public accessor.
        Field field = AccountThirdlyLogin.class.getDeclaredField("listenerArrayList");
        field.setAccessible(true);
        return (List<Object>) field.get(AccountThirdlyLogin.getInstance());
    }

    /** Saves a user the way a login does and loads it as the SDK's init does. */
    private static void saveSession(String userName) {
        Session session = new Session();
        session.userName = userName;
        session.password = "pw123456";
        UserDataBase.getInstance(RuntimeEnvironment.getApplication()).update(session);
        CallbackResultService.autoLoadUser(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling the main looper after setup runs the work LoginActivity posts while starting, so the
     * first fragment is in place when the test inspects it.
     */
    private static LoginActivity openLoginActivity() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The framework fragment manager is asked for whatever fragment occupies the content view,
     * which is how the tests tell which login screen is showing.
     */
    private static Object screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Polls for up to 200 rounds of 50 ms (about ten seconds of real time), idling the main looper
     * each round so that callbacks posted from backend work can run; the final assert turns a
     * timeout into a failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void initLoadsTapLoginOnlyForATapTapChannel() throws Exception {
        // A plain Activity with no channel meta-data must leave the module list empty.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountThirdlyLogin.getInstance().init(activity);
        assertTrue(modules().isEmpty());

        // Setting the meta-data and calling init again on the same singleton yields exactly one
        // module.
        setTapTapChannel();
        AccountThirdlyLogin.getInstance().init(activity);
        assertEquals(1, modules().size());
        assertTrue(modules().get(0) instanceof TapLogin);
    }

    @Test
    public void quickLoginWithoutCachedAccountFallsBackToTapTapSignIn() throws Exception {
        setTapTapChannel();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountThirdlyLogin.getInstance().init(activity);
        List<HashMap<String, String>> logins = new ArrayList<>();
        // The assertions run right after quickLogin returns, with no looper idling, so otherLogin
        // must be called synchronously from quickLogin.
        AccountThirdlyLogin.getInstance().quickLogin(activity, new LoginContract.Presenter() {
            public void start() {
            }

            public void otherLogin(int status, HashMap<String, String> map) {
                logins.add(map);
            }

            public void otherLoginFailed(String msg) {
            }

            public void callBackLoginResult() {
            }
        });
        assertEquals(1, logins.size());
        assertFalse(logins.get(0).get("open_id").isEmpty());
        assertFalse(logins.get(0).get("access_token").isEmpty());
    }

    @Test
    public void autoLoginShowsSavedUserThenLogsInAfterDelayAndFinishes() throws Exception {
        BackendServer.start();
        setTapTapChannel();
        saveSession("tapuser_longname");
        // The start time is taken before the activity opens so later idling can be measured from
        // the moment the screen appeared.
        long opened = SystemClock.elapsedRealtime();
        LoginActivity activity = openLoginActivity();
        TextView name = activity.findViewById(ResourceUtil.getId(activity, "pb_login_auto_username"));
        // The sixteen-character saved name is shown as its first nine characters followed by an
        // ellipsis.
        assertEquals("正在登录：tapuser_l...", name.getText().toString());

        // Idles to 1450 ms after opening, whatever time setup itself consumed: if opening took 200
        // ms of looper time, this idles 1250 ms. The flag must still be false at that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(opened + 1450 - SystemClock.elapsedRealtime()));
        assertFalse(AutoThirdlyFragment.autoLoginFlag);
        // A further 1500 ms of looper time must start the login; waitFor then covers the backend
        // round trip that completes in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> !loginResults.isEmpty());

        assertEquals(List.of(0), loginResults);
        assertTrue(activity.isFinishing());
        assertTrue(CallbackResultService.isLogin && CommonUtil.isHasBeenAutoLogined());
        // The stored session must match the logged-in user and keep a non-empty password after the
        // auto-login rewrites it.
        Session saved = UserDataBase.getInstance(activity).getAllSessions()[0];
        assertEquals(CallbackResultService.mSession.userName, saved.userName);
        assertFalse(saved.password.isEmpty());
    }

    @Test
    public void changeAccountCancelsAutoLoginAndJumpsByIsVest() throws Exception {
        setTapTapChannel();
        saveSession("player01");
        LoginActivity activity = openLoginActivity();
        // The click is made before the auto-login delay elapses, and the two seconds idled
        // afterwards would have let it fire.
        activity.findViewById(ResourceUtil.getId(activity, "pb_login_auto_change_account")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(screen(activity) instanceof FastLoginFragment);
        assertFalse(AutoThirdlyFragment.autoLoginFlag);
        // No code was reported and the session is untouched, so switching accounts cancels the
        // auto-login instead of completing it.
        assertTrue(loginResults.isEmpty());
        assertEquals("player01", CallbackResultService.mSession.userName);

        // already auto-logged in, with an isVest that picks no screen: this one stays, with no timer
        CommonUtil.setHasBeenAutoLogined(true);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("is_vest", "2");
        // PolymerParams is reloaded so that the changed is_vest value is read before the next
        // activity opens.
        PolymerParams.getInstance().load(activity);
        activity = openLoginActivity();
        // No looper idling follows this click, so the assertion sees only what the click did
        // synchronously.
        activity.findViewById(ResourceUtil.getId(activity, "pb_login_auto_change_account")).performClick();
        assertTrue(screen(activity) instanceof AutoThirdlyFragment);
        assertEquals("player01", CallbackResultService.mSession.userName);
    }

    @Test
    public void withoutSavedSessionOpensPhoneLogin() {
        // reset() cleared mSession and no user was saved, so LoginActivity must open the phone
        // login screen.
        assertTrue(screen(openLoginActivity()) instanceof PhoneLoginFragment);
    }

    @Test
    public void refusedThirdPartyLoginShowsToastAndStaysLoggedOut() throws Exception {
        BackendServer.start();
        saveSession("player02");
        LoginActivity activity = openLoginActivity();
        // The presenter is built on the screen currently shown and given an empty map, unlike the
        // open_id and access_token map the quick login produces.
        new LoginPresenter((LoginContract.View) screen(activity)).otherLogin(0, new HashMap<>());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(CallbackResultService.isLogin);
        // The saved session stays loaded even though the login failed.
        assertEquals("player02", CallbackResultService.mSession.userName);
    }
}
