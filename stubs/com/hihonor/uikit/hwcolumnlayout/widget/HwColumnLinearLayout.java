// Stand-in for the phone maker's UI-kit HwColumnLinearLayout: Android's LinearLayout that stores its column settings.
package com.hihonor.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Column settings are stored but never read, so it sizes like LinearLayout rather than to the UI
 * kit's column grid.
 */
public class HwColumnLinearLayout extends LinearLayout implements HwColumnLayoutable {
    private int columnType;
    private int columnWidth;
    private int columnHeight;
    private float columnDensity;

    public HwColumnLinearLayout(Context context) {
        super(context);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void configureColumn(int width, int height, float density) {
        this.columnWidth = width;
        this.columnHeight = height;
        this.columnDensity = density;
    }
}
