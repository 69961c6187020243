/*
 * Checks whether the device has a secure lock screen and, when it does not, lets the user open the
 * system screen for choosing a lock. refresh asks KeyguardManager for the keyguard state, maps it
 * to a status where 6 means safe, and sets the row's text, icon, button and isSafe. fix only
 * launches the settings activity, so the new state shows only after a later refresh. viewHolder
 * must be set before refresh runs.
 */
package fixinfo;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.additional.FixRiskActivity;

import app.signature.HnLog;
import app.fenranex.SystemUtils;
import risk.scan.ScreenLockCheck;

/**
 * password fix info.
 */
public final class PasswordFixInfo extends FixInfo {
    public static final String TAG = PasswordFixInfo.class.getSimpleName();

    /**
     * constructor function.
     *
     * @param context {@link Context}
     */
    public PasswordFixInfo(Context context) {
        super(context);
        type = "PASSWORD";
    }

    @Override
    public void fix() {
        // If the settings activity cannot be resolved, the exception is caught and logged, so
        // neither the toolbar update nor the event report runs.
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.password.ChooseLockGenericActivity");
            context.startActivity(intent);
            // The toolbar title is updated only when the host is FixRiskActivity; any other
            // context just starts the activity.
            if (context instanceof FixRiskActivity) {
                ((FixRiskActivity) context).updateToolbarTitle();
            }
            SystemUtils.reportAppEvent(FenraNexApplication.appContext, 992300042);
        } catch (ActivityNotFoundException e) {
            HnLog.info(TAG, "activity not found exception");
        }
    }

    @Override
    public void refresh() {
        int status;
        ScreenLockCheck pwd = new ScreenLockCheck(context);
        KeyguardManager km = (KeyguardManager) pwd.context.getSystemService(Context.KEYGUARD_SERVICE);
        // A null KeyguardManager gives status -1, which, like 0, falls into the unsafe branch
        // below and shows the fix button.
        if (km != null) {
            boolean isSecure = km.isKeyguardSecure();
            if (isSecure) {
                status = 6;
            } else {
                status = 0;
            }
        } else {
            status = -1;
        }
        // 6 means safe
        if (status == 6) {
            viewHolder.text.setText(R.string.repair_guide_lock_screen_pwd_available);
            viewHolder.button.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            isSafe = true;
        } else {
            viewHolder.text.setText(R.string.repair_guide_lock_screen_pwd);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.button.setVisibility(View.VISIBLE);
            viewHolder.button.setText(R.string.notification_fix_now);
            isSafe = false;
        }
    }
}
