/*
 * Checks, under Robolectric, a view of class c placed as an activity's content view: after calls
 * to a, b and c with a drawable name and a text, the background, the first child's drawable and
 * the second child's text must all be set. An unknown name passed to a must keep the same
 * background object and log a line under YSDK.c, and an empty string passed to b must hide the
 * icon.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginButtonViewTest {
    @Test
    public void setsBackgroundIconAndTextAndOnlyLogsAnUnknownName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        c button = new c(activity);
        activity.setContentView(button);
        // The casts fix the child order the test relies on: image first, text second.
        ImageView icon = (ImageView) button.getChildAt(0);
        TextView text = (TextView) button.getChildAt(1);

        button.a("fusion_lmsdk_commonsdk_qq_picon");
        button.b("fusion_lmsdk_commonsdk_qq_picon");
        button.c("QQ登录");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Drawable background = button.getBackground();
        assertNotNull(background);
        assertNotNull(icon.getDrawable());
        assertEquals("QQ登录", text.getText().toString());

        button.a("no_such_picture");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // assertSame checks identity, so even a new but equal drawable would fail.
        assertSame(background, button.getBackground());
        assertTrue(ShadowLog.getLogsForTag("YSDK.c").stream().anyMatch(l -> l.msg.startsWith("updateLoginBg fail")));

        button.b("");
        assertEquals(View.GONE, icon.getVisibility());
    }
}
