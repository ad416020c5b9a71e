/*
 * A LinearLayout that inflates a login button layout holding an icon and a text view, then changes
 * its background, icon and text on request. Each change is posted to the view's message queue
 * rather than applied at once, so it runs on the UI thread and waits until the view is attached.
 * Resource names are turned into ids through c9. Failures to load the background or icon are
 * caught and logged, and the current image is kept.
 */
package com.tencent.ysdk.shell.libware.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.c9;
import com.tencent.ysdk.shell.framework.h;
import com.tencent.ysdk.shell.s8;

public class c extends LinearLayout {

    private static final String TAG = "YSDK." + "c";

    private ImageView iconView;
    private TextView textView;

    public c(Context context) {
        super(context);
        // Inflating into this makes the icon and text views children, so the lookups below can
        // find them.
        LayoutInflater.from(h.m().q()).inflate(c9.f("com_tencent_ysdk_login_dialog_common_login_btn"), this);
        iconView = findViewById(c9.e("com_tencent_ysdk_login_dialog_common_login_icon"));
        textView = findViewById(c9.e("com_tencent_ysdk_login_dialog_common_login_text"));
    }

    public void a(final String loginBgImgName) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Throwable, such as an unknown resource name, is logged and leaves the
                    // current background unchanged.
                    Drawable bgDrawable = h.m().q().getResources().getDrawable(c9.d(loginBgImgName));
                    setBackgroundDrawable(bgDrawable);
                } catch (Throwable e) {
                    s8.c(TAG, "updateLoginBg fail " + e.getMessage());
                }
            }
        });
    }

    public void b(final String loginIconImgName) {
        // A null or empty name hides the icon at once, without posting. A later valid name shows
        // it again.
        if (TextUtils.isEmpty(loginIconImgName)) {
            iconView.setVisibility(GONE); // 隐藏
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Visibility is set only after the image loads, so a failed lookup leaves
                        // the icon in its previous state.
                        iconView.setImageResource(c9.d(loginIconImgName));
                        iconView.setVisibility(VISIBLE);
                    } catch (Throwable e) {
                        s8.c(TAG, "updateLoginIcon fail " + e.getMessage());
                    }
                }
            });
        }
    }

    public void c(final String loginText) {
        post(new Runnable() {
            @Override
            public void run() {
                textView.setText(loginText);
            }
        });
    }
}
