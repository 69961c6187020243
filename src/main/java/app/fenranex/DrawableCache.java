/*
 * Process-wide drawable map keyed by int, initial capacity 10, with a shared lock object.
 */
package app.fenranex;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

public final class DrawableCache {
    public static final Object lock = new Object();

    public static SparseArray<Drawable> drawableCache = new SparseArray<>(10);
}
