// Stand-in for the phone maker's UI-kit HwRecyclerView: only its item-click listener type is used.
package com.hihonor.uikit.hwrecyclerview.widget;

import android.view.View;

public class HwRecyclerView {
    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, long id);
    }
}
