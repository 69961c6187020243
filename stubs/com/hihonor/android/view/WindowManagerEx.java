// Stand-in for the phone maker's host WindowManagerEx: LayoutParamsEx records the host-only window flags and side mode it is given.
package com.hihonor.android.view;

import android.view.WindowManager;

public class WindowManagerEx {
    public static class LayoutParamsEx {
        public final WindowManager.LayoutParams params;
        public int hwFlags;
        public int displaySideMode;

        public LayoutParamsEx(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void addHwFlags(int flags) {
            hwFlags |= flags;
        }

        public void setDisplaySideMode(int mode) {
            displaySideMode = mode;
        }
    }
}
