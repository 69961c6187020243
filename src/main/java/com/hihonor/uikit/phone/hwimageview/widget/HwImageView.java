package com.hihonor.uikit.phone.hwimageview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hihonor.uikit.phone.hwunifiedinteract.widget.HwCompoundEventDetector;

/**
 * Image view.
 *
 */
public class HwImageView extends com.hihonor.uikit.hwimageview.widget.HwImageView {
    /**
     * this class constructor
     *
     * @param context the context
     */
    public HwImageView(Context context) {
        // Passes a null attribute set, so only the theme and class defaults apply.
        this(context, null);
    }

    /**
     * this class constructor.
     *
     * @param context the context
     * @param attrs the attributes of the XML tag that is inflating the view
     */
    public HwImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * this class constructor
     *
     * @param context the context
     * @param attrs the attributes of the XML tag that is inflating the view
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that
     *     supplies default values for the view
     */
    public HwImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * get interact detector, child class can overwrite this function to participate in some touch event.
     * @return the HwCompoundEventDetector of the HwImageView.
     */
    @Override
    public HwCompoundEventDetector createCompoundEventDetector() {
        return new HwCompoundEventDetector(getContext());
    }

    /**
     * get honor widget name.
     * @return the name of the honor widgets.
     */
    @Override
    public String getHonorWidgetName() {
        return HwImageView.class.getName();
    }
}
