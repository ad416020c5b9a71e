/*
 * Robolectric tests for CallbackResultService's init, notice, saved-user, red-dot and logger
 * behaviour against a local BackendServer. The server's answers are steered through LmRoutes'
 * static fields. setUp starts the server and resets those fields and the service's static state
 * before each test. tearDown stops the service's timers and clears its state. Shared helpers poll
 * the main looper until a condition holds, find views by content description, and check by prefix
 * which requests the backend received.
 */
package cn.lm.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import backend.BackendServer;
import backend.LmRoutes;
import cn.lm.sdk.apiAndCallback.ApiClient;
import cn.lm.sdk.db.UserDataBase;
import cn.lm.sdk.entry.Session;
import cn.lm.sdk.entry.UserInfo;
import cn.lm.sdk.ui.floatView.FlyingBall;
import cn.lm.sdk.util.FileUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LmServiceStateTest {
    private Activity activity;
    /**
     * Collects the init callback's arguments as "code msg" strings, in arrival order.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Routes read the LmRoutes fields set below when they answer a request, so each test can
        // change the answer before it calls the service.
        BackendServer.start();
        // Default answer: init code 0 with its message, no notice, both flags false, and an empty
        // record of received requests.
        LmRoutes.initCode = 0;
        LmRoutes.initMessage = "初始化成功";
        LmRoutes.notice = null;
        LmRoutes.redDot = LmRoutes.showHand = false;
        LmRoutes.received.clear();
        // The service keeps its init state in statics, so each test starts uninitialised and
        // without a session.
        CallbackResultService.initResult = null;
        CallbackResultService.mSession = null;
        CallbackResultService.isInit = false;
        // setup() drives the activity through create, start and resume, so dialogs and the ball
        // can attach to its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Stops the process-wide timers and forgets the user, which later tests do not expect. */
    @After
    public void tearDown() throws Exception {
        new CallbackResultService().stopRedDotTask();
        new CallbackResultService().stopLoggerTask();
        // The timer fields are private, so setStatic clears them after the stop calls above.
        setStatic(CallbackResultService.class, "redDotTimer", null);
        setStatic(CallbackResultService.class, "loggerTimer", null);
        CallbackResultService.mSession = null;
        CallbackResultService.initResult = null;
        CallbackResultService.isInit = false;
    }

    /**
     * Writes a static field by reflection, including a private one. Passing null as the target
     * works only because the field is static.
     */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (up to 25 s). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 50 ms give the 25 s limit. Each round idles the main looper, so callbacks
        // posted from other threads run before the next check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the limit passed without the condition holding.
        assertTrue(condition.getAsBoolean());
    }

    static boolean received(String prefix) {
        // Streams the list while holding its lock. The result is true if any recorded request
        // starts with prefix; for example "notice {\"type\":\"0\"" matches a notice log whose JSON
        // begins with type 0.
        synchronized (LmRoutes.received) {
            return LmRoutes.received.stream().anyMatch(r -> r.startsWith(prefix));
        }
    }

    static View view(Activity activity, String description) {
        // String.valueOf turns a missing description into "null", so views without one do not
        // match a real description.
        return find(activity.getWindow().getDecorView(), v -> description.contentEquals(String.valueOf(v.getContentDescription())));
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match, or
     * null if nothing matches.
     */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void initFromBackend() throws InterruptedException {
        results.clear();
        CallbackResultService.getInitData(false, activity, "1001", "appKey", (code, msg) -> results.add(code + " " + msg));
        // Returns once the first callback arrives; callers read results.get(0).
        until(() -> !results.isEmpty());
    }

    /** Has the backend answer init with this notice, then drops the answer held in memory. */
    private void cacheNotice(Map<String, String> notice) throws InterruptedException {
        LmRoutes.notice = notice;
        initFromBackend();
        // Dropping the in-memory answer leaves only what the service saved, so the next
        // getInitData(activity) has to use the saved copy.
        CallbackResultService.initResult = null;
        CallbackResultService.isInit = false;
    }

    @Test
    public void initFromBackendLoadsSavedUserAndShowsBall() throws Exception {
        Session saved = new Session();
        saved.userName = "player1";
        saved.password = "pw1";
        UserDataBase.getInstance(activity).update(saved);

        initFromBackend();

        // A success answer produces code 0 with this exact message. The saved user is loaded into
        // mSession, and the flying ball is attached to the activity.
        assertEquals("0 初始化成功,外部", results.get(0));
        assertTrue(CallbackResultService.isInit);
        assertEquals("player1", CallbackResultService.mSession.userName);
        assertNotNull(view(activity, "lm_flying_ball"));
    }

    @Test
    public void initFailuresReportOne() throws Exception {
        // A nonzero init code makes the callback report code 1, while the toast carries the
        // backend's message.
        LmRoutes.initCode = 3;
        LmRoutes.initMessage = "游戏未上线";
        initFromBackend();
        assertEquals("1 初始化失败", results.get(0));
        assertEquals("初始化失败, 游戏未上线", ShadowToast.getTextOfLatestToast());
        assertTrue(!CallbackResultService.isInit);

        // With the server down the request fails. The finally block restarts the server even if
        // the call throws, so the next test finds it running.
        BackendServer.stop();
        try {
            initFromBackend();
        } finally {
            BackendServer.start();
        }
        // startsWith is used because this failure path may add text after the fixed part.
        assertTrue(results.get(0).startsWith("1 初始化失败"));
    }

    @Test
    public void savedAnswerShowsImageNotice() throws Exception {
        cacheNotice(Map.of("id", "7", "title", "公告", "image", BackendServer.BASE_URL + "notice.png",
                "url", "https://example.com/event"));

        // The overload without a callback returns a result, and code 0 shows that init succeeded
        // from the saved answer.
        assertEquals(0, CallbackResultService.getInitData(activity).getCode());

        assertTrue(CallbackResultService.isInit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the image notice sends a notice log of type 0, and the test waits for it before
        // clicking.
        until(() -> received("notice {\"type\":\"0\""));
        // Clicking the image opens the notice url as an ACTION_VIEW intent.
        find(dialog.getWindow().getDecorView(), v -> v instanceof ImageView).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/event", opened.getDataString());
    }

    /** Portrait with only a landscape image: a text notice, whose button sends the click log and opens the URL. */
    @Test
    public void savedAnswerShowsTextNoticeOpeningBrowserOrWebView() throws Exception {
        // For each case, url_type 1 expects a browser intent with ACTION_VIEW. url_type 2 expects
        // null here, which selects the CommonWebviewActivity check with the url in the webview_url
        // extra.
        String[][] cases = {{"1", Intent.ACTION_VIEW}, {"2", null}};
        for (String[] c : cases) {
            // Clearing the record makes sure the type 1 log found below comes from this iteration
            // and not the previous one.
            LmRoutes.received.clear();
            cacheNotice(Map.of("id", "8", "title", "维护公告", "content", "今晚维护", "land_image",
                    BackendServer.BASE_URL + "land.png", "url", "https://example.com/n", "url_type", c[0]));
            CallbackResultService.getInitData(activity);

            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ArrayList<View> button = new ArrayList<>();
            root.findViewsWithText(button, "查看详情", View.FIND_VIEWS_WITH_TEXT);
            // Clicking the button sends a notice log of type 1 and opens the url.
            button.get(0).performClick();

            until(() -> received("notice {\"type\":\"1\""));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            if (c[1] != null) {
                assertEquals(c[1], opened.getAction());
                assertEquals("https://example.com/n", opened.getDataString());
            } else {
                assertEquals(CommonWebviewActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("https://example.com/n", opened.getStringExtra("webview_url"));
            }
        }
    }

    @Test
    public void autoLoadUserPrefersSessionThenUserInfo() {
        // With nothing saved, the session stays null.
        CallbackResultService.autoLoadUser(activity);
        assertNull(CallbackResultService.mSession);

        FileUtil.saveUserInfo(activity, new UserInfo("fileUser", "filePw"));
        // With only the file saved, the session takes its name and password from the file.
        CallbackResultService.autoLoadUser(activity);
        assertEquals("fileUser", CallbackResultService.mSession.userName);
        assertEquals("filePw", CallbackResultService.mSession.password);

        CallbackResultService.mSession = null;
        Session saved = new Session();
        saved.userName = "dbUser";
        UserDataBase.getInstance(activity).update(saved);
        FileUtil.saveUserInfo(activity, new UserInfo("otherFileUser", "x"));
        // When both exist, the database entry wins over the file.
        CallbackResultService.autoLoadUser(activity);
        assertEquals("dbUser", CallbackResultService.mSession.userName);
    }

    @Test
    public void redDotTaskShowsDotAndLeavesBallWhenNeither() throws Exception {
        // Attaches the ball and its red dot to the activity; the dot starts hidden.
        FlyingBall.getInstance().load(activity, null);
        View dot = view(activity, "lm_red_dot");
        assertEquals(View.GONE, dot.getVisibility());

        LmRoutes.redDot = true;
        CallbackResultService.startRedDotTask(activity);
        until(() -> dot.getVisibility() == View.VISIBLE);

        LmRoutes.redDot = false;
        new CallbackResultService().stopRedDotTask();
        CallbackResultService.startRedDotTask(activity); // a stopped task starts again
        for (int i = 0; i < 200 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(50); // until the answer is posted to the main looper
        }
        // A posted message shows that the restarted task ran. After idling, the dot stays visible
        // even though the backend now answers false.
        assertTrue(!shadowOf(getMainLooper()).isIdle());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void loggerTaskSendsRecordedLogsUntilDestroyed() throws Exception {
        FlyingBall.getInstance().load(activity, null);
        // Records a float-ball click and a login/register log of type 1 for the logger task to
        // send.
        view(activity, "lm_flying_ball").performClick();
        ApiClient.getInstance(activity).addLoginRegisterLog(1);

        CallbackResultService.startLoggerTask(activity);
        until(() -> received("float_view {\"action\":\"click\"") && received("login_register {\"type\":\"1\""));

        Field field = CallbackResultService.class.getDeclaredField("loggerTimer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(null);
        // Destroying the service cancels its timer. Timer.schedule on a cancelled timer throws
        // IllegalStateException, which proves the logger stopped.
        Robolectric.buildService(CallbackResultService.class).create().destroy();
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
