package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables for the widgets.
 */
public final class z_2 {
    private static final z_2 INSTANCE = new z_2();

    public static z_2 c() {
        return INSTANCE;
    }

    public Drawable e(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
