/*
 * Maps an entry of a package-to-ResolveInfo map to the APK signature of that entry's application,
 * using the loader's context. AppListLoader uses it as the value function when it builds the
 * signature request map.
 */
package app.applist;

import android.content.pm.ResolveInfo;

import app.signature.FenraNexUtilities;

import java.util.Map;
import java.util.function.Function;

public final class AppInfoMapper implements Function {

    public final AppLoader loader;

    public AppInfoMapper(AppLoader appLoader) {
        this.loader = appLoader;
    }

    @Override
    public final Object apply(Object obj) {
        AppLoader loader = this.loader;
        Map.Entry entry = (Map.Entry) obj;
        ResolveInfo resolveInfo = (ResolveInfo) entry.getValue();
        return FenraNexUtilities.getApkSignature(loader.context, resolveInfo.activityInfo.applicationInfo);
    }
}
