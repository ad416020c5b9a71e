/*
 * Robolectric tests for MonitorManageCheck's order check. Each test creates orders at the local
 * BackendServer, may mark them paid, and logs them in JGCheckDbHelper. It then starts a pass
 * against the check_order URL and reads what reaches CallbackResultService.chargeCallBack. A pass
 * counts as finished once MonitorManageCheck.checkHandler is null. The last test shows that a pass
 * is skipped and retried while no activity is started.
 */
package cn.lm.sdk;

import static android.os.Looper.getMainLooper;
import static cn.lm.sdk.LmServiceStateTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import backend.BackendServer;
import fusion.lm.communal.sql.CheckListLog;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.urlRequest.HttpRequest;
import fusion.lm.means.callback.ActivityCallBacks;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MonitorManageCheckTest {
    private static final String CHECK_URL = BackendServer.BASE_URL + "?ct=order&ac=check_order";
    /**
     * A synchronized list, so adds from the checking thread and reads from the test do not
     * interleave.
     */
    private final List<String> charges = Collections.synchronizedList(new ArrayList<>());
    private ActivityController<Activity> controller;
    private JGCheckDbHelper checkLog;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Resets the process-wide counter so that it reflects only this test's activities.
        LmServiceStateTest.setStatic(ActivityCallBacks.class, "startedCount", 0);
        controller = Robolectric.buildActivity(Activity.class).setup();
        checkLog = JGCheckDbHelper.getInstance(controller.get());
        // Records each result as "code msg". The success tests parse the JSON that follows the
        // two-character "0 " prefix.
        CallbackResultService.chargeCallBack = (code, msg) -> charges.add(code + " " + msg);
    }

    @After
    public void tearDown() {
        CallbackResultService.chargeCallBack = null;
    }

    /** An order made at the backend and logged for checking; paid when notified as the channel does. */
    private String loggedOrder(String cpOrderId, boolean paid) throws Exception {
        // total_price 600 comes back as the amount "600" in the paid result.
        String made = HttpRequest.post(BackendServer.BASE_URL + "?ct=fusion&ac=create_order",
                Map.of("cp_order_id", cpOrderId, "openid", "open1", "total_price", "600"));
        String orderId = new JSONObject(made).getJSONObject("data").getString("order_id");
        if (paid) {
            pay(orderId);
        }
        // Logged after any payment, so the first query of the pass already sees a paid order.
        checkLog.addLog(new CheckListLog(orderId, cpOrderId));
        return orderId;
    }

    private static void pay(String orderId) {
        HttpRequest.post(BackendServer.BASE_URL + "yaowanqq_notify.php?appid=1101234567",
                Map.of("order_id", orderId, "payState", "0"));
    }

    private void checkUntilDone() throws InterruptedException {
        new MonitorManageCheck().startCheck(checkLog.getLogs(), CHECK_URL);
        // Advances the main looper's clock by 3 s so that the delayed pass starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> MonitorManageCheck.checkHandler == null); // the pass ended and shut down
    }

    @Test
    public void paidOrderReportedOnceAndLogRemoved() throws Exception {
        loggedOrder("cp-paid", true);
        checkUntilDone();

        assertEquals(1, charges.size());
        assertTrue(charges.get(0).startsWith("0 "));
        // substring(2) drops the "0 " prefix and leaves the JSON result.
        JSONObject result = new JSONObject(charges.get(0).substring(2));
        assertEquals("cp-paid", result.getString("orderId"));
        assertEquals("600", result.getString("amount"));
        assertTrue(checkLog.getLogs().isEmpty());
    }

    @Test
    public void firstOrderNeverPaidReportsFailure() throws Exception {
        loggedOrder("cp-unpaid", false);
        checkUntilDone();

        // An order that is never paid ends with a single failure result, and its log entry is
        // removed.
        assertEquals(List.of("1 支付失败"), charges);
        assertTrue(checkLog.getLogs().isEmpty());
    }

    @Test
    public void orderPaidBeforeItsLastQueryIsReportedPaid() throws Exception {
        String orderId = loggedOrder("cp-late", false);
        new MonitorManageCheck().startCheck(checkLog.getLogs(), CHECK_URL);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Waits for the fourth log line that names this order and only then pays, so a later query
        // of the same pass finds it paid.
        until(() -> ShadowLog.getLogsForTag("lmgame_sdk_MonitorManageCheck").stream()
                .filter(log -> log.msg.endsWith("checkListLog:" + orderId)).count() == 4);
        pay(orderId);
        until(() -> MonitorManageCheck.checkHandler == null);

        assertEquals(1, charges.size());
        assertTrue(charges.get(0), charges.get(0).startsWith("0 "));
    }

    @Test
    public void passSkippedWhileInBackground() throws Exception {
        // Stopping the only started activity drops the count to zero, which is the background
        // state that makes the pass skip.
        controller.pause().stop();
        new MonitorManageCheck().startCheck(new ArrayList<>(), CHECK_URL);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(MonitorManageCheck.checkHandler); // skipped, tried again in 3 s

        // A newly started activity brings the app back to the foreground, so the retry 3 s later
        // runs its empty pass and shuts down.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(MonitorManageCheck.checkHandler); // the (empty) pass ran and shut down
    }
}
