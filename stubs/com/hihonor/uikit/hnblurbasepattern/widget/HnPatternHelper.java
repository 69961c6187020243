// Stand-in for the phone maker's UI-kit HnPatternHelper: tells a pattern's blur callback when its bound list or scroll view leaves or returns to the top.
package com.hihonor.uikit.hnblurbasepattern.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import java.util.Map;
import java.util.WeakHashMap;

public class HnPatternHelper {
    private static final Map<View, HnBlurBasePattern> PATTERNS = new WeakHashMap<>();
    private static final Map<HnBlurBasePattern, Boolean> TOP_BLUR = new WeakHashMap<>();

    public static void bindListView(AbsListView listView, final HnBlurBasePattern pattern) {
        PATTERNS.put(listView, pattern);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                update(pattern, isOffTop(view));
            }
        });
    }

    public static void bindScrollView(ScrollView scrollView, final HnBlurBasePattern pattern) {
        PATTERNS.put(scrollView, pattern);
        scrollView.setOnScrollChangeListener((view, x, y, oldX, oldY) -> update(pattern, y > 0));
    }

    /** Fast scroll on a bound scroll view. */
    public static void i(ScrollView scrollView, int oldPosition, int newPosition, float ratio) {
        update(PATTERNS.get(scrollView), scrollView.getScrollY() > 0);
    }

    /** Fast scroll on a bound list. */
    public static void g(AbsListView listView, int oldPosition, int newPosition, float ratio) {
        update(PATTERNS.get(listView), isOffTop(listView));
    }

    private static boolean isOffTop(AbsListView view) {
        return view.getChildCount() > 0
                && (view.getFirstVisiblePosition() > 0 || view.getChildAt(0).getTop() < view.getPaddingTop());
    }

    /** Calls the pattern's current callback when the top state changes. */
    private static void update(HnBlurBasePattern pattern, boolean isOffTop) {
        HnBlurCallBack callBack = pattern == null ? null : pattern.getBlurCallBack();
        if (callBack == null || Boolean.valueOf(isOffTop).equals(TOP_BLUR.put(pattern, isOffTop))) {
            return;
        }
        if (isOffTop) {
            callBack.topBlurEnabled();
        } else {
            callBack.topBlurDisabled();
        }
    }
}
