/*
 * Sizes the scan image area and the button column of the app list screen from the root layout's
 * measured size. It runs once a layout pass has given that layout real dimensions, posted by
 * LayoutGlobalListener after the first global layout.
 */
package app.applist;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.signature.WindowUtilities;
import app.fenranex.SystemUtils;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.mainscreen.AppListActivity;
import com.hihonor.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;

public final class LayoutAdjustRunnable implements Runnable {

    public final LayoutGlobalListener layoutHost;

    public final RelativeLayout layout;

    public LayoutAdjustRunnable(LayoutGlobalListener layoutListener, RelativeLayout rootLayout) {
        this.layoutHost = layoutListener;
        this.layout = rootLayout;
    }

    @Override
    public final void run() {
        LayoutGlobalListener layoutListener = this.layoutHost;
        RelativeLayout layout = this.layout;

        int layoutWidth = layout.getWidth();
        int layoutHeight = layout.getHeight();

        AppListActivity activity = layoutListener.activity;
        ViewGroup.LayoutParams layoutParams = activity.scanImageLayout.getLayoutParams();

        // Because && binds before ||, a tablet takes this branch whatever its fold state. Such
        // devices use a third of the real screen height. Otherwise landscape uses half the layout
        // width and portrait a third of the layout height. Example: a portrait layout 2340 px tall
        // gets a 780 px image area.
        if (BaseActivity.isFoldable && BaseActivity.getDisplayMode() == 1 && !SystemUtils.isVerticalInwardFold() || BaseActivity.isTablet) {
            layoutParams.height = WindowUtilities.getRealScreenSize(activity).y / 3;
        } else if (activity.isLandscape) {
            layoutParams.width = layoutWidth / 2;
        } else {
            layoutParams.height = layoutHeight / 3;
        }

        activity.scanImageLayout.setLayoutParams(layoutParams);

        HwColumnLinearLayout hwColumnLinearLayout = layoutListener.activity.findViewById(R.id.hcll_button);
        DisplayMetrics metrics = layoutListener.activity.getResources().getDisplayMetrics();

        // The column layout gets half the width in landscape when not in split mode, and the full
        // width otherwise.
        hwColumnLinearLayout.configureColumn(
                layoutListener.activity.isLandscape && !BaseActivity.isActivitySplitMode(layoutListener.activity) ? layoutWidth / 2 : layoutWidth ,
                layoutHeight,
                metrics.density);
    }
}
