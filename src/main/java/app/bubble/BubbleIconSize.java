/*
 * Works out the text and icon dimensions for a bubble cell when constructed. Title size, title gap
 * and icon-to-title padding come straight from dimension resources. The icon size comes from a
 * system property if one is set, rescaled by the ratio of the current screen's short side to the
 * display's short side. Otherwise it comes from a resource. Either way, the icon size is then
 * multiplied by the DensityHelper scale factor.
 */
package app.bubble;

import app.signature.DensityHelper;
import app.signature.HnLog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.WindowManager;


import com.hihonor.android.app.WindowManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.fenranex.R;

public final class BubbleIconSize {
    public float iconSize;
    public float iconTitlePadding;
    public float scale;
    public float titleGap;
    public float titleSize;

    public BubbleIconSize(Context context) {
        super();
        this.scale = 0f;
        // With a null context every field keeps its default, so iconSize, titleSize and the other
        // sizes stay at zero.
        if(context == null) {
            return;
        }

        Resources resources = context.getResources();
        this.titleSize = resources.getDimension(R.dimen.bubble_title_size);
        this.titleGap = resources.getDimension(R.dimen.bubble_title_gap);
        this.iconTitlePadding = resources.getDimension(R.dimen.icon_to_title_padding);
        // A value of -1 means the property is unset, which selects the resource fallback below.
        this.iconSize = ((float)SystemPropertiesEx.getInt("ro.config.app_big_icon_size", -1));
        StringBuilder builder = new StringBuilder("ro.config.app_big_icon_size  iconSize = ");
        builder.append(this.iconSize);
        HnLog.info("BubbleInfo", builder.toString());
        if(this.iconSize == -1) {
            this.iconSize = ((float)resources.getDimensionPixelSize(R.dimen.app_big_icon_size));
            builder = new StringBuilder();
            builder.append(" app_big_icon_size iconSize = ");
            builder.append(this.iconSize);
            HnLog.info("BubbleInfo", builder.toString());
        }
        else {
            int minSide = -1;
            Point displaySize = new Point();
            try {
                WindowManager windowManager = (WindowManager)context.getSystemService("window");
                // The default display's id is used if present, else 0. minSide becomes the smaller
                // of the reported width and height.
                WindowManagerEx.getDisplaySize(0, (windowManager.getDefaultDisplay() == null ? 0 :
                        windowManager.getDefaultDisplay().getDisplayId()), displaySize);
                int width = displaySize.x;
                minSide = width >= displaySize.y ? displaySize.y : width;
            }
            catch(RemoteException e) {
                // minSide stays -1, so the icon size is not rescaled
            }

            // Skipping -1 and 0 avoids dividing by zero and keeps the unscaled size when the
            // display query failed.
            if(minSide != -1 && minSide != 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager)context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
                int screenSide = Math.min(metrics.widthPixels, metrics.heightPixels);
                // The result is truncated to a whole pixel. For example, 192 × (1080 / 1440) =
                // 144.0.
                this.iconSize = ((float)(((int)(((double)this.iconSize) * ((double) screenSide / (double) minSide)))));
            }

            builder = new StringBuilder();
            builder.append(" get rog iconSize = ");
            builder.append(this.iconSize);
            HnLog.info("BubbleInfo", builder.toString());
        }

        // The density factor applies on both branches, after any rescaling.
        this.iconSize *= DensityHelper.getInstance().getScaleFactor();
        builder = new StringBuilder(" real iconSize = ");
        builder.append(this.iconSize);
        HnLog.info("BubbleInfo", builder.toString());
    }
}
