// Stand-in for the phone maker's UI-kit HwWidgetCompat: the host conversion it stands for has no off-host form.
package com.hihonor.uikit.hwresources.utils;

public class HwWidgetCompat {
    public static Object b(Integer value) {
        throw new UnsupportedOperationException("HwWidgetCompat.b is only on the host");
    }
}
