package app.applist;

import android.content.Context;

import app.signature.FenraNexUtilities;
import com.hihonor.fenranex.mainscreen.AppListActivity;

/**
 * Actions 0 and 1 both force an online sync. Any other action casts the context to
 * AppListActivity, so that context must be one.
 */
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
                Context context = this.context;
                int i = AppListActivity.DEFAULT_VALUE;
                FenraNexUtilities.syncAppsOnlineIfNeeded(context, true);
                break;
            case 1:
                Context context1 = this.context;
                int i1 = AppListActivity.DEFAULT_VALUE;
                FenraNexUtilities.syncAppsOnlineIfNeeded(context1, true);
                break;
            default:
                AppListActivity appListActivity = (AppListActivity) this.context;
                int i2 = AppListActivity.DEFAULT_VALUE;
                appListActivity.showNoNetworkDialog();
                break;
        }

    }
}
