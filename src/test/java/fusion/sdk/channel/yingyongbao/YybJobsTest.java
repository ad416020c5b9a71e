/*
 * Drives Yyb through its side jobs on a Robolectric activity: anti-addiction alerts and web
 * popups, wakeup notices, relation logging, sharing, the forum, and ShotScreenUtil's screenshots
 * and image saving. Tests feed YSDKApi notices with its deliver* calls and compare the calls Yyb
 * makes into it, which YSDKApi records as strings. Listener callbacks land in events. setUp starts
 * the local backend, clears the static YSDK login and anti-addiction flag, inits Yyb and consumes
 * initSuc, so each test begins with an empty events list and no login. Posted UI work runs only
 * when the main looper is idled.
 */
package fusion.sdk.channel.yingyongbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import backend.BackendServer;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import fusion.lm.means.callback.FusionsdkListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Yyb's jobs beside the main flow (and its ShotScreenUtil), with the YSDK stand-in doing the host's part. */
@RunWith(RobolectricTestRunner.class)
public class YybJobsTest {
    /**
     * Names of the listener callbacks in the order they fired; tests remove or clear entries as
     * they check them.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private Yyb yyb;

    /**
     * Only init, login and logout callbacks are recorded; result, pay and exit callbacks leave
     * events unchanged.
     */
    private final FusionsdkListener listener = new FusionsdkListener() {
        public void initSuc(String msg) { events.add("initSuc"); }
        public void initFailed(String msg) { events.add("initFailed"); }
        public void onResult(int code, String msg) { }
        public void onLoginSuc(String data) { events.add("onLoginSuc"); }
        public void onLoginFailed(String errMsg) { events.add("onLoginFailed"); }
        public void onLogout(boolean state) { events.add("onLogout"); }
        public void onPaySuc(String extension) { }
        public void onPayFail(String extension) { }
        public void onExit() { }
    };

    @Before
    public void setUp() {
        // ShotScreenUtil fixes its folder when it loads: storage must be mounted by then.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Yyb's requests go to this local server; start() returns at once when the server already
        // runs, so repeated setUps share one server.
        BackendServer.start();
        // YSDKApi is static, so a login left by an earlier test would otherwise carry into this
        // one.
        YSDKApi.logout();
        // Static flag, reset so a value left by an earlier test cannot carry over.
        Yyb.mAntiAddictExecuteState = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        yyb = new Yyb();
        yyb.initModule(activity, listener);
        // Drains work posted by initModule before checking that the first callback is initSuc.
        idle();
        assertEquals("initSuc", events.remove(0));
    }

    /**
     * Runs the tasks already queued on the main looper; without it, posted dialogs, toasts and
     * callbacks would not happen.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Login completes asynchronously, so this polls up to 200 rounds, each advancing the looper
     * clock 1 s and sleeping 50 ms (about 10 s real time at most), until onLoginSuc can be
     * removed; then no other callback may be left and the platform value must be 1.
     */
    private void login() throws InterruptedException {
        yyb.login(activity);
        for (int i = 0; i < 200 && !events.remove("onLoginSuc"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(events.isEmpty() && yyb.getPlatform().val() == 1);
    }

    /**
     * The title carries the type so a test can tell which dialog shows, and the url ends with the
     * type so the popup's loaded page can be matched.
     */
    private static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示" + type;
        ret.content = "今日游戏时间已用完";
        ret.url = "https://example.org/anti/" + type;
        return ret;
    }

    @Test
    public void antiAddictionAlertsOneAtATimeAndType2LogsOut() throws Exception {
        login();
        List<String> calls = YSDKApi.getRecordedCalls();
        int before = calls.size();
        // Type 1 with modal 0 shows an alert dialog titled from the instruction.
        YSDKApi.deliverTimeLimitNotify(instruction(1, 0));
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示1", shadowOf(tip).getTitle().toString());
        YSDKApi.deliverLoginLimitNotify(instruction(2, 0));
        // A second instruction that arrives while the first alert is up opens no new dialog.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the type-1 alert fires no listener callback.
        assertTrue(events.isEmpty());

        // The earlier type-2 instruction was dropped, so it is delivered again; confirming this
        // one logs out.
        YSDKApi.deliverLoginLimitNotify(instruction(2, 0));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("onLogout"), events);
        // Each alert shown was reported once, in order; the dropped instruction has no report.
        assertEquals(List.of("reportAntiAddictExecute type=1 modal=0", "reportAntiAddictExecute type=2 modal=0"),
                calls.subList(before, calls.size()));
    }

    @Test
    public void antiAddictionWebPopupClosesAndLogsOutOnModal1() throws Exception {
        login();
        YSDKApi.deliverTimeLimitNotify(instruction(3, 1));
        // This instruction (type 3, modal 1) is shown in a popup window with a WebView rather than
        // in an alert.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        WebView web = content.findViewById(id("pop_window_webview"));
        assertEquals("https://example.org/anti/3", shadowOf(web).getLastLoadedUrl());
        List<String> calls = YSDKApi.getRecordedCalls();
        // The report is made as soon as the popup shows, before it is closed.
        assertEquals("reportAntiAddictExecute type=3 modal=1", calls.get(calls.size() - 1));

        // Closing this modal-1 popup both dismisses it and logs out, and YSDK's login record call
        // then returns 0, as after the 3301 wakeup below.
        content.findViewById(id("pop_window_close")).performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals(List.of("onLogout"), events);
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
    }

    /**
     * Resolves a view id by resource name; getIdentifier gives 0 for an unknown name.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * The woken platform 2 is what yyb.getPlatform() reports once the woken account is taken.
     */
    private static WakeupRet wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.platform = 2;
        return ret;
    }

    @Test
    public void wakeupLogsOutOrOffersTheAccountsAndRelationsAreLogged() throws Exception {
        login();
        // Flag 3302 fires no callback.
        YSDKApi.deliverWakeupNotify(wakeup(3302));
        idle();
        assertTrue(events.isEmpty());
        // Flag 3301 logs out and leaves YSDK's login record at 0.
        YSDKApi.deliverWakeupNotify(wakeup(3301));
        idle();
        assertTrue(events.contains("onLogout"));
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));

        // 3303: the account-choice dialog, with the local account still signed in; keeping it stays
        events.clear();
        // 3301 ended the session, so the account choice below needs a fresh login.
        login();
        YSDKApi.deliverWakeupNotify(wakeup(3303));
        idle();
        assertTrue(events.toString(), events.isEmpty());
        // The positive button keeps the local account: no callback, and the platform stays 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(events.toString(), events.isEmpty());
        assertEquals(1, yyb.getPlatform().val());
        // taking the woken account signs in with it
        YSDKApi.deliverWakeupNotify(wakeup(3303));
        idle();
        // The neutral button takes the woken account, so the platform becomes the wakeup's 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(2, yyb.getPlatform().val());

        UserRelationRet relation = new UserRelationRet();
        PersonInfo person = new PersonInfo();
        person.nickName = "小明";
        relation.persons.add(person);
        // The relation notice is written to the log under tag Yyb, including each person's nick
        // name.
        YSDKApi.deliverRelationNotify(relation);
        assertTrue(ShadowLog.getLogsForTag("Yyb").stream().anyMatch(l -> l.msg.contains("nick_name: 小明")));
    }

    @Test
    public void shareNeedsLoginAndSharesAScreenshotWithTitleAndContent() throws Exception {
        // Before login, sharing is refused with a toast, which shows only after the looper is
        // idled.
        yyb.share("{\"title\":\"t\",\"content\":\"c\"}");
        idle();
        assertEquals("登录后再分享", ShadowToast.getTextOfLatestToast());
        login();
        int calls = YSDKApi.getRecordedCalls().size();
        // A JSON without a title, or JSON that does not parse, makes no YSDK call: the recorded
        // count stays the same.
        yyb.share("{\"content\":\"c\"}");
        yyb.share("{title");
        assertEquals(calls, YSDKApi.getRecordedCalls().size());
        // A valid share makes one YSDK call at once, recorded as "share title,content,WxH", where
        // the screenshot has the decor view's size.
        yyb.share("{\"title\":\"标题\",\"content\":\"内容\"}");
        View decor = activity.getWindow().getDecorView();
        assertEquals("share 标题,内容," + decor.getWidth() + "x" + decor.getHeight(),
                YSDKApi.getRecordedCalls().get(calls));
    }

    @Test
    public void forumOpensOnTheUiThread() throws Exception {
        // openForum runs on a worker thread; the feature call is checked only after idle(), the
        // point at which work posted to the main thread has run.
        Thread worker = new Thread(() -> yyb.openForum("https://example.org/bbs"));
        worker.start();
        worker.join();
        List<String> calls = YSDKApi.getRecordedCalls();
        idle();
        assertEquals("performFeature bbs", calls.get(calls.size() - 1));
    }

    @Test
    public void screenShotsAlsoForYsdkAndViewShotCaptureWhatIsShown() {
        View decor = activity.getWindow().getDecorView();
        // screenShot and YSDK's captureScreen both give a bitmap of the decor view's measured
        // size.
        for (Bitmap screen : new Bitmap[]{ShotScreenUtil.screenShot(activity, null), YSDKApi.captureScreen()}) {
            assertEquals(decor.getMeasuredWidth(), screen.getWidth());
            assertEquals(decor.getMeasuredHeight(), screen.getHeight());
        }
        // An activity only created, never laid out, gives null rather than a bitmap.
        assertNull(ShotScreenUtil.screenShot(Robolectric.buildActivity(Activity.class).create().get(), null)); // not laid out

        FrameLayout root = new FrameLayout(activity);
        View view = new View(activity);
        View whole = new View(activity);
        root.addView(view, new ViewGroup.LayoutParams(40, 30));
        // A 40×30 view beside one filling the FrameLayout, so each shot's size can be checked
        // against known dimensions.
        root.addView(whole, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        idle();
        int wholeWidth = whole.getWidth();
        // With no path and no callback, viewShot must leave the view's laid-out width unchanged.
        ShotScreenUtil.viewShot(whole, null, null);
        idle();
        assertTrue(wholeWidth > 0 && whole.getWidth() == wholeWidth);
        File out = new File(activity.getCacheDir(), "view.jpg");
        Object[] got = new Object[2];
        ShotScreenUtil.viewShot(view, out.getPath(), (bmp, path) -> {
            got[0] = bmp;
            got[1] = path;
        });
        // The callback is not called synchronously; it runs only when the looper is idled.
        assertNull(got[0]);
        idle();
        // The bitmap has the view's 40×30 size, and the file is written to the given path.
        assertEquals(40, ((Bitmap) got[0]).getWidth());
        assertEquals(30, ((Bitmap) got[0]).getHeight());
        assertEquals(out.getPath(), got[1]);
        assertTrue(out.length() > 0);
    }

    @Test
    public void imagesGoToTheCameraFolderAndTheBoundedSaveFits() throws Exception {
        // createImagePath returns a path under DCIM/Camera and creates the file there as well.
        String reserved = ShotScreenUtil.createImagePath();
        assertTrue(reserved, reserved.contains("/DCIM/Camera/") && new File(reserved).exists());

        Bitmap noise = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[400 * 400];
        // Seed 7 repeats the same opaque random pixels each run; noise compresses poorly, so JPEG
        // size follows quality closely.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        noise.setPixels(pixels, 0, 400, 0, 0, 400, 400);
        ByteArrayOutputStream full = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 100, full);
        // Half the quality-100 size in KB is the bound for saveToSD; for example a 300 KB
        // full-quality file gives a 150 KB limit.
        int limitKb = full.size() / 1024 / 2;

        File plain = new File(activity.getCacheDir(), "plain.jpg");
        ShotScreenUtil.compressAndGenImage(noise, plain.getPath());
        ByteArrayOutputStream at70 = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.JPEG, 70, at70);
        // Without a bound, compressAndGenImage writes quality 70: the file is exactly as long as a
        // quality-70 compress of the same bitmap.
        assertEquals(at70.size(), plain.length());
        File tiny = new File(activity.getCacheDir(), "tiny.jpg");
        ShotScreenUtil.compressAndGenImage(noise, tiny.getPath(), 1); // over 1 KB even at quality 0
        // The bounded write still produces the file when the bound cannot be met, rather than
        // writing nothing.
        assertTrue(tiny.length() > 1024);

        // the size-bounded save lowers the quality until the file fits
        String saved = ShotScreenUtil.saveToSD(noise, limitKb);
        assertTrue(saved, saved.contains("/DCIM/Camera/") && saved.endsWith(".jpg"));
        // The saved file is a .jpg under DCIM/Camera, non-empty and within the limit, and saveToSD
        // recycles the source bitmap, so noise is unusable afterwards.
        assertTrue(new File(saved).length() / 1024 <= limitKb && new File(saved).length() > 0);
        assertTrue(noise.isRecycled());
    }
}
