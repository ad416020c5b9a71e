/*
 * Drives FusionCommonSdk under Robolectric and checks the callbacks its listener gets, along with
 * the calls YSDKApi records and the reports BackendServer collects. setUp starts the backend,
 * points Tlog at it, logs YSDK out and builds an activity. Tests then call init() or login()
 * first, because payment and role reports need a logged-in user. await consumes matched events,
 * and the channel object is read by reflection because FusionCommonSdk keeps it private.
 */
package fusion.lm.means.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.BackendServer;
import backend.FusionRoutes;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import fusion.lm.means.callback.FusionsdkListener;
import fusion.sdk.channel.yingyongbao.Tlog;
import fusion.sdk.channel.yingyongbao.Yyb;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The fusion core's jobs, run through FusionCommonSdk and the manifest's channel (Yyb) to the YSDK
 * stand-in and the backend stand-in, with GameApplication started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionCommonSdkTest {
    private final List<String> events = new ArrayList<>();
    private final FusionCommonSdk sdk = FusionCommonSdk.getInstance();
    private Activity activity;

    /**
     * Each callback appends its name and sometimes its argument; initSuc and onLogout drop theirs.
     */
    private final FusionsdkListener listener = new FusionsdkListener() {
        public void initSuc(String msg) { events.add("initSuc"); }
        public void initFailed(String msg) { events.add("initFailed " + msg); }
        public void onResult(int code, String msg) { events.add("onResult " + code); }
        public void onLoginSuc(String data) { events.add("onLoginSuc " + data); }
        public void onLoginFailed(String errMsg) { events.add("onLoginFailed " + errMsg); }
        public void onLogout(boolean state) { events.add("onLogout"); }
        public void onPaySuc(String extension) { events.add("onPaySuc " + extension); }
        public void onPayFail(String extension) { events.add("onPayFail " + extension); }
        public void onExit() { events.add("onExit"); }
    };

    @Before
    public void setUp() {
        BackendServer.start();
        Tlog.YYB_URL_FORMAL = BackendServer.BASE_URL + "tlog";
        YSDKApi.logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper (1 s of its clock a round) until an event starts with prefix; returns it. */
    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    events.remove(event);
                    return event;
                }
            }
            Thread.sleep(50);
        }
        fail("no " + prefix + " in " + events);
        return null;
    }

    private void init() throws InterruptedException {
        sdk.FusionInit(activity, listener);
        await("initSuc");
    }

    private JSONObject login() throws Exception {
        init();
        sdk.FusionLogin(activity);
        // "onLoginSuc " is 11 characters long, so substring(11) leaves only the JSON data.
        return new JSONObject(await("onLoginSuc ").substring(11));
    }

    private Object channel() throws Exception {
        Field channel = FusionCommonSdk.class.getDeclaredField("channel");
        channel.setAccessible(true);
        return channel.get(sdk);
    }

    private FusionPayParams payParams(String productName) {
        FusionPayParams params = new FusionPayParams();
        params.setBuyNum(1);
        params.setPer_price(600);
        params.setTotalPrice(600);
        params.setCallBackUrl(BackendServer.BASE_URL + "game/notify");
        // nanoTime gives each payment its own order id, so repeated payments in one test are not
        // treated as one order.
        params.setOrderId("cp" + System.nanoTime());
        params.setProductName(productName);
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("server one");
        return params;
    }

    @Test
    public void applicationStartCreatesTheManifestChannel() throws Exception {
        assertTrue(channel() instanceof Yyb);
        // The channel and its name come from the manifest, read when the application started.
        assertEquals("yaowanqq", sdk.getChannelName());
    }

    @Test
    public void loginEndsInOnLoginSucAndAClosedUiInOnLoginFailed() throws Exception {
        JSONObject data = login();
        for (String key : new String[]{"user_id", "new_sign", "time", "cp_ext", "guid", "channelId",
                "channelVersion", "packageId", "age", "realNameStatus", "isVisitors"}) {
            assertFalse(key, data.getString(key).isEmpty());
        }
        assertEquals("1023", data.getString("channelId"));

        // With the login UI closed, the next login must fail.
        YSDKApi.setNextLoginUiClosed();
        sdk.FusionLogin(activity);
        await("onLoginFailed");
    }

    @Test
    public void enterGameStartsAntiAddictionAndReportsTheRoleToYsdkAndTlog() throws Exception {
        login();
        int reports = FusionRoutes.tlogReports.size();
        FusionUserExtraData role = new FusionUserExtraData();
        role.setDataType(3);
        role.setServerId("s9");
        role.setServerName("server nine");
        role.setRoleId("role9");
        role.setRoleName("hero9");
        role.setRoleLevel(12);
        sdk.FusionSubmitData(activity, role);

        List<String> calls = YSDKApi.getRecordedCalls();
        // Entering the game makes the anti-addiction start call the second to last YSDK call,
        // immediately before the role report.
        assertEquals("setAntiAddictGameStart", calls.get(calls.size() - 2));
        assertTrue(calls.get(calls.size() - 1).startsWith("reportGameRoleInfo s9,server nine,role9,hero9,"));
        // The tlog report arrives on the backend asynchronously, so this polls for up to ten
        // seconds of real time.
        for (int i = 0; i < 200 && FusionRoutes.tlogReports.size() == reports; i++) {
            Thread.sleep(50);
        }
        JSONObject report = new JSONObject(FusionRoutes.tlogReports.get(reports));
        assertEquals("s9", report.getString("zone_id"));
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // The report's openid must equal the open_id in YSDK's login record.
        assertEquals(record.open_id, report.getString("openid"));
    }

    @Test
    public void payFailsUnpaidSucceedsWhenPaidAndFailsVerify() throws Exception {
        login();
        sdk.FusionPay(activity, payParams("gems"));
        assertEquals("onPayFail 取消支付", await("onPayFail"));

        YSDKApi.setNextRechargePaid();
        sdk.FusionPay(activity, payParams("gems"));
        await("onPaySuc");

        int recharges = YSDKApi.getRecordedCalls().size();
        // This product name fails before any recharge, since YSDK records no new call.
        sdk.FusionPay(activity, payParams("60 gems"));
        await("onPayFail");
        assertEquals(recharges, YSDKApi.getRecordedCalls().size());
    }

    @Test
    public void backendDownFailsPayAtItsCheckOrAtTheOrder() throws Exception {
        login();
        int calls = YSDKApi.getRecordedCalls().size();
        YSDKApi.setNextRechargePaid();
        sdk.FusionPay(activity, payParams("gems"));
        // Waits for the recharge call before stopping the backend, so the payment itself succeeds
        // and only the check that follows it fails.
        for (int i = 0; i < 200 && YSDKApi.getRecordedCalls().size() == calls; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        BackendServer.stop();
        try {
            assertEquals("onPayFail 订单查询失败", await("onPayFail")); // paid, but the check can't be had
            sdk.FusionPay(activity, payParams("gems"));
            // With the backend still down, the next payment fails when the order is placed.
            assertEquals("onPayFail 下单失败", await("onPayFail"));
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void loginNotify3100IsIgnoredOnceThenFailsTheLogin() throws Exception {
        login();
        // the channel lives as long as the process: make this the first 3100 it sees
        Field firstEntry = Yyb.class.getDeclaredField("firstEntry");
        firstEntry.setAccessible(true);
        firstEntry.set(channel(), true);
        UserLoginRet expired = new UserLoginRet();
        expired.flag = 3100;
        YSDKApi.deliverLoginNotify(expired);
        // After the first notification nothing is reported; the second one fails the login.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        YSDKApi.deliverLoginNotify(expired);
        assertEquals("onLoginFailed 您尚未登录或者之前的登录已过期，请重试", await("onLoginFailed"));
    }
}
