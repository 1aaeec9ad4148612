// Stand-in for the dialog library com.yaoqing.dialogtiplib, which no registry serves: a small
// working replacement that shows a loading, success or error text in a dialog. Success and error
// close themselves after a moment; loading stays until replaced or dismissed.
package com.yaoqing.dialogtiplib.dialog_tip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TipLoadDialog extends Dialog {

    private static final long TIP_SHOW_MILLIS = 1500;

    private final TextView tipTextView;
    private final Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TipLoadDialog(Context context) {
        super(context);
        tipTextView = new TextView(context);
        tipTextView.setGravity(Gravity.CENTER);
        tipTextView.setTextColor(Color.WHITE);
        tipTextView.setTextSize(16);
        tipTextView.setPadding(48, 36, 48, 36);
        tipTextView.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        setContentView(tipTextView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
    }

    /** Shows the text; a tip (not a loading text) closes itself after a moment. */
    public void showTip(String text, boolean autoDismiss) {
        tipTextView.removeCallbacks(dismissAction);
        tipTextView.setText(text);
        show();
        if (autoDismiss) {
            tipTextView.postDelayed(dismissAction, TIP_SHOW_MILLIS);
        }
    }
}
