/*
 * Decides which launcher apps go into loadedApps and records each one's checked state. isBlocked
 * lets an app through if any check passes, in this order: the utility's system-app check, a value
 * of 1 under its package in the "apkCache" preferences, a utility check on the package, and
 * finally signature verification. Apps that pass are added through addResolveInfo. loadTrustData
 * must run before isBlocked or isProtected, because both read intentProtectedApps. The TrustCache
 * singleton is created lazily under the class lock.
 */
package app.applist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import app.signature.HnLog;
import app.signature.SignatureVerifier;
import app.signature.FenraNexUtilities;
import app.config.LambdaObserver;
import cache.TrustCache;
import com.hihonor.android.trustspace.TrustSpaceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLoader {
    private static final String TAG = "AppLoader";

    /**
     * Filled by isBlocked through addResolveInfo; a trusted clone adds two entries here.
     */
    public final ArrayList<AppEntry> loadedApps = new ArrayList<>(10);

    public HashMap packageStates = new HashMap(10);

    /**
     * Stays null until loadTrustData runs, and isBlocked and isProtected call contains on it.
     */
    public List<String> intentProtectedApps;

    public LambdaObserver loadObserver;

    public List<ResolveInfo> removableApps;

    public final Context context;

    public AppLoader(Context context) {
        this.context = context;
    }

    /**
     * add ResolveInfo to ArrayList
     *
     * @param resolveInfo the info of resolve in app
     * @param activeApps  active app list
     * @param loadedApps1 loaded app list
     */
    public final void addResolveInfo(ResolveInfo resolveInfo, List<String> activeApps, ArrayList<AppEntry> loadedApps1) {
        String pkgname = resolveInfo.activityInfo.packageName;
        TrustCache trustCache;
        // lazily create the shared trust cache
        synchronized (TrustCache.class) {
            if (TrustCache.instance == null) {
                TrustCache.instance = new TrustCache(context.getApplicationContext());
            }
            trustCache = TrustCache.instance;
        }
        boolean isTrustedClone = trustCache.isTrustedClone(pkgname);
        boolean isChecked = activeApps.contains(pkgname);
        // Type 0 is the base entry. A trusted clone also gets a type 2 entry with the same checked
        // flag, so package "x" that is in activeApps and a trusted clone adds two checked entries.
        AppEntry appEntry = new AppEntry(resolveInfo, 0);
        appEntry.isClone = isTrustedClone;
        appEntry.checked = isChecked;
        loadedApps1.add(appEntry);
        if (isTrustedClone) {
            AppEntry cloneEntry = new AppEntry(resolveInfo, 2);
            cloneEntry.isClone = true;
            cloneEntry.checked = isChecked;
            loadedApps1.add(cloneEntry);
        }
    }

    public final boolean isBlocked(ResolveInfo resolveInfo) {
        ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
        String pkgname = appInfo.packageName;
        boolean isOk = false;
        if (FenraNexUtilities.isSystemApp(appInfo)) {
            HnLog.info(TAG, " found isSystemOrRemovableApp " + pkgname);
            isOk = true;
        } else {
            SharedPreferences sp = context.getSharedPreferences("apkCache", Context.MODE_PRIVATE);
            HashMap<String, Integer> tempMap = new HashMap<>(10);
            // Only Integer values are copied, and the "ut" key is skipped, so other value types
            // never reach the lookup below.
            Map<String, ?> values = sp.getAll();
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                Object v = entry.getValue();
                if (v instanceof Integer && !"ut".equals(entry.getKey())) {
                    tempMap.put(entry.getKey(), (Integer) v);
                }
            }
            // Only a cached value of exactly 1 counts as verified; any other number falls through
            // to the later checks.
            if (tempMap.containsKey(pkgname) && tempMap.get(pkgname) == 1) {
                HnLog.info(TAG, " found verified app: " + pkgname + " in cache");
                isOk = true;
            } else if (FenraNexUtilities.isAlipayGenuine(context, pkgname)) {
                HnLog.info(TAG, " found specified app: " + pkgname);
                isOk = true;
            } else {
                HnLog.info(TAG, " the app: " + pkgname + " need to verify");
                // The signature check runs only when neither the cache nor the earlier utility
                // check accepted the package.
                isOk = SignatureVerifier.getInstance().isLegalSignature(context, pkgname);
            }

        }
        if (isOk) {
            addResolveInfo(resolveInfo, intentProtectedApps, loadedApps);
        }
        // Returns the inverse of isOk, so true means the app failed every check and was not added.
        return !isOk;
    }

    /**
     * check the app is protected or not
     *
     * @param resolveInfo The ResolveInfo of the app
     * @return If app is protected, return true. Otherwise returns false.
     */
    public final boolean isProtected(ResolveInfo resolveInfo) {
        String pkgname = resolveInfo.activityInfo.packageName;
        int packageLevel = FenraNexUtilities.getPackageLevel(context, pkgname);
        // Any package level other than -100 is treated as protected, without consulting
        // intentProtectedApps.
        if (packageLevel != -100) {
            return true;
        }

        if (intentProtectedApps.contains(pkgname)) {
            HnLog.info(TAG, pkgname + " is not in trust list but protected. We don't need to remove it");
            return true;
        }

        return false;
    }

    public final void loadTrustData() {
        // Argument 1 is passed as it stands; the result feeds isProtected and addResolveInfo calls
        // from isBlocked.
        intentProtectedApps = TrustSpaceManager.getDefault().getIntentProtectedApps(1);
        removableApps = FenraNexUtilities.queryLauncherApps(context);
    }

}
