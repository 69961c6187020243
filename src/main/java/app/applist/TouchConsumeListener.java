/*
 * Returning true consumes every touch, so the attached view's own touch handling never runs.
 */
package app.applist;

import android.view.MotionEvent;
import android.view.View;

public final class TouchConsumeListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
