// Stand-in for the phone maker's host HiLog: writes authorisation records to Android's log.
package com.hihonor.android.app;

import android.util.Log;

import java.util.Arrays;

public class HiLog {
    public static int authPrintf(HiLogLabel label, String module, String packageName, String processName,
            String message, String format, Object... args) {
        return Log.i(label.tag, module + " " + packageName + " " + processName + " " + message + ": " + format
                + (args.length == 0 ? "" : " " + Arrays.toString(args)));
    }
}
