/*
 * Reacts to two broadcasts for the system user only: a Wi-Fi security check result and a Wi-Fi
 * state change. A check result is logged as safe or danger and the stored check state is reset.
 * When the Wi-Fi connection drops, nothing is logged about security. In both cases, if
 * FixRiskActivity is in the foreground, a local result broadcast tells it to refresh.
 */
package com.hihonor.fenranex.receiver;

import app.signature.HnLog;
import app.signature.FenraNexUtilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.content.ContextEx;

import risk.scan.WifiSecurityCheck;

public class WifiSecureReceiver extends BroadcastReceiver {

    /**
     * Holds the context from the latest onReceive, so both action branches and the helpers they
     * call use that context.
     */
    public Context context;

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent resultIntent;
        // Broadcasts for any user other than 0 are logged and ignored, and so is a null context.
        if (context == null || ContextEx.getUserId(context) != 0) {
            HnLog.info("WifiSecureReceiver", "current user is not the USER_SYSTEM");
            return;
        }
        String tag = "WifiSecureReceiver";
        if (intent == null) {
            HnLog.warn(tag, "The onReceive intent is null");
            return;
        }
        // Stored before the action checks because both branches read the field, not the parameter.
        this.context = context;
        String action = intent.getAction();
        // The connected SSID is read first and the stored state reset after. An empty SSID returns
        // early, so the reset never runs.
        if ("com.hihonor.systemmanager.action.wifisec.result".equals(action)) {
            String ssid = WifiSecurityCheck.getWifiSsid(this.context);
            if (TextUtils.isEmpty(ssid)) {
                return;
            }
            // The safe or danger verdict comes from passesCloudCheck on the SSID and is only
            // logged here; nothing else in the branch depends on it.
            HnLog.info(tag, new StringBuilder("Wifi Secure state: ").append(WifiSecurityCheck.passesCloudCheck(ssid) ? "safe" : "danger").toString());
            WifiSecurityCheck.resetSecureCheckState(this.context);
            // LocalBroadcastManager delivers only inside this process, so the result reaches
            // FixRiskActivity only when it is in the foreground and registered.
            if (FenraNexUtilities.isRunningForeground(this.context, "com.hihonor.fenranex.additional.FixRiskActivity")) {
                resultIntent = new Intent("com.hihonor.fenranex.wificheck.result");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(resultIntent);
            }
        }
        // A separate if rather than else-if, but the two action strings differ, so at most one
        // branch runs for each intent.
        if ("android.net.wifi.STATE_CHANGE".equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
            // Only a DISCONNECTED state acts; a missing networkInfo extra or any other state is
            // ignored without a log.
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                HnLog.info(tag, "Wifi is not connected");
                if (FenraNexUtilities.isRunningForeground(this.context, "com.hihonor.fenranex.additional.FixRiskActivity")) {
                    resultIntent = new Intent("com.hihonor.fenranex.wificheck.result");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(resultIntent);
                }
            }
        }
    }
}
