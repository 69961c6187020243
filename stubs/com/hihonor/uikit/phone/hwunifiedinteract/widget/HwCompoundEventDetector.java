// Stand-in for the phone maker's UI-kit HwCompoundEventDetector: holds the context of the view it serves.
package com.hihonor.uikit.phone.hwunifiedinteract.widget;

import android.content.Context;

public class HwCompoundEventDetector {
    private final Context context;

    public HwCompoundEventDetector(Context context) {
        this.context = context;
    }
}
