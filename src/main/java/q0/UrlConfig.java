package q0;

import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;

/**
 * Base URLs of the cloud requests (index 0-3). No host is built in: the URL comes from the system
 * property debug.fenranex.cloud_url.&lt;index&gt;, else debug.fenranex.cloud_url. With neither set
 * it is "", and no request is made.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getUrl(int index) {
        String url = SystemPropertiesEx.get("debug.fenranex.cloud_url." + index, "");
        if (TextUtils.isEmpty(url)) {
            url = SystemPropertiesEx.get("debug.fenranex.cloud_url", "");
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Paths such as "query" are resolved against the base, which must end with "/".
        return url.endsWith("/") ? url : url + "/";
    }
}
