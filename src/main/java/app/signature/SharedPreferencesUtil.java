/*
 * Reads and writes app settings through SharedPreferences, using the application context held by
 * FenraNexApplication. Most values live in a main file named com.hihonor.fenranex.CONFIG, and
 * per-key ints live in apkCache. Every read or write first rejects a null or empty key. Reads then
 * return the caller's default or -1, and writes do nothing. Writes use commit, which saves at once
 * before returning.
 */
package app.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hihonor.android.app.GtaPkgNameConstant;
import com.hihonor.fenranex.FenraNexApplication;

import java.io.File;

public final class SharedPreferencesUtil {
    public static final String CONFIG_FILE_NAME = "com." + GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER + ".fenranex.CONFIG.xml";
    private static final String PACKAGE_NAME = "com.hihonor.fenranex.CONFIG";

    public static void clearAll() {
        SharedPreferences.Editor edit = FenraNexApplication.appContext.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit();
        edit.clear();
        // Also clears the apkCache and recommendationSettings files, so all three files end up
        // empty.
        edit.commit();
        clearPrefs("apkCache");
        clearPrefs("recommendationSettings");
    }

    public static void clearPrefs(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        SharedPreferences.Editor edit = FenraNexApplication.appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Returns defaultValue both for a null or empty key and for a key that was never stored.
     */
    public static boolean getBooleanPref(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return FenraNexApplication.appContext.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static int getApkCacheInt(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        // -1 stands for absent, so a stored value of -1 cannot be told apart from a missing key.
        return FenraNexApplication.appContext.getSharedPreferences("apkCache", Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static long getLongPref(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1L;
        }
        return FenraNexApplication.appContext.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).getLong(key, -1L);
    }

    public static void putBooleanPref(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = FenraNexApplication.appContext.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void putApkCacheInt(int value, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = FenraNexApplication.appContext.getSharedPreferences("apkCache", Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void putLongPref(String key, long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = FenraNexApplication.appContext.getSharedPreferences(PACKAGE_NAME, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void removeApkCache(String key) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty("apkCache")) {
            SharedPreferences.Editor edit = FenraNexApplication.appContext.getSharedPreferences("apkCache", Context.MODE_PRIVATE).edit();
            edit.remove(key);
            edit.commit();
        }
    }

    public static void renameSharedPrefsFile(Context context) {
        String message;
        String parent = context.getFilesDir().getParent();
        // Preference files sit in shared_prefs next to the files directory, and each file is named
        // after its preference name with an xml suffix.
        File file = new File(parent, "shared_prefs" + File.separator + CONFIG_FILE_NAME);
        if (file.exists()) {
            // Replaces every occurrence of the vendor token with hihonor. The result is
            // com.hihonor.fenranex.CONFIG.xml, the same file that the PACKAGE_NAME readers and
            // writers use. If the file is not there, only a message is logged.
            boolean renamed = file.renameTo(new File(parent + File.separator + "shared_prefs" + File.separator + file.getName().replace(GtaPkgNameConstant.GTA_PRODUCT_VENDOR_LOWER, "hihonor")));
            message = "rename:" + renamed;
        } else {
            message = "file no exist no necessary rename";
        }
        HnLog.info("SharedPreferencesUtil", message);
    }
}
