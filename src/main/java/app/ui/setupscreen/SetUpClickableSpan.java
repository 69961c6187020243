/*
 * Link span that opens the privacy page through SetUpActivity.openPrivacyPage when its text is
 * tapped.
 */
package app.ui.setupscreen;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.fenranex.setupscreen.SetUpActivity;

public final class SetUpClickableSpan extends ClickableSpan {
    public final SetUpActivity activity;

    public SetUpClickableSpan(SetUpActivity setUpActivity) {
        this.activity = setUpActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUpActivity.openPrivacyPage(this.activity);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Keeps the superclass's link colour but removes its underline, the same way
        // PermissionDescSpan does.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
