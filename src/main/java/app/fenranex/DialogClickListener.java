/*
 * Dialog button handler that closes the activity it was built with. The type chosen at
 * construction decides which activity class the activity is cast to and how much cleanup runs
 * before finish. The clicked button is ignored.
 */
package app.fenranex;

import android.app.Activity;
import android.content.DialogInterface;

import com.hihonor.fenranex.DenyActivity;
import com.hihonor.fenranex.setupscreen.PermissionDescActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Activity activity;

    public DialogClickListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                // The cast throws ClassCastException if type 0 was paired with any other kind of
                // activity.
                DenyActivity denyActivity = (DenyActivity) activity;
                denyActivity.finish();

                break;
            default:
                PermissionDescActivity descActivity = (PermissionDescActivity) activity;

                // Skips cleanup and finish when the activity is already going away.
                if (!(descActivity.isDestroyed() || descActivity.isFinishing())) {
                    if (descActivity.dialog != null) {
                        descActivity.dialog.dismiss();
                        descActivity.dialog = null;
                    }

                    if (descActivity.items != null) {
                        descActivity.items.clear();
                    }

                    descActivity.finish();
                }

                break;
        }
    }
}
