/*
 * Root-status risk item. evaluate asks the security diagnose manager for a synchronous root status
 * and stores 0 when it is positive and 6 otherwise. Unlike the other checks, the constructor
 * stores no context.
 */
package risk.scan;

import android.content.Context;

import com.hihonor.android.securitydiagnose.HwSecurityDiagnoseManager;
import com.hihonor.fenranex.R;

/**
 * check root status
 *
 */
public final class RootCheck extends RiskCheckItem {
    public RootCheck(Context context) {
        loadingText = context.getString(R.string.scan_loading_root);
        itemId = 992300070;
    }

    @Override
    public final void evaluate() {
        result = checkRootStatus();
    }

    @Override
    public final String getLoadingText() {
        return loadingText;
    }

    @Override
    public final int getResult() {
        return result;
    }

    public static int checkRootStatus() {
        HwSecurityDiagnoseManager diagnoseManager = HwSecurityDiagnoseManager.getInstance();
        int result = diagnoseManager.getRootStatusSync();
        // Example: a status of 1 gives 0, while 0 or -1 gives 6.
        if (result > 0) {
            return 0;
        } else {
            return 6;
        }
    }
}
