/*
 * Runs a deferred task picked by action. Actions 0 and 1 both run a forced online app sync with
 * the stored context, and any other value shows the no-network dialog. For that last case the
 * context must be an AppListActivity, or the cast fails.
 */
package app.applist;

import android.content.Context;

import app.signature.FenraNexUtilities;
import com.hihonor.fenranex.mainscreen.AppListActivity;

public final class DelayedActionRunnable implements Runnable{

    public final int action;

    public final Context context;

    public DelayedActionRunnable(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                FenraNexUtilities.syncAppsOnlineIfNeeded(this.context, true);
                break;
            case 1:
                FenraNexUtilities.syncAppsOnlineIfNeeded(this.context, true);
                break;
            default:
                AppListActivity appListActivity = (AppListActivity) this.context;
                appListActivity.showNoNetworkDialog();
                break;
        }

    }
}
