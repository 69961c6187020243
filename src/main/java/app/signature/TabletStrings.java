package app.signature;

import android.util.SparseIntArray;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.fenranex.R;

/**
 * Maps string resource ids to the variants used on tablets. Each mapping is of
 * the following form:
 *
 * <pre>
 * {non_tablet_id, tablet_id}
 * </pre>
 */
public final class TabletStrings {

    /**
     * Computed once when the class loads.
     */
    public static final boolean isTablet;

    /**
     * Keys are non-tablet ids and values are tablet ids; unmapped ids have no entry.
     */
    public static final SparseIntArray tabletStringIds = new SparseIntArray();

    static {
        // A missing property reads as "default", so only the exact value "tablet" counts.
        isTablet = "tablet".equals(SystemPropertiesEx.get("ro.build.characteristics", "default"));

        tabletStringIds.put(R.string.repair_guide_rooted, R.string.repair_guide_rooted_tablet);
        tabletStringIds.put(R.string.repair_guide_not_rooted, R.string.repair_guide_not_rooted_tablet);
        tabletStringIds.put(R.string.root_hint_dialog_content_without_compensation_new
                , R.string.root_hint_dialog_content_without_compensation_new_tablet);
    }

}
