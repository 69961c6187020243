package com.hihonor.fenranex.connect.bean;

import app.signature.HnLog;
import app.signature.FenraNexUtilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.fenranex.FenraNexApplication;

import java.util.Locale;
import java.util.UUID;

/**
 * HeaderParams Util, to get device info etc
 */
public class HeaderParamsUtil {
    private static final String TAG = "HeaderParamsUtil";

    /**
     * Static helpers only; no instances are made.
     */
    private HeaderParamsUtil() {
    }

    /**
     * get application version
     *
     * @return application version, if not found, return an empty string
     */
    public static String getApkVer() {
        // Returns "" when com.hihonor.appmarket is missing and also when its versionName is null
        // or empty. The result is never null.
        String versionName = "";
        try {
            Context context = FenraNexApplication.appContext;
            PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo("com.hihonor.appmarket", 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            HnLog.error(TAG, "NameNotFoundException occurred when getApkVer");
        }
        return versionName;
    }

    /**
     * get the android version
     *
     * @return android version
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * get the country
     *
     * @return the country
     */
    public static String getAreaId() {
        // Must stay in step with the country in BodyParams.AppTerminalInfo, which uses the same
        // property and "CN" default.
        return SystemPropertiesEx.get("msc.sys.country", "CN").toUpperCase();
    }

    /**
     * get the language
     *
     * @return the language
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * get the product model like "HONOR 8"
     *
     * @return the product model like "HONOR 8"
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * get the source
     *
     * @return the source
     */
    public static String getSource() {
        // Same value as the source default in BodyParams.AppTerminalInfo.
        return "3_3";
    }

    /**
     * get the rom version
     *
     * @return the rom version
     */
    public static String getSysVersion() {
        return Build.DISPLAY;
    }

    /**
     * get the version of application to be check
     *
     * @return the version of application to be check
     */
    public static String getThirdApkVer() {
        BaseBundle bundle = FenraNexUtilities.getVersionInfo();
        // Returns the version name, not the version code, and "" when the key is absent.
        return bundle.getString("version_name", "");
    }

    /**
     * get the trace id
     *
     * @return the trace id
     */
    public static String getTraceId() {
        // Each call makes a new random UUID string of 36 characters with hyphens, so the trace id
        // and the request id differ.
        return String.valueOf(UUID.randomUUID());
    }

    /**
     * get UUID to make sure the request id unique
     *
     * @return the uuid
     */
    public static String getUUID() {
        return String.valueOf(UUID.randomUUID());
    }
}
