/*
 * Runs GameActivity to its end under Robolectric. The activity is built and set up, then a loop
 * idles the main looper, clicks any button labelled "确认" in the newest showing dialog and sleeps
 * 50 ms. It repeats until the activity is finishing, or throws after 60 seconds. The controller is
 * then taken through pause, stop and destroy, so the platform's matching hooks run too.
 */
package com.dalrevex.channel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game under Robolectric, its Android host (README: mvn -B -q -Pstart test).
 * It runs the main looper until the game finishes, acting as the player only where a dialog asks
 * for a tap: it confirms the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() throws InterruptedException {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        long end = System.currentTimeMillis() + 60_000;
        while (!game.get().isFinishing()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the game did not exit within 60 s");
            }
            // Idling runs the tasks posted to the main thread, such as HttpRequestManager's
            // listener calls, which carry the game's progress.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // Searched again on every pass; a dialog without such a button is left alone and
                // the loop goes on.
                Button confirm = find(dialog.getWindow().getDecorView(), "确认");
                if (confirm != null) {
                    System.out.println("player taps " + confirm.getText());
                    confirm.performClick();
                }
            }
            Thread.sleep(50);
        }
        game.pause().stop().destroy();
        System.out.println("game exited");
    }

    /**
     * Depth-first search over the view tree that returns the first Button whose text equals text,
     * or null.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
