/*
 * Works out the height of one grid cell and fits the bubble icon and title sizes into it. For an
 * Activity, the rows share whatever screen height is left after the action bar, status bar,
 * navigation bar, scan layout, bottom area and bubble offset. The height is then capped so the
 * landscape row count still fits across the portrait width. For other contexts, the height is the
 * cell width times 1.1. Results are left in public fields; the static instance field is not
 * assigned here.
 */
package app.applist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.TypedValue;

import app.bubble.BubbleIconSize;
import app.bubble.BubbleTextLayout;
import app.signature.HnLog;
import app.signature.WindowUtilities;
import com.hihonor.fenranex.R;

public final class CellNumCalculator {
    public float bubbleOffset;
    public float cellHeight;
    public float margin;
    public BubbleIconSize bubbleData;
    public float iconScale = 1;
    private final static String TAG = "CellNumCalculator ";

    public CellNumCalculator(Context context) {
        // the cell side margin and bubble offset
        margin = context.getResources().getDimension(R.dimen.cell_side_margin);
        float cellBubbleOffset = context.getResources().getDimension(R.dimen.cell_bubble_offset);
        // The bubble offset includes one side margin on top of the dimension value.
        bubbleOffset = cellBubbleOffset + margin;
        Point realScreenSize = WindowUtilities.getRealScreenSize(context);
        float screenWidth = realScreenSize.x;
        float screenHeight = realScreenSize.y;
        // Four columns share the width minus both margins; 1080 px with a 24 px margin gives (1080
        // − 48) / 4 = 258.
        float cellWidth = (screenWidth - (margin * 2.0f)) / 4.0f;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            int height = activity.getActionBar().getHeight();
            // A height of 0 means the action bar has no size yet, so the theme's actionBarSize
            // attribute is used instead.
            if (height == 0) {
                TypedValue typedValue = new TypedValue();
                if (activity.getTheme()
                    .resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {

                    height = TypedValue.complexToDimensionPixelSize(
                        typedValue.data,
                        activity.getResources()
                            .getDisplayMetrics());
                }

            }
            int statusBarHeight = WindowUtilities.getStatusBarHeight(context);
            int navigationBarHeight = WindowUtilities.getNavigationBarHeight(context.getResources());
            int scanHeight = (int) context.getResources().getDimension(R.dimen.scanLayoutDp);
            int cellBottomHeight = (int) (context.getResources()
                .getInteger(R.integer.cellLayoutBottomDp) * context.getResources().getDisplayMetrics().density + 0.5f);
            // The remaining height is split across four rows.
            cellHeight = ((screenHeight - height - statusBarHeight - navigationBarHeight - scanHeight - cellBottomHeight) - bubbleOffset) / 4.0f;
            HnLog.info(TAG, "mCellHeight : " + cellHeight);
            boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (isLargeScreen) {
                // The navigation bar height is added only for the landscape check below;
                // cellHeight has already been computed.
                cellBottomHeight += navigationBarHeight;
            }
            int cellNumYLand = context.getResources().getInteger(R.integer.cellNumYLand);
            // In landscape the portrait width becomes the available height. With cellHeight 400,
            // cellNumYLand 3, action bar 150 and bottom 120, 1470 exceeds 1080, so the height
            // becomes (1080 − 270) / 3 = 270.
            if (cellHeight * cellNumYLand + height + cellBottomHeight > screenWidth) {
                cellHeight = (screenWidth - (height + cellBottomHeight)) / cellNumYLand;
                HnLog.info(TAG, "the height is not suitable for landscape, fix cellHeight " + cellHeight);
            }
        } else {
            // For example, a 258 px cell width gives round(283.8) = 284.
            cellHeight = (float) Math.round(cellWidth * 1.1f);
        }
        BubbleTextLayout bubbleTextLayout = new BubbleTextLayout(context, cellHeight);
        float measureHeightWithoutIcon = bubbleTextLayout.getCellHeight();
        float iconTitlePadding = bubbleTextLayout.iconInfo.iconTitlePadding;
        BubbleIconSize sizeInfo = bubbleTextLayout.iconInfo;
        float sumHeight = measureHeightWithoutIcon + iconTitlePadding + sizeInfo.titleGap;
        float textSize = bubbleTextLayout.factor;
        // When the measured total fits within factor, the layout scale stays 1.0.
        if (sumHeight <= textSize) {
            sizeInfo.scale = iconTitlePadding;

            bubbleTextLayout.scale = 1.0f;
        } else {
            // Here ratio is below 1; factor 300 and a total of 400 give 0.75, shrinking a 40 px
            // title to 30.
            float ratio = textSize / sumHeight;
            sizeInfo.scale /= ratio;
            sizeInfo.titleSize *= ratio;
            bubbleTextLayout.scale = ratio;
            float realTotalHeight = ((sumHeight - bubbleTextLayout.getCellHeight()) - bubbleTextLayout.iconInfo.scale);
            // Half of the height left after the text and the icon scale becomes the title gap.
            sizeInfo.titleGap = realTotalHeight / 2.0f;
        }
        bubbleData = bubbleTextLayout.iconInfo;
        iconScale = bubbleTextLayout.scale;
        HnLog.info(TAG, "initBubbleData mIconScale = " + iconScale);
    }

    public static CellNumCalculator instance;
}
