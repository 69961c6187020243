// Stand-in for the phone maker's host WindowManagerEx: the display size is the display's physical mode size.
package com.hihonor.android.app;

import android.graphics.Point;
import android.hardware.display.DisplayManagerGlobal;
import android.os.RemoteException;
import android.view.Display;

public class WindowManagerEx {
    /** Leaves size untouched when there is no such display. */
    public static void getDisplaySize(int type, int displayId, Point size) throws RemoteException {
        Display display = DisplayManagerGlobal.getInstance().getRealDisplay(displayId);
        if (display != null) {
            Display.Mode mode = display.getMode();
            size.set(mode.getPhysicalWidth(), mode.getPhysicalHeight());
        }
    }
}
