/*
 * Bottom container for a blur pattern. It clips two corners of its drawing to a radius, can draw a
 * divider along its top edge and picks a blur mask color by whether it holds content. Backgrounds
 * pass through YoYoBysideHelper, which can force them to transparent. setBlurControllers must run
 * before the first layout or draw, because onLayout and dispatchDraw use the primary controller
 * without a null check; the secondary one may be null.
 */
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.hihonor.uikit.hnblurbasepattern.R;
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils;

public class HnBlurBottomContainer extends FrameLayout {
    /**
     * Used both as the clip radius and as the divider's horizontal inset; 0 turns clipping off.
     */
    private float bottomCornerRadius;
    private Drawable divider;
    private HnBlurController primaryBlurController;
    private HnBlurController secondaryBlurController;
    private YoYoBysideHelper yoYoBysideHelper;
    private Drawable originalBackground;
    /**
     * Shared drawable put in place of any background while the helper asks for transparency.
     */
    public final Drawable mTransparentBackground;
    public Drawable mBlurredBackground;
    public int mCountableBlurState;

    /**
     * Reused on every draw and also returned by the outline provider, so the outline matches the
     * clip.
     */
    private Path path;

    private RectF rect;

    private Rect dividerBounds;

    private int cardBackgroundColor;

    private int toolbarBackgroundColor;

    public HnBlurBottomContainer(Context context) {
        this(context, null);
    }

    public HnBlurBottomContainer(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hnBlurBasePatternStyle);
    }

    /**
     * Reads hnTransparentNav, default true, for the helper. getBackground() returns what the
     * superclass applied from attributes; with none, the toolbar color becomes both the original
     * and the current background. That setBackground call skips the transparency check because
     * yoYoBysideHelper is assigned only on the last line.
     */
    public HnBlurBottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCountableBlurState = 0;
        this.mTransparentBackground = new ColorDrawable(Color.TRANSPARENT);
        this.path = new Path();
        this.rect = new RectF();
        this.dividerBounds = new Rect();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HnBlurBottomContainer, defStyleAttr, 0);
        boolean isNavColorTransparent = array.getBoolean(R.styleable.HnBlurBottomContainer_hnTransparentNav, true);
        array.recycle();
        Drawable background = getBackground();
        this.originalBackground = background;
        this.mBlurredBackground = new ColorDrawable(Color.TRANSPARENT);
        if (background == null) {
            this.originalBackground = new ColorDrawable(getResources().getColor(R.color.magic_toolbar_bg));
            setBackground(this.originalBackground);
        }
        setClickable(true);
        this.cardBackgroundColor = getResources().getColor(R.color.magic_color_bg_cardview);
        this.toolbarBackgroundColor = getResources().getColor(R.color.magic_toolbar_bg);
        this.yoYoBysideHelper = new YoYoBysideHelper(context, isNavColorTransparent);
    }

    public void setOriginalBackground(Drawable originalBackground) {
        this.originalBackground = originalBackground;
    }

    public Drawable getOriginalBackground() {
        return this.originalBackground;
    }

    public void setBottomCornerRadius(float bottomCornerRadius) {
        this.bottomCornerRadius = bottomCornerRadius;
    }

    public void invalidateDivider() {
        // Repaints only the divider strip; a divider must be set, since its intrinsic height is
        // read.
        invalidate(0, 0, getMeasuredWidth(), this.divider.getIntrinsicHeight());
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        this.path.reset();
        // Clipping happens only for a nonzero radius. The radius goes into the first two corners'
        // x/y pairs while the last two corners stay square. setClipToOutline applies the same path
        // to the outline.
        if (Float.compare(this.bottomCornerRadius, 0.0f) != 0) {
            float radius = this.bottomCornerRadius;
            float[] radii = {radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f};
            this.rect.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
            HnCurvatureRoundUtils.clipCanvasWithType(getContext(), canvas, this.path, HnCurvatureRoundUtils.getWidgetsRoundType(this), this.rect, radii);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setPath(HnBlurBottomContainer.this.path);
                }
            });
            setClipToOutline(true);
        }
        super.dispatchDraw(canvas);
        // Without a secondary controller, only the primary decides; with one, either controller
        // asking for the divider is enough.
        if (this.secondaryBlurController == null ? this.primaryBlurController.isDrawBottomDivider() : this.primaryBlurController.isDrawBottomDivider() || this.secondaryBlurController.isDrawBottomDivider()) {
            drawDivider(canvas);
        }
        canvas.restore();
    }

    /**
     * Insets the divider by the radius on both sides so it stops where the corners curve. For a
     * width of 1080 and a radius of 24, the bounds run from 24 to 1056 and from 0 to the divider's
     * intrinsic height. Nothing is drawn without a divider.
     */
    private void drawDivider(Canvas canvas) {
        if (this.divider != null) {
            Rect bounds = this.dividerBounds;
            bounds.left = (int) this.bottomCornerRadius;
            bounds.right = (int) (((float) (getRight() - getLeft())) - this.bottomCornerRadius);
            bounds.top = 0;
            bounds.bottom = this.divider.getIntrinsicHeight();
            this.divider.setBounds(bounds);
            this.divider.draw(canvas);
        }
    }

    public void setBlurControllers(HnBlurController primaryBlurController, HnBlurController secondaryBlurController) {
        this.primaryBlurController = primaryBlurController;
        this.secondaryBlurController = secondaryBlurController;
    }

    public String getHonorWidgetName() {
        return HnBlurBottomContainer.class.getName();
    }

    @Override
    public void setBackground(Drawable background) {
        // The null check covers calls made before the helper exists, including any from the
        // superclass constructor, where fields of this class are still unset.
        if (this.yoYoBysideHelper == null || !this.yoYoBysideHelper.isTransparentBackground()) {
            super.setBackground(background);
        } else {
            super.setBackground(this.mTransparentBackground);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        YoYoBysideHelper helper = this.yoYoBysideHelper;
        super.setBackgroundColor((helper == null || !helper.isTransparentBackground()) ? color : Color.TRANSPARENT);
    }

    public YoYoBysideHelper getYoYoBysideHelper() {
        return this.yoYoBysideHelper;
    }

    @Override
    public void onLayout(boolean changed, int start, int top, int end, int bottom) {
        super.onLayout(changed, start, top, end, bottom);
        // A child plus more height than the vertical padding counts as content and gets the
        // toolbar mask color; otherwise the card color is used. For example, padding of 0 and 48
        // with a height of 48 counts as empty. The helper is applied again after each layout.
        if (getChildCount() != 0 && getHeight() != getPaddingTop() + getPaddingBottom()) {
            this.primaryBlurController.setBottomBlurMaskColor(this.toolbarBackgroundColor, false);
        } else {
            this.primaryBlurController.setBottomBlurMaskColor(this.cardBackgroundColor, false);
        }
        this.yoYoBysideHelper.applyTo(this);
    }
}
