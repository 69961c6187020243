/*
 * Extends the platform Toolbar with the two inflation constructors, which pass straight to the
 * superclass, plus a method returning this class's fully qualified name; the blur, immersive,
 * bubble and alpha setters leave the toolbar unchanged and getIconLayout returns null.
 */
package com.hihonor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toolbar;

public class HwToolbar extends Toolbar {
    public HwToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getHonorWidgetName() {
        return HwToolbar.class.getName();
    }

    public void setViewBlurEnable(boolean isEnabled) {
    }

    public void setImmersiveEffectEnable(boolean isImmersiveEffect) {
    }

    public void setBubbleCount(int numBubble) {
    }

    public void setInnerAlpha(float alpha) {
    }

    public View getIconLayout() {
        return null;
    }
}
