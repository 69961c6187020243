// Stand-in for the phone maker's UI-kit HwColumnSystem: with no column grid off the host, content takes the width it is given.
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.view.ViewGroup;

public class HwColumnSystem {
    private final int columnType;

    public HwColumnSystem(Context context, int columnType) {
        this.columnType = columnType;
    }

    /** The given width if positive, else -1 (MATCH_PARENT). */
    public int updateConfigation(Context context, int width, int height, float density) {
        return width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
