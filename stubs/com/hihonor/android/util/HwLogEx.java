// Stand-in for the phone maker's host HwLogEx: writes to Android's error log.
package com.hihonor.android.util;

import android.util.Log;

public class HwLogEx {
    public static void dubaie(String tag, String message) {
        Log.e(tag, message);
    }
}
