/*
 * Forwards drawable lookups to the DrawableLoader instance returned by DrawableLoader.get(). It
 * also exposes a static lock object that other code can synchronize on.
 */
package resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.DrawableLoader;

import java.util.WeakHashMap;

@SuppressLint(value={"RestrictedAPI"}) public final class DrawableResources {
    public static final Object lock;
    
    static {
        new ThreadLocal<>();
        new WeakHashMap<>(0);
        lock = new Object();
    }
    
    public static Drawable getDrawable(Context context, int resId) {
        return DrawableLoader.get().getDrawable(context, resId);
    }
}
