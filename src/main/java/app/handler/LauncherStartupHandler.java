/*
 * Handles a launcher start of the app named by the packageName extra. It first passes the apps
 * returned for type 4 to addIntentProtectedApps with type 2. Then, until the hasSyncDataBase flag
 * is set, it fills the apps list from an online sync, or from the area apps if the sync does not
 * return 1. For a protected app it checks six environment items and may post a risk notification
 * at most once a day. For any other app it may post a recommendation notification when both
 * switches allow and the source check passes.
 */
package app.handler;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.service.handlerinterfaces.IActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.notification.RecommendNotifier;
import app.notification.RiskNotifier;
import app.signature.ChinaRegion;
import app.signature.HnLog;
import app.signature.SharedPreferencesUtil;
import app.signature.FenraNexUtilities;
import risk.scan.RootCheck;
import risk.scan.WifiSecurityCheck;

public final class LauncherStartupHandler implements IActionHandler {
    @Override
    public final void handleAction(Intent intent, Context context) {
        // A null intent or context, or an empty package name, makes the call do nothing, not even
        // the sync.
        if (intent != null && context != null) {
            String packageName = intent.getStringExtra("packageName");
            if (!TextUtils.isEmpty(packageName)) {
                List protectedApps = TrustSpaceManager.getDefault().getIntentProtectedApps(4);
                if (protectedApps != null && !protectedApps.isEmpty()) {
                    TrustSpaceManager.getDefault().addIntentProtectedApps(protectedApps, 2);
                }

                // The flag is written after either the sync or the fallback, so later launches
                // skip this block.
                if (!SharedPreferencesUtil.getBooleanPref("hasSyncDataBase", false)) {
                    HnLog.info("LauncherStartupHandler", " Table apps_list has not been initialized when in OTA or some abnormal cases, we need sync data");
                    int syncResult = FenraNexUtilities.syncAppsOnlineIfNeeded(context, true);
                    // Any result other than 1 falls back to saving the area app list to the
                    // provider.
                    if (syncResult != 1) {
                        HnLog.info("LauncherStartupHandler", "get apps online fail");
                        FenraNexUtilities.saveAppsToProvider(FenraNexUtilities.getAreaApps(context), context);
                    }

                    SharedPreferencesUtil.putBooleanPref("hasSyncDataBase", true);
                }

                boolean initApps = intent.getBooleanExtra("initSupportedApps", false);
                boolean isProtectedApp = TrustSpaceManager.getDefault().isIntentProtectedApp(packageName);
                boolean isSafeEnvironment = true;
                HnLog.info("LauncherStartupHandler", "launcher start app : " + packageName + ", isProtected : " + isProtectedApp + ", initSupportedApps : " + initApps);
                if (initApps) {
                    FenraNexUtilities.refreshSupportedApps(context, 3);
                }

                boolean isAppRecommendationEnabled;
                if (isProtectedApp) {
                    // Each entry is true when that part of the environment is safe.
                    Map environmentStatus = new HashMap(10);
                    boolean chinaRegion = ChinaRegion.isChinaRegion;
                    // Root counts as safe only when checkRootStatus returns 6.
                    environmentStatus.put("root", RootCheck.checkRootStatus() == 6);

                    // USB debugging is safe unless adb_enabled is 1; a missing setting reads as 0.
                    environmentStatus.put("usb_debug", Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0) != 1);
                    KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                    // A missing keyguard service counts as unsafe, the same as a keyguard with no
                    // secure lock.
                    environmentStatus.put("unlock_password", keyguardManager != null && keyguardManager.isKeyguardSecure());
                    boolean safeInputMethod;
                    // Outside the China region this item is false, so isSafeEnvironment always
                    // ends false for protected apps there.
                    if (ChinaRegion.isChinaRegion) {
                        Intent keyboardIntent = new Intent("com.hihonor.secime.SoftKeyboard");
                        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(keyboardIntent, 0);
                        // Safe only when some service answers the secure keyboard intent and
                        // secure_keyboard is 1, which is also the value used when the setting is
                        // absent.
                        safeInputMethod = list != null && list.size() > 0
                                && Settings.Secure.getInt(context.getContentResolver(), "secure_keyboard", 1) == 1;
                    } else {
                        safeInputMethod = false;
                    }

                    environmentStatus.put("safe_input_method", safeInputMethod);
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    boolean safeMessage;
                    // Without SMS capability or the enabled system messaging app, this item counts
                    // as safe.
                    if (telephonyManager != null && telephonyManager.isSmsCapable() && FenraNexUtilities.isEnabledSystemApp("com.hihonor.mms")) {
                        safeMessage = Settings.System.getInt(context.getContentResolver(), "verifition_sms_protect_enable", 1) == 1;
                    } else {
                        HnLog.warn("SecureScanUtil", "Mms is not available, shound not to check Mms Secure state, return true direct");
                        safeMessage = true;
                    }

                    environmentStatus.put("safe_message", safeMessage);
                    boolean safeWifi;
                    // No Wi-Fi connection counts as safe; when connected, results 0 and 2 are
                    // unsafe and any other result is safe.
                    if (WifiSecurityCheck.isWifiConnected(context)) {
                        WifiSecurityCheck checker = new WifiSecurityCheck(context);
                        checker.runWifiCheck();
                        int scanResult = checker.result;
                        safeWifi = scanResult != 0 && scanResult != 2;
                    } else {
                        safeWifi = true;
                    }

                    environmentStatus.put("safe_wifi", safeWifi);
                    StringBuilder sb = new StringBuilder(32);
                    Iterator iterator = environmentStatus.entrySet().iterator();

                    // Folds every status into isSafeEnvironment and builds a key:value; log line;
                    // HashMap iteration gives that line no fixed order.
                    while (iterator.hasNext()) {
                        Map.Entry<String, Boolean> entry = (Map.Entry) iterator.next();
                        boolean status = entry.getValue();
                        // Equivalent to isSafeEnvironment && status, so a single false entry makes
                        // the whole result false.
                        isSafeEnvironment = !isSafeEnvironment || !status ? false : true;
                        sb.append(entry.getKey()).append(":").append(status).append(";");
                    }

                    HnLog.info("LauncherStartupHandler", sb.toString());
                    HnLog.info("LauncherStartupHandler", "current environment safe: " + isSafeEnvironment);
                    // The risk switch defaults to on when it was never written.
                    if (!isSafeEnvironment && SharedPreferencesUtil.getBooleanPref("risk_notification_switch", true)) {
                        long lastNotificationTime = SharedPreferencesUtil.getLongPref("lastNotificationTimestamp");
                        // Notify at most once a day.
                        boolean isDayElapsed = Math.abs(System.currentTimeMillis() - lastNotificationTime) >= DateUtils.DAY_IN_MILLIS;
                        if (isDayElapsed) {
                            RiskNotifier.showRiskNotification(context);
                            // The time goes to app preferences, which gate the next check, and to
                            // the secure setting.
                            SharedPreferencesUtil.putLongPref("lastNotificationTimestamp", System.currentTimeMillis());
                            Settings.Secure.putLong(context.getContentResolver(), "trust_space_notify_time", System.currentTimeMillis());
                        }
                    }

                } else {
                    if (packageName != null) {
                        isAppRecommendationEnabled = SharedPreferencesUtil.getBooleanPref("app_recommendation_switch", true);
                        // The per-package entry in recommendationSettings can only turn
                        // recommendation off; an absent key reads as true.
                        if (isAppRecommendationEnabled && !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty("recommendationSettings")) {
                            isAppRecommendationEnabled = FenraNexApplication.appContext.getSharedPreferences("recommendationSettings", Context.MODE_PRIVATE).getBoolean(packageName, true);
                        }

                        if (isAppRecommendationEnabled) {
                            // Only apps that pass checkAppSource are recommended, one package per
                            // notification.
                            if (FenraNexUtilities.checkAppSource(context, packageName)) {
                                HnLog.info("LauncherStartupHandler", "recommend single app, packageName : " + packageName);
                                ArrayList packageNameList = new ArrayList(10);
                                packageNameList.add(packageName);
                                RecommendNotifier.showRecommendNotification(context, packageNameList);
                            }
                        } else {
                            HnLog.info("LauncherStartupHandler", "recommendAppIfNeeded : not enable");
                        }
                    }

                }
            }
        }
    }
}
