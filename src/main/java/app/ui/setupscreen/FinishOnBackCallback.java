/*
 * Finishes the held PermissionDescActivity when a back event reaches this callback.
 * PermissionDescDismissListener hands this callback to SystemUtils.unregisterBackCallback.
 */
package app.ui.setupscreen;

import android.window.OnBackInvokedCallback;

import com.hihonor.fenranex.setupscreen.PermissionDescActivity;

public final class FinishOnBackCallback implements OnBackInvokedCallback {
    public final PermissionDescActivity activity;

    public FinishOnBackCallback(PermissionDescActivity permissionDescActivity) {
        this.activity = permissionDescActivity;
    }

    @Override
    public final void onBackInvoked() {
        this.activity.finish();
    }
}
