/*
 * Holds one screen density, read once from system properties, and gives a UI scale factor from it.
 */
package app.signature;

import com.hihonor.android.os.SystemPropertiesEx;

public final class DensityHelper {

    public static final DensityHelper INSTANCE = new DensityHelper();
    public final int dpi;

    public DensityHelper() {
        // Uses persist.sys.dpi first, then ro.sf.lcd_density, and 0 if neither property is set.
        this.dpi = SystemPropertiesEx.getInt("persist.sys.dpi", SystemPropertiesEx.getInt("ro.sf.lcd_density", 0));
    }

    public static final DensityHelper getInstance() {
        return INSTANCE;
    }

    public final float getScaleFactor() {
        // Only exactly 400 dpi shrinks the scale, to 0.92; every other value, including 0, gives
        // 1.0.
        if (this.dpi != 400) {
            return 1.0f;
        }
        return 0.92f;
    }
}
