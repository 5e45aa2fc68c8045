// Stand-in for the games sample's helper BaseGameUtils: checks the setup strings and shows the
// sign-in and connection errors as simple dialogs.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {

    /** False when one of the given string resources is empty or not set. */
    public static boolean verifySampleSetup(Activity activity, int... resIds) {
        for (int id : resIds) {
            if (activity.getString(id).trim().isEmpty()) {
                Log.e("BaseGameUtils", "setup string " + activity.getResources().getResourceEntryName(id) + " is empty");
                return false;
            }
        }
        return true;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
        makeSimpleDialog(activity, activity.getString(errorDescription));
    }

    /** The stand-in's failures have no resolution: the error is shown and false returned. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
            int requestCode, String fallbackErrorMessage) {
        makeSimpleDialog(activity, fallbackErrorMessage);
        return false;
    }

    public static Dialog makeSimpleDialog(Activity activity, String text) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(text).setNeutralButton(android.R.string.ok, null)
                .create();
        dialog.show();
        return dialog;
    }
}
