/*
 * Starts each screen of the app with the intent the launcher or the app itself sends, then checks
 * what it shows and what it writes. The tests share device state through the config preferences,
 * Settings keys, provider tables and the keyguard shadow, so each one sets what its screen reads
 * before building the activity. launch goes through the launcher's router activity and returns the
 * intent that router started. latestDialog and press idle the main looper, so posted dialog work
 * has run before a dialog is read or after a button is clicked. The last test drives the risk-fix
 * list row by row and replays the activity lifecycle to refresh it.
 */
package com.hihonor.fenranex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.additional.FixRiskActivity;
import com.hihonor.fenranex.mainscreen.AppListActivity;
import com.hihonor.fenranex.settings.PrivacyActivity;
import com.hihonor.fenranex.settings.SettingsActivity;
import com.hihonor.fenranex.setupscreen.PermissionDescActivity;
import com.hihonor.fenranex.setupscreen.SetUpActivity;

import adapter.RiskAdapter;
import app.notification.RiskNotifier;
import fixinfo.FixInfo;
import fixinfo.WifiFixInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

import support.Device;

/** The screens, each reached by the intent the launcher or the app itself sends. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Config preferences holding first_setup and netstat_enable_new, which steer launch;
     * withdrawing consent empties them.
     */
    private static final String PREFS = "com.hihonor.fenranex.CONFIG";
    /**
     * Class name of the lock-screen chooser that both setup's start button and the password fix
     * open.
     */
    private static final String LOCK_CHOOSER = "com.android.settings.password.ChooseLockGenericActivity";
    /**
     * The app's service component: setup enables it, and withdrawing returns it to the default
     * state.
     */
    private static final ComponentName SERVICE =
            new ComponentName("com.hihonor.fenranex", "com.hihonor.fenranex.service.FenraNexService");

    private final Context context = Device.context();
    private final ContentResolver resolver = context.getContentResolver();

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void setLockScreen(boolean secure) {
        // A secure keyguard is what setup's start button and the password row test for.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(secure);
    }

    /** Starts the launcher entry as the launcher does and returns the screen it routes to. */
    private Intent launch() {
        // The launch intent the package manager gives for the app's own package, as a launcher
        // would use it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher entry itself must be the router, or every routing assertion would test the
        // wrong screen.
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        Activity router = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The router only forwards: it finishes right after starting the screen it picked, and
        // that start is what this returns.
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Explicit intents are compared by class name; an intent without a component falls back to
        // its action.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private static AlertDialog latestDialog() {
        // Dialogs shown through posted work exist only after the main looper runs them.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Lets the click's posted effects, such as a dismiss or a finish, happen before the caller
        // checks them.
        ShadowLooper.idleMainLooper();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int countRows(String table) {
        // Queries the whole table at the provider path with no selection, so the count covers
        // every row.
        try (Cursor cursor = resolver.query(Uri.parse("content://com.hihonor.android.fenranex.provider/" + table),
                null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void launcherRoutesOtherUsersToDenyFirstRunToSetupAndEnabledToAppList() {
        UserManager users = context.getSystemService(UserManager.class);
        // User 10 is a secondary user, so launching as it must route to the deny screen.
        shadowOf(users).addUser(10, "guest", 0);
        shadowOf(users).switchUser(10);
        Intent deny = launch();
        // Back to the owner at once, so every later launch in this test runs as user 0.
        shadowOf(users).switchUser(0);
        assertEquals(DenyActivity.class.getName(), target(deny));
        Activity denyActivity = Robolectric.buildActivity(DenyActivity.class, deny).setup().get();
        AlertDialog dialog = latestDialog();
        assertEquals(context.getString(R.string.requires_permissions_message),
                shadowOf(dialog).getMessage().toString());
        // Not cancelable: only the button closes it, and that also finishes the screen.
        assertFalse(shadowOf(dialog).isCancelable());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(denyActivity.isFinishing());

        // No first_setup entry yet and the feature off: a first run goes to setup.
        assertEquals(SetUpActivity.class.getName(), target(launch()));
        // Setup done and the feature on: the main screen, and the netstat flag is set for later launches.
        prefs().edit().putBoolean("first_setup", false).commit();
        Settings.Secure.putInt(resolver, "is_fenranex_enabled", 1);
        assertEquals(AppListActivity.class.getName(), target(launch()));
        assertTrue(prefs().getBoolean("netstat_enable_new", false));
        // Later turned off elsewhere: the flag keeps the launcher on the main screen.
        Settings.Secure.putInt(resolver, "is_fenranex_enabled", 0);
        assertEquals(AppListActivity.class.getName(), target(launch()));
    }

    @Test
    public void setupLinksOpenPrivacyAndPermissionScreensAndCancelCloses() {
        // Built from the intent the router sends on a first run, as a user would reach it.
        SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class, launch()).setup().get();
        // The blur pattern pads the image block under the toolbar.
        assertSame(setup.findViewById(R.id.image1_layout),
                ReflectionHelpers.getField(setup.findViewById(R.id.hn_blur_pattern), "paddingView"));
        TextView sentence = setup.findViewById(R.id.privacy_description);
        Spanned text = (Spanned) sentence.getText();
        String privacy = context.getString(R.string.privacy_notice_2020);
        String permissions = context.getString(R.string.privacy_notice_welcome_permission_description);
        // Span order is not fixed, so the loop tells the two links apart by their text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String linkText = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            // A click starts the linked screen at once, so the next started activity is its
            // intent.
            link.onClick(sentence);
            Intent opened = shadowOf(setup).getNextStartedActivity();
            if (linkText.equals(privacy)) {
                assertEquals(PrivacyActivity.class.getName(), target(opened));
                assertEquals("open", opened.getStringExtra("privacy"));
                // The privacy link also records a start for result with request code 0; that
                // result is fed back after the loop.
                assertEquals(0, shadowOf(setup).getNextStartedActivityForResult().requestCode);
            } else {
                // Any link that is not the privacy one must be the permissions one.
                assertEquals(permissions, linkText);
                assertEquals(PermissionDescActivity.class.getName(), target(opened));
                // Only the key's presence is checked here, not its value.
                assertTrue(opened.hasExtra("permission_desc_activity_intent_key"));
            }
        }
        // Back from the privacy screen without withdrawing (no result data): setup stays.
        shadowOf(setup).receiveResult(new Intent(setup, PrivacyActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(setup.isFinishing());

        // Cancel leaves without enabling anything: the screen finishes, starts nothing, and the
        // enabled key is not set to 1.
        setup.findViewById(R.id.guide_cancel).performClick();
        assertTrue(setup.isFinishing());
        assertNull(shadowOf(setup).getNextStartedActivity());
        assertNotEquals(1, Settings.Secure.getInt(resolver, "is_fenranex_enabled", -1));
    }

    /**
     * Everything a successful start leaves behind: feature key 1, the service enabled, setup
     * marked done, the netstat flag set, and the main screen started in place of setup.
     */
    private void assertEnabledAndOnMainScreen(SetUpActivity setup) {
        assertEquals(1, Settings.Secure.getInt(resolver, "is_fenranex_enabled", -1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                context.getPackageManager().getComponentEnabledSetting(SERVICE));
        assertFalse(prefs().getBoolean("first_setup", true));
        assertTrue(prefs().getBoolean("netstat_enable_new", false));
        assertEquals(AppListActivity.class.getName(), target(shadowOf(setup).getNextStartedActivity()));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void setupStartEnablesWithALockScreenAndAsksForOneFirstWithout() {
        // With a secure lock already set, one press of start enables the feature directly.
        setLockScreen(true);
        SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setup.findViewById(R.id.guide_start_btn).performClick();
        assertEnabledAndOnMainScreen(setup);

        // Resets what the first pass wrote, so the second setup starts from a first run.
        Settings.Secure.putInt(resolver, "is_fenranex_enabled", 0);
        prefs().edit().clear().commit();
        setLockScreen(false);
        setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        setup.findViewById(R.id.guide_start_btn).performClick();
        // Without a lock, the button opens the chooser for a result instead of enabling.
        IntentForResult chooser = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(LOCK_CHOOSER, target(chooser.intent));
        // Setup waits for the chooser's result rather than finishing.
        assertFalse(setup.isFinishing());
        // Back from the chooser with no lock set: nothing changes.
        shadowOf(setup).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertFalse(setup.isFinishing());
        assertEquals(0, Settings.Secure.getInt(resolver, "is_fenranex_enabled", -1));
        // Second try: the lock is made secure before RESULT_OK arrives, as setting one in the
        // chooser would do.
        setup.findViewById(R.id.guide_start_btn).performClick();
        chooser = shadowOf(setup).getNextStartedActivityForResult();
        setLockScreen(true);
        shadowOf(setup).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEnabledAndOnMainScreen(setup);
    }

    @Test
    public void privacyWithdrawAsksFirstAndConfirmClearsEverything() {
        Settings.Global.putInt(resolver, "device_provisioned", 1);
        // Seeds each store that withdrawal must clear: a protected app, an icon index row, an
        // apps_list row, and the two trust switches.
        TrustSpaceManager.getDefault().addIntentProtectedApps(Collections.singletonList("com.example.bank"), 1);
        ContentValues icon = new ContentValues();
        icon.put("packagename", "com.example.bank");
        icon.put("classname", "com.example.bank.Main");
        icon.put("ic_index", 0);
        resolver.insert(Uri.parse("content://com.hihonor.android.fenranex.provider/icon_indices"), icon);
        ContentValues app = new ContentValues();
        app.put("packagename", "com.example.bank");
        app.put("level", 1);
        resolver.insert(Uri.parse("content://com.hihonor.android.fenranex.provider/apps_list"), app);
        Settings.System.putInt(resolver, "trust_space_switch", 1);
        Settings.Secure.putInt(resolver, "trust_secure_hint_enable", 1);
        // The feature turned on through setup, and a risk notification showing.
        SetUpActivity setup = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // The lock is secure by the time start is pressed, so the feature turns on without the
        // chooser.
        setLockScreen(true);
        setup.findViewById(R.id.guide_start_btn).performClick();
        RiskNotifier.showRiskNotification(context);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // One notification is showing, which withdrawal must cancel.
        assertEquals(1, shadowOf(notifications).size());

        Intent open = new Intent(context, PrivacyActivity.class).putExtra("privacy", "open");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, open).setup().get();
        // The privacy content spans the full screen width.
        assertEquals(context.getResources().getDisplayMetrics().widthPixels,
                privacy.findViewById(R.id.privacy_content).getLayoutParams().width);
        // The update line shows the statement's fixed date, formatted for the device locale with
        // date and year.
        String updated = DateUtils.formatDateTime(context, new GregorianCalendar(2022, Calendar.SEPTEMBER, 1).getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        assertEquals(context.getString(R.string.privacy_statement_update_time, updated), text(privacy, R.id.update_time));
        // Opened with privacy set to open, the screen offers the disagree item in its menu.
        assertTrue(shadowOf(privacy).getOptionsMenu().findItem(R.id.disagree).isVisible());
        shadowOf(privacy).clickMenuItem(R.id.disagree);
        AlertDialog ask = latestDialog();
        assertEquals(context.getString(R.string.privacy_notice_disagree_content_magicui),
                shadowOf(ask).getMessage().toString());
        // Declining only closes the dialog: the screen stays, and the table and feature key are
        // untouched.
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(privacy.isFinishing());
        assertEquals(1, countRows("apps_list"));
        assertEquals(1, Settings.Secure.getInt(resolver, "is_fenranex_enabled", -1));

        shadowOf(privacy).clickMenuItem(R.id.disagree);
        // Confirming withdraws consent; the assertions below walk every store seeded above.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(privacy.isFinishing());
        // The screen returns operation 0 to its caller.
        assertEquals(0, shadowOf(privacy).getResultIntent().getIntExtra("operation", -1));
        assertTrue(TrustSpaceManager.getDefault().getIntentProtectedApps(1).isEmpty());
        assertEquals(0, countRows("icon_indices"));
        assertEquals(0, countRows("apps_list"));
        assertEquals(0, Settings.System.getInt(resolver, "trust_space_switch", -1));
        assertEquals(0, Settings.Secure.getInt(resolver, "trust_secure_hint_enable", -1));
        assertEquals(0, Settings.Secure.getInt(resolver, "is_fenranex_enabled", -1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                context.getPackageManager().getComponentEnabledSetting(SERVICE));
        // The supported-apps key is set to the literal EMPTY rather than removed.
        assertEquals("EMPTY", Settings.Secure.getString(resolver, "trust_space_supported_apps"));
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        // Withdrawn: the next launch starts at setup again.
        assertEquals(SetUpActivity.class.getName(), target(launch()));
    }

    @Test
    public void permissionDialogListsBothPermissionsAndIKnowCloses() {
        Intent intent = new Intent(context, PermissionDescActivity.class)
                .putExtra("permission_desc_activity_intent_key", "permission_desc_activity_intent_value");
        // The dialog appears on create; latestDialog idles the looper so it is there to read.
        PermissionDescActivity activity = Robolectric.buildActivity(PermissionDescActivity.class, intent).setup().get();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        View content = shadowOf(dialog).getView();
        assertTrue(((TextView) content.findViewById(R.id.title)).getText().toString()
                .contains(context.getString(R.string.app_name)));
        ListAdapter rows = ((ListView) content.findViewById(R.id.list)).getAdapter();
        // Exactly two permission rows, in the order the table below lists them.
        assertEquals(2, rows.getCount());
        // Each pair holds the name and reason string ids for one row, by position.
        int[][] expected = {
            {R.string.permission_name_query_all_packages, R.string.permission_reason_query_all_packages},
            {R.string.permission_name_post_notification, R.string.permission_reason_post_notification}};
        for (int i = 0; i < 2; i++) {
            View row = rows.getView(i, null, null);
            assertEquals(context.getString(expected[i][0]),
                    ((TextView) row.findViewById(R.id.permission_title)).getText().toString());
            assertEquals(context.getString(expected[i][1]),
                    ((TextView) row.findViewById(R.id.permission_reason)).getText().toString());
        }
        // The positive button closes both the dialog and the screen.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    /**
     * Finds a row by its FixInfo type and asks the adapter for a view with none to reuse; the
     * views kept from here are rechecked after the later refresh.
     */
    private static View row(FixRiskActivity activity, String type) {
        ListView list = activity.findViewById(R.id.check_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.equals(((FixInfo) list.getAdapter().getItem(i)).type)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.fix_text)).getText().toString();
    }

    /**
     * The resource id the row's icon drawable was created from, so icons compare as ids.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.fix_icon)).getDrawable()).getCreatedFromResId();
    }

    private static Button fixButton(View row) {
        return row.findViewById(R.id.fix_button);
    }

    /** A fix that made the row safe: the state text shown, the check icon in place of the Fix button. */
    private void assertSafe(View row, int textId) {
        assertEquals(context.getString(textId), rowText(row));
        assertEquals(View.GONE, fixButton(row).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fix_icon).getVisibility());
    }

    /**
     * A row still at risk: the state text, a visible Fix now button, and no icon.
     */
    private void assertRisk(View row, int textId) {
        assertEquals(context.getString(textId), rowText(row));
        assertEquals(View.VISIBLE, fixButton(row).getVisibility());
        assertEquals(context.getString(R.string.notification_fix_now), fixButton(row).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.fix_icon).getVisibility());
    }

    private static String title(Activity activity) {
        // The action bar title, which switches once every row is safe.
        return activity.getActionBar().getTitle().toString();
    }

    @Test
    // A sandbox of its own: SecureKeyboardCheck reads the region once, when its class loads.
    @Config(instrumentedPackages = "risk.scan")
    public void riskItemsShowTheirStateAndEachFixDoesItsFix() {
        // Region and root status go in before the activity builds, since the rows read them when
        // they load.
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        ShadowSystemProperties.override("debug.stub.root_status", "1");
        // No lock screen, so PASSWORD starts at risk.
        setLockScreen(false);
        // A phone able to send SMS, with both messaging apps installed and SMS protection off,
        // puts the MMS row at risk.
        shadowOf(context.getSystemService(TelephonyManager.class)).setIsSmsCapable(true);
        Device.installApp("com.hihonor.mms", "Messages", "mms", true);
        Device.installApp("com.hihonor.intelligentmessage", "Smart messages", "im", true);
        Settings.System.putInt(resolver, "verifition_sms_protect_enable", 0);
        // ADB on puts USB at risk.
        Settings.Secure.putString(resolver, "adb_enabled", "1");
        Settings.Secure.putInt(resolver, "secure_keyboard", 0);
        // A secure keyboard service answering its own action, with the secure keyboard setting
        // off, gives an INPUT row at risk.
        ComponentName ime = new ComponentName("com.hihonor.secime", "com.hihonor.secime.SoftKeyboard");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(ime);
        shadowOf(context.getPackageManager()).addIntentFilterForService(ime,
                new IntentFilter("com.hihonor.secime.SoftKeyboard"));

        Intent intent = new Intent(context, FixRiskActivity.class).putExtra("isSafe", false);
        ActivityController<FixRiskActivity> controller = Robolectric.buildActivity(FixRiskActivity.class, intent).setup();
        FixRiskActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.check_listView);
        ArrayList<String> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            types.add(((FixInfo) list.getAdapter().getItem(i)).type);
        }
        // No Wi-Fi row: the framework here has no cloud security check (result 1).
        assertEquals(Arrays.asList("PASSWORD", "ROOT", "MMS", "USB", "INPUT"), types);
        // While any row is at risk the title is the risk-fix one; it changes only after the
        // refresh below leaves all rows safe.
        assertEquals(context.getString(R.string.risk_fix), title(activity));

        View root = row(activity, "ROOT");
        assertEquals(context.getString(R.string.repair_guide_rooted), rowText(root));
        // Root has no Fix button, only a warning icon, and tapping that icon explains with a
        // dialog.
        assertEquals(View.GONE, fixButton(root).getVisibility());
        assertEquals(R.drawable.ic_fenranex_warn, icon(root));
        root.findViewById(R.id.fix_icon).performClick();
        assertEquals(context.getString(R.string.root_notice), shadowOf(latestDialog()).getMessage().toString());
        latestDialog().dismiss();

        View mms = row(activity, "MMS");
        assertRisk(mms, R.string.repair_guide_safe_message);
        // MMS and INPUT fix in place: the setting is written and the same view turns safe without
        // a refresh.
        fixButton(mms).performClick();
        assertEquals(1, Settings.System.getInt(resolver, "verifition_sms_protect_enable", 0));
        assertSafe(mms, R.string.repair_guide_safe_message_on);

        View input = row(activity, "INPUT");
        assertRisk(input, R.string.repair_guide_safe_input_disabled);
        fixButton(input).performClick();
        assertEquals(1, Settings.Secure.getInt(resolver, "secure_keyboard", 0));
        assertSafe(input, R.string.repair_guide_safe_input_enabled);

        View usb = row(activity, "USB");
        assertRisk(usb, R.string.repair_guide_usb);
        fixButton(usb).performClick();
        // The fix writes the Global key; the row reads the Secure key, which Android redirects to Global.
        assertEquals("0", Settings.Global.getString(resolver, "adb_enabled"));

        View password = row(activity, "PASSWORD");
        assertRisk(password, R.string.repair_guide_lock_screen_pwd);
        fixButton(password).performClick();
        // The password fix only opens the lock chooser; the row changes after the return.
        assertEquals(LOCK_CHOOSER, target(shadowOf(activity).getNextStartedActivity()));
        // Back from Settings with a lock set: the rows refresh, and the title with them. (On a device the
        // Secure key the USB row reads is the Global one its fix wrote.)
        setLockScreen(true);
        // Mirrors the USB fix's write on the key the row reads.
        Settings.Secure.putString(resolver, "adb_enabled", "0");
        // Root status is now clear, so the refreshed root row reads not rooted.
        ShadowSystemProperties.override("debug.stub.root_status", "0");
        // Returning from Settings is replayed as pause, stop, restart, start and resume, which is
        // what refreshes the rows and the title.
        controller.pause().stop().restart().start().resume();
        // The views taken before the refresh are checked, so they must show the rows' new state.
        assertSafe(password, R.string.repair_guide_lock_screen_pwd_available);
        assertSafe(usb, R.string.repair_guide_usb_disabled);
        assertEquals(context.getString(R.string.repair_guide_not_rooted), rowText(root));
        assertEquals(R.drawable.ic_fenranex_check, icon(root));
        // All five rows are safe now: PASSWORD and USB through the refresh, ROOT cleared, MMS and
        // INPUT through their fixes, so the title switches.
        assertEquals(context.getString(R.string.appbar_riskdetection), title(activity));

        // The Wi-Fi row, as the adapter binds it: Fix turns the cloud check on.
        ArrayList<FixInfo> wifiOnly = new ArrayList<>(Collections.singletonList(new WifiFixInfo(activity)));
        // The list has no Wi-Fi row here, so a WifiFixInfo is bound through a RiskAdapter of its
        // own.
        View wifi = new RiskAdapter(wifiOnly, activity).getView(0, null, list);
        assertRisk(wifi, R.string.repair_guide_wifi);
        fixButton(wifi).performClick();
        assertEquals(1, Settings.Global.getInt(resolver, "wifi_cloud_security_check", 0));
        // Destroyed at the end, so the activity's lifecycle closes within this test.
        controller.pause().stop().destroy();
    }
}
