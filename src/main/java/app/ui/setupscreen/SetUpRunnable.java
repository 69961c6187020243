/*
 * Runnable that carries a SetUpActivity and an int type.
 */
package app.ui.setupscreen;

import com.hihonor.fenranex.setupscreen.SetUpActivity;

public final class SetUpRunnable implements Runnable {
    public final int type;
    public final SetUpActivity activity;

    public SetUpRunnable(SetUpActivity setUpActivity, int type) {
        this.type = type;
        this.activity = setUpActivity;
    }

    @Override
    public final void run() {
        // Only the default branch exists, so every type leads to refreshTrustedApps on the held
        // activity.
        switch (this.type) {
            default:
                SetUpActivity.refreshTrustedApps(this.activity);
                return;
        }
    }
}
