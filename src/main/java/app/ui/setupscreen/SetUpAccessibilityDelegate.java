/*
 * Accessibility delegate that makes an accessibility click open the privacy page. This is the same
 * call SetUpClickableSpan makes on a tap.
 */
package app.ui.setupscreen;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.hihonor.fenranex.setupscreen.SetUpActivity;

public final class SetUpAccessibilityDelegate extends View.AccessibilityDelegate {
    public final SetUpActivity activity;

    public SetUpAccessibilityDelegate(SetUpActivity setUpActivity) {
        this.activity = setUpActivity;
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle bundle) {
        // Other actions keep the default handling. A click returns true to report that it was
        // handled.
        if (action != AccessibilityNodeInfo.ACTION_CLICK) {
            return super.performAccessibilityAction(view, action, bundle);
        }
        SetUpActivity.openPrivacyPage(this.activity);
        return true;
    }
}
