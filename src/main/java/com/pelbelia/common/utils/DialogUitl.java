/*
 * Static helpers that build and show platform AlertDialogs at once: a confirm dialog with cancel
 * and OK, and a tip dialog with only OK.
 */
package com.pelbelia.common.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DialogUitl {

    /**
     * Cancel only closes the dialog. OK passes the dialog and this same content text to callback,
     * which must be non-null by the time OK is tapped.
     */
    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirmClick((Dialog) dialog, content))
                .show();
    }

    /**
     * With cancelable false, back presses and outside taps don't close the dialog, so OK is the
     * only way out.
     */
    public static void showSimpleTipDialog(Context context, String title, String content, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public interface SimpleCallback {
        void onConfirmClick(Dialog dialog, String content);
    }
}
