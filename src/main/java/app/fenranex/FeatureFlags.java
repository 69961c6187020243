/*
 * Reads the clone-app support system property once during class initialization, with false as the
 * default, and holds the content URI of the apps list provider.
 */
package app.fenranex;

import android.net.Uri;
import android.provider.BaseColumns;

import com.hihonor.android.os.SystemPropertiesEx;

public final class FeatureFlags {
    public static final boolean cloneAppSupported;

    static {
        cloneAppSupported = SystemPropertiesEx.getBoolean("msc.config.support_clone_app", false);
    }

    public static final class AppsListContract implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.hihonor.android.fenranex.provider/apps_list");
    }
}
