/*
 * Static helpers for icon bitmaps and window chrome. createMarkedDrawable draws one or two label
 * bitmaps onto a stretched mark background, sizes the strip from CellNumCalculator's icon size and
 * passes it to overlayMark. overlayMark rescales the strip against the icon height through
 * scaleBitmap and draws it into the icon's bottom-right corner with the shared static paint. The
 * other methods read screen and system bar sizes, set system UI flags, swap a toolbar background
 * as a blur pattern reports top blur changes, and install a toolbar as the action bar, with
 * initToolbar delegating to setupToolbar.
 */
package app.signature;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.android.app.IHwActivitySplitterImplEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.util.HwPCUtilsEx;
import com.hihonor.android.widget.HwToolbar;
import com.hihonor.android.widget.ListView;
import com.hihonor.fenranex.BaseActivity;
import com.hihonor.fenranex.R;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;

import app.applist.CellNumCalculator;
import app.fenranex.BitmapIconDrawable;

public final class WindowUtilities {
    /**
     * Shared by every overlayMark call, which turns on anti-aliasing and filtering before drawing
     * the scaled mark with it.
     */
    public static final Paint paint = new Paint();

    /**
     * Scales each axis on its own to hit the exact target size, so the aspect ratio is kept only
     * when the targets are proportional; for example 200x100 scaled to 50x50 uses factors 0.25 and
     * 0.5. A null bitmap returns null.
     */
    public static Bitmap scaleBitmap(final Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale((float)targetWidth / (float)width, (float)targetHeight / (float)height);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap, not a copy, so recycling the result also empties
     * that drawable. Any other drawable is rendered at its intrinsic size onto a new ARGB_8888
     * bitmap.
     */
    public static Bitmap drawableToBitmap2(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            Bitmap bitmap = null;

            try {
                // Drawables with no intrinsic size report -1, which makes createBitmap throw
                // IllegalArgumentException, so the method returns null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (IllegalArgumentException e) {
                HnLog.error("WindowUtilities", "catch IllegalArgumentException in drawableToBitmap()");
                return null;
            }
        }
    }

    /**
     * Builds the marked icon. The substitute label, followed by a second label when showBothLabels
     * is set, is drawn side by side on a widened mark background. That strip is scaled to a height
     * tied to the calculator's icon size and then overlaid on the icon.
     */
    public static BitmapIconDrawable createMarkedDrawable(Context context, final Bitmap icon, boolean showBothLabels) {
        int labelCount;
        if (showBothLabels) {
            labelCount = 2;
        } else {
            labelCount = 1;
        }

        Bitmap[] labels = new Bitmap[labelCount];
        // The substitute label is first in both modes, so index 0 always holds it.
        Bitmap substituteLabel = BitmapUtils.getDrawableBitmap(context, R.drawable.ic_label_substitute);
        if (showBothLabels) {
            labels[0] = substituteLabel;
            labels[1] = BitmapUtils.getDrawableBitmap(context, R.drawable.ic_label_fenranex);
        } else {
            labels[0] = substituteLabel;
        }

        Bitmap mark = null;
        // labelCount is only ever 1 or 2, so this branch always runs; mark stays null only when
        // the background drawable is missing.
        if (labelCount != 0) {
            Resources resources = context.getResources();
            Drawable background = resources.getDrawable(R.drawable.ic_mark, null);
            if (background != null) {
                int backgroundWidth = background.getIntrinsicWidth();
                int backgroundHeight = background.getIntrinsicHeight();
                int spacing = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_xsmall);
                // Labels take two thirds of the background width, and the remainder becomes
                // padding on each side. Example: a background 48 wide gives labelWidth 32 and
                // padding 8, and two labels with spacing 4 give containerWidth 4 + 16 + 64 = 84.
                int labelWidth = (int)((float)backgroundWidth * 0.6666667F);
                int padding = (backgroundWidth - labelWidth) / 2;
                int containerWidth = (labelCount - 1) * spacing + (padding * 2 + labelCount * labelWidth);
                Bitmap container = Bitmap.createBitmap(containerWidth, backgroundHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(container);
                // Stretching the background across the whole container lets one mark shape span
                // every label.
                background.setBounds(0, 0, containerWidth, backgroundHeight);
                background.draw(canvas);
                // The height is also two thirds, while the vertical offset below reuses the
                // padding computed from the width.
                int labelHeight = (int)((float)backgroundHeight * 0.6666667F);

                // Labels are drawn side by side on top of the stretched mark background.
                for (int index = 0; index < labelCount; ++index) {
                    Bitmap label = labels[index];
                    if (label != null) {
                        Bitmap scaledLabel = Bitmap.createScaledBitmap(label, labelWidth, labelHeight, true);
                        if (scaledLabel != null) {
                            // With the example numbers, label 0 starts at 8 and label 1 at (32 +
                            // 4) * 1 + 8 = 44, ending at 76 and leaving 8 pixels of right padding.
                            int left = (scaledLabel.getWidth() + spacing) * index + padding;
                            canvas.save();
                            canvas.translate((float)left, (float)padding);
                            canvas.drawBitmap(scaledLabel, 0.0F, 0.0F, BitmapUtils.defaultPaint);
                            canvas.restore();
                            // The scaled label's pixels are already copied into the container, so
                            // it is recycled right away to free memory.
                            if (!scaledLabel.isRecycled()) {
                                scaledLabel.recycle();
                            }
                        }
                    }
                }

                // 0.317 is the fallback height ratio, used when the resource text does not parse
                // as a float.
                float scale = 0.317F;
                try {
                    scale = Float.parseFloat(resources.getString(R.dimen.unreadnum_infosign_scale));
                } catch (NumberFormatException e) {
                    HnLog.warn("MarkBitmapUtilsgetMarkContainerBitmap class cast exception", HnLog.joinWithSpaces());
                }

                CellNumCalculator calculator;
                // Creates the shared CellNumCalculator lazily under its class lock, so concurrent
                // callers end up with a single instance.
                synchronized (CellNumCalculator.class) {
                    if (CellNumCalculator.instance == null) {
                        CellNumCalculator.instance = new CellNumCalculator(context);
                    }

                    calculator = CellNumCalculator.instance;
                }

                // Each product is truncated. Example: iconSize 100 and iconScale 1.2 give 120;
                // 120 * 0.317 = 38.04, so 38.
                int markHeight = (int)((float)(int)(calculator.bubbleData.iconSize * calculator.iconScale) * scale);
                // The width keeps the container's aspect ratio. With containerWidth 84,
                // backgroundHeight 48 and markHeight 38, the product 3192 is divided by 48 in
                // integer math to give a width of 66.
                mark = Bitmap.createScaledBitmap(container, containerWidth * markHeight / backgroundHeight, markHeight, true);
            }
        }

        // overlayMark scales this mark a second time, this time against the icon's own height.
        Bitmap markedIcon = overlayMark(context, icon, mark);
        BitmapIconDrawable drawable = new BitmapIconDrawable(markedIcon);
        drawable.setFilterBitmap(true);
        drawable.setBounds(0, 0, drawable.width, drawable.height);
        return drawable;
    }

    /**
     * Returns a copy of the icon with the mark drawn flush into its bottom-right corner; a null
     * mark returns null, not the plain icon. The mark's height becomes the parsed ratio of the
     * icon height, and its aspect ratio is kept.
     */
    public static Bitmap overlayMark(Context context, Bitmap icon, Bitmap mark) {
        if (mark == null) {
            return null;
        } else {
            boolean mutable = icon.isMutable();
            Bitmap result = Bitmap.createBitmap(icon);
            // A Canvas can only draw into a mutable bitmap, so an immutable icon is first copied
            // to a mutable ARGB_8888 bitmap.
            if (!mutable) {
                result = result.copy(Bitmap.Config.ARGB_8888, true);
            }

            float scale = 0.317F;

            try {
                scale = Float.parseFloat(context.getResources().getString(R.dimen.unreadnum_infosign_scale));
            } catch (NumberFormatException e) {
                HnLog.error("WindowUtilities", " parse error : NumberFormatException");
            }

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Canvas canvas = new Canvas(result);
            canvas.save();
            int resultWidth = result.getWidth();
            int markWidth = mark.getWidth();
            int markHeight = mark.getHeight();
            int resultHeight = result.getHeight();
            float targetHeight = scale * (float)resultHeight;
            // Example: an icon 192 tall with ratio 0.317 gives targetHeight 60.864 and a mark
            // height of 60. A 66x38 mark then becomes 66 * 60.864 / 38 = 105.7, truncated to 105
            // wide.
            int targetMarkWidth = (int)((float)markWidth * (targetHeight / (float)markHeight));
            int targetMarkHeight = (int)targetHeight;
            Bitmap scaledMark = scaleBitmap(mark, targetMarkWidth, targetMarkHeight);
            int scaledWidth = scaledMark.getWidth();
            int scaledHeight = scaledMark.getHeight();
            // Subtracting the scaled size from the icon size lines up the mark's bottom-right
            // corner with the icon's; the zero terms leave no inset.
            int left = resultWidth - scaledWidth - 0;
            int top = resultHeight - scaledHeight - 0;
            canvas.translate((float)left, (float)top);
            canvas.drawBitmap(scaledMark, 0.0F, 0.0F, paint);
            canvas.restore();
            return result;
        }
    }

    /**
     * Looks up the platform's navigation_bar_height dimension by name and returns 0 when the
     * framework does not define it.
     */
    public static int getNavigationBarHeight(final Resources resources) {
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Reads the full physical display size, system bars included, and reorders it so that x is the
     * short side and y the long side, whatever the orientation. For example, 2400x1080 in
     * landscape becomes 1080x2400.
     */
    public static Point getRealScreenSize(Context context) {
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int x = point.x;
        int y = point.y;
        int shortSide = Math.min(x, y);
        point.x = shortSide;
        int longSide = x;
        if (x < y) {
            longSide = y;
        }

        point.y = longSide;
        return point;
    }

    /**
     * Falls back to the app's own default dimension when the platform status_bar_height resource
     * is not found.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
        int resId = identifier;
        if (identifier <= 0) {
            resId = R.dimen.status_bar_height_def;
        }

        return resources.getDimensionPixelSize(resId);
    }

    /**
     * Replaces the view's system UI flags instead of adding to them, so every other flag the view
     * had is cleared, leaving hidden navigation in sticky immersive mode.
     */
    public static void hideDialogNavigationBackButton(View view) {
        HnLog.info("WindowUtilities", "hideDialogNavigationBackButton");
        int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(visibility);
    }

    /**
     * Unlike the dialog variant, this keeps the existing flags by OR-ing the hide flags into the
     * window's current attributes.
     */
    public static void hideNavigationBackButton(Window window) {
        if (window != null) {
            HnLog.info("WindowUtilities", "hideNavigationBackButton");
            WindowManager.LayoutParams attributes = window.getAttributes();
            int visibility = attributes.systemUiVisibility;
            int hideFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            attributes.systemUiVisibility = visibility | hideFlags;
        }
    }

    /**
     * Binds the list to the blur pattern and swaps the toolbar background: it goes transparent
     * while top blur is on, so the blur shows through, and returns to the original background when
     * top blur turns off. Bottom blur events are ignored. Nothing happens when pattern or toolbar
     * is null.
     */
    public static void bindBlurToListView(HnBlurBasePattern pattern, ListView listView, final HwToolbar toolbar) {
        if (pattern != null && toolbar != null) {
            Drawable background = toolbar.getBackground();
            HnPatternHelper.bindListView(listView, pattern);
            pattern.setBlurCallBack(new HnBlurCallBack() {
                @Override
                public void bottomBlurDisabled() {
                }

                @Override
                public void bottomBlurEnabled() {
                }

                @Override
                public void topBlurDisabled() {
                    toolbar.setBackground(background);
                }

                @Override
                public void topBlurEnabled() {
                    toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            });
        }
    }

    /**
     * Performs the same toolbar background swap as bindBlurToListView, for a scroll view, and
     * requires all three arguments to be non-null.
     */
    public static void bindBlurToScrollView(HnBlurBasePattern pattern, HwScrollView scrollView, final HwToolbar toolbar) {
        Drawable background;
        if (pattern != null && scrollView != null && toolbar != null) {
            // The background is captured before the callback is installed, so topBlurDisabled can
            // restore it after topBlurEnabled has replaced it.
            background = toolbar.getBackground();
            HnPatternHelper.bindScrollView(scrollView, pattern);
            pattern.setBlurCallBack(new HnBlurCallBack() {
                @Override
                public void bottomBlurDisabled() {
                }

                @Override
                public void bottomBlurEnabled() {
                }

                @Override
                public void topBlurDisabled() {
                    toolbar.setBackground(background);
                }

                @Override
                public void topBlurEnabled() {
                    toolbar.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }
            });
        }
    }

    /**
     * Only a BaseActivity gets the toolbar as its action bar. The top margin is the status bar
     * height only on a foldable device in split mode and landscape orientation, and 0 otherwise.
     * In PC cast mode the margin is left untouched.
     */
    public static void setupToolbar(Activity activity, HwToolbar toolbar) {
        if (toolbar == null) {
            return;
        }

        boolean isBaseActivity = activity instanceof BaseActivity;
        if (isBaseActivity) {
            boolean isFoldable = HwFoldScreenManagerEx.isFoldable();
            int topMargin = 0;
            if (isFoldable) {
                if (activity != null) {
                    if (new IHwActivitySplitterImplEx(activity, false).isSplitMode()) {
                        if (((BaseActivity)activity).isLandscapeOrientation()) {
                            topMargin = getStatusBarHeight(activity.getApplicationContext());
                        }
                    }
                }
            }

            if (!HwPCUtilsEx.isPcCastMode()) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    marginParams.topMargin = topMargin;
                    toolbar.setLayoutParams(marginParams);
                }
            }

            activity.setActionBar(toolbar);
        }
    }

    /**
     * When resetMargin is set, keepMargin is not, and the activity is not in split mode or is
     * null, the toolbar's top margin is forced to 0 and it becomes the action bar directly. Every
     * other case goes through setupToolbar. The title and up button are set only if an action bar
     * exists afterwards.
     */
    public static void initToolbar(Activity activity, HwToolbar toolbar, int titleRes, boolean resetMargin, boolean keepMargin) {
        boolean notSplit = false;
        if (resetMargin && !keepMargin) {
            if (activity != null) {
                notSplit = !new IHwActivitySplitterImplEx(activity, false).isSplitMode();
            } else {
                notSplit = true;
            }
        }

        if (notSplit) {
            if (activity != null && toolbar != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)toolbar.getLayoutParams();
                layoutParams.topMargin = 0;
                toolbar.setLayoutParams(layoutParams);
                activity.setActionBar(toolbar);
            }
        } else {
            setupToolbar(activity, toolbar);
        }

        if (activity == null || activity.getActionBar() == null) {
            return;
        }

        activity.getActionBar().setTitle(titleRes);
        activity.getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * requestWindowFeature must run before any content is added to the activity or the platform
     * throws, so this belongs before setContentView.
     */
    public static void makeImmersive(final Activity activity) {
        if (activity == null) {
            return;
        }

        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }

        // Keeps the view's existing flags and adds stable, full-screen layout behind the system
        // bars plus immersive mode; the window flag lets the app draw the bar backgrounds itself.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
