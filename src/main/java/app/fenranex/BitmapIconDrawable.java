package app.fenranex;

import android.graphics.Bitmap;

/**
 * The marked icon drawable; see ScaledBitmapDrawable.
 */
public class BitmapIconDrawable extends ScaledBitmapDrawable {
    public BitmapIconDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
