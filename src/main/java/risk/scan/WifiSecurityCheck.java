/*
 * Wi-Fi risk item that gets its result through a ladder of gates, each stopping at its own code.
 * runWifiCheck first checks by reflection for a cloud-check field in the framework's Wi-Fi
 * configuration class. It then reads a global enable setting and confirms the active network uses
 * Wi-Fi. Next it reads a stored check-state setting, and only then queries a Wi-Fi enhance manager
 * by reflection for the current SSID's cloud verdict. The static helpers read and write the shared
 * wifi_secure_check_state system setting, which holds the integer values of the nested state enum.
 */
package risk.scan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.hihonor.fenranex.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;

import app.signature.HnLog;
import wifienhance.WifiEnhanceProvider;

/**
 * get wifi check result
 *
 */
public final class WifiSecurityCheck extends RiskCheckItem {

    public WifiSecurityCheck(Context context) {
        this.context = context;
        loadingText = context.getString(R.string.scan_loading_wifi);
        itemId = 992300073;
    }

    @Override
    public final void evaluate() {
        runWifiCheck();
    }

    @Override
    public final String getLoadingText() {
        return loadingText;
    }

    @Override
    public final int getResult() {
        return result;
    }

    /**
     * Result codes set here: 1 field missing, 2 cloud check disabled, 3 not on Wi-Fi, 4 check
     * still running, 6 passed, 0 failed. Each run overwrites result.
     */
    public final void runWifiCheck() {
        boolean fieldSupported;
        try {
            // The lookup acts as a capability probe. If either the class or the field is absent,
            // the catch marks the feature unsupported.
            Class<?> clazz = Class.forName("android.net.wifi.WifiConfiguration");
            Field field = clazz.getDeclaredField("cloudSecurityCheck");
            FieldAccessAction action = new FieldAccessAction(field);
            AccessController.doPrivileged(action);
            fieldSupported = true;
        } catch (ClassNotFoundException | NoSuchFieldException ignored) {
            HnLog.debug("RISK_SCAN", "Fwk not supported wifi secure config");
            fieldSupported = false;
        }
        if (!fieldSupported) {
            HnLog.info("RISK_SCAN", "Wifi Security Check not support");
            result = 1;
        } else {
            // A missing setting defaults to 0, which counts as disabled and gives 2.
            boolean isWifiSecurEnabled = Settings.Global.getInt(context.getContentResolver(),
                    "wifi_cloud_security_check", 0) == 1;
            if (!isWifiSecurEnabled) {
                HnLog.info("RISK_SCAN", "Wifi Security Check does not enable");
                result = 2;
            } else {
                if (!isWifiConnected(context)) {
                    HnLog.info("RISK_SCAN", "Wifi Security Check does not connects to wifi");
                    result = 3;
                } else {
                    // getSecureCheckState returns 4 only for the stored DETECTING state. DETECTED
                    // (5) and every other state fall through to the cloud query.
                    boolean processing = getSecureCheckState(context) == 4;
                    if (processing) {
                        HnLog.info("RISK_SCAN", "Wifi Security Check is processing");
                        result = 4;
                    } else {
                        // An empty SSID makes passesCloudCheck return false, so a connection
                        // without a readable SSID ends as 0.
                        String ssid = getWifiSsid(context);
                        boolean passed = passesCloudCheck(ssid);
                        if (passed) {
                            HnLog.info("RISK_SCAN", "Wifi Security Check has passed");
                            result = 6;
                        } else {
                            HnLog.info("RISK_SCAN", "Wifi Security Check is failed");
                            result = 0;
                        }
                    }
                }
            }
        }
        HnLog.info("RISK_SCAN", "Wifi Security Check result:" + result);
    }

    /**
     * wifi cloud security check state machine.
     *
     */
    public enum WifiSecureCheckState {
        /**
         * state not_start.
         */
        NOT_START(-1),

        /**
         * state detected.
         */
        DETECTED(0),

        /**
         * state detecting.
         */
        DETECTING(1);

        private final int mValue;

        WifiSecureCheckState(int value) {
            this.mValue = value;
        }

        /**
         * Unknown integers such as 7 map to NOT_START, the same as -1. This method overloads the
         * enum's implicit valueOf(String).
         */
        public static WifiSecureCheckState valueOf(int value) {
            switch (value) {
                case -1:
                    return NOT_START;
                case 0:
                    return DETECTED;
                case 1:
                    return DETECTING;
                default:
                    return NOT_START;
            }
        }

        public int value() {
            return mValue;
        }
    }

    /**
     * Returns the SSID as WifiInfo reports it, which may be wrapped in double quotes. A missing
     * manager, missing connection info or null SSID all give an empty string.
     */
    public static String getWifiSsid(Context context) {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        if (wifiinfo != null) {
            ssid = wifiinfo.getSSID();
        }
        return ssid != null ? ssid : "";
    }

    /**
     * Writes NOT_START (-1) to the shared state setting. If the write throws
     * IllegalStateException, it writes null under the same key instead.
     */
    public static void resetSecureCheckState(Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), "wifi_secure_check_state",
                    WifiSecureCheckState.NOT_START.value());
        } catch (IllegalStateException exception) {
            HnLog.error("RISK_SCAN", "exception occurs, maybe cause by used too much size");
            Settings.System.putString(context.getContentResolver(), "wifi_secure_check_state", null);
        }
    }

    /**
     * Maps the stored state to the codes runWifiCheck uses: DETECTING (1) gives 4 and DETECTED (0)
     * gives 5. NOT_START, a missing setting, an unknown value or a null context give 3.
     */
    public static int getSecureCheckState(Context context) {
        if (context == null) {
            return 3;
        }
        final int value = Settings.System.getInt(context.getContentResolver(), "wifi_secure_check_state",
                WifiSecureCheckState.NOT_START.value());
        WifiSecureCheckState state = WifiSecureCheckState.valueOf(value);
        switch (state) {
            case DETECTING:
                return 4;
            case DETECTED:
                return 5;
            default:
                return 3;
        }
    }

    /**
     * Passes only for a non-empty SSID whose cloud value is 0. If the manager is absent, the
     * bundle is null or the call throws, the value stays -1 and the check fails.
     */
    public static boolean passesCloudCheck(String wifiSsid) {
        int cloudSecurityCheck = -1;
        if (!TextUtils.isEmpty(wifiSsid)) {
            String ssid = wifiSsid;
            // Strips one pair of surrounding quotes before the lookup, so a reported value of
            // "Cafe" in quotes becomes Cafe.
            if (!TextUtils.isEmpty(ssid) && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            String internalClassName = "android.net.wifienhance.WifiEnhanceManager";
            // The manager is fetched again for the invoke call. If it is null, the query is
            // skipped and the value stays -1.
            if (WifiEnhanceProvider.getManager() != null) {
                try {
                    Class<?> wifiEnhanceManagerClass = Class.forName(internalClassName);
                    Method method = wifiEnhanceManagerClass.getDeclaredMethod("getWifiExtraInfo", String.class);
                    // getWifiExtraInfo is looked up by name, invoked on the manager instance with
                    // the unquoted SSID, and its reply is cast to a Bundle.
                    Bundle bundle = (Bundle) method.invoke(WifiEnhanceProvider.getManager(), ssid);
                    if (bundle == null) {
                        HnLog.error("WifiEnhanceManagerWrap", "getWifiExtraInfo:bundle is null.");
                    } else {
                        // get cloud security result,key=cloudSecurityCheck, default value is 0
                        cloudSecurityCheck = bundle.getInt("cloudSecurityCheck", 0);
                    }
                } catch (ClassNotFoundException e) {
                    HnLog.error("WifiEnhanceManagerWrap", "getWifiExtraInfo:class not found exception");
                } catch (IllegalArgumentException e) {
                    HnLog.error("WifiEnhanceManagerWrap", "getWifiExtraInfo:illegal argument exception");
                } catch (InvocationTargetException e) {
                    HnLog.error("WifiEnhanceManagerWrap", "getWifiExtraInfo:invocation target exception");
                } catch (Exception e) {
                    HnLog.error("WifiEnhanceManagerWrap", "getWifiExtraInfo unknown exception");
                }
            }
        }
        HnLog.info("RISK_SCAN", "cloudSecurityCheck : " + cloudSecurityCheck);
        // A bundle without the cloudSecurityCheck key reads as 0 and so passes. Any other stored
        // value, or the untouched -1, fails.
        return !TextUtils.isEmpty(wifiSsid) && cloudSecurityCheck == 0;
    }

    /**
     * check whether wifi connected
     * @param context the context
     * @return true if connected else false
     */
    public static boolean isWifiConnected(Context context) {
        // Needs both a connected active network and Wi-Fi transport on that same network. For
        // example, active mobile data with Wi-Fi idle returns false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Capabilities are read for the current active network, and null capabilities
                // return false.
                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                if (caps != null) {
                    return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            }
        }
        return false;
    }
}
