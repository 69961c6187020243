package loadresult;

import android.content.pm.ResolveInfo;

import app.applist.AppEntry;

import java.util.List;
import java.util.Map;

/**
 * The outcome of an app load: the rows to show, the packages whose check failed, and a code (-2
 * timed out, -1 offline, 0 done, 2 no app list, else the server's return code).
 */
public final class AppLoadResult {
    private final List<AppEntry> apps;

    public final Map<String, ResolveInfo> illegalApps;

    public int returnCode;

    public AppLoadResult(List<AppEntry> apps, Map<String, ResolveInfo> illegalApps, int returnCode) {
        this.apps = apps;
        this.illegalApps = illegalApps;
        this.returnCode = returnCode;
    }

    public List<AppEntry> getApps() {
        return apps;
    }

    public int getErrorCode() {
        return returnCode;
    }
}
