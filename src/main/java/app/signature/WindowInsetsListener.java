/*
 * Forwards each window-insets pass on a view to RingScreenUtils.applyRingPadding, together with
 * the context and instance it was built with.
 */
package app.signature;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Context context;
    public final RingScreenUtils ringScreenUtils;

    public WindowInsetsListener(RingScreenUtils ringScreenUtils, Context context) {
        this.ringScreenUtils = ringScreenUtils;
        this.context = context;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        RingScreenUtils.applyRingPadding(this.ringScreenUtils, this.context, view, windowInsets);
        // The insets are returned unchanged, not consumed, so they still go on to child views.
        return windowInsets;
    }
}
