package fixinfo;

import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * fix view holder.
 */
public final class FixViewHolder {
    /**
     * text.
     */
    public HwTextView text;

    /**
     * icon.
     */
    public HwImageView icon;

    /**
     * progress.
     */
    public HwProgressBar progress;

    /**
     * button.
     */
    public HwButton button;
}
