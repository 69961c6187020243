/*
 * Maps an input fraction through evenly spaced sample values, interpolating linearly between
 * neighbours. The table needs at least two entries.
 */
package app.ui.animation;

import android.view.animation.Interpolator;

public abstract class ValuesInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public ValuesInterpolator(float[] values) {
        this.values = values;
        this.step = 1f / (float) (values.length - 1);
    }

    @Override
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        // For example, values {0, 0.5, 1} with f 0.75 give min 1 and a result of 0.5 + (1 − 0.5) ×
        // 0.5 = 0.75. The min clamp keeps min + 1 inside the array.
        int min = Math.min((int) (((float) (this.values.length - 1)) * f), this.values.length - 2);
        float step = this.step;
        float[] values = this.values;
        float start = values[min];
        return ((values[min + 1] - start) * ((f - (((float) min) * step)) / step)) + start;
    }
}
