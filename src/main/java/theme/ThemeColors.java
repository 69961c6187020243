package theme;

import android.content.Context;

/**
 * Colour lookups for the screens.
 */
public final class ThemeColors {
    /**
     * Lock object of the colour lookups; SetUpActivity reads it before getColor.
     */
    public static final Object LOCK = new Object();

    public static final class ColorApi {
        /**
         * The colour of a resource id under the context's theme.
         */
        public static int getColor(Context context, int id) {
            return context.getColor(id);
        }
    }
}
