/*
 * True when the locale region system property equals CN in any letter case; it is read once, when
 * the class loads.
 */
package app.signature;

import com.hihonor.android.os.SystemPropertiesEx;

public final class ChinaRegion {
    public static final boolean isChinaRegion = "CN".equalsIgnoreCase(SystemPropertiesEx.get("ro.product.locale.region", ""));
}
