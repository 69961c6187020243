package app.applist;

import android.content.DialogInterface;

import com.hihonor.fenranex.mainscreen.AppListActivity;

/**
 * Both action values only dismiss the dialog; the number just tells instances apart.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final int action;

    public DismissDialogListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                int i1 = AppListActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                break;
            default:
                int i2 = AppListActivity.DEFAULT_VALUE;
                dialogInterface.dismiss();
                break;
        }
    }
}
