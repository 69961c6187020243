/*
 * Shows the result of a Wi-Fi security check, and as its fix turns on the
 * "wifi_cloud_security_check" global setting and reruns the check. WifiSecurityCheck gives a
 * status (2 disabled, 3 enabled, 4 checking, 6 safe, any other a risk) that picks one of five show
 * methods, each setting text, icon, progress bar, button and needsFix. When refresh sees status 4
 * it posts a 30-second timeout to a main-looper handler, which resets the check state and
 * refreshes if the check is still running. release removes pending messages and drops the handler,
 * so it must be the last call.
 */
package fixinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.additional.FixRiskActivity;

import app.signature.HnLog;
import app.fenranex.SystemUtils;
import risk.scan.WifiSecurityCheck;

/**
 * Wifi fix info.
 */
public final class WifiFixInfo extends FixInfo {
    /**
     * The handler runs on the main looper, so its timeout callback can touch views. Returning
     * false passes the message on to the Handler's own handleMessage, which does nothing for a
     * plain Handler.
     */
    public Handler mHandler =
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        int status = WifiSecurityCheck.getSecureCheckState(context);
                        // 4 means still checking
                        if (status == 4) {
                            HnLog.info("WifiFixInfo","WifiScanner processing time out");
                            // After the reset, refresh reruns the check and shows its new state.
                            // If the status is no longer 4 when the timeout fires, the check
                            // already finished and nothing happens.
                            WifiSecurityCheck.resetSecureCheckState(context);
                            refresh();
                        }
                        break;
                    default:
                }
                return false;
            }
        });

    public WifiFixInfo(Context context) {
        super(context);
        type = "WIFI";
    }

    @Override
    public void fix() {
        // The setting defaults to 0 when absent, so a missing value counts as disabled.
        boolean isWifiScanEnabled = Settings.Global.getInt(context.getContentResolver(), "wifi_cloud_security_check", 0) == 1;
        if (!isWifiScanEnabled) {
            Settings.Global.putInt(context.getContentResolver(), "wifi_cloud_security_check", 1);
            // The value is read back after writing, and checkWifi runs only if the write took
            // effect; otherwise the row keeps its previous state.
            isWifiScanEnabled = Settings.Global.getInt(context.getContentResolver(), "wifi_cloud_security_check", 0) == 1;
            if (isWifiScanEnabled) {
                checkWifi(context);
            }
        } else {
            checkWifi(context);
        }
        if (context instanceof FixRiskActivity) {
            ((FixRiskActivity)context).updateToolbarTitle();
        }
        SystemUtils.reportAppEvent(FenraNexApplication.appContext, 992300044);
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void refresh() {
        // Any pending timeout is dropped first, so at most one is pending, and a refresh during a
        // check restarts the 30-second window.
        mHandler.removeMessages(0);
        WifiSecurityCheck wifiSecurityCheck = new WifiSecurityCheck(context);
        wifiSecurityCheck.runWifiCheck();

        // 2: check disabled, 6: safe, 3: check enabled, 4: checking
        int status = wifiSecurityCheck.result;
        if (status == 2) {
            showCheckDisabled();
        } else if (status == 6) {
            showSafe();
            isSafe = true;
            return;
        } else if (status == 3) {
            showEnabled();
        } else if (status == 4) {
            showChecking();
            isSafe = false;
            HnLog.info("WifiFixInfo","time out message delay start");
            mHandler.sendEmptyMessageDelayed(0, 30000);
            return;
        } else {
            showWifiRisk();
        }
        // Statuses 2, 3 and every risk value leave isSafe false, so status 3 shows the check icon
        // yet is not counted as safe.
        isSafe = false;
    }

    /**
     * Uses the same status mapping as refresh but posts no timeout and never sets isSafe to false.
     */
    public void checkWifi(Context targetContext) {
        WifiSecurityCheck wifiCheckItem = new WifiSecurityCheck(targetContext);
        wifiCheckItem.runWifiCheck();

        int status = wifiCheckItem.result;
        if (status == 2) {
            showCheckDisabled();
        } else if (status == 6) {
            showSafe();
            isSafe = true;
        } else if (status == 3) {
            showEnabled();
        } else if (status == 4) {
            showChecking();
        } else {
            showWifiRisk();
            // Status 0 is the only risk value that also opens the Wi-Fi settings screen, with the
            // intent limited to the com.android.settings package.
            if (status == 0) {
                Intent intent = new Intent();
                intent.setPackage("com.android.settings");
                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                targetContext.startActivity(intent);
            }
        }
    }

    public void showCheckDisabled() {
        viewHolder.text.setText(R.string.repair_guide_wifi_check_disabled);
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.progress.setVisibility(View.GONE);
        viewHolder.button.setVisibility(View.VISIBLE);
        viewHolder.button.setText(R.string.notification_fix_now);
        // needsFix is true only in this state and the risk state, the two that show the fix
        // button.
        needsFix = true;
    }

    public void showWifiRisk() {
        viewHolder.text.setText(R.string.repair_guide_wifi);
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.progress.setVisibility(View.GONE);
        viewHolder.button.setVisibility(View.VISIBLE);
        viewHolder.button.setText(R.string.notification_fix_now);
        needsFix = true;
    }

    public void showEnabled() {
        viewHolder.text.setText(R.string.wlan_check_enabled);
        viewHolder.button.setVisibility(View.GONE);
        viewHolder.progress.setVisibility(View.GONE);
        viewHolder.icon.setVisibility(View.VISIBLE);
        needsFix = false;
    }

    public void showSafe() {
        viewHolder.text.setText(R.string.repair_guide_wifi_safe);
        viewHolder.button.setVisibility(View.GONE);
        viewHolder.progress.setVisibility(View.GONE);
        viewHolder.icon.setVisibility(View.VISIBLE);
        needsFix = false;
    }

    public void showChecking() {
        viewHolder.text.setText(R.string.repair_guide_wifi_checking);
        viewHolder.button.setVisibility(View.GONE);
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.progress.setVisibility(View.VISIBLE);
        // The progress bar is set to a fixed 50 rather than tracking the check's real progress.
        viewHolder.progress.setProgress(50);
        needsFix = false;
    }
}
