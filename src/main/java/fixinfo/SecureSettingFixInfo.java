/*
 * One row class serves three settings, chosen by the constructor's mode: secure keyboard input
 * (0), SMS verification protection (1) and USB debugging (2). fix writes the matching setting,
 * then calls refresh so the row shows the outcome at once, updates the host toolbar and reports an
 * event. refresh reads the setting back, maps it to a status where 6 means safe, and sets text,
 * icon, button and isSafe. viewHolder must be set before either method runs, since both reach
 * refresh.
 */
package fixinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.additional.FixRiskActivity;

import app.fenranex.SystemUtils;
import risk.scan.SecureKeyboardCheck;
import risk.scan.SmsProtectCheck;
import risk.scan.UsbDebugCheck;

import java.util.List;

/**
 * secure setting fix info.
 */
public final class SecureSettingFixInfo extends FixInfo {
    private static final int MODE_INPUT = 0;

    private static final int MODE_MMS = 1;

    private static final int MODE_USB = 2;

    private final int mode;

    /**
     * constructor function.
     *
     * @param context {@link Context}
     * @param mode    the type to fix mode
     */
    public SecureSettingFixInfo(Context context, int mode) {
        super(context);
        this.mode = mode;
        switch (mode) {
            case MODE_MMS:
                type = "MMS";
                break;
            case MODE_USB:
                type = "USB";
                break;
            // Any mode other than MODE_MMS and MODE_USB gets the INPUT type label.
            default:
                type = "INPUT";
        }
    }

    @Override
    public void fix() {
        switch (mode) {
            case MODE_INPUT:
                SecureKeyboardCheck secureKeyboardCheck = new SecureKeyboardCheck(context);
                // The keyboard setting is written only when SecureKeyboardCheck.isChinaRegion is
                // true and at least one service answers the keyboard intent.
                if (SecureKeyboardCheck.isChinaRegion) {
                    Intent intent = new Intent("com.hihonor.secime.SoftKeyboard");
                    List<ResolveInfo> list =
                        secureKeyboardCheck.context.getPackageManager().queryIntentServices(intent, 0);
                    // A null or empty query result leaves the setting untouched, so the refresh
                    // below shows the fix button again.
                    boolean isOpenKeyboard = list != null && list.size() > 0;
                    if (isOpenKeyboard) {
                        Settings.Secure.putInt(secureKeyboardCheck.context.getContentResolver(),
                            "secure_keyboard",
                            1);
                    }
                }
                // refresh runs even when nothing was written, so the row reflects the current
                // check result.
                refresh();
                if (context instanceof FixRiskActivity) {
                    ((FixRiskActivity) context).updateToolbarTitle();
                }
                SystemUtils.reportAppEvent(context, 992300046);
                break;
            case MODE_MMS:
                SmsProtectCheck mms = new SmsProtectCheck(context);
                // Writes 1 unconditionally, and refresh reads it back with 1 as its default, so an
                // absent value also counts as on.
                Settings.System.putInt(mms.context.getContentResolver(),
                    "verifition_sms_protect_enable",
                    1);
                refresh();
                if (context instanceof FixRiskActivity) {
                    ((FixRiskActivity) context).updateToolbarTitle();
                }
                SystemUtils.reportAppEvent(FenraNexApplication.appContext, 992300043);
                break;
            // Reached by MODE_USB and by any mode value other than 0 and 1.
            default:
                UsbDebugCheck tmpUsb = new UsbDebugCheck(context);
                // Writes "0" to turn USB debugging off before refreshing the row.
                Settings.Global.putString(tmpUsb.context.getContentResolver(), "adb_enabled", "0");
                refresh();
                if (context instanceof FixRiskActivity) {
                    ((FixRiskActivity) context).updateToolbarTitle();
                }
                SystemUtils.reportAppEvent(FenraNexApplication.appContext, 992300045);
                break;
        }
    }

    @Override
    public void refresh() {
        switch (mode) {
            case MODE_INPUT:
                SecureKeyboardCheck secureKeyboardCheck = new SecureKeyboardCheck(context);
                // Anything but 6 shows the fix button.
                int status = secureKeyboardCheck.checkSecureKeyboard();
                // 6 means safe
                if (status == 6) {
                    viewHolder.text.setText(R.string.repair_guide_safe_input_enabled);
                    viewHolder.button.setVisibility(View.GONE);
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    isSafe = true;
                } else {
                    viewHolder.text.setText(R.string.repair_guide_safe_input_disabled);
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.button.setVisibility(View.VISIBLE);
                    viewHolder.button.setText(R.string.notification_fix_now);
                    isSafe = false;
                }
                break;
            case MODE_MMS:
                SmsProtectCheck mmsProtectCheck = new SmsProtectCheck(context);
                // When the setting is absent the default 1 applies, so a device that never stored
                // it is shown as protected.
                int smsProtectSetting =
                    Settings.System.getInt(mmsProtectCheck.context.getContentResolver(), "verifition_sms_protect_enable", 1);

                // Example: a stored 0 gives status 0 and the fix button, while 1 or no value gives
                // status 6 and the check icon.
                if (smsProtectSetting == 1) {
                    // status is the variable declared in the MODE_INPUT case. Switch cases share
                    // one scope, and it is assigned here before it is read.
                    status = 6;
                } else {
                    status = 0;
                }
                if (status == 6) {
                    viewHolder.text.setText(R.string.repair_guide_safe_message_on);
                    viewHolder.button.setVisibility(View.GONE);
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    isSafe = true;
                } else {
                    viewHolder.text.setText(R.string.repair_guide_safe_message);
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.button.setVisibility(View.VISIBLE);
                    viewHolder.button.setText(R.string.notification_fix_now);
                    isSafe = false;
                }
                break;
            default:
                UsbDebugCheck usbDebugCheck = new UsbDebugCheck(context);
                String state = Settings.Secure.getString(usbDebugCheck.context.getContentResolver(), "adb_enabled");
                // Only the exact string "0" is safe. A null (absent setting) or any other value,
                // such as "1", shows the fix button.
                if ("0".equals(state)) {
                    status = 6; // disabled, safe
                } else {
                    status = 0;
                }
                if (status == 6) {
                    viewHolder.text.setText(R.string.repair_guide_usb_disabled);
                    viewHolder.button.setVisibility(View.GONE);
                    viewHolder.icon.setVisibility(View.VISIBLE);
                    isSafe = true;
                } else {
                    viewHolder.text.setText(R.string.repair_guide_usb);
                    viewHolder.icon.setVisibility(View.GONE);
                    viewHolder.button.setVisibility(View.VISIBLE);
                    viewHolder.button.setText(R.string.notification_fix_now);
                    isSafe = false;
                }
                break;
        }
    }
}
