// Stand-in for the phone maker's host HwNotchSizeUtil: a notch exists when the platform declares a display cutout.
package com.hihonor.android.util;

import android.content.res.Resources;
import android.text.TextUtils;

public class HwNotchSizeUtil {
    public static boolean hasNotchInScreen() {
        return !TextUtils.isEmpty(Resources.getSystem().getString(
                com.android.internal.R.string.config_mainBuiltInDisplayCutout));
    }
}
