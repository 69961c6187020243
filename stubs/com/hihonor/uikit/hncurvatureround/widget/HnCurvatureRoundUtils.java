// Stand-in for the phone maker's UI-kit HnCurvatureRoundUtils: plain rounded-rectangle clipping.
package com.hihonor.uikit.hncurvatureround.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class HnCurvatureRoundUtils {
    /** Round type 0: circular corners (no curvature-continuous corners off the host). */
    public static int getWidgetsRoundType(View view) {
        return 0;
    }

    public static void clipCanvasWithType(Context context, Canvas canvas, Path path, int roundType, RectF rect,
            float[] radii) {
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
