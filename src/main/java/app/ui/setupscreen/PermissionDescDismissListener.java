/*
 * Dismiss listener that holds a PermissionDescActivity and a FinishOnBackCallback.
 */
package app.ui.setupscreen;

import android.content.DialogInterface;
import android.window.OnBackInvokedCallback;

import com.hihonor.fenranex.setupscreen.PermissionDescActivity;

import app.fenranex.SystemUtils;

public final class PermissionDescDismissListener implements DialogInterface.OnDismissListener {
    public final PermissionDescActivity activity;
    public final OnBackInvokedCallback callback;

    public PermissionDescDismissListener(PermissionDescActivity permissionDescActivity, FinishOnBackCallback finishOnBackCallback) {
        this.activity = permissionDescActivity;
        this.callback = finishOnBackCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // On dismissal, the activity's dialog field and the stored callback go to
        // SystemUtils.unregisterBackCallback. The dialogInterface argument is not used.
        SystemUtils.unregisterBackCallback(this.activity.dialog, this.callback);
    }
}
