/*
 * Secure-keyboard risk item. evaluate stores the outcome of checkSecureKeyboard, which depends on
 * the device region, on whether any service answers a keyboard intent, and on a secure setting.
 */
package risk.scan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.fenranex.R;

import java.util.List;

/**
 * point if secure keyboard has enabled
 *
 */
public final class SecureKeyboardCheck extends RiskCheckItem {
    /**
     * Read once when the class loads. The region property is compared to CN ignoring case, and a
     * missing property defaults to empty, so it reads as false.
     */
    public final static boolean isChinaRegion = "CN".equalsIgnoreCase(
            SystemPropertiesEx.get("ro.product.locale.region", ""));

    public SecureKeyboardCheck(Context context) {
        this.context = context;
        loadingText = context.getString(R.string.scan_loading_keyboard);
        itemId = 992300075;
    }

    @Override
    public final void evaluate() {
        result = checkSecureKeyboard();
    }

    @Override
    public final String getLoadingText() {
        return loadingText;
    }

    @Override
    public final int getResult() {
        return result;
    }

    /**
     * Outside that region the result is always 0. Inside it, the result is 6 only when at least
     * one service resolves the intent and secure_keyboard is 1. A missing setting counts as 1.
     */
    public final int checkSecureKeyboard() {
        int rst = 0;
        if (isChinaRegion) {
            Intent intent = new Intent("com.hihonor.secime.SoftKeyboard");
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(intent, 0);
            boolean installed = resolveInfos != null && resolveInfos.size() > 0;
            if (installed) {
                boolean enable = Settings.Secure.getInt(context.getContentResolver(), "secure_keyboard", 1) == 1;
                if (enable) {
                    rst = 6;
                }
            }
        }
        return rst;
    }
}
