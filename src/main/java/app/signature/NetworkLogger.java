/*
 * Writes audit lines through HiLog with the current package and process name. It also picks one of
 * two fixed labels for data-only or WLAN connections.
 */
package app.signature;

import android.content.Context;

import app.fenranex.SystemUtils;

import com.hihonor.android.app.HiLog;
import com.hihonor.android.app.HiLogConstString;
import com.hihonor.android.app.HiLogLabel;

public final class NetworkLogger {
    public static boolean debugEnabled = SystemUtils.isReleaseVersion();
    public static HiLogLabel logLabel = new HiLogLabel(0, 218116066, "HwFenraNex");

    public static String getNetworkTypeName(Context context) {
        // The label depends only on whether SystemUtils reports a data-only network.
        return SystemUtils.isDataOnlyNetwork(context) ? "移动通信网络数据连接传输数据" : "WLAN网络连接传输数据";
    }

    public static void printLog(Context context, String message, @HiLogConstString String format, Object... args) {
        // When the flag read from SystemUtils.isReleaseVersion is true, nothing is printed.
        if (debugEnabled) {
            return;
        }
        String processName = SystemUtils.getCurrentProcessName();
        HiLog.authPrintf(logLabel, "支付保护中心", SystemUtils.getSafePackageName(context), processName, message, format, args);
    }
}
