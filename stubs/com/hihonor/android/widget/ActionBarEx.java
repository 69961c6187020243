// Stand-in for the phone maker's host ActionBarEx: there is no dropdown blur off the host, so nothing is set.
package com.hihonor.android.widget;

import android.widget.Toolbar;

public class ActionBarEx {
    public static void setDropdownBlurEnabled(Toolbar toolbar, boolean isEnabled) {
    }
}
