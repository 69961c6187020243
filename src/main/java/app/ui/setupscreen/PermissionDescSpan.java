/*
 * Link span in the setup screen's text that opens the permission description page and is drawn
 * without an underline.
 */
package app.ui.setupscreen;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hihonor.fenranex.setupscreen.PermissionDescActivity;
import com.hihonor.fenranex.setupscreen.SetUpActivity;

public final class PermissionDescSpan extends ClickableSpan {
    public final SetUpActivity activity;

    public PermissionDescSpan(SetUpActivity setUpActivity) {
        this.activity = setUpActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUpActivity setUpActivity = this.activity;
        Intent intent = new Intent(setUpActivity, PermissionDescActivity.class);
        // The key and value are sent as a string extra on the intent that starts
        // PermissionDescActivity from the setup activity.
        intent.putExtra("permission_desc_activity_intent_key", "permission_desc_activity_intent_value");
        setUpActivity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The superclass applies the link colour and an underline. Only the underline is removed
        // afterwards, so the colour stays.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
