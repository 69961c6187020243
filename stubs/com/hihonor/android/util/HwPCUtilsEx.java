// Stand-in for the phone maker's host HwPCUtilsEx: there is no PC cast mode off the host.
package com.hihonor.android.util;

public class HwPCUtilsEx {
    public static boolean isPcCastMode() {
        return false;
    }
}
