/*
 * Picks the first screen for this launch, starts it and finishes itself, so this activity never
 * stays in the back stack.
 */
package com.hihonor.fenranex.settings;

import app.signature.SharedPreferencesUtil;
import app.signature.FenraNexUtilities;

import android.content.Intent;
import android.os.Bundle;

import com.hihonor.android.content.ContextEx;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.DenyActivity;
import com.hihonor.fenranex.mainscreen.AppListActivity;
import com.hihonor.fenranex.setupscreen.SetUpActivity;

public class SettingsActivity extends BaseActivity {
    @Override // com.hihonor.fenranex.BaseActivity, android.app.Activity
    public final void onCreate(Bundle bundle) {
        Intent intent;
        super.onCreate(bundle);
        // Only user 0 reaches the feature screens; any other user is sent to DenyActivity.
        if (ContextEx.getUserId(this) == 0) {
            SharedPreferencesUtil.renameSharedPrefsFile(this);
            // Setup is shown when first_setup is true or missing, or when netstat_enable_new is
            // false or missing and the feature is disabled. Otherwise netstat_enable_new is stored
            // as true, so later launches skip the enabled check.
            if (SharedPreferencesUtil.getBooleanPref("first_setup", true) || (!SharedPreferencesUtil.getBooleanPref("netstat_enable_new", false) && !FenraNexUtilities.isFenraNexEnabled(this))) {
                intent = new Intent(this, SetUpActivity.class);
            } else {
                SharedPreferencesUtil.putBooleanPref("netstat_enable_new", true);
                intent = new Intent(this, AppListActivity.class);
            }
        } else {
            intent = new Intent(this, DenyActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
