package app.applist;

import android.view.MotionEvent;
import android.view.View;

import com.hihonor.fenranex.mainscreen.AppListActivity;

public final class TouchConsumeListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = AppListActivity.DEFAULT_VALUE;
        return true;
    }
}
