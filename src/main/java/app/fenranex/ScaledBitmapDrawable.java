package app.fenranex;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that keeps the bitmap's size for setBounds; a null bitmap gives 0 x 0.
 */
public class ScaledBitmapDrawable extends BitmapDrawable {
    public int width;
    public int height;

    public ScaledBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }
}
