/*
 * Computes the height of one bubble cell from a BubbleIconSize: the title's line height plus the
 * icon size plus a fixed vertical offset. A null context falls back to the application context.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Paint;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.FenraNexApplication;

public final class BubbleTextLayout {
    public final BubbleIconSize iconInfo;
    public final int cellOffsetY;
    public final float factor;
    public float scale;

    public BubbleTextLayout(Context context, float factor) {
        super();
        this.scale = 1f;
        Context target = context == null ? FenraNexApplication.appContext : context;
        this.iconInfo = new BubbleIconSize(target);
        this.factor = factor;
        this.cellOffsetY = target.getResources().getDimensionPixelSize(R.dimen.cell_offset_y);
    }

    public final float getCellHeight() {
        float textSize = this.iconInfo.titleSize;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height is descent minus ascent, rounded up, plus 2. For example, ascent -28 and
        // descent 7 give 35 + 2 = 37. Adding iconSize 144 and offset 10 gives 191.
        return ((float)((int)Math.ceil(((double)(fontMetrics.descent - fontMetrics.ascent)))) + 2f) + this.iconInfo.iconSize + ((float)this.cellOffsetY);
    }
}
