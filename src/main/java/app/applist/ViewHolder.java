/*
 * Looks up the five child views of one list row once, by resource id, and keeps them in final
 * fields so a row can be rebound without new lookups.
 */
package app.applist;

import android.view.View;

import com.hihonor.fenranex.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public final class ViewHolder {
    public final HwImageView imageView;

    public final HwTextView titleText;

    public final HwTextView subtitleText;

    public final HwSwitch switchView;

    public final View dividerView;

    /**
     * findViewById returns null for an id absent from itemView, so the matching field would stay
     * null.
     */
    public ViewHolder(View itemView) {
        imageView = itemView.findViewById(R.id.image);
        titleText = itemView.findViewById(R.id.text1);
        subtitleText = itemView.findViewById(R.id.text2);
        switchView = itemView.findViewById(R.id.list_item_switch);
        dividerView = itemView.findViewById(R.id.dividing_line_to_bottom);
    }
}
