/*
 * Static helpers for the app's platform work: building the database path, package and process name
 * reads, event reporting, network and device checks, back-key callbacks on dialogs, and labelling
 * the database file with a security level. Several check for null and answer with a default or do
 * nothing rather than throw. ensureSecurityLevel relies on getDatabasePath, so both refer to the
 * same file; the class has no fields and shares no other state.
 */
package app.fenranex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.signature.HnLog;
import app.ui.setupscreen.FinishOnBackCallback;

import com.hihonor.android.app.HiEventEx;
import com.hihonor.android.app.HiViewEx;
import com.hihonor.android.fileprotect.HwSfpPolicyManager;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.util.HwLogEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SystemUtils {
    public static String getDatabasePath(Context context) {
        // Builds <data dir>/databases/fenranex_default.db from the app's data directory; a null
        // context throws here, since nothing guards it.
        return context.getDataDir().getPath() + "/databases/fenranex_default.db";
    }

    /**
     * get  package name
     *
     * @param context context
     * @return package name
     */
    public static String getSafePackageName(Context context) {
        // Returns an empty string instead of throwing for a null context, so callers get empty as
        // the unknown value.
        if (context == null) {
            HwLogEx.dubaie("SystemUtils", "getPackageName failed, context is null!");
            return "";
        } else {
            return context.getPackageName();
        }
    }

    /**
     * get current process name
     *
     * @return current process name
     */
    public static String getCurrentProcessName() {
        // Application.getProcessName needs API 28 or later.
        return Application.getProcessName();
    }

    public static void reportAppEvent(Context context, int event) {
        // Nothing is reported for a null context or for event id 992300000, which all three report
        // methods skip.
        if (context != null && event != 992300000) {
            HiEventEx hiEvent = new HiEventEx(event);
            HiViewEx.report(hiEvent.putAppInfo(context));
        }
    }

    /**
     * Returns true only when mobile data is connected and Wi-Fi is not. Wi-Fi on gives false
     * whatever mobile does, Wi-Fi off with mobile on gives true, and both off gives false. A null
     * context, a missing ConnectivityManager or any exception also gives false.
     */
    public static boolean isDataOnlyNetwork(Context context) {
        boolean defaultResult = false;
        boolean result = false;

        try {
            if (context == null) {
                HwLogEx.dubaie("SystemUtils", "isNetworkDataOnly exception : context is nul!");
                return result;
            } else {
                // The string "connectivity" is Context.CONNECTIVITY_SERVICE, so the cast matches
                // the service that key returns.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager == null) {
                    HwLogEx.dubaie("SystemUtils", "isNetworkDataOnly exception : get connectivity manager failed!");
                    return result;
                } else {
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    boolean wifiConnected;
                    if (wifiInfo != null && wifiInfo.isConnected()) {
                        wifiConnected = true;
                    } else {
                        wifiConnected = false;
                    }

                    boolean mobileConnected;
                    if (mobileInfo != null && mobileInfo.isConnected()) {
                        mobileConnected = true;
                    } else {
                        mobileConnected = false;
                    }

                    result = defaultResult;
                    if (!wifiConnected) {
                        result = defaultResult;
                        if (mobileConnected) {
                            result = true;
                        }
                    }

                    return result;
                }
            }
        } catch (Exception e) {
            HwLogEx.dubaie("SystemUtils", "isNetworkDataOnly occur exception.");
            return result;
        }
    }

    /**
     * Returns false only when the vendor property contains "cta"; any other value, and any
     * exception while reading or checking it, gives true.
     */
    public static boolean isReleaseVersion() {
        try {
            String vendor = SystemPropertiesEx.get("msc.sys.vendor");
            HwLogEx.dubaie("SystemUtils", "property : " + vendor);
            if (vendor.contains("cta")) {
                return false;
            }
        } catch (Exception e) {
            HwLogEx.dubaie("SystemUtils", "isReleaseVersion occur exception!");
        }

        return true;
    }

    /**
     * check device is vertical inward fold
     *
     * @return result
     */
    public static boolean isVerticalInwardFold() {
        String error;
        try {
            // Looks the method up by reflection and calls it with a null receiver, so it must be a
            // static no-argument method.
            Method isVerticalInwardFoldDevice = HwFoldScreenManagerEx.class.getMethod(
                    "isVerticalInwardFoldDevice");
            Object result = isVerticalInwardFoldDevice.invoke(null);
            if (result instanceof Boolean) {
                return (Boolean) result;
            } else {
                return false;
            }
        } catch (NoSuchMethodException exception) {
            // Only these three reflection exceptions are caught; others, such as a
            // SecurityException from getMethod, reach the caller.
            error = "isVerticalInwardFoldDevice reflect NoSuchMethodException";
        } catch (IllegalAccessException exception) {
            error = "isVerticalInwardFoldDevice reflect IllegalAccessException";
        } catch (InvocationTargetException exception) {
            error = "isVerticalInwardFoldDevice reflect InvocationTargetException";
        }

        HnLog.error("SystemUtils", error);
        return false;
    }

    /**
     * register system back key call back
     *
     * @param dialog dialog
     */
    public static void registerBackCallback(AlertDialog dialog, FinishOnBackCallback callback) {
        // A null dialog makes this a no-op; the callback itself is not checked here. The dialog's
        // dispatcher needs API 33 or later.
        if (dialog != null) {
            OnBackInvokedDispatcher dispatcher = dialog.getOnBackInvokedDispatcher();
            // PRIORITY_OVERLAY makes this callback receive back events ahead of default-priority
            // callbacks on the same dispatcher.
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
        }

    }

    /**
     * unregister system back key call back
     *
     * @param dialog dialog
     */
    public static void unregisterBackCallback(AlertDialog dialog, OnBackInvokedCallback callback) {
        // Unregisters only when both dialog and callback are non-null, so a null callback is
        // silently ignored.
        if (dialog != null && callback != null) {
            OnBackInvokedDispatcher backInvokedDispatcher = dialog.getOnBackInvokedDispatcher();
            backInvokedDispatcher.unregisterOnBackInvokedCallback(callback);
        }
    }

    public static void reportStringEvent(Context context, int event, String key, String value) {
        if (context == null) {
            return;
        }

        // A null value or the skipped event id suppresses the report; key is passed through
        // unchecked.
        if (event != 992300000 && value != null) {
            HiViewEx.report(HiViewEx.byPair(event, key, value).putAppInfo(context));
        }
    }

    public static void reportIntEvent(Context context, int event, String key, int value) {
        if (context == null) {
            return;
        }

        // Same guards as reportStringEvent, except there is no value to null-check, since it is a
        // primitive int.
        if (event != 992300000) {
            HiViewEx.report(HiViewEx.byPair(event, key, value).putAppInfo(context));
        }
    }

    /**
     * set SecurityLevel to S1
     *
     * @param context context
     */
    public static void ensureSecurityLevel(Context context) {
        // Labels the database file S1 only if it has no SecurityLevel label yet. If reading the
        // label fails, needsLabel stays false and nothing is written.
        if (context == null) {
            HnLog.error("SfpPolicyUtils", "setSecurityLevel -> context is null");
            return;
        }
        HwSfpPolicyManager policyManager = HwSfpPolicyManager.getDefault();
        if (policyManager == null) {
            HnLog.error("SfpPolicyUtils", "setSecurityLevel -> policyManager is null");
            return;
        }
        boolean needsLabel = false;
        try {
            String securityLevel = policyManager.getLabel(context, getDatabasePath(context), "SecurityLevel");
            // A null or empty label means unlabelled; any existing value, whatever level it names,
            // is left unchanged.
            if (securityLevel == null || securityLevel.length() == 0) {
                HnLog.info("SfpPolicyUtils", "isSecurityLevelSet -> need to set security level");
                needsLabel = true;
            }
        } catch (NoSuchMethodError error) {
            // NoSuchMethodError is an Error, not an Exception, so it needs its own catch; it
            // covers a policy manager that lacks getLabel at runtime.
            HnLog.error("SfpPolicyUtils", "isSecurityLevelSet -> " + "NoSuchMethodError");
        } catch (Exception e) {
            HnLog.error("SfpPolicyUtils", "isSecurityLevelSet -> " + "Exception caused");
        }

        if (!needsLabel) {
            HnLog.info("SfpPolicyUtils", "setSecurityLevel -> SecurityLevel has set");
            return;
        }
        int result = 0;
        try {
            // Writes S1 on the same path that was read. A nonzero result is only logged, so a
            // failed write is neither reported to the caller nor retried.
            result = policyManager.setLabel(context, getDatabasePath(context), "SecurityLevel", "S1", 0);
            if (result != 0) {
                HnLog.error("SfpPolicyUtils", "setSecurityLevel -> error. result is: " + result);
            }
        } catch (NoSuchMethodError error) {
            HnLog.error("SfpPolicyUtils", "setSecurityLevel -> " + "NoSuchMethodError");
        } catch (Exception e) {
            HnLog.error("SfpPolicyUtils", "setSecurityLevel -> " + "Exception caused");
        }
    }
}
