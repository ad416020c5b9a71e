/*
 * Builds the dialog's whole layout in code, with no layout resource: a vertical column of title,
 * message and a row of buttons. The constructor wires each button to dismiss the dialog and then
 * call whichever listener field is set at click time, so setOnConfirmListener and
 * setOnCloseListener can be called after construction, before or after show().
 */
package cn.lm.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tips dialog: a title, a message, a confirm button and, when its text is given, a cancel
 * button. Either button closes the dialog and then tells its listener.
 */
public class TipsDialog extends Dialog {

    /**
     * Called after the confirm button has already dismissed the dialog.
     */
    public interface TipsActionListener {
        void onConfirm();
    }

    /**
     * Called after the cancel button dismissed the dialog; never called when no cancel text was
     * given, because no cancel button exists then.
     */
    public interface TipsCloseListener {
        void onClose();
    }

    private TipsActionListener confirmListener;
    private TipsCloseListener closeListener;

    public TipsDialog(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels and truncated; at density 2.0 this is 32 px, used for the
        // outer padding and for the gap above and below the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, pad, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A null or empty cancelText leaves the row with only the confirm button.
        if (!TextUtils.isEmpty(cancelText)) {
            Button cancel = new Button(context);
            cancel.setText(cancelText);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });
            // Zero width with weight 1 makes the buttons share the row equally: with two buttons
            // each takes half, and a lone confirm button takes the whole row.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the listener runs with the dialog already closed, so it
                // can open another dialog without the two overlapping.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setOnConfirmListener(TipsActionListener listener) {
        confirmListener = listener;
    }

    public void setOnCloseListener(TipsCloseListener listener) {
        closeListener = listener;
    }
}
