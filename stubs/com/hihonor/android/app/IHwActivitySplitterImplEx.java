// Stand-in for the phone maker's host IHwActivitySplitterImplEx: split mode is Android's multi-window mode.
package com.hihonor.android.app;

import android.app.Activity;

public class IHwActivitySplitterImplEx {
    private final Activity activity;

    public IHwActivitySplitterImplEx(Activity activity, boolean isBase) {
        this.activity = activity;
    }

    public boolean isSplitMode() {
        return activity.isInMultiWindowMode();
    }
}
