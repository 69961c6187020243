package app.applist;

import android.view.View;

import com.hihonor.fenranex.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Looks up a row's child views once. Each cast throws ClassCastException if the layout uses a
 * different widget type.
 */
public final class ViewHolder {
    public final HwImageView imageView;

    public final HwTextView titleText;

    public final HwTextView subtitleText;

    public final HwSwitch switchView;

    public final View dividerView;

    public ViewHolder(View v) {
        imageView = (HwImageView) v.findViewById(R.id.image);
        titleText = (HwTextView) v.findViewById(R.id.text1);
        subtitleText = (HwTextView) v.findViewById(R.id.text2);
        switchView = (HwSwitch) v.findViewById(R.id.list_item_switch);
        dividerView = v.findViewById(R.id.dividing_line_to_bottom);
    }
}
