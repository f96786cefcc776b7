/*
 * Keeps one non-cancelable progress dialog for the most recent activity: getInstance hands it out,
 * showProgress sets its message and shows it, and dissmissProgress hides it if it is up.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while the SDK waits for its server, one for the current activity.
 */
public class DaldaRaProgress {

    /**
     * Shared across calls and replaced whenever a different activity asks for it.
     */
    private static DaldaRaProgress mInstance;

    private final ProgressDialog mDialog;

    private DaldaRaProgress(Activity activity) {
        mDialog = new ProgressDialog(activity);
        mDialog.setCancelable(false);
    }

    public static synchronized DaldaRaProgress getInstance(Activity activity) {
        // A dialog is built on one activity, so a request from another activity gets a new dialog
        // owned by that activity.
        if (mInstance == null || mInstance.mDialog.getOwnerActivity() != activity) {
            mInstance = new DaldaRaProgress(activity);
            mInstance.mDialog.setOwnerActivity(activity);
        }
        return mInstance;
    }

    public void showProgress(String text) {
        mDialog.setMessage(text);
        mDialog.show();
    }

    public void dissmissProgress() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
