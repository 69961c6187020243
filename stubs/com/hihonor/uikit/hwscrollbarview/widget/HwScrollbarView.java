// Stand-in for the phone maker's UI-kit HwScrollbarView: only its fast-scroll listener type is used.
package com.hihonor.uikit.hwscrollbarview.widget;

public class HwScrollbarView {
    public interface OnFastScrollListener {
        void onFastScrollChanged(int oldPosition, int newPosition, float ratio);
    }
}
