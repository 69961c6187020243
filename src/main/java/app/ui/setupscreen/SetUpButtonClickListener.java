/*
 * Click listener that SetUpLayoutListener attaches to the start button after the first layout.
 */
package app.ui.setupscreen;

import android.view.View;

import com.hihonor.fenranex.setupscreen.SetUpActivity;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;

public final class SetUpButtonClickListener implements View.OnClickListener {
    public final SetUpActivity activity;
    public final HwButton button;

    public SetUpButtonClickListener(SetUpActivity setUpActivity, HwButton hwButton) {
        this.activity = setUpActivity;
        this.button = hwButton;
    }

    @Override
    public final void onClick(View view) {
        // The button captured at construction, not the clicked view, is passed to startSetupFlow.
        SetUpActivity.startSetupFlow(this.activity, this.button);
    }
}
