/*
 * Keeps one floating ball per process and places it in the current activity's content frame. load
 * builds the ball from scratch each time, detaches any earlier ball from its old parent, and then
 * applies the stored red-dot and hand flags. displayRedDot updates those flags and applies them at
 * once only when a ball exists. The flags are state shared by the two methods, so a displayRedDot
 * call made before load still takes effect on the next load.
 */
package cn.lm.sdk.ui.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lm.sdk.apiAndCallback.ApiClient;
import cn.lm.sdk.entry.InitResult;
import cn.lm.sdk.util.ResourceUtil;

/**
 * The floating ball: a plain placeholder shown over the activity's content, with a red dot and a
 * hand mark that the red-dot task shows or hides. A tap on it is recorded for the float-view log.
 */
public class FlyingBall {
    /**
     * Created lazily by getInstance, with a second null check under the class lock.
     */
    private static FlyingBall instance;
    private FrameLayout ball;
    private View redDot;
    private View hand;
    /**
     * Both flags start false, so a ball loaded before any displayRedDot call shows neither mark.
     */
    private boolean dot;
    private boolean showHand;

    public static FlyingBall getInstance() {
        if (instance == null) {
            synchronized (FlyingBall.class) {
                if (instance == null) {
                    instance = new FlyingBall();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the ball at the top left of the activity, moving it there from an earlier activity.
     */
    public void load(final Context context, InitResult initResult) {
        // A context that is not an activity has no content frame to attach to, so nothing is
        // shown.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // Detaches the ball of an earlier load, possibly in another activity, so only the newest
        // ball stays on screen.
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        // 48 dp in pixels; at density 3.0 the icon is 144 px square, the red dot is 144 / 4 = 36
        // px, and the ball sits 144 px below the top.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        ball = new FrameLayout(activity);
        ball.setContentDescription("lm_flying_ball");
        ImageView icon = new ImageView(activity);
        icon.setImageResource(ResourceUtil.getDrawableId(activity, "fusion_lmsdk_commonsdk_qq_picon"));
        ball.addView(icon, new FrameLayout.LayoutParams(size, size));

        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.RED);
        redDot = new View(activity);
        redDot.setBackground(circle);
        redDot.setContentDescription("lm_red_dot");
        ball.addView(redDot, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        TextView handMark = new TextView(activity);
        handMark.setText("☝");
        handMark.setContentDescription("lm_hand");
        hand = handMark;
        ball.addView(hand, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // Applies flags stored by an earlier displayRedDot call; redDot and hand must be assigned
        // before this runs.
        showMarks();

        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context, which is the activity the ball was loaded into.
                ApiClient.getInstance(v.getContext()).addFloatViewLog("click");
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Pushes the ball down by one ball height from the top edge of the content frame.
        params.topMargin = size;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball, params);
    }

    /**
     * Kept for a ball loaded later when none is shown yet.
     */
    public void displayRedDot(boolean dot, boolean showHand) {
        this.dot = dot;
        this.showHand = showHand;
        // Before the first load redDot and hand are null, so showMarks cannot run; the flags wait
        // for load instead.
        if (ball != null) {
            showMarks();
        }
    }

    private void showMarks() {
        redDot.setVisibility(dot ? View.VISIBLE : View.GONE);
        hand.setVisibility(showHand ? View.VISIBLE : View.GONE);
    }
}
