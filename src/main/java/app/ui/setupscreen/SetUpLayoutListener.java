package app.ui.setupscreen;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.setupscreen.SetUpActivity;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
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
        // Removed first so the sizing below runs only on the first layout pass.
        this.activity.guidePage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        SetUpActivity setUpActivity = this.activity;
        View view = setUpActivity.guidePage;
        // setupStep receives the measured page width and pageIndex the page height.
        setUpActivity.setupStep = view.getWidth();
        setUpActivity.pageIndex = view.getHeight();
        SetUpActivity setUpActivity3 = this.activity;
        layoutParams = setUpActivity3.parentLayout.getLayoutParams();
        // On a landscape phone, except a foldable in display mode 1 without a vertical inward
        // fold, the content fills the height below the toolbar and half the width. Otherwise it
        // takes half the height.
        if ((!BaseActivity.isFoldable || BaseActivity.getDisplayMode() != 1 || SystemUtils.isVerticalInwardFold()) && !BaseActivity.isTablet && setUpActivity3.isLandscape) {
            layoutParams.height = setUpActivity3.pageIndex - setUpActivity3.toolbar.getHeight();
            layoutParams.width = setUpActivity3.setupStep / 2;
        } else {
            layoutParams.height = setUpActivity3.pageIndex / 2;
        }
        setUpActivity3.parentLayout.setLayoutParams(layoutParams);
        SetUpActivity setUpActivity2 = this.activity;
        View relativeLayout = (RelativeLayout) setUpActivity2.guidePage.findViewById(R.id.rl_content);
        View hwScrollView = (HwScrollView) setUpActivity2.guidePage.findViewById(R.id.sv_content);
        int height = relativeLayout.getHeight();
        layoutParams = hwScrollView.getLayoutParams();
        // In landscape outside split mode the scroll area gets a third of the content height, so
        // 900 px gives 300.
        if (setUpActivity2.isLandscape && !BaseActivity.isActivitySplitMode(setUpActivity2)) {
            layoutParams.height = height / 3;
        }
        hwScrollView.setLayoutParams(layoutParams);
        HwButton hwButton = setUpActivity2.startButton;
        if (hwButton != null) {
            hwButton.setOnClickListener(new SetUpButtonClickListener(setUpActivity2, hwButton));
        }
        // Halved last, after its full value set the half width above. It ends as half the page
        // width in landscape outside split mode.
        if (this.activity.isLandscape && !BaseActivity.isActivitySplitMode(this.activity)) {
            SetUpActivity setUpActivity4 = this.activity;
            setUpActivity4.setupStep /= 2;
        }
    }
}
