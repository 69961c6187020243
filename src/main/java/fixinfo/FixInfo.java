package fixinfo;

import android.content.Context;
import android.view.View;

import app.signature.HnLog;

/**
 * FixInfo.
 */

public abstract class FixInfo implements View.OnClickListener {
    /**
     * Most subclasses use this without a null check in refresh() and fix(), so it must be assigned
     * before either runs.
     */
    public FixViewHolder viewHolder;

    /**
     * type.
     */
    public String type;

    /**
     * if the issue has been safe.
     */
    public boolean isSafe;

    /**
     * if the issue should be repair.
     */
    public boolean needsFix;

    /**
     * if this issue has error.
     */
    public boolean hasError;
    /**
     * click state of the button, -1 until a click leaves the item safe, then 1.
     */
    public int clicked = -1;
    public Context context;

    public FixInfo(Context context) {
        this.context = context;
    }

    /**
     * isSafe is read after fix(), so clicked becomes 1 only if fix() refreshed the item into a
     * safe state; nothing here resets it to -1.
     */
    @Override
    public final void onClick(View v) {
        fix();

        if (isSafe) {
            clicked = 1;
        }
        HnLog.info("FixInfo", "fix item : " + this);
    }

    public abstract void fix();

    /**
     * release.
     */
    public void release() {
    }

    /**
     * refresh the item fix status.
     */
    public abstract void refresh();

    @Override
    public final String toString() {
        return "fixInfo mType :" + type + ", mIsSafe : " + isSafe;
    }
}
