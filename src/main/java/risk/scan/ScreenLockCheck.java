/*
 * Screen-lock risk item. evaluate asks the keyguard service whether the keyguard is secure and
 * stores 6 if it is and 0 if not.
 */
package risk.scan;

import android.app.KeyguardManager;
import android.content.Context;

import com.hihonor.fenranex.R;

/**
 * point if screen lock has enabled
 *
 */
public final class ScreenLockCheck extends RiskCheckItem {
    public ScreenLockCheck(Context context) {
        this.context = context;
        loadingText = context.getString(R.string.scan_loading_password);
        itemId = 992300071;
    }

    @Override
    public final void evaluate() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // If the keyguard service is unavailable, -1 stays as the result, a value no other outcome
        // here uses.
        int rst = -1;
        if (keyguardManager != null) {
            rst = (keyguardManager.isKeyguardSecure() ? 6 : 0);
        }
        result = rst;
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
