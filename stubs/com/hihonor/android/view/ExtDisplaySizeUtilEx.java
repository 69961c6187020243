// Stand-in for the phone maker's host ExtDisplaySizeUtilEx: no curved display sides off the host, so no safe insets.
package com.hihonor.android.view;

import android.graphics.Rect;

public class ExtDisplaySizeUtilEx {
    public static Rect getDisplaySafeInsets() {
        return null;
    }
}
