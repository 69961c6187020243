package app.handler;

import android.content.Context;
import android.content.Intent;

import com.hihonor.fenranex.service.handlerinterfaces.IActionHandler;

import java.util.Arrays;

import app.signature.FenraNexUtilities;
import app.signature.SharedPreferencesUtil;

/**
 * Forgets a removed package: it leaves the protected apps (launcher icons untouched), the
 * supported-apps setting and the cached source-check result.
 */
public final class PackageRemovedHandler implements IActionHandler {
    @Override
    public final void handleAction(Intent intent, Context context) {
        if (intent != null && context != null) {
            String packageName = intent.getStringExtra("packageName");
            if (packageName == null) {
                return;
            }

            FenraNexUtilities.removeProtectedApps(Arrays.asList(packageName), false);
            FenraNexUtilities.updateSupportedAppsSetting(1, context, packageName);
            SharedPreferencesUtil.removeApkCache(packageName);
        }
    }
}
