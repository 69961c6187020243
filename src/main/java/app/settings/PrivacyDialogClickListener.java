/*
 * Handles a press on a privacy dialog button by the type fixed at construction.
 */
package app.settings;

import android.content.DialogInterface;

import com.hihonor.fenranex.settings.PrivacyActivity;

/**
 * Buttons of the withdraw-consent dialog: type 0 clears all data, any other type dismisses.
 */
public final class PrivacyDialogClickListener implements DialogInterface.OnClickListener {
    public final PrivacyActivity activity;
    public final int type;

    public PrivacyDialogClickListener(PrivacyActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button (which) is never read; the type chosen at construction alone decides
        // the action.
        if (type == 0) {
            // This branch clears the data but does not dismiss the dialog.
            PrivacyActivity.clearData(activity);
        } else {
            dialog.dismiss();
        }
    }
}
