/*
 * Drives FenraNexService under Robolectric by building the service and calling onHandleIntent
 * directly, with intents shaped like those the launcher, the package hooks and the notification
 * buttons send. Each test then checks what the action left behind: the config preferences, the
 * TrustSpaceManager protected lists, the posted notifications, secure settings, the apps_list
 * provider, and the HiViewEx and HnFenraNex log tags. setUp turns the feature flag on and readies
 * market and network through Device, so every test starts enabled. Tests that need cloud data call
 * startCloud, and tearDown closes that server. The button tests post a notification, then use tap
 * to send a button's PendingIntent and pass the service intent it started to handle.
 */
package com.hihonor.fenranex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.notification.RecommendNotifier;
import app.notification.RiskNotifier;

import cloud.CloudServer;

import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.additional.FixRiskActivity;
import com.hihonor.fenranex.service.handlerinterfaces.IActionHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import support.Device;

/**
 * The service's seven actions, each sent as the launcher, the system or a notification button sends it, and the
 * notifications those actions post.
 */
@RunWith(RobolectricTestRunner.class)
public class FenraNexServiceTest {
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String STARTUP = "com.hihonor.launcher.action.LAUNCHER_APP_STARTUP";
    private static final String ADD = "com.hihonor.fenranex.ACTION_ADD_TO_FENRANEX";
    /**
     * Extra key telling the add action where the request came from; the recommendation's Allow
     * button sends 0, and the single-package tests send 2.
     */
    private static final String SOURCE = "com.hihonor.fenranex.extra.intent.source";
    /**
     * Notifications are looked up by the id they were posted under: the recommendation's id is
     * this drawable id and the risk notification's is this string id.
     */
    private static final int RECOMMEND_ID = R.drawable.ic_notification_fenranex;
    private static final int RISK_ID = R.string.notification_risk;

    /**
     * Its root folder is handed to Device.startCloud, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = Device.context();
    private final TrustSpaceManager trustSpace = TrustSpaceManager.getDefault();
    /**
     * Shadow of the app's NotificationManager; getNotification(id) returns null once that
     * notification is cancelled or was never posted.
     */
    private ShadowNotificationManager notifications;
    /**
     * Stays null unless the test calls startCloud, which is why tearDown checks it.
     */
    private CloudServer cloud;

    @Before
    public void setUp() {
        // Feature flag in the config preferences; nothingHappensWhileTheFeatureIsOff sets it back
        // to false to show that every action is then ignored.
        config().edit().putBoolean("netstat_enable_new", true).commit();
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
        Device.installMarket();
        Device.setNetwork(true);
    }

    @After
    public void tearDown() {
        // Tests that never start a cloud leave this null.
        if (cloud != null) {
            cloud.close();
        }
    }

    // The first launch syncs the whitelist; an unprotected listed app with a genuine signature is recommended.
    @Test
    public void launcherStartupSyncsTheWhitelistAndRecommendsAListedApp() throws Exception {
        // installApp's return value becomes ALPHA's cloud entry, so ALPHA matches the cloud, while
        // BETA's entry is given a different value.
        String alpha = Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        Device.installApp(BETA, "Beta", "beta-cert", false);
        startCloud(Device.entry(ALPHA, alpha), Device.entry(BETA, "0000"));
        // As after an update: a recent sync time is kept but the table was never filled; only the forced sync fills it.
        config().edit().putLong("accessapps_updateTime", System.currentTimeMillis()).commit();

        handle(startup(ALPHA));

        // The forced sync sets hasSyncDataBase and fills apps_list with a level-100 row for each
        // cloud entry, including BETA's mismatched one.
        assertTrue(config().getBoolean("hasSyncDataBase", false));
        assertEquals(Arrays.asList(ALPHA, BETA), listedApps());
        Notification recommendation = notifications.getNotification(RECOMMEND_ID);
        assertEquals("Protect Alpha with FenraNex?", recommendation.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ALPHA, recommendation.extras.getString(Intent.EXTRA_PACKAGE_NAME));
        assertEquals("fenranex_channel_id", recommendation.getChannelId());
        // The recommendation only asks; ALPHA is not protected until its Allow button is handled.
        assertFalse(trustSpace.isIntentProtectedApp(ALPHA));

        // Beta is listed but its signature is not the cloud's: no recommendation.
        context.getSystemService(NotificationManager.class).cancelAll();
        handle(startup(BETA));
        assertNull(notifications.getNotification(RECOMMEND_ID));
        // BETA's failed check is cached as 0 under its package in apkCache; a passing package is
        // cached as 1, as the packageAdded test shows.
        assertEquals(0, context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).getInt(BETA, -1));
    }

    // With no market the sync falls back to the shipped area lists and is not tried again.
    @Test
    public void launcherStartupWithoutCloudFallsBackOnceAndRecommendsNothingUnlisted() throws Exception {
        // With the network off the cloud cannot be reached, so the sync falls back.
        Device.setNetwork(false);
        Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        startCloud(Device.entry(ALPHA, "0000"));

        handle(startup(ALPHA));
        assertTrue(config().getBoolean("hasSyncDataBase", false));
        // The fallback contributes no level-100 rows here, so ALPHA is unlisted and not
        // recommended.
        assertTrue(listedApps().isEmpty());
        assertNull(notifications.getNotification(RECOMMEND_ID));

        // An empty package name does nothing at all.
        config().edit().putBoolean("hasSyncDataBase", false).commit();
        handle(new Intent(STARTUP).putExtra("packageName", ""));
        assertFalse(config().getBoolean("hasSyncDataBase", false));
    }

    // The recommendation needs the global switch and the package's own setting.
    @Test
    public void launcherStartupRespectsTheRecommendationSwitches() throws Exception {
        String alpha = Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        startCloud(Device.entry(ALPHA, alpha));
        // Global switch off: the recommendation is blocked even though ALPHA is listed with a
        // matching signature.
        config().edit().putBoolean("app_recommendation_switch", false).commit();
        handle(startup(ALPHA));
        assertNull(notifications.getNotification(RECOMMEND_ID));

        config().edit().putBoolean("app_recommendation_switch", true).commit();
        // Per-package switch keyed by package name in recommendationSettings; false blocks ALPHA
        // while the global switch is on.
        context.getSharedPreferences("recommendationSettings", Context.MODE_PRIVATE).edit().putBoolean(ALPHA, false).commit();
        handle(startup(ALPHA));
        assertNull(notifications.getNotification(RECOMMEND_ID));
    }

    // A protected app on a risky device (adb on) gets the risk notification, at most once a day.
    @Test
    public void launcherStartupOfAProtectedAppPostsTheRiskNotificationOncePerDay() {
        // ADB_ENABLED set to 1 is what makes the device count as risky here.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        // ALPHA is protected under flag 1 and BETA under flag 4; only ALPHA's startup is handled.
        trustSpace.addIntentProtectedApps(Arrays.asList(ALPHA), 1);
        trustSpace.addIntentProtectedApps(Arrays.asList(BETA), 4);

        handle(startup(ALPHA));
        Notification risk = notifications.getNotification(RISK_ID);
        assertEquals(context.getString(R.string.notification_risk), risk.extras.getString(Notification.EXTRA_TITLE));
        // The service stores the post time in the config preferences and in the secure setting
        // trust_space_notify_time; the two must agree within a second.
        long posted = config().getLong("lastNotificationTimestamp", -1);
        long told = Settings.Secure.getLong(context.getContentResolver(), "trust_space_notify_time", -1);
        assertTrue(Math.abs(told - posted) < 1000);
        // Apps under flag 4 are protected again under flag 2.
        assertTrue(trustSpace.getIntentProtectedApps(2).contains(BETA));

        context.getSystemService(NotificationManager.class).cancelAll();
        // Moving the stored time back 23 hours leaves the last post within a day, so nothing is
        // posted.
        config().edit().putLong("lastNotificationTimestamp", posted - Duration.ofHours(23).toMillis()).commit();
        handle(startup(ALPHA));
        assertNull(notifications.getNotification(RISK_ID));

        // At 24 hours back the day has passed: the notification is posted again and the stored
        // time moves forward to at least the first post's time.
        config().edit().putLong("lastNotificationTimestamp", posted - Duration.ofHours(24).toMillis()).commit();
        handle(startup(ALPHA));
        assertNotNull(notifications.getNotification(RISK_ID));
        assertTrue(config().getLong("lastNotificationTimestamp", -1) >= posted);
    }

    // The recommendation's Allow protects every listed app and removes the notification.
    @Test
    public void allowFromTheRecommendationProtectsEveryApp() {
        Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        Device.installApp(BETA, "Beta", "beta-cert", false);
        // Two packages give the all-apps title, and the text is each app label followed by a
        // space.
        RecommendNotifier.showRecommendNotification(context, new ArrayList<>(Arrays.asList(ALPHA, BETA)));
        Notification recommendation = notifications.getNotification(RECOMMEND_ID);
        assertEquals(context.getString(R.string.add_all_apps),
                recommendation.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Alpha Beta ", recommendation.extras.getString(Notification.EXTRA_TEXT));

        // actions[1] is Allow; tap returns the service intent it started, which carries both
        // packages with source 0.
        handle(tap(recommendation.actions[1]));

        assertTrue(trustSpace.isIntentProtectedApp(ALPHA));
        assertTrue(trustSpace.isIntentProtectedApp(BETA));
        assertNull(notifications.getNotification(RECOMMEND_ID));
        // The launcher is told through a broadcast whose ADD_TO_FENRANEX extra names the first
        // package protected.
        assertEquals(ALPHA, shadowOf((android.app.Application) Device.context()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.ADD_REMOVE_FENRANEX".equals(i.getAction()))
                .findFirst().get().getStringExtra("ADD_TO_FENRANEX"));
        // events() joins all HiViewEx messages, so this matches the logged event line anywhere in
        // them.
        assertTrue(events().contains("event 992300052"));
    }

    // From any other source one package is protected, and only after it passes its source check.
    @Test
    public void addFromAnotherSourceProtectsOnlyAGenuineApp() throws Exception {
        String alpha = Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        Device.installApp(BETA, "Beta", "beta-cert", false);
        startCloud(Device.entry(ALPHA, alpha), Device.entry(BETA, "0000"));
        // Collects the packageName of every local ACTION_ADD_PACKAGE broadcast, in delivery order.
        List<String> added = listenLocally("com.hihonor.fenranex.ACTION_ADD_PACKAGE");

        // A single packageName string, unlike the Allow button's list, with source 2.
        handle(new Intent(ADD).putExtra("packageName", ALPHA).putExtra(SOURCE, 2));
        handle(new Intent(ADD).putExtra("packageName", BETA).putExtra(SOURCE, 2));
        // Local broadcasts are delivered only when the main looper runs, so it is idled before
        // reading added.
        ShadowLooper.idleMainLooper();

        assertTrue(trustSpace.isIntentProtectedApp(ALPHA));
        assertFalse(trustSpace.isIntentProtectedApp(BETA));
        // ALPHA's one add is expected to produce two broadcasts, and BETA's failed check produces
        // none.
        assertEquals(Arrays.asList(ALPHA, ALPHA), added);
    }

    // Deny turns the named apps' recommendation off and removes the notification.
    @Test
    public void denyFromTheRecommendationTurnsItOff() throws Exception {
        String alpha = Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        startCloud(Device.entry(ALPHA, alpha));
        handle(startup(ALPHA));
        Notification recommendation = notifications.getNotification(RECOMMEND_ID);

        // actions[0] is Deny, which carries the same package list as Allow.
        handle(tap(recommendation.actions[0]));

        assertFalse(context.getSharedPreferences("recommendationSettings", Context.MODE_PRIVATE).getBoolean(ALPHA, true));
        assertNull(notifications.getNotification(RECOMMEND_ID));
        // A second startup shows the switch stays off and posts no new recommendation.
        handle(startup(ALPHA));
        assertNull(notifications.getNotification(RECOMMEND_ID));
        assertFalse(trustSpace.isIntentProtectedApp(ALPHA));
    }

    // The risk switch turns off and stays off past a day.
    @Test
    public void noReminderFromTheRiskNotificationTurnsItOff() {
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        trustSpace.addIntentProtectedApps(Arrays.asList(ALPHA), 1);
        handle(startup(ALPHA));
        Notification risk = notifications.getNotification(RISK_ID);

        // actions[1] on the risk notification is the no-reminder button.
        handle(tap(risk.actions[1]));

        assertFalse(config().getBoolean("risk_notification_switch", true));
        assertNull(notifications.getNotification(RISK_ID));
        // Resetting the stored time to 0 puts the last post more than a day back, so only the
        // switch can block the next post.
        config().edit().putLong("lastNotificationTimestamp", 0).commit();
        handle(startup(ALPHA));
        assertNull(notifications.getNotification(RISK_ID));
    }

    // A prevented call is reported only when it is malicious, with what the caller gave.
    @Test
    public void preventedIntentIsReportedOnlyWhenMalicious() {
        // isMalicious is absent here, so the prevention is not reported.
        Intent prevented = new Intent("hihonor.intent.action.FENRANEX_INTENT_PREVENTED")
                .putExtra("component", "activity").putExtra("caller", BETA).putExtra("callerLevel", 0)
                .putExtra("callee", ALPHA).putExtra("calleeLevel", 100);
        handle(prevented);
        assertFalse(events().contains("event 992300011"));

        // putExtra changes the same intent and returns it, so every other extra is kept.
        handle(prevented.putExtra("isMalicious", true));
        assertTrue(events().contains("event 992300011"));
        // The record is logged under the HnFenraNex tag with key=value fields, each of which is
        // checked separately.
        String record = ShadowLog.getLogsForTag("HnFenraNex").stream().map(l -> l.msg)
                .filter(m -> m.contains("malicious intent record")).findFirst().get();
        for (String part : new String[] {"caller_pkg=" + BETA, "callee_pkg=" + ALPHA, "caller_level=0",
            "callee_level=100", "caller_type=activity"}) {
            assertTrue(record, record.contains(part));
        }
    }

    // An added genuine package is announced; the shipped compat lists are empty, so none is trusted.
    @Test
    public void packageAddedAnnouncesAGenuineAppAndTrustsNoneByTheShippedCompatLists() throws Exception {
        String alpha = Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        Device.installApp(BETA, "Beta", "beta-cert", false);
        startCloud(Device.entry(ALPHA, alpha));
        List<String> added = listenLocally("com.hihonor.fenranex.ACTION_ADD_PACKAGE");

        // ALPHA matches its cloud entry; BETA has no entry, so its check fails.
        handle(packageAdded(ALPHA));
        handle(packageAdded(BETA));
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(ALPHA), added);
        // ALPHA's passing check is cached as 1.
        assertEquals(1, context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).getInt(ALPHA, -1));
        assertFalse(trustSpace.isIntentProtectedApp(ALPHA));
        // The shipped compat arrays are empty, so TrustSpaceManager's trusted set stays at the
        // empty default.
        assertTrue(trusted().isEmpty());
    }

    // With the compat lists filled in (as a device's overlay would), a listed package with a listed
    // signature is trusted.
    @Test
    public void packageAddedTrustsACompatPackageWithAListedSignature() {
        Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        Device.installApp(BETA, "Beta", "beta-cert", false);
        // Only the bytes given to installApp for ALPHA go into the signature list, so BETA is a
        // listed package without a listed signature.
        String alphaSignature = new Signature("alpha-cert".getBytes(StandardCharsets.UTF_8)).toCharsString();
        Context overlaid = withCompatLists(new String[] {ALPHA, BETA}, new String[] {alphaSignature});
        // The handler is taken from the static ACTION_HANDLERS map and called directly, so it sees
        // the overlaid context rather than the service's own.
        IActionHandler handler = (IActionHandler) FenraNexService.ACTION_HANDLERS.get(
                "hihonor.intent.action.FENRANEX_PACKAGE_ADDED");

        // A listed package whose signature is not listed is not trusted.
        handler.handleAction(packageAdded(BETA), overlaid);
        assertTrue(trusted().isEmpty());
        handler.handleAction(packageAdded(ALPHA), overlaid);
        assertEquals(Arrays.asList(ALPHA), new ArrayList<>(trusted()));
    }

    // A removed package leaves the protected apps, the supported-apps setting and the verdict cache.
    @Test
    public void packageRemovedForgetsThePackage() {
        trustSpace.addIntentProtectedApps(Arrays.asList(ALPHA, BETA), 1);
        // The secure setting holds packages separated by ';'.
        Settings.Secure.putString(context.getContentResolver(), "trust_space_supported_apps", ALPHA + ";" + BETA);
        context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).edit().putInt(ALPHA, 1).putInt(BETA, 1).commit();

        handle(new Intent("hihonor.intent.action.FENRANEX_PACKAGE_REMOVED").putExtra("packageName", ALPHA));

        assertFalse(trustSpace.isIntentProtectedApp(ALPHA));
        assertTrue(trustSpace.isIntentProtectedApp(BETA));
        // Removing ALPHA leaves only BETA, with no trailing separator.
        assertEquals(BETA, Settings.Secure.getString(context.getContentResolver(), "trust_space_supported_apps"));
        // The verdict cache loses the removed package, so reading it falls back to the default of
        // -1.
        assertEquals(-1, context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).getInt(ALPHA, -1));
        assertEquals(1, context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).getInt(BETA, -1));
    }

    // Where each notification button leads.
    @Test
    public void notificationButtonsLeadToTheirScreenAndActions() {
        RiskNotifier.showRiskNotification(context);
        Notification risk = notifications.getNotification(RISK_ID);
        assertEquals(context.getString(R.string.notification_fix_now), risk.actions[0].title.toString());
        assertEquals(context.getString(R.string.user_agreement_cb_no_reminder), risk.actions[1].title.toString());
        // The notification body and the Fix now button must both open FixRiskActivity.
        for (PendingIntent open : new PendingIntent[] {risk.contentIntent, risk.actions[0].actionIntent}) {
            assertTrue(shadowOf(open).isActivity());
            Intent screen = shadowOf(open).getSavedIntent();
            assertEquals(new ComponentName(context, FixRiskActivity.class), screen.getComponent());
        }
        assertService(risk.actions[1].actionIntent, "com.hihonor.intent.action.FENRANEX_DISABLE_SECURE_DETECTION");
        // Opening the screen from the notification clears it.
        Robolectric.buildActivity(FixRiskActivity.class, shadowOf(risk.contentIntent).getSavedIntent()).setup();
        assertNull(notifications.getNotification(RISK_ID));

        RecommendNotifier.showRecommendNotification(context, new ArrayList<>(Arrays.asList(ALPHA)));
        Notification recommendation = notifications.getNotification(RECOMMEND_ID);
        assertEquals(context.getString(R.string.text_deny), recommendation.actions[0].title.toString());
        assertEquals(context.getString(R.string.text_allow), recommendation.actions[1].title.toString());
        Intent deny = assertService(recommendation.actions[0].actionIntent,
                "com.hihonor.intent.action.FENRANEX_DISABLE_APP_RECOMMENDATION");
        // The Deny and Allow intents carry the package list as a string ArrayList under
        // packageName.
        assertEquals(Arrays.asList(ALPHA), deny.getStringArrayListExtra("packageName"));
        Intent allow = assertService(recommendation.actions[1].actionIntent, ADD);
        assertEquals(Arrays.asList(ALPHA), allow.getStringArrayListExtra("packageName"));
        assertEquals(0, allow.getIntExtra(SOURCE, -1));
    }

    // The guard: with the feature off no action does anything; the secure setting alone turns it on.
    @Test
    public void nothingHappensWhileTheFeatureIsOff() throws Exception {
        // The flag was set true in setUp; turning it off here comes before any action is handled.
        config().edit().putBoolean("netstat_enable_new", false).commit();
        String alpha = Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        startCloud(Device.entry(ALPHA, alpha));
        trustSpace.addIntentProtectedApps(Arrays.asList(BETA), 1);
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        // Shaped like the recommendation's Allow intent: a package list with source 0.
        Intent allow = new Intent(ADD).putStringArrayListExtra("packageName", new ArrayList<>(Arrays.asList(ALPHA)))
                .putExtra(SOURCE, 0);

        handle(startup(ALPHA));
        handle(startup(BETA));
        handle(allow);
        handle(new Intent("hihonor.intent.action.FENRANEX_PACKAGE_REMOVED").putExtra("packageName", BETA));

        assertFalse(config().getBoolean("hasSyncDataBase", false));
        assertEquals(0, notifications.size());
        assertFalse(trustSpace.isIntentProtectedApp(ALPHA));
        // The remove action is also ignored, so BETA stays protected.
        assertTrue(trustSpace.isIntentProtectedApp(BETA));

        // The secure setting is_fenranex_enabled alone turns the feature on while the preference
        // flag stays false.
        Settings.Secure.putInt(context.getContentResolver(), "is_fenranex_enabled", 1);
        handle(allow);
        assertTrue(trustSpace.isIntentProtectedApp(ALPHA));
    }

    /** Creates the service as the system does and hands it the intent as its worker thread would. */
    private static void handle(Intent intent) {
        // buildService(...).create() runs onCreate with the intent, then onHandleIntent runs on
        // the test thread. Its effects are therefore in place when this returns, except for local
        // broadcasts, which wait for the main looper.
        Robolectric.buildService(FenraNexService.class, intent).create().get().onHandleIntent(intent);
    }

    private static Intent startup(String pkg) {
        // The packageName extra carries the launched app; this intent is also addressed to the
        // app's own package.
        return new Intent(STARTUP).setPackage("com.hihonor.fenranex").putExtra("packageName", pkg);
    }

    private static Intent packageAdded(String pkg) {
        // userId 0 is sent alongside the package name, as the package-added hook expects.
        return new Intent("hihonor.intent.action.FENRANEX_PACKAGE_ADDED").putExtra("packageName", pkg)
                .putExtra("userId", 0);
    }

    /** Taps a notification button: its pending intent starts the service, whose intent is returned. */
    private Intent tap(Notification.Action action) {
        try {
            // Sending a service PendingIntent under Robolectric records the started intent on the
            // application shadow instead of running the service.
            action.actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // getNextStartedService takes the oldest recorded start, so each tap must be followed by
        // exactly one read.
        return shadowOf((android.app.Application) Device.context()).getNextStartedService();
    }

    /**
     * Checks that the button starts FenraNexService, is immutable and has the given action, then
     * returns the saved intent so callers can check its extras.
     */
    private Intent assertService(PendingIntent pending, String action) {
        assertTrue(shadowOf(pending).isService());
        assertTrue(shadowOf(pending).isImmutable());
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals(new ComponentName(context, FenraNexService.class), intent.getComponent());
        assertEquals(action, intent.getAction());
        return intent;
    }

    private void startCloud(String... entries) throws Exception {
        // Keeps the server in the field so tearDown can close it.
        cloud = Device.startCloud(folder.getRoot(), entries);
    }

    private SharedPreferences config() {
        return context.getSharedPreferences("com.hihonor.fenranex.CONFIG", Context.MODE_PRIVATE);
    }

    /**
     * Reads the package names of the level-100 rows from the app's provider and sorts them, so the
     * assertions do not depend on row order.
     */
    private List<String> listedApps() {
        List<String> apps = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(
                android.net.Uri.parse("content://com.hihonor.android.fenranex.provider/apps_list"),
                new String[] {"packagename"}, "level = 100", null, null)) {
            while (cursor.moveToNext()) {
                apps.add(cursor.getString(0));
            }
        }
        apps.sort(null);
        return apps;
    }

    private java.util.Set<String> trusted() {
        // Falls back to an empty set when TrustSpaceManager has stored no trusted key.
        return context.getSharedPreferences(TrustSpaceManager.PREFS_NAME, Context.MODE_PRIVATE)
                .getStringSet(TrustSpaceManager.TRUSTED_KEY, new java.util.HashSet<>());
    }

    private static String events() {
        // All messages are joined into one string so that contains() finds a match inside any
        // single message.
        return ShadowLog.getLogsForTag("HiViewEx").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /**
     * The returned list is filled later, when the main looper delivers the broadcasts.
     */
    private List<String> listenLocally(String action) {
        List<String> packages = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                packages.add(intent.getStringExtra("packageName"));
            }
        }, new IntentFilter(action));
        return packages;
    }

    /** The app's context with the compat arrays filled in, as a device's resource overlay would fill them. */
    private Context withCompatLists(String[] packages, String[] signatures) {
        Resources base = context.getResources();
        // Built on the base assets, metrics and configuration, so all other resource lookups
        // behave as before.
        Resources overlay = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                if (id == R.array.compat_pkgnames) {
                    return packages;
                }
                return id == R.array.compat_signatures ? signatures : super.getStringArray(id);
            }
        };
        // The wrapper overrides only getResources; every other call goes to the app context.
        return new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return overlay;
            }
        };
    }
}
