/*
 * Runs one of four click actions on the activity it was built with, picked by the action code
 * given at construction. Codes 0 to 2 cast the activity to AppListActivity, and any other code
 * casts it to SetUpActivity. If the activity and the code do not match, the click fails with a
 * ClassCastException.
 */
package app.applist;

import android.content.Intent;
import android.view.View;

import app.fenranex.SystemUtils;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.additional.FixRiskActivity;
import com.hihonor.fenranex.mainscreen.AppListActivity;
import com.hihonor.fenranex.settings.PrivacyActivity;
import com.hihonor.fenranex.setupscreen.SetUpActivity;

public final class ActivityClickListener implements View.OnClickListener {

    /**
     * The branch chosen by action casts this activity, so its runtime type must match what that
     * branch expects.
     */
    public final BaseActivity activity;

    public final int action;

    public ActivityClickListener(BaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Example: action 1 casts to AppListActivity and opens PrivacyActivity, while action 7
        // falls to default and closes the setup screen.
        switch (this.action) {
            case 0:
                AppListActivity appListActivity2 = (AppListActivity) this.activity;
                // The HwMarket entry wins when both are present. If neither is present nothing
                // opens, but the event below is still reported.
                if (appListActivity2.hasHwMarket) {
                    AppListActivity.openHwMarket(appListActivity2.activityInstance);
                } else if (appListActivity2.hasAppGallery) {
                    AppListActivity.openAppGallery(appListActivity2.activityInstance);
                }
                SystemUtils.reportAppEvent(appListActivity2.activityInstance, 992300066);
                break;
            case 1:
                AppListActivity appListActivity = (AppListActivity) this.activity;
                Intent intent = new Intent(appListActivity, PrivacyActivity.class);
                intent.putExtra("privacy", "open");
                // Request code 0 is what the activity's onActivityResult receives when this launch
                // returns.
                appListActivity.startActivityForResult(intent, 0);
                break;
            case 2:
                AppListActivity appListActivity1 = (AppListActivity) this.activity;
                // The event is reported before FixRiskActivity is started, through the activity's
                // activityInstance field rather than the listener's own reference.
                SystemUtils.reportAppEvent(appListActivity1.activityInstance, 992300007);
                Intent intent1 = new Intent(appListActivity1.activityInstance, FixRiskActivity.class);
                appListActivity1.activityInstance.startActivity(intent1);
                break;
            default:
                SetUpActivity setUpActivity = (SetUpActivity) this.activity;
                // The cancel click is reported with a content label before the setup screen
                // finishes.
                SystemUtils.reportStringEvent(setUpActivity.instance, 992300076, "content", "click_cancel_in_setup_activity");
                setUpActivity.finish();
                break;
        }

    }
}
