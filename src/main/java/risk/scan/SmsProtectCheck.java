/*
 * SMS-protection risk item. evaluate stores 6 when the system setting equals 1 and 0 otherwise. A
 * missing setting defaults to 1, so an unset device gets 6.
 */
package risk.scan;

import android.content.Context;
import android.provider.Settings;

import com.hihonor.fenranex.R;

/**
 * point if SMS protection has enabled
 *
 */
public final class SmsProtectCheck extends RiskCheckItem {
    public SmsProtectCheck(Context context) {
        this.context = context;
        loadingText = context.getString(R.string.scan_loading_mms);
        itemId = 992300072;
    }

    @Override
    public final void evaluate() {
        result = Settings.System.getInt(context.getContentResolver(), "verifition_sms_protect_enable", 1) == 1
        ? 6 : 0;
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
