/*
 * USB-debugging risk item. evaluate stores 6 only when the adb_enabled secure setting is exactly
 * the string "0". Any other value, including a missing one, stores 0.
 */
package risk.scan;

import android.content.Context;
import android.provider.Settings;

import com.hihonor.fenranex.R;

/**
 * point if usb debug has enabled
 *
 */
public final class UsbDebugCheck extends RiskCheckItem {
    public UsbDebugCheck(Context context) {
        this.context = context;
        loadingText = context.getString(R.string.scan_loading_usbdebug);
        itemId = 992300074;
    }

    @Override
    public final void evaluate() {
        result = ("0".equals(Settings.Secure.getString(context.getContentResolver(), "adb_enabled"))
                ? 6 : 0);
    }

    @Override
    public final String getLoadingText() {
        return loadingText;
    }

    @Override
    public final int getResult() {
        return result;
    }
}
