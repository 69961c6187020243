// Stand-in for the phone maker's UI-kit HnBlurBasePattern: Android's FrameLayout holding the blur callback and the views it pads (no blur is drawn).
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Only the blur callback can be read back; the bottom background and padding view are stored but
 * never applied.
 */
public class HnBlurBasePattern extends FrameLayout {
    private HnBlurCallBack blurCallBack;
    private Drawable bottomOriginalBackground;
    private View paddingView;

    public HnBlurBasePattern(Context context) {
        super(context);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HnBlurBasePattern(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBottomOriginalBackground(Drawable background) {
        this.bottomOriginalBackground = background;
    }

    public void setPaddingForView(View view) {
        this.paddingView = view;
    }

    public void setBlurCallBack(HnBlurCallBack callBack) {
        this.blurCallBack = callBack;
    }

    public HnBlurCallBack getBlurCallBack() {
        return blurCallBack;
    }
}
