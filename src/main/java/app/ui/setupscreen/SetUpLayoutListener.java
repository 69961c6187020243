/*
 * One-shot global layout listener that sizes the setup screen from the measured guide page. It
 * stores the page width in setupStep and the height in pageIndex. From these it sizes parentLayout
 * and the content scroll view, then attaches the start button's click listener.
 */
package app.ui.setupscreen;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.setupscreen.SetUpActivity;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

import app.fenranex.SystemUtils;

public final class SetUpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SetUpActivity activity;

    public SetUpLayoutListener(SetUpActivity setUpActivity) {
        this.activity = setUpActivity;
    }

    @Override
    public final void onGlobalLayout() {
        ViewGroup.LayoutParams layoutParams;
        // The listener is removed first so that the layout passes triggered by the setLayoutParams
        // calls below do not run it again.
        this.activity.guidePage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        SetUpActivity activity = this.activity;
        View view = activity.guidePage;
        activity.setupStep = view.getWidth();
        activity.pageIndex = view.getHeight();
        layoutParams = activity.parentLayout.getLayoutParams();
        // For example, a 2000×1000 landscape page with a 100 px toolbar makes parentLayout 900
        // high and 1000 wide. The other branch only halves the height and leaves the width as it
        // was.
        if ((!BaseActivity.isFoldable || BaseActivity.getDisplayMode() != 1 || SystemUtils.isVerticalInwardFold()) && !BaseActivity.isTablet && activity.isLandscape) {
            layoutParams.height = activity.pageIndex - activity.toolbar.getHeight();
            layoutParams.width = activity.setupStep / 2;
        } else {
            layoutParams.height = activity.pageIndex / 2;
        }
        activity.parentLayout.setLayoutParams(layoutParams);
        View relativeLayout = activity.guidePage.findViewById(R.id.rl_content);
        View hwScrollView = activity.guidePage.findViewById(R.id.sv_content);
        int height = relativeLayout.getHeight();
        layoutParams = hwScrollView.getLayoutParams();
        // A content height of 900 gives the scroll view 300 in landscape outside split mode.
        // Otherwise its params are set back unchanged.
        if (activity.isLandscape && !BaseActivity.isActivitySplitMode(activity)) {
            layoutParams.height = height / 3;
        }
        hwScrollView.setLayoutParams(layoutParams);
        HwButton hwButton = activity.startButton;
        if (hwButton != null) {
            hwButton.setOnClickListener(new SetUpButtonClickListener(activity, hwButton));
        }
        if (this.activity.isLandscape && !BaseActivity.isActivitySplitMode(this.activity)) {
            activity.setupStep /= 2;
        }
    }
}
