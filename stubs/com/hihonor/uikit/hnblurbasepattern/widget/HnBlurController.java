// Stand-in for the phone maker's UI-kit HnBlurController: holds the bottom blur mask colour; no blur, so no divider, off the host.
package com.hihonor.uikit.hnblurbasepattern.widget;

public class HnBlurController {
    private int bottomBlurMaskColor;
    private boolean drawBottomDivider;

    public boolean isDrawBottomDivider() {
        return drawBottomDivider;
    }

    public void setBottomBlurMaskColor(int color, boolean isAnimate) {
        this.bottomBlurMaskColor = color;
    }
}
