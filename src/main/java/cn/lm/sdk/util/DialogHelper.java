/*
 * Creates the SDK's dialogs in code and shows each one before returning it, so the caller gets a
 * dialog already on screen that it can keep in order to dismiss it or add listeners. The tips
 * variants wrap TipsDialog and turn off back-key cancelling. The progress and notice variants
 * build a plain Dialog around a view made in code.
 */
package cn.lm.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lm.sdk.ui.TipsDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Builds and shows the LM SDK's dialogs.
 */
public class DialogHelper {

    /**
     * Confirm and cancel buttons, no close mark; the dialog cannot be dismissed otherwise.
     */
    public static TipsDialog showTipsOnlyNoClose(Activity activity, String title, String msg, String confirm, String cancel) {
        TipsDialog dialog = new TipsDialog(activity, title, msg, confirm, cancel);
        // With cancelling off, the back key and touches outside do nothing; only the buttons close
        // the dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * One button and no cancel: the dialog closes only through its button.
     */
    public static TipsDialog showTipsOnlyNoCancel(Activity activity, String title, String msg, String button) {
        // A null cancel text makes TipsDialog leave out its cancel button, so any close listener
        // set on the result is never called.
        TipsDialog dialog = new TipsDialog(activity, title, msg, button, null);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A spinner next to the message; cancelable decides whether the back key closes the dialog.
     */
    public static Dialog showProgress(Activity activity, String msg, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * The notice's image, loaded from its address; a tap on it closes the dialog and opens the URL
     * in the browser.
     */
    public static Dialog showNoticeAdDialog(final Activity activity, String image, final String url, String title) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setContentDescription(title);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog even when url is empty, so every tap dismisses it.
                dialog.dismiss();
                if (!TextUtils.isEmpty(url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        dialog.setContentView(imageView);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader needs a one-time global init. A default configuration built from the
        // application context is used when the host has not initialised it; an existing
        // configuration is left as it is.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        // Loads the image into the view asynchronously, so the dialog may appear before the
        // picture does.
        imageLoader.displayImage(image, imageView);
        dialog.show();
        return dialog;
    }
}
