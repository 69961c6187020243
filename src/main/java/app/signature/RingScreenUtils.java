/*
 * Adjusts window layout for devices with curved screen edges, which are detected once from a
 * system property. Callers either call setRingSideMode once for a given layout, or call
 * attachInsetsListener. That listener runs applyRingPadding again on each insets pass and resets
 * the view's left and right padding each time. That padding comes from the display safe insets,
 * the screen rotation and a navigation-bar setting.
 */
package app.signature;

import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.view.ExtDisplaySizeUtilEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.fenranex.R;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLayoutable;

public final class RingScreenUtils {
    private static final String TAG = "RingUtils";
    public static final boolean curvedSideEnabled = !TextUtils.isEmpty(SystemPropertiesEx.get("msc.config.curved_side_disp", ""));

    public static void applyRingPadding(RingScreenUtils ringScreenUtils, Context context, View view, WindowInsets windowInsets) {
        // Throws NullPointerException when no instance is passed, before anything else happens.
        ringScreenUtils.getClass();
        HnLog.info(TAG, "onApplyWindowInsets");
        if (view == null || windowInsets == null) {
            HnLog.error(TAG, "View is null");
            return;
        }
        // Without safe-inset data from the platform, the padding is left unchanged.
        Rect displaySafeInsets = ExtDisplaySizeUtilEx.getDisplaySafeInsets();
        if (displaySafeInsets == null) {
            return;
        }
        int leftWidth = displaySafeInsets.left;
        int rightWidth = displaySafeInsets.right;
        Object systemService = context.getSystemService("window");
        // Falls back to ROTATION_0 when the window service is not a WindowManager, so the portrait
        // branch can still apply.
        int rotation = systemService instanceof WindowManager ? ((WindowManager) systemService).getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        // The setting counts as shown only when it equals 0; if it is missing, the default -1
        // means not shown.
        boolean isNavBarShow = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", -1) == 0;
        HnLog.info(TAG, "Ring leftSideWidth:" + leftWidth + ", rightSideWidth:" + rightWidth
                + ",had entered the same interface:false rotation = " + rotation + " isNavBarShow = " + isNavBarShow);
        if (leftWidth != 0 && rotation == Surface.ROTATION_0 && curvedSideEnabled) {
            // Zeroing the sides first makes the next line set, not add: with left 40 and right 32,
            // padding becomes 40 and 32 no matter how many inset passes run.
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
            view.setPadding(view.getPaddingLeft() + leftWidth, view.getPaddingTop(), view.getPaddingRight() + rightWidth, view.getPaddingBottom());
            HnLog.info(TAG, "Ring Adaptation completed");
            return;
        }
        // Only at 270 degrees with the navigation bar not shown is the right side padded, by the
        // cutout's safe inset or 0 if there is no cutout; every other case clears both sides.
        if (rotation != Surface.ROTATION_270 || isNavBarShow) {
            HnLog.info(TAG, "Ring Adaptation completed other");
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
        } else {
            HnLog.info(TAG, "Ring Adaptation completed ROTATION_270");
            int safeInsetRight = windowInsets.getDisplayCutout() != null ? windowInsets.getDisplayCutout().getSafeInsetRight() : 0;
            view.setPadding(0, view.getPaddingTop(), safeInsetRight, view.getPaddingBottom());
        }
    }

    public static void setRingSideMode(Window window, int layoutId) {
        if (window == null) {
            HnLog.warn(TAG, "Window is null.");
            return;
        }
        boolean curvedSide = curvedSideEnabled;
        if (!curvedSide) {
            HnLog.info(TAG, "setRingSideMode not adapt");
        } else {
            // Side mode 1 is set on a LayoutParamsEx wrapper around the window's current
            // attributes.
            new WindowManagerEx.LayoutParamsEx(window.getAttributes()).setDisplaySideMode(1);
        }
        View view = window.findViewById(layoutId);
        // Column type 15 is set only when the view implements HwColumnLayoutable and the device
        // has curved sides.
        if (view instanceof HwColumnLayoutable) {
            HwColumnLayoutable hwColumnLayoutable = (HwColumnLayoutable) view;
            if (curvedSide) {
                HnLog.info(TAG, "current device is Ring mode, add ring padding");
                hwColumnLayoutable.setColumnType(15);
            }
        }
    }

    public static void attachInsetsListener(Window window, Context context) {
        RingScreenUtils ringScreenUtils = new RingScreenUtils();
        if (window == null) {
            HnLog.warn(TAG, "Window is null.");
            return;
        }
        if (!curvedSideEnabled) {
            HnLog.info(TAG, "setRingSideMode not adapt");
        } else {
            new WindowManagerEx.LayoutParamsEx(window.getAttributes()).setDisplaySideMode(1);
        }
        // Only the fixed fix_inner_layout view gets the listener; if the window lacks it, nothing
        // is attached.
        View view = window.findViewById(R.id.fix_inner_layout);
        if (view != null) {
            view.setOnApplyWindowInsetsListener(new WindowInsetsListener(ringScreenUtils, context));
        }
    }
}
