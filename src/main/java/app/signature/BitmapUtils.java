package app.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

public final class BitmapUtils {
    public static final Paint defaultPaint = new Paint(3);

    public static Bitmap getDrawableBitmap(Context context, int resId) {
        if (context == null) {
            return null;
        }
        return WindowUtilities.drawableToBitmap2(context.getResources().getDrawable(resId, null));
    }
}
