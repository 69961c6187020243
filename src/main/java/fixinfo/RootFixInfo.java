/*
 * Reports whether the device is rooted and, for a rooted device with a newer full system version
 * pending, offers a dialog leading to the system update screen. refresh reads the root status from
 * RootCheck, and status 6 shows a check icon. Otherwise the row shows a warning icon whose click
 * opens an explanatory dialog, or a fix button when the "has_new_full_version" secure setting is
 * 1. That choice sets hasError, and fix acts only when hasError is true, so refresh must run
 * before a click is useful.
 */
package fixinfo;

import app.signature.HnLog;
import app.signature.TabletStrings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.fenranex.R;

import app.fenranex.SystemUtils;
import risk.scan.RootCheck;

/**
 * root fix info.
 */
public final class RootFixInfo extends FixInfo {
    public RootFixInfo(Context context) {
        super(context);
        type = "ROOT";
    }

    /**
     * Reads the "ro.userlock" system property. An empty or missing value is logged and counted as
     * locked (false), and any value other than "locked" counts as unlocked.
     */
    public static boolean isUserUnlocked() {
        String status = SystemPropertiesEx.get("ro.userlock");
        HnLog.info("RootFixInfo", "lock status : " + status);
        if (TextUtils.isEmpty(status)) {
            HnLog.warn("RootFixInfo", "read status error");
            return false;
        }

        return !"locked".equals(status);
    }

    @Override
    public void fix() {
        if (hasError) {
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.popup_rootedtips);
                // Each button gets its own UpdateDialogListener holding the button constant, so
                // the listener decides by that stored value rather than by the which argument.
                builder.setNegativeButton(R.string.cancel,
                    new UpdateDialogListener(context, DialogInterface.BUTTON_NEGATIVE));
                builder.setPositiveButton(R.string.button_update,
                    new UpdateDialogListener(context, DialogInterface.BUTTON_POSITIVE));
                builder.create().show();
            }
            // The event is reported whenever hasError holds, even when context is null and no
            // dialog is shown.
            SystemUtils.reportAppEvent(context, 992300057);
        }
    }

    @Override
    public void refresh() {
        int status = RootCheck.checkRootStatus();
        // With no view holder nothing changes, including isSafe and hasError.
        if (viewHolder != null) {
            viewHolder.button.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            // 6 means not rooted
            if (status == 6) {
                viewHolder.text.setText(TabletStrings.isTablet ? TabletStrings.tabletStringIds.get(R.string.repair_guide_not_rooted, R.string.repair_guide_not_rooted) : R.string.repair_guide_not_rooted);
                viewHolder.icon.setImageResource(R.drawable.ic_fenranex_check);
                isSafe = true;
            } else {
                boolean isRootNeedUpgrade = false;
                try {
                    // A missing setting throws SettingNotFoundException, which is logged and
                    // leaves isRootNeedUpgrade false, so the warning-icon branch is taken.
                    isRootNeedUpgrade =
                        Settings.Secure.getInt(context.getContentResolver(), "has_new_full_version") == 1;
                } catch (Settings.SettingNotFoundException e) {
                    HnLog.error("RootFixInfo", "setting not found exception : " + e.toString());
                }
                int rootDes = R.string.repair_guide_rooted;
                if (!isRootNeedUpgrade) {
                    // rootDes is used only for the icon's content description and repeats the
                    // choice made for the text below: userunlock_info when the user lock is off,
                    // otherwise the rooted message.
                    rootDes = RootFixInfo.isUserUnlocked() ? R.string.userunlock_info : TabletStrings.isTablet ? TabletStrings.tabletStringIds.get(R.string.repair_guide_rooted, R.string.repair_guide_rooted) : R.string.repair_guide_rooted;
                    viewHolder.text.setText(
                        RootFixInfo.isUserUnlocked() ? R.string.userunlock_info : TabletStrings.isTablet ? TabletStrings.tabletStringIds.get(R.string.repair_guide_rooted, R.string.repair_guide_rooted) : R.string.repair_guide_rooted);
                    viewHolder.icon.setContentDescription(context.getString(rootDes));
                    viewHolder.icon.setImageResource(R.drawable.ic_fenranex_warn);
                    viewHolder.icon.setOnClickListener(new RootNoticeListener(context));
                    // With hasError false, fix does nothing, and the warning icon's own click
                    // listener handles this case instead of the row button.
                    hasError = false;
                } else {
                    int msgId = R.string.repair_guide_rooted;
                    viewHolder.text.setText(TabletStrings.isTablet ? TabletStrings.tabletStringIds.get(msgId, msgId) : msgId);
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.button.setVisibility(View.VISIBLE);
                    viewHolder.button.setText(R.string.notification_fix_now);
                    // This is the only place hasError becomes true, which makes fix show the
                    // update dialog.
                    hasError = true;
                }
                // A rooted device is never reported safe, whichever branch ran.
                isSafe = false;
            }
        }
    }

    public static final class RootNoticeListener implements View.OnClickListener {
        public final Context context;

        public RootNoticeListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The message follows the user lock state at click time, not at refresh time, and the
            // dialog's only button has no listener.
            new AlertDialog.Builder(context).setTitle(R.string.repair_guide_dialog_title)
                .setMessage(RootFixInfo.isUserUnlocked() ? R.string.userunlock_hint : R.string.root_notice)
                .setNegativeButton(R.string.know, null)
                .show();
            SystemUtils.reportAppEvent(context, 992300056);
        }
    }

    public static final class UpdateDialogListener implements android.content.DialogInterface.OnClickListener {
        public final int button;

        public final Context context;

        public UpdateDialogListener(Context context, int button) {
            this.context = context;
            this.button = button;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button leads to the update screen. FLAG_ACTIVITY_NEW_TASK lets
            // startActivity work from a non-activity context, and setPackage restricts the intent
            // to one package.
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // jump to update page
                Intent intent = new Intent("android.settings.hihonor.SYSTEM_UPDATE_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.hihonor.ouc");
                intent.putExtra("intent_from_playcenter", false);
                context.startActivity(intent);
            } else {
                // The negative button dismisses the dialog explicitly.
                dialog.dismiss();
            }
        }
    }
}
