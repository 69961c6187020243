/*
 * Subclass of LinearLayoutManager placed in the RecyclerView package so it can override
 * onAnchorReady; the override only delegates to the superclass, and marking it final stops further
 * subclasses from changing anchor handling.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnLinearLayoutManager extends LinearLayoutManager {
    public HnLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public final void onAnchorReady(RecyclerView.Recycler recycler, RecyclerView.State state, LinearLayoutManager.AnchorInfo anchorInfo, int itemDirection) {
        super.onAnchorReady(recycler, state, anchorInfo, itemDirection);
    }
}
