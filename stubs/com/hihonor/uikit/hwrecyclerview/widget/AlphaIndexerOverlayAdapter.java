// Stand-in for the phone maker's UI-kit AlphaIndexerOverlayAdapter: it has no item-click handling, so clicks are not consumed.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

public class AlphaIndexerOverlayAdapter {
    public static boolean a(AlphaIndexerOverlayAdapter adapter, View view, int position, long id) {
        return false;
    }
}
