package cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.os.UserHandle;
import android.os.UserManager;

import app.fenranex.FeatureFlags;

/**
 * Tells apart the app-clone profile of the current user and the packages installed in it. Without
 * clone support on the device there is no clone profile.
 */
public final class TrustCache {
    public static TrustCache instance;

    public final Context context;

    public TrustCache(Context context) {
        this.context = context;
    }

    /**
     * True when the package is also installed in the clone profile.
     */
    public boolean isTrustedClone(String packageName) {
        int cloneUser = cloneUserId(context);
        if (cloneUser < 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfoAsUser(packageName, 0, cloneUser);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isCloneUser(Context context, int userId) {
        return userId >= 0 && userId == cloneUserId(context);
    }

    /**
     * The user id of the current user's clone profile, or -1.
     */
    private static int cloneUserId(Context context) {
        if (!FeatureFlags.cloneAppSupported) {
            return -1;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        for (UserInfo info : userManager.getProfiles(UserHandle.myUserId())) {
            if (info.isCloneProfile()) {
                return info.id;
            }
        }
        return -1;
    }
}
