package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HnGridLayoutManager extends GridLayoutManager {
    public HnGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public final void onAnchorReady(RecyclerView.v_2 recycler, RecyclerView.z_2 state, LinearLayoutManager.a_2 anchorInfo, int itemDirection) {
        // The base anchor handling runs first, and this method is final, so subclasses cannot
        // replace or reorder it.
        super.onAnchorReady(recycler, state, anchorInfo, itemDirection);
        if ((state.b() > 0) && (!state.g)) {
            int position = anchorInfo.b;
        }
        return;
    }
}
