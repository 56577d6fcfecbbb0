/*
 * Keeps at most one loading dialog in a static field. showLoadingDialog builds a non-cancelable
 * dialog holding a spinner on the given activity, and hideLoadingDialog dismisses it and clears
 * the field.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.drateno.sdk.kit.RR;

/**
 * The one loading dialog shown while the order server answers.
 */
public class UIUtils {
    private static Dialog loadingDialog;

    public static void showLoadingDialog(Activity activity) {
        // A second show call while the dialog is up does nothing, so one hide closes it however
        // many shows came before.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        loadingDialog = new Dialog(activity, RR.style(activity, "Yodo1Dialog"));
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void hideLoadingDialog(Activity activity) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next show build a fresh dialog on whatever activity it
            // is then given.
            loadingDialog = null;
        }
    }
}
