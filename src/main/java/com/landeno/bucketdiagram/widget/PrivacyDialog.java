package com.landeno.bucketdiagram.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.util.SPUtils;

/**
 * Asks the user to accept the privacy terms before permissions are requested and the third-party
 * services start. Agreeing stores "privacy" = 1 (read by App on later launches) and calls the
 * listener; refusing closes the activity, so the app is left.
 */
public class PrivacyDialog {

    public interface AgreeListener {
        void onAgree();
    }

    public static void showDialog(final Activity activity, final AgreeListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtils.put("privacy", 1);
                        dialog.dismiss();
                        listener.onAgree();
                    }
                })
                .setNegativeButton(R.string.privacy_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }
}
