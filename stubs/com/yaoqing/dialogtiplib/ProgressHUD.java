// Stand-in for the dialog library com.yaoqing.dialogtiplib, which no registry serves: shows the
// loading, success or error text in a TipLoadDialog while the calling screen is in front.
package com.yaoqing.dialogtiplib;

import com.yaoqing.dialogtiplib.dialog_tip.TipLoadDialog;

public class ProgressHUD {

    public static void showLoadingWithStatus(TipLoadDialog dialog, String status, boolean isShow) {
        if (isShow) {
            dialog.showTip(status, false);
        }
    }

    public static void showSuccessWithStatus(TipLoadDialog dialog, String status, boolean isShow) {
        if (isShow) {
            dialog.showTip(status, true);
        }
    }

    public static void showErrorWithStatus(TipLoadDialog dialog, String status, boolean isShow) {
        if (isShow) {
            dialog.showTip(status, true);
        }
    }
}
