/*
 * Handles a dialog button on the app list screen. Action 0 opens the system wireless settings
 * page, and any other action opens whichever app market the activity reports as present and then
 * reports an event. The which argument is ignored, so only the action fixed at construction
 * decides what happens.
 */
package app.applist;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import app.signature.HnLog;
import app.fenranex.SystemUtils;
import com.hihonor.fenranex.mainscreen.AppListActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final AppListActivity activity;

    public final int action;

    public ActivityDialogClickListener(AppListActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                Intent intent = new Intent();
                // The intent is pinned to the settings package, so only that package's wireless
                // settings page can be resolved. The use_magic_ui flag is passed along as an
                // extra.
                intent.setPackage("com.android.settings");
                intent.setAction("android.settings.WIRELESS_SETTINGS");
                intent.putExtra("use_magic_ui", true);

                // An IllegalArgumentException or a missing settings page is only logged, so the
                // click does not crash.
                try {
                    this.activity.startActivity(intent);
                } catch (IllegalArgumentException | ActivityNotFoundException exception) {
                    HnLog.error("AppListActivity",
                            new StringBuilder("openWifiOrDataSettings fail! ").append(exception.getMessage())
                                    .toString());
                }
                break;
            default:
                // This is the same market choice as ActivityClickListener's action 0: HwMarket
                // first, then AppGallery. The event is reported even when neither market exists.
                AppListActivity appListActivity = this.activity;
                if (appListActivity.hasHwMarket) {
                    AppListActivity.openHwMarket(appListActivity.activityInstance);
                } else if (appListActivity.hasAppGallery) {
                    AppListActivity.openAppGallery(appListActivity.activityInstance);
                }
                SystemUtils.reportAppEvent(appListActivity.activityInstance, 992300066);
                break;
        }

    }
}
