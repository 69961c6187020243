// Stand-in for the phone maker's host HwFoldScreenManagerEx: the fold state comes from debug.stub.* properties (default: not foldable, mode and state 0).
package com.hihonor.android.fsm;

import android.os.SystemProperties;

public class HwFoldScreenManagerEx {
    public static boolean isFoldable() {
        return SystemProperties.getBoolean("debug.stub.foldable", false);
    }

    /** 1 full, 2 main, 3 sub, 4 coordination; 0 unknown. */
    public static int getDisplayMode() {
        return SystemProperties.getInt("debug.stub.fold_display_mode", 0);
    }

    /** 1 expanded, 2 folded, 3 half folded; 0 unknown. */
    public static int getFoldableState() {
        return SystemProperties.getInt("debug.stub.fold_state", 0);
    }

    public static boolean isVerticalInwardFoldDevice() {
        return SystemProperties.getBoolean("debug.stub.vertical_inward_fold", false);
    }
}
