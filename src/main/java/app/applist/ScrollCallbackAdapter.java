/*
 * Adapts one stored target to three callback interfaces, used according to how the instance is
 * registered. As a Consumer it hands an AppLoadResult to an ILoadCallBack target. As a fast-scroll
 * listener it passes the scroll values to HnPatternHelper for a ScrollView when mode is 1, or for
 * an AbsListView otherwise. As an item-click listener it delegates to an
 * AlphaIndexerOverlayAdapter target.
 */
package app.applist;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.hihonor.fenranex.mainscreen.appload.ILoadCallBack;
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper;
import com.hihonor.uikit.hwrecyclerview.widget.AlphaIndexerOverlayAdapter;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.hwscrollbarview.widget.HwScrollbarView;
import loadresult.AppLoadResult;
import m1.Consumer;

public final class ScrollCallbackAdapter implements Consumer, HwScrollbarView.OnFastScrollListener, HwRecyclerView.OnItemClickListener {

    public final int mode;

    /**
     * Each method casts this target without a check, so its runtime type must match the interface
     * the instance is registered under.
     */
    public final Object target;

    public ScrollCallbackAdapter(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        ILoadCallBack callBack = (ILoadCallBack) this.target;
        AppLoadResult result = (AppLoadResult) obj;
        callBack.onLoadCompleted(result);
    }

    @Override
    public final void onFastScrollChanged(int i, int i1, float f) {
        switch (mode) {
            case 1:
                HnPatternHelper.i((ScrollView) this.target, i, i1, f);
                break;
            default:
                HnPatternHelper.g((AbsListView) this.target, i, i1, f);
        }

    }

    @Override
    public final boolean onItemClick(View view, int position, long id) {
        AlphaIndexerOverlayAdapter indexerOverlayAdapter = (AlphaIndexerOverlayAdapter) this.target;
        return AlphaIndexerOverlayAdapter.a(indexerOverlayAdapter, view, position, id);
    }
}
