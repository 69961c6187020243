// Stand-in for the phone maker's UI-kit HwImageView: Android's ImageView with the UI kit's detector and name hooks.
package com.hihonor.uikit.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwCompoundEventDetector;

public class HwImageView extends ImageView {
    public HwImageView(Context context) {
        super(context);
    }

    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HwCompoundEventDetector createCompoundEventDetector() {
        return new HwCompoundEventDetector(getContext());
    }

    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }
}
