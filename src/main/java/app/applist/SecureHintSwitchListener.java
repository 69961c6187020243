/*
 * Saves the secure hint switch. The new state goes to app preferences and, as 1 or 0, to a secure
 * system setting; then an event is reported and the app list is redrawn.
 */
package app.applist;

import android.provider.Settings;
import android.widget.CompoundButton;

import app.signature.SharedPreferencesUtil;
import app.fenranex.SystemUtils;
import com.hihonor.fenranex.mainscreen.AppListActivity;

public final class SecureHintSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final AppListActivity activity;

    public SecureHintSwitchListener(AppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        AppListActivity appListActivity = this.activity;
        SharedPreferencesUtil.putBooleanPref("secure_hint_switch", isOpen);
        // Writing Settings.Secure needs the WRITE_SECURE_SETTINGS permission; without it the
        // platform throws a SecurityException.
        Settings.Secure.putInt(appListActivity.getContentResolver(), "trust_secure_hint_enable", isOpen ? 1 : 0);
        SystemUtils.reportIntEvent(appListActivity, 992300051, "switch", isOpen ? 1 : 0);
        // No adapter exists until a load has shown apps.
        if (appListActivity.appListAdapter != null) {
            appListActivity.appListAdapter.notifyDataSetChanged();
        }
    }
}
