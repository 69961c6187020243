// Stand-in for the phone maker's UI-kit YoYoBysideHelper: there is no side-by-side (byside) mode off the host, so backgrounds stay opaque.
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.view.View;

public class YoYoBysideHelper {
    private final boolean isNavColorTransparent;

    public YoYoBysideHelper(Context context, boolean isNavColorTransparent) {
        this.isNavColorTransparent = isNavColorTransparent;
    }

    public boolean isTransparentBackground() {
        return false;
    }

    public void applyTo(View view) {
    }
}
