/*
 * Waits for the root layout's first global layout, then unregisters itself so it fires only once.
 * It posts a LayoutAdjustRunnable to the layout's queue so the sizing runs after that pass ends.
 */
package app.applist;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.hihonor.fenranex.mainscreen.AppListActivity;

public final class LayoutGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AppListActivity activity;

    public final RelativeLayout layout;

    public LayoutGlobalListener(AppListActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        RelativeLayout layout = this.layout;
        layout.post(new LayoutAdjustRunnable(this, layout));
    }
}
