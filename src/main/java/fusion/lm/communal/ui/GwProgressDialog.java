/*
 * Wraps an Android ProgressDialog for one activity. It is built not cancelable, so back or an
 * outside tap cannot close it; it opens through show and closes only through disMiss.
 */
package fusion.lm.communal.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The fusion SDK's wait dialog: a spinner with a message, not cancelable.
 */
public class GwProgressDialog {
    private final ProgressDialog dialog;

    public GwProgressDialog(Activity activity, String msg) {
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
    }

    public void setMsg(String msg) {
        dialog.setMessage(msg);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Checking isShowing first means calling this on a dialog that was never shown, or is already
     * dismissed, does nothing.
     */
    public void disMiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
