/*
 * Turns a drawable resource into a Bitmap through WindowUtilities, and provides a shared Paint
 * with anti-aliasing and bitmap filtering.
 */
package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

public final class BitmapUtils {
    public static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public static Bitmap getDrawableBitmap(Context context, int resId) {
        // With no context there are no resources to read, so it returns null.
        if (context == null) {
            return null;
        }
        return WindowUtilities.drawableToBitmap2(context.getResources().getDrawable(resId, null));
    }
}
