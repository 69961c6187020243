/*
 * Static helpers that decide whether a package may join a protected-app list and that keep that
 * list in step across several stores. checkAppSource checks a package in stages: the trust space
 * manager's protection, a cloud-synced package list in a content provider, a per-package result
 * cache in shared preferences, the system-app flags, one hard-coded signature digest, a local
 * signature verifier and finally a cloud signature check. Packages that pass the list lookup are
 * merged into the semicolon-joined secure setting "trust_space_supported_apps", which
 * updateSupportedAppsSetting also empties or rebuilds. addProtectedApps and removeProtectedApps
 * change the manager's list, notify registered listeners and broadcast each package to the
 * launcher. Shared state is the LOCK that serializes syncing, the needMarkUsed flag and the stored
 * time of the last successful sync.
 */
package app.signature;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.hihonor.android.provider.SettingsEx;
import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.connect.bean.ResponseBean;
import com.hihonor.fenranex.connect.bean.accessappshonor.AccessAppsHonorRequestBean;
import com.hihonor.fenranex.connect.bean.accessappshonor.AccessAppsHonorResponseBean;
import com.hihonor.fenranex.connect.bean.checkappsignhonor.CheckAppSignHonorRequestBean;
import com.hihonor.fenranex.connect.bean.checkappsignhonor.CheckAppSignHonorResponseBean;

import app.applist.MapEntryFiller;
import app.signature.CloudRequest;
import app.fenranex.FeatureFlags;
import app.fenranex.NotificationPredicate;
import app.fenranex.SelectorFunction;
import app.fenranex.SetAccessibleAction;
import app.fenranex.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Universal tool class
 */
public final class FenraNexUtilities {

    /**
     * Serializes syncAppsOnlineIfNeeded
     */
    public static final Object LOCK = new Object();

    /**
     * need Mark used user actively
     */
    public static boolean needMarkUsed = true;

    static {
        // Runs once when the class loads. With no application context yet, the mark is treated as
        // still needed, so the first successful add writes it.
        Context context = FenraNexApplication.getAppContext();
        if (context == null) {
            needMarkUsed = true;
        } else {
            // Reads the secure setting for user 0, defaulting to 0. Any nonzero value, such as the
            // 1 that addProtectedApps writes, counts as already marked, so later adds skip the
            // write.
            int status = SettingsEx.Secure.getIntForUser(context.getContentResolver(), "fenranex_used_status", 0, 0);
            needMarkUsed = status == 0;
        }
    }

    /**
     * refreshSupportedApps
     *
     * @param context context
     * @param flag flag
     */
    public static void refreshSupportedApps(Context context, int flag) {
        // Passes an empty package, so only the op type matters. Callers here pass 2 (empty the
        // setting) or 3 (full rebuild).
        if (context == null) {
            return;
        }
        updateSupportedAppsSetting(flag, context, "");
    }

    /**
     * Batch add protected apps
     *
     * @param context context
     * @param list    package list
     */
    public static void addProtectedApps(Context context, List<String> list) {
        // A null context or an empty list returns before the manager is called, so no listener is
        // notified.
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        // Flag 1 is the same list flag that removeProtectedApps and updateSupportedAppsSetting
        // use. On failure nothing else runs: no listener callback, event, broadcast or used-mark.
        boolean isSuccess = TrustSpaceManager.getDefault().addIntentProtectedApps(list, 1);
        if (!isSuccess) {
            return;
        }
        // Listeners get one onOpen per batch, before the per-package events, not one call per
        // package.
        Set<ListenerRegistry.Listener> listeners = ListenerRegistry.getInstance().getListeners();
        for (ListenerRegistry.Listener listener : listeners) {
            listener.onOpen();
        }
        for (String pkg : list) {
            HnLog.info("FenraNexUtilities", "addIntentProtectedApp, pkg: " + pkg + ", flag: 1");
            SystemUtils.reportStringEvent(FenraNexApplication.getAppContext(), 992300006, "pkg", pkg);
            // Each package gets its own broadcast carrying the add extra. The broadcast is limited
            // to the launcher package and requires the receiver to hold the launcher permission.
            Intent intent = new Intent("com.android.launcher.action.ADD_REMOVE_FENRANEX");
            intent.putExtra("ADD_TO_FENRANEX", pkg);
            intent.setPackage("com.hihonor.android.launcher");
            FenraNexApplication.appContext.sendBroadcast(intent, "com.hihonor.launcher.permission.SEND_BROADCAST_TO_LAUNCHER");
        }
        // The mark is written at most once per process, because needMarkUsed stays false after the
        // first successful add.
        if (needMarkUsed) {
            SettingsEx.Secure.putIntForUser(context.getContentResolver(), "fenranex_used_status", 1, 0);
            needMarkUsed = false;
        }
    }

    /**
     * Whether an app market is installed
     *
     * @return true if one of the app markets is installed
     */
    public static boolean isAppMarketInstalled() {
        // Checks the two market packages in order with shouldEnabled false, so a disabled market
        // counts and the version-code threshold in isAppInstalled does not apply here.
        if (isAppInstalled("com.huawei.appmarket", false)) {
            return true;
        }

        if (isAppInstalled("com.hihonor.appmarket", false)) {
            return true;
        }

        return false;
    }

    /**
     * clear
     */
    public static void clearTrustApps() {
        // Sends an empty list with operation 4. The manager alone decides what that operation does
        // to its stored apps.
        List<String> list = new ArrayList<String>(10);
        TrustSpaceManager.getDefault().updateTrustApps(list, 4);
    }

    /**
     * UTF-8 encoding function
     *
     * @param data data
     * @return encoded data
     */
    public static String urlEncode(String data) {
        // Null input gives null. An encoding failure also gives null, so callers cannot tell the
        // two cases apart.
        if (data == null) {
            return null;
        }
        try {
            // URLEncoder produces form encoding. The replaces turn the "+" it emits for spaces
            // into "%20" and percent-encode "*" and "~". A literal "+" in the input is already
            // "%2B" before the replace runs. Example: "a b*" becomes "a%20b%2A".
            return URLEncoder.encode(data, "UTF-8").replace("+", "%20")
                    .replace("*", "%2A").replace("~", "%7E");
        } catch (UnsupportedEncodingException e) {
            HnLog.error("FenraNexUtilities", "encode2utf8 error");
            return null;
        }
    }

    /**
     * Join package names with ';'
     *
     * @param pkgs package names
     * @return Concatenated data
     */
    public static String joinPackages(Set<String> pkgs) {
        if (pkgs == null || pkgs.isEmpty()) {
            // The sentinel "EMPTY" stands for no packages. updateSupportedAppsSetting removes it
            // again when adding.
            return "EMPTY";
        }

        // Builds "a;b;" and then drops the final separator. For example, {a, b} gives "a;b". Order
        // follows set iteration, so for a HashSet it is unspecified.
        StringBuilder builder = new StringBuilder(32);
        for (String pkg : pkgs) {
            builder.append(pkg);
            builder.append(";");
        }
        String result = builder.toString();
        // The result always ends in ';' here because the set had at least one element, so cutting
        // one character removes exactly that separator.
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Get apk signature
     *
     * @param context context
     * @param info    application info
     * @return The installation package signature value of the corresponding
     *         package name
     */
    public static String getApkSignature(Context context, ApplicationInfo info) {
        // Returns "" for null input, an unknown package or no signatures. It returns null only if
        // SHA-256 is unavailable in toSha256Hex.
        if (context == null || info == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures == null || signatures.length <= 0) {
                return "";
            }
            // Only the first signature is hashed, giving 64 lowercase hex characters.
            // checkAppSource sends this value to the cloud check.
            return toSha256Hex(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "exception occurs in getApkSign");
            return "";
        }
    }

    /**
     * Get the package name and get the package app name
     *
     * @param context context
     * @param pkg     package name
     * @return App label value
     */
    public static String getAppLabel(Context context, String pkg) {
        // An empty or null package gives "" before the context is used.
        if (TextUtils.isEmpty(pkg)) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but whose data is
            // kept. If the package is not found, the exception is logged and the initial "" is
            // returned below.
            applicationInfo = packageManager.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "get ApplicationInfo error, name not found");
        }

        // Only a null label from PackageManager takes the early return. A missing package falls
        // through and returns the empty initial value.
        CharSequence applicationLabel = "";
        if (applicationInfo != null) {
            applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            if (applicationLabel == null) {
                HnLog.debug("FenraNexUtilities", "app label is null");
                return "";
            }
        }
        return applicationLabel.toString();
    }

    /**
     * Get the level of the package
     *
     * @param context     context
     * @param packageName package name
     * @return levels
     */
    public static int getPackageLevel(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            // -100 means the package is not in the provider's list. 100 means at least one row
            // matched. The stored level column is not read, so any matching row gives 100.
            return -100;
        }

        int level = -100;
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = {packageName};
        Cursor cursor = null;
        try {
            // The package name is bound as a selection argument rather than joined into the where
            // clause.
            cursor = contentResolver.query(FeatureFlags.AppsListContract.CONTENT_URI, null,
                    "packagename= ?", selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                level = 100;
            }
        } catch (SQLiteException e) {
            // Only SQLiteException is caught and becomes -100. The finally block closes the cursor
            // on every path.
            HnLog.error("FenraNexUtilities", "query exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return level;
    }

    /**
     * isFenraNexEnabled
     *
     * @param context Context
     * @return Service control status : true open， false close
     */
    public static boolean isFenraNexEnabled(Context context) {
        // The default of -1 covers an unset value, so only an exact 1 counts as enabled.
        int enable = Settings.Secure.getInt(context.getContentResolver(), "is_fenranex_enabled", -1);
        HnLog.info("FenraNexUtilities", "getEnabledStatus the status:" + enable);
        return enable == 1;
    }

    /**
     * queryLauncherApps
     *
     * @param context Context
     * @return launch list
     */
    public static List<ResolveInfo> queryLauncherApps(Context context) {
        // Records the read of the installed-app list before the query.
        NetworkLogger.printLog(context, "getLauncherAppsAsUser", "读取应用软件列表");
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Passing both direct-boot flags makes the query match launcher activities whether or not
        // they are direct-boot aware.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DIRECT_BOOT_AWARE
                | PackageManager.MATCH_DIRECT_BOOT_UNAWARE);
    }

    /**
     * getAreaApps
     *
     * @return Trust list
     */
    public static HashSet getAreaApps(Context context) {
        // A null context gives an empty set. Otherwise the set is the union of the two resource
        // arrays, with duplicates merged. syncAppsOnlineIfNeeded adds these to every synced list.
        HashSet<String> appSet = new HashSet<String>(10);
        if (context == null) {
            return appSet;
        }
        String[] areaApps = context.getResources().getStringArray(R.array.yellowarea_apps);
        appSet.addAll(Arrays.asList(areaApps));
        String[] redAreaApps = context.getResources().getStringArray(R.array.redarea_apps);
        appSet.addAll(Arrays.asList(redAreaApps));
        return appSet;
    }

    /**
     * getVersionInfo
     *
     * @return version info bundle
     */
    public static Bundle getVersionInfo() {
        // If the lookup fails, the bundle is returned empty rather than null, so readers must
        // allow for missing keys.
        Bundle versionInfo = new Bundle();
        try {
            PackageInfo packageInfo = FenraNexApplication.appContext.getPackageManager()
                    .getPackageInfo(FenraNexApplication.appContext.getPackageName(), 0);
            long versionCode = packageInfo.getLongVersionCode();
            String versionName = packageInfo.versionName;
            versionInfo.putLong("version_code", versionCode);
            // A null or empty versionName is stored as "".
            versionInfo.putString("version_name", TextUtils.isEmpty(versionName) ? "" : versionName);
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "NameNotFoundException occurred when getVersionInfo");
        }
        return versionInfo;
    }

    /**
     * HmacSHA256 Algorithm encoding function
     *
     * @param message       The string being encoded
     * @param digestMessage key
     * @return Base64-encoded HMAC, or null
     */
    public static String hmacSha256Base64(String message, String digestMessage) {
        // An empty message or key gives null. isAlipayGenuine depends on this when signature
        // lookup fails and its input stays "".
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(digestMessage)) {
            return null;
        }
        byte[] messageBytes = message.getBytes(StandardCharsets.UTF_8);
        byte[] key = digestMessage.getBytes(StandardCharsets.UTF_8);
        // The digest starts as an empty array, so a failed Mac setup leaves its length at 0 and
        // the method returns null below.
        byte[] digest = new byte[0];

        if (messageBytes != null && key != null) {
            try {
                SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA256");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(secretKey);
                digest = mac.doFinal(messageBytes);
            } catch (NoSuchAlgorithmException e) {
                HnLog.error("FenraNexUtilities", "hmacSha256 error");
            } catch (InvalidKeyException e) {
                HnLog.error("FenraNexUtilities", "hmacSha256 error");
            }
        }

        if (digest != null && digest.length > 0) {
            // Base64.DEFAULT adds a trailing newline. isAlipayGenuine trims it before comparing.
            byte[] encryptedBytes = Base64.encode(digest, Base64.DEFAULT);
            return new String(encryptedBytes, StandardCharsets.UTF_8);
        } else {
            return null;
        }
    }

    /**
     * is app installed
     *
     * @param pkg           pkg
     * @param shouldEnabled shouldEnabled
     * @return if app installed
     */
    public static boolean isAppInstalled(String pkg, boolean shouldEnabled) {
        // Uses the application context, so it works without a caller context. Empty or null names
        // give false.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        long pkgVerCode = 0;
        ApplicationInfo applicationInfo;
        try {
            // Both lookups must succeed. If either throws NameNotFoundException, the result is
            // false.
            applicationInfo = FenraNexApplication.appContext.getPackageManager()
                    .getApplicationInfo(pkg, 0);
            PackageInfo packageInfo = FenraNexApplication.appContext.getPackageManager()
                    .getPackageInfo(pkg, 0);
            if (packageInfo != null) {
                pkgVerCode = packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "getApplicationInfo error due to NameNotFoundException.");
            return false;
        }
        // For the market package checked second in isAppMarketInstalled, shouldEnabled also
        // requires a version code above 160013001. For example, 160013001 fails and 160013002
        // passes.
        if (pkg.equals("com.hihonor.appmarket")) {
            if (shouldEnabled) {
                return applicationInfo != null && applicationInfo.enabled && pkgVerCode > 160013001;
            }
            // Reaching here means the lookup did not throw, so without shouldEnabled the answer is
            // in effect whether the package exists.
            return applicationInfo != null;
        } else {
            if (shouldEnabled) {
                return applicationInfo != null && applicationInfo.enabled;
            }
            return applicationInfo != null;
        }

    }

    /**
     * need sync apps online
     *
     * @param context context
     * @param force   force
     * @return need or not
     */
    private static boolean needSyncAppsOnline(Context context, boolean force) {
        // Decides whether syncAppsOnlineIfNeeded should contact the cloud. A null context never
        // syncs.
        if (context == null) {
            return false;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connected active network means no sync, even when force is set.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return false;
        }
        // A forced call, or a stored time of -1 (treated as never synced), syncs on any connected
        // network type.
        if (force || SharedPreferencesUtil.getLongPref("accessapps_updateTime") == -1) {
            return true;
        }
        long previous = SharedPreferencesUtil.getLongPref("accessapps_updateTime");
        int type = activeNetwork.getType();
        HnLog.info("FenraNexUtilities", "current network type is " + type);
        // The interval depends on the network type: more than 5 days on Wi-Fi, more than 15 days
        // on mobile data, and never for other types. A negative delta, meaning the clock moved
        // back, also triggers a sync. Example: last sync 6 days ago gives true on Wi-Fi and false
        // on mobile.
        final long fiveDays = 5 * 24 * 60 * 60 * 1000L;
        final long fifteenDays = 15 * 24 * 60 * 60 * 1000L;
        long delta = System.currentTimeMillis() - previous;
        if (type == ConnectivityManager.TYPE_WIFI) {
            return delta > fiveDays || delta < 0;
        }
        return type == ConnectivityManager.TYPE_MOBILE && (delta > fifteenDays || delta < 0);
    }

    /**
     * is network connected
     *
     * @param context context
     * @return connected or not
     */
    public static boolean isNetworkConnected(Context context) {
        // Same connectivity test that needSyncAppsOnline uses, but with no time rule. A null
        // context gives false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * checkAppSource
     *
     * @param context context
     * @param pkg     pkg
     * @return is source white
     */
    public static boolean checkAppSource(Context context, String pkg) {
        // Returns whether a package is accepted, stopping at the first stage that decides, and
        // updates the result cache along the way. Empty names give false.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        // Packages the manager already protects pass at once and are cached as 1, with no list or
        // signature check.
        if (TrustSpaceManager.getDefault().isIntentProtectedApp(pkg)) {
            SharedPreferencesUtil.putApkCacheInt(1, pkg);
            return true;
        }

        // May first refresh the provider list. The sync is rate-limited by needSyncAppsOnline and
        // serialized by LOCK, so getPackageLevel below reads current data.
        syncAppsOnlineIfNeeded(context, false);
        int level = getPackageLevel(context, pkg);
        // A package missing from the list is rejected and its cache entry dropped, whatever its
        // signature.
        if (level == -100) {
            SharedPreferencesUtil.removeApkCache(pkg);
            HnLog.info("FenraNexUtilities", "getAppSourceState : not contains");
            return false;
        }

        // A listed package is added to the supported-apps setting before the later checks, so it
        // stays there even if those checks reject it.
        updateSupportedAppsSetting(0, context, pkg);
        // A cached 1 skips all further verification. Other cached values fall through to be
        // checked again.
        if (SharedPreferencesUtil.getApkCacheInt(pkg) == 1) {
            return true;
        }

        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "get ApplicationInfo error, name not found");
        }
        if (info == null) {
            return false;
        }

        // System apps, by FLAG_SYSTEM or the hwFlags bit in isSystemApp, pass and are cached as 1.
        if (isSystemApp(info)) {
            SharedPreferencesUtil.putApkCacheInt(1, pkg);
            HnLog.info("FenraNexUtilities", "found System App " + pkg);
            return true;
        }

        // The single hard-coded package can pass here. Nothing is cached for it, so the digest is
        // recomputed on each call that gets this far.
        if (isAlipayGenuine(context, pkg)) {
            HnLog.info("FenraNexUtilities", "found specified App " + pkg);
            return true;
        }

        // If the local verifier accepts, control skips to the end, where the package is cached as
        // 1. Otherwise the package name and its signature hash are sent to the cloud in one
        // request, with retry and result caching.
        boolean legalSignature = SignatureVerifier.getInstance().isLegalSignature(context, pkg);
        if (!legalSignature) {
            String sign = getApkSignature(context, info);
            HashMap<String, String> pkgMap = new HashMap<>(10);
            pkgMap.put(pkg, sign);
            CloudRequest.CloudRequestBuilder builder = new CloudRequest.CloudRequestBuilder();
            builder.retryOnFailure = true;
            builder.cacheResult = true;
            builder.requestBean = CheckAppSignHonorRequestBean.newInstance(pkgMap);
            CloudRequest cloudRequest = builder.build();
            NetworkLogger.printLog(context, "verifyAppFromCloud", NetworkLogger.getNetworkTypeName(context));
            ResponseBean responseBean = cloudRequest.execute(context);
            HnLog.info("AppLoader", "checkResponseBean not null : " + responseBean.getSourceContent());
            HashMap<String, Integer> allAppLevelMap = new HashMap<>(10);
            // A nonzero return code leaves the map empty, so the package ends as -1 and is not
            // cached.
            if (responseBean.getRtnCode() == 0) {
                if (responseBean instanceof CheckAppSignHonorResponseBean) {
                    CheckAppSignHonorResponseBean checkAppSignResponseBean = (CheckAppSignHonorResponseBean) responseBean;
                    if (checkAppSignResponseBean.getData() != null) {
                        // Each of the three reported lists is passed through MapEntryFiller with
                        // its own marker: 0x0, 0x1 and 0x2 in that order.
                        checkAppSignResponseBean.getData().getSuccessPkgList().forEach(
                                new MapEntryFiller(allAppLevelMap, 0x0));
                        checkAppSignResponseBean.getData().getFailedPkgList().forEach(
                                new MapEntryFiller(allAppLevelMap, 0x1));
                        checkAppSignResponseBean.getData().getUnKnowPkgList().forEach(
                                new MapEntryFiller(allAppLevelMap, 0x2));
                    }
                }
            } else {
                allAppLevelMap = new HashMap<>(10);
            }
            // A package the cloud did not report stays -1 and is not cached. Reported ones are
            // cached (success 1, failed 0, unknown -1), and only success yields true.
            int orgLevelFromCloud = -1;
            if (allAppLevelMap.containsKey(pkg)) {
                orgLevelFromCloud = allAppLevelMap.get(pkg);
                HnLog.info("FenraNexUtilities",
                        "package : " + pkg + (orgLevelFromCloud == 0 ? " is not " : " is ")
                                + "from official resource");
                SharedPreferencesUtil.putApkCacheInt(orgLevelFromCloud, pkg);
            }
            return orgLevelFromCloud == 1;
        }
        // Reached only when the local verifier accepted the package.
        SharedPreferencesUtil.putApkCacheInt(1, pkg);
        HnLog.info("FenraNexUtilities", "found Legal App " + pkg);
        return true;

    }

    /**
     * Determine whether the current interface is in the foreground
     *
     * @param context    context
     * @param activityId the Acitivity to judge
     * @return isRunningForeground
     */
    public static boolean isRunningForeground(Context context, String activityId) {
        // Null context or empty activity name gives false, with a log entry.
        if (context == null) {
            HnLog.error("FenraNexUtilities", "isRunningForeground context is null");
            return false;
        }
        if (TextUtils.isEmpty(activityId)) {
            HnLog.error("FenraNexUtilities", "isRunningForeground className is null");
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and compares the class name of its top activity with
        // activityId as an exact, fully qualified string. An empty task list gives false.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
        ComponentName componentName = null;
        String topActivityName = null;
        if (taskInfoList != null && taskInfoList.size() > 0) {
            componentName = taskInfoList.get(0).topActivity;
            topActivityName = componentName.getClassName();
        }
        if (topActivityName != null && topActivityName.equals(activityId)) {
            return true;
        }
        return false;
    }

    /**
     * Check if Alipay is original
     *
     * @param context    context
     * @param packageName package name
     * @return true:Genuine
     */
    public static boolean isAlipayGenuine(Context context, String packageName) {
        // Only the one hard-coded package name can give true. Any other name returns false before
        // any lookup.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!"com.eg.android.AlipayGphone".equals(packageName)) {
            return false;
        }
        String signInfo = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // The loop keeps only the last signature's string, so with several signers only the
            // last is checked. If the lookup fails, signInfo stays "", the HMAC returns null and
            // the result is false.
            for (Signature sign : signatures) {
                signInfo = sign.toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "getPackageInfo error " + packageName);
        }
        // HMAC-SHA256 of the signature string, keyed by KeyProvider, then Base64, trimmed of its
        // trailing newline and URL-encoded before the exact comparison. So "+", "/" and "=" in the
        // Base64 text are compared as "%2B", "%2F" and "%3D".
        String digestMessage = hmacSha256Base64(signInfo, KeyProvider.getHmacKey());
        if (digestMessage != null) {
            digestMessage = FenraNexUtilities.urlEncode(digestMessage.trim());
        }
        return "1DcIH8vU5V%2Bpl6Q1%2B5NLTZ85zqBBikc7jVG5llRxJx0%3D".equals(digestMessage);
    }

    /**
     * Determine whether the application is system application
     *
     * @param pkg package name
     * @return true if it's system application
     */
    public static boolean isEnabledSystemApp(String pkg) {
        // Requires both FLAG_SYSTEM and the enabled state. Unlike isSystemApp, it ignores hwFlags.
        // Unknown or empty names give false.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = FenraNexApplication.appContext.getPackageManager()
                    .getApplicationInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error("FenraNexUtilities", "getApplicationInfo error duing to NameNotFoundException");
            return false;
        }
        return applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                && applicationInfo.enabled;
    }

    /**
     * isSystemApp
     *
     * @param appInfo ApplicationInfo
     * @return true if it's system application
     */
    public static boolean isSystemApp(ApplicationInfo appInfo) {
        // hwFlags stays 0 unless the reflective read below succeeds.
        int hwFlags = 0;
        Field field = null;
        try {
            // getField finds only public fields. If the field is missing, it stays null, the
            // read below is skipped and only FLAG_SYSTEM counts.
            field = ApplicationInfo.class.getField("hwFlags");

            // Open access to the field before reading it
            AccessController.doPrivileged(new SetAccessibleAction(field));
        } catch (NoSuchFieldException e) {
            // do nothing
        }

        // An IllegalAccessException leaves hwFlags at 0, so only FLAG_SYSTEM decides.
        if (field != null) {
            try {
                hwFlags = field.getInt(appInfo);
            } catch (IllegalAccessException e) {
                HnLog.info("FenraNexUtilities", "IllegalAccessException for get hwFlags");
            }
        }

        // Counts as system if FLAG_SYSTEM is set or bit 0x2000000 of hwFlags is set.
        return ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                || ((0x2000000 & hwFlags) != 0);
    }

    /**
     * Batch remove protected apps
     *
     * @param list            package list
     * @param deleteHomeIcons true delete show on home page
     */
    public static void removeProtectedApps(List<String> list, boolean deleteHomeIcons) {
        // Works like addProtectedApps with the remove call. An empty list or a failed manager call
        // returns without notifying anyone, and listeners get one onClose per batch.
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean isSuccess = TrustSpaceManager.getDefault().removeIntentProtectedApps(list, 1);
        if (!isSuccess) {
            return;
        }
        Set<ListenerRegistry.Listener> listeners = ListenerRegistry.getInstance().getListeners();
        for (ListenerRegistry.Listener listener : listeners) {
            listener.onClose();
        }
        for (String pkg : list) {
            HnLog.info("FenraNexUtilities", "removeIntentProtectedApp, pkg: " + pkg + ", flag: 1");
            SystemUtils.reportStringEvent(FenraNexApplication.getAppContext(), 992300004, "pkg", pkg);
            // The launcher broadcast is sent only when deleteHomeIcons is true. The usage event is
            // reported for every package either way.
            if (deleteHomeIcons) {
                Intent intent = new Intent("com.android.launcher.action.ADD_REMOVE_FENRANEX");
                intent.putExtra("REMOVE_FROM_FENRANEX", pkg);
                intent.setPackage("com.hihonor.android.launcher");
                FenraNexApplication.appContext.sendBroadcast(intent, "com.hihonor.launcher.permission.SEND_BROADCAST_TO_LAUNCHER");
            }
        }
    }

    /**
     * Set trust model switch status
     *
     * @param context Broadcast Context
     * @param flag    Trust opening status
     */
    public static void setFenraNexEnabled(Context context, int flag) {
        // Writes the on/off setting, switches the service component and then updates the
        // supported-apps setting. A null context does nothing.
        if (context == null) {
            return;
        }
        int enable = Settings.Secure.getInt(context.getContentResolver(), "is_fenranex_enabled", -1);
        // Writes the secure setting only when the value changes. The component and list steps
        // below run every time.
        if (flag != enable) {
            Settings.Secure.putInt(context.getContentResolver(), "is_fenranex_enabled", flag);
        }
        // Flag 1 enables the service component. Any other value sets it back to its manifest
        // default rather than disabled. DONT_KILL_APP keeps this app's process running through the
        // change.
        int stateEnable = flag == 1
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        ComponentName componentName = new ComponentName("com.hihonor.fenranex",
                "com.hihonor.fenranex.service.FenraNexService");
        context.getPackageManager().setComponentEnabledSetting(componentName, stateEnable, PackageManager.DONT_KILL_APP);

        // Any flag other than 1 resets the agreement timestamp to -1 and empties the
        // supported-apps setting. Flag 1 rebuilds the setting from scratch.
        if (flag != 1) {
            Settings.Secure.putLong(context.getContentResolver(),
                    "agree_fenranex_timestamp", -1);
            refreshSupportedApps(context, 2);
        } else {
            refreshSupportedApps(context, 3);
        }
    }

    /**
     * SHA-256 hex digest
     *
     * @param data Values to hash
     * @return lowercase hex digest
     */
    public static String toSha256Hex(byte[] data) {
        // Null input gives null. A missing SHA-256 provider also gives null.
        if (data == null) {
            return null;
        }

        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data);
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e("FenraNexUtilities", "get sha256 failed");
            return null;
        }
        if (digest != null) {
            char[] digit =
                    {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            char[] hexChars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255. The high nibble is written
                // first, then the low one. For example, byte -1 becomes 255, which gives "ff".
                int num = digest[i] & 0xFF;
                hexChars[i * 2] = digit[num >>> 4];
                hexChars[i * 2 + 1] = digit[num & 0xF];
            }
            return new String(hexChars);
        } else {
            return null;
        }
    }

    /**
     * syncAppsOnline if need
     *
     * @param context context
     * @param force   whether force to sync
     * @return result : -1,not need to sync, 0: need to sync but fail, 1: need to sync and sync success
     */
    public static int syncAppsOnlineIfNeeded(Context context, boolean force) {
        // The whole check and sync runs under LOCK, so concurrent callers such as checkAppSource
        // never overlap the delete and insert. A caller that waited usually finds the new sync
        // time and returns -1.
        synchronized (LOCK) {
            // With no market installed, or no sync due, it returns -1 without any network call.
            if (!isAppMarketInstalled() || !needSyncAppsOnline(context, force)) {
                return -1;
            }
            HnLog.info("FenraNexUtilities", "need access apps online");
            CloudRequest.CloudRequestBuilder builder = new CloudRequest.CloudRequestBuilder();
            builder.retryOnFailure = true;
            builder.cacheResult = true;
            builder.requestBean = AccessAppsHonorRequestBean.newInstance();
            // The builder is passed straight to the constructor here, while checkAppSource uses
            // build().
            final CloudRequest cloudRequest = new CloudRequest(builder);
            NetworkLogger.printLog(context, "syncAppsOnlineIfNeeded", NetworkLogger.getNetworkTypeName(context));
            ResponseBean response = cloudRequest.execute(context);
            boolean syncSuccess = false;
            if (response instanceof AccessAppsHonorResponseBean) {
                AccessAppsHonorResponseBean honorResponse = (AccessAppsHonorResponseBean) response;
                // Only error code 0 with data counts. The resource area apps are merged in, so
                // they are always in the list after a successful sync.
                if (honorResponse.getErrorCode() == 0 && honorResponse.getData() != null) {
                    List<String> appInfos = honorResponse.getData();
                    HnLog.info("FenraNexUtilities", "appInfos " + appInfos.size());
                    HashSet<String> apps = new HashSet<>(appInfos);
                    apps.addAll(getAreaApps(context));
                    // Success requires that every row was inserted. An empty set also counts as
                    // failure.
                    syncSuccess = saveAppsToProvider(apps, context) == 0;
                }
            }
            // The time and status are stored only on success. After a failure the old time stays,
            // or -1 if never synced, so the next call decides again from that.
            if (syncSuccess) {
                SharedPreferencesUtil.putLongPref("accessapps_updateTime", System.currentTimeMillis());
                SharedPreferencesUtil.putBooleanPref("accessapps_status", true);
                refreshSupportedApps(context, 3);
                return 1;
            }
            return 0;
        }
    }

    /**
     * saveAppsToProvider
     *
     * @param uniqueApps unique list
     * @param context    context
     * @return result : -1:syncfail and need to try next time
     */
    public static int saveAppsToProvider(HashSet uniqueApps, Context context) {
        // An empty set returns -1 without touching the provider, so the old rows stay.
        if (uniqueApps.isEmpty()) {
            return -1;
        }
        ContentResolver cr = context.getContentResolver();
        // Deletes only rows with level 100 before the insert, so rows with other levels survive.
        // Between the delete and the insert, getPackageLevel can find no rows.
        cr.delete(FeatureFlags.AppsListContract.CONTENT_URI, "level = 100", null);
        ContentValues[] values = new ContentValues[uniqueApps.size()];

        int i = 0;
        for (Object app : uniqueApps) {
            String pkg = (String) app;
            ContentValues value = new ContentValues();
            value.put("packagename", pkg);
            value.put("level", Integer.valueOf(100));
            values[i] = value;
            i++;
        }
        int result = cr.bulkInsert(FeatureFlags.AppsListContract.CONTENT_URI, values);
        // A short insert count gives -1 so the caller retries later. The deleted rows are not
        // restored.
        if (result < uniqueApps.size()) {
            HnLog.info("FenraNexUtilities", "there are some records inserting failed, we need sync again next time");
            return -1;
        }
        return 0;
    }

    /**
     * Setting Trust List
     *
     * @param opType  0: add，1: delete，2: empty，3: full refresh
     * @param context context
     * @param pkg     pkg
     */
    public static void updateSupportedAppsSetting(int opType, Context context, String pkg) {
        // A null or empty package leaves inputs empty. Only op 0 (add) and op 1 (delete) use it.
        Set<String> inputs = new HashSet<>(10);
        if (!TextUtils.isEmpty(pkg)) {
            inputs.add(pkg);
        }

        if (context != null) {
            String oldValue = Settings.Secure.getString(context.getContentResolver(),
                    "trust_space_supported_apps");
            // A missing setting is treated as an empty string before splitting.
            oldValue = oldValue == null ? "" : oldValue;
            String[] oldSupportedApps = oldValue.split(";");
            Set<String> oldAppsSet = new HashSet<>(Arrays.asList(oldSupportedApps));
            switch (opType) {
                case 0:
                    // add，If the value is already in the settings, return
                    if (oldAppsSet.containsAll(inputs)) {
                        return;
                    }
                    oldAppsSet.addAll(inputs);
                    // The sentinel is removed so "EMPTY" never sits beside real packages.
                    oldAppsSet.remove("EMPTY");
                    Settings.Secure.putString(context.getContentResolver(), "trust_space_supported_apps",
                            joinPackages(oldAppsSet));
                    break;
                case 1:
                    // delete
                    oldAppsSet.removeAll(inputs);
                    Settings.Secure.putString(context.getContentResolver(), "trust_space_supported_apps",
                            joinPackages(oldAppsSet));
                    break;
                case 2:
                    // empty
                    Settings.Secure.putString(context.getContentResolver(), "trust_space_supported_apps",
                            "EMPTY");
                    break;
                case 3:
                    // full refresh
                    ContentResolver cr = context.getContentResolver();
                    // A full refresh starts from all launcher activities that pass
                    // NotificationPredicate(3). It keeps or drops each one by the provider list.
                    List<ResolveInfo> checkedResolveInfoList = (List<ResolveInfo>) FenraNexUtilities.queryLauncherApps(context).stream()
                            .filter(new NotificationPredicate(3)).collect(Collectors.toList());
                    List result = null;
                    // Packages the manager protects with flag 1 are kept even when the provider
                    // list lacks them.
                    List<String> exceptionLevel100Pkgs = TrustSpaceManager.getDefault().getIntentProtectedApps(1);
                    if (checkedResolveInfoList != null) {
                        Iterator iterator = checkedResolveInfoList.iterator();
                        while (iterator.hasNext()) {
                            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
                            String checkApp = resolveInfo.activityInfo.packageName;
                            // Only launcher apps that are missing from the trust list, and that the
                            // manager does not protect, are filtered out.
                            if (FenraNexUtilities.getPackageLevel(context, checkApp) == -100) {
                                if (exceptionLevel100Pkgs.contains(checkApp)) {
                                    HnLog.info("AppLoader", checkApp + " is not in trust list but protected. We don't need "
                                            + "to remove it");
                                } else {
                                    // Removing through the iterator drops the activity during the
                                    // loop, and the package's cached result is cleared with it.
                                    iterator.remove();
                                    SharedPreferencesUtil.removeApkCache(checkApp);
                                }
                            }
                        }
                        result = checkedResolveInfoList;
                    } else {
                        HnLog.error("AppLoader", "At least one parameter is null.");
                    }
                    // The kept activities are mapped through SelectorFunction(7) and collected
                    // into a set, so equal results merge. They are joined with ";", or "EMPTY"
                    // when none remain, and the result replaces the old setting.
                    Set trustedApps = (Set) result.stream().map(new SelectorFunction(7)).collect(Collectors.toSet());
                    oldValue = joinPackages(trustedApps);
                    Settings.Secure.putString(cr, "trust_space_supported_apps", oldValue);
                    break;
                default:
                    break;
            }
        }
    }
}
