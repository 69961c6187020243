/*
 * Exercises AppListActivity under Robolectric, driving its lifecycle through an ActivityController
 * and reading its views and fields directly. Tests install apps and protection state through
 * Device and TrustSpaceManager, sometimes start a cloud server under the temporary folder, then
 * call load(), which builds the activity and polls the main looper until the loading view is gone.
 * Some tests hold the TrustCache class monitor or FenraNexUtilities.LOCK to stall the load and
 * observe its timeouts or disposal. The checked outputs are rows, switch states, Secure settings,
 * preferences and recorded launcher broadcasts. tearDown closes the server and waits for
 * background pools to go quiet.
 */
package com.hihonor.fenranex.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.signature.FenraNexUtilities;
import cache.TrustCache;
import cloud.CloudServer;
import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.additional.FixRiskActivity;
import com.hihonor.fenranex.settings.PrivacyActivity;
import risk.scan.RiskCheckItem;
import support.Device;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The main screen's jobs: the list loads through the reactive chain on real background threads and reaches
 * the stand-in cloud over HTTP; the result comes back through the main looper, which the tests idle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListActivityTest {
    /**
     * Package names for the installed test apps; rows show the labels given at install ("Alpha",
     * "Beta", "Gamma"), and the assertions match those labels.
     */
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String GAMMA = "com.example.gamma";
    /**
     * Action of the broadcasts that launcherBroadcasts filters; an ADD_TO_FENRANEX or
     * REMOVE_FROM_FENRANEX extra on it names the package.
     */
    private static final String LAUNCHER_ACTION = "com.android.launcher.action.ADD_REMOVE_FENRANEX";

    /**
     * JUnit creates this folder before every test and deletes it afterwards; its root is handed to
     * Device.startCloud.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by tests that keep their server running; tearDown closes it when it is non-null.
     */
    private CloudServer cloud;

    /**
     * Kept so tests and helpers can drive the same activity through pause, resume, stop and
     * destroy after load().
     */
    private ActivityController<AppListActivity> controller;

    /**
     * Runs after every test, closing the server before waiting for background workers; the wait
     * gives up after about ten seconds even if they never settle.
     */
    @After
    public void tearDown() throws InterruptedException {
        if (cloud != null) {
            cloud.close();
        }
        // A load still running would write into the next test's device.
        awaitBackgroundIdle();
    }

    @Test
    public void listShowsAcceptedAppsAndNamesTheOnesTheCloudFails() throws Exception {
        String alpha = Device.installApp(ALPHA, "Alpha", "cert-alpha", false);
        String beta = Device.installApp(BETA, "Beta", "cert-beta", false);
        Device.installApp(GAMMA, "Gamma", "cert-gamma", false);
        Device.installMarket();
        // Only Beta is protected, so Beta's row reads On and Alpha's reads Off.
        protect(BETA);
        // Alpha and Beta get the value their installApp returned, while Gamma's entry carries the
        // digest of a single byte, so the test expects Gamma in the illegal-app notice rather than
        // in the list.
        cloud = Device.startCloud(folder.getRoot(), Device.entry(ALPHA, alpha), Device.entry(BETA, beta),
                Device.entry(GAMMA, Device.sha256(new byte[] {1})));
        // The illegal-app notice is shown only while this screen is the top task.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(Device.context(), AppListActivity.class);
        shadowOf(Device.context().getSystemService(ActivityManager.class)).setTasks(List.of(top));

        AppListActivity activity = load();

        // rows() sorts its result, so the order of the cloud's answer does not matter here.
        assertEquals(List.of("Alpha:Off", "Beta:On"), rows(activity));
        // Every attached row must have loaded an icon drawable.
        for (int i = 0; i < activity.appListView.getChildCount(); i++) {
            ImageView icon = activity.appListView.getChildAt(i).findViewById(R.id.image);
            assertTrue(icon.getDrawable() != null);
        }
        // The all-select switch stays off because Alpha, one of the listed rows, is unprotected.
        assertFalse(activity.allSelectSwitch.isChecked());
        // The most recently created dialog must be the notice that uses the single-app message
        // naming Gamma.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.tv_illegal_app_notice_single, "Gamma"),
                shadowOf(notice).getMessage().toString());
    }

    @Test
    public void unreachableCloudShowsTheNoNetworkDialogAndTheEmptyView() throws Exception {
        Device.installApp(ALPHA, "Alpha", "cert-alpha", false);
        Device.installMarket();
        // Protected, so it passes the whitelist without the cloud, but its signature still needs the cloud.
        protect(ALPHA);
        // The server is closed before the load starts, so the load cannot reach it; it is not
        // stored in the field, so tearDown does not close it a second time.
        Device.startCloud(folder.getRoot()).close();

        AppListActivity activity = load();

        // With no app listed, the empty view replaces the scroll content and the no-network dialog
        // shows the suggestion message.
        assertEquals(View.VISIBLE, activity.noAppView.getVisibility());
        assertEquals(View.GONE, activity.contentScrollView.getVisibility());
        assertTrue(activity.noNetworkDialog.isShowing());
        assertEquals(activity.getString(R.string.app_nonetwork_suggest_new),
                shadowOf(activity.noNetworkDialog).getMessage().toString());
    }

    @Test
    public void rowSwitchProtectsAndUnprotectsItsAppAndTheAllSelectSwitchFollows() throws Exception {
        // Both apps start out listed and Off, as asserted inside loadAlphaAndBeta.
        AppListActivity activity = loadAlphaAndBeta();

        // After each click, idle() drains the main looper so the checks see the settled screen.
        switchOf(activity, "Alpha").performClick();
        idle();
        // Turning Alpha on adds it to the protected list and sends one ADD broadcast naming it to
        // the launcher.
        assertEquals(List.of(ALPHA), TrustSpaceManager.getDefault().getIntentProtectedApps(1));
        assertEquals(List.of(ALPHA), launcherBroadcasts("ADD_TO_FENRANEX"));
        assertEquals(List.of("Alpha:On", "Beta:Off"), rows(activity));
        assertFalse(activity.allSelectSwitch.isChecked());

        // With Beta also on, every listed row is On, so the all-select switch turns on and the
        // protected list holds 2 packages.
        switchOf(activity, "Beta").performClick();
        idle();
        assertTrue(activity.allSelectSwitch.isChecked());
        assertEquals(2, TrustSpaceManager.getDefault().getIntentProtectedApps(1).size());

        // Turning Alpha off removes only Alpha, leaves Beta protected and sends one REMOVE
        // broadcast for Alpha.
        switchOf(activity, "Alpha").performClick();
        idle();
        assertEquals(List.of(BETA), TrustSpaceManager.getDefault().getIntentProtectedApps(1));
        // Earlier ADD broadcasts stay recorded, so filtering by extra leaves only the removals.
        assertEquals(List.of(ALPHA), launcherBroadcasts("REMOVE_FROM_FENRANEX"));
        assertEquals(List.of("Alpha:Off", "Beta:On"), rows(activity));
        assertFalse(activity.allSelectSwitch.isChecked());
    }

    @Test
    public void allSelectSwitchProtectsAndUnprotectsEveryListedApp() throws Exception {
        AppListActivity activity = loadAlphaAndBeta();

        // One click protects both listed apps; both lists are sorted so the assertions do not
        // depend on their order.
        activity.allSelectSwitch.performClick();
        idle();
        assertEquals(List.of(ALPHA, BETA), sorted(TrustSpaceManager.getDefault().getIntentProtectedApps(1)));
        assertEquals(List.of(ALPHA, BETA), sorted(launcherBroadcasts("ADD_TO_FENRANEX")));
        assertEquals(List.of("Alpha:On", "Beta:On"), rows(activity));

        // The second click unprotects both, leaving an empty protected list and one REMOVE
        // broadcast per app.
        activity.allSelectSwitch.performClick();
        idle();
        assertEquals(List.of(), TrustSpaceManager.getDefault().getIntentProtectedApps(1));
        assertEquals(List.of(ALPHA, BETA), sorted(launcherBroadcasts("REMOVE_FROM_FENRANEX")));
        assertEquals(List.of("Alpha:Off", "Beta:Off"), rows(activity));
    }

    @Test
    public void secureHintSwitchWritesTheSettingAndRedrawsTheBadges() throws Exception {
        String alpha = Device.installApp(ALPHA, "Alpha", "cert-alpha", false);
        Device.installMarket();
        protect(ALPHA);
        cloud = Device.startCloud(folder.getRoot(), Device.entry(ALPHA, alpha));
        AppListActivity activity;
        // AppLoader.addResolveInfo takes this monitor: while it is held no list can be shown.
        synchronized (TrustCache.class) {
            controller = Robolectric.buildActivity(AppListActivity.class).setup();
            activity = controller.get();
            assertTrue(activity.secureSwitch.isChecked());
            // The click happens while the monitor is held, so hints are switched off before any
            // list exists; the null adapter proves that no list was built yet.
            activity.secureSwitch.performClick();
            assertNull(activity.appListAdapter);
        }
        // The switch wrote 0 to the Secure setting and false to the preference, and both are
        // checked as soon as the monitor is released.
        assertEquals(0, Settings.Secure.getInt(activity.getContentResolver(), "trust_secure_hint_enable"));
        assertFalse(prefs().getBoolean("secure_hint_switch", true));
        waitForList(activity);
        // The icon drawn with hints off is the baseline bitmap.
        Bitmap plain = iconOf(activity, "Alpha");

        // Switching hints back on writes 1 and true and redraws the row, so the icon's pixels now
        // differ from the baseline.
        activity.secureSwitch.performClick();
        idle();
        assertEquals(1, Settings.Secure.getInt(activity.getContentResolver(), "trust_secure_hint_enable"));
        assertTrue(prefs().getBoolean("secure_hint_switch", false));
        assertFalse(iconOf(activity, "Alpha").sameAs(plain));
    }

    @Test
    public void riskSummaryShowsRiskWithFixNowOrTheSafeState() {
        // No apps or cloud are set up, because this test reads only the risk summary, which is
        // already filled in right after setup.
        controller = Robolectric.buildActivity(AppListActivity.class).setup();
        AppListActivity activity = controller.get();
        // This host has no keyguard password and USB debugging is not off.
        assertEquals(activity.getString(R.string.state_description_risk), activity.stateDescription.getText());
        assertEquals(View.VISIBLE, activity.dangerIcon.getVisibility());
        // While risk is shown, the repair button is visible and starts FixRiskActivity.
        activity.goRepairButton.performClick();
        assertEquals(FixRiskActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A secure keyguard and adb set to "0" clear the two host checks named above.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Settings.Secure.putString(activity.getContentResolver(), "adb_enabled", "0");
        // The Wi-Fi check needs a framework field only the maker's host has, and the keyboard check reads the region
        // once per process: these two stand in with what such a host reports when all is well (not on Wi-Fi; on).
        activity.scanners.put("safe_wifi", passing(3));
        activity.scanners.put("safe_input_method", passing(6));
        // The summary is read again on resume: after pause().resume() it reports the safe state,
        // shows the safety icon and hides the repair button.
        controller.pause().resume();
        assertEquals(activity.getString(R.string.state_description_security_2019),
                activity.stateDescription.getText());
        assertEquals(View.VISIBLE, activity.safetyIcon.getVisibility());
        assertEquals(View.GONE, activity.goRepairButton.getVisibility());
    }

    @Test
    public void moreAppsOpensTheMarketAndAPrivacyResultWithOperationZeroClosesTheScreen() throws Exception {
        Device.installMarket();
        AppListActivity activity = load();
        // With the market installed and no apps listed, the more-apps area is still visible.
        assertEquals(View.VISIBLE, activity.moreAppsLayout.getVisibility());

        // The market link carries a fixed recommend URI with this app as caller and is addressed
        // to the market package.
        activity.findViewById(R.id.tv_enter_market).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://recommend?id=R301&caller=com.hihonor.fenranex", market.getDataString());
        assertEquals(Device.MARKET, market.getPackage());

        // The privacy entrance starts PrivacyActivity for a result with request code 0; the screen
        // stays open until a RESULT_OK reply carrying operation 0 arrives, and then it finishes.
        activity.findViewById(R.id.tv_privacy_entrance).performClick();
        ShadowActivity.IntentForResult privacy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PrivacyActivity.class.getName(), privacy.intent.getComponent().getClassName());
        assertEquals(0, privacy.requestCode);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(privacy.intent, Activity.RESULT_OK, new Intent().putExtra("operation", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listHeightFitsItsRowsAndDoesNotGrowOnReload() throws Exception {
        AppListActivity activity = loadAlphaAndBeta();
        ListView list = activity.appListView;
        assertEquals(2, list.getChildCount());
        // With two rows, the list height equals the second row's bottom plus the bottom padding,
        // so the list is sized to its rows with no extra space.
        int height = list.getHeight();
        assertEquals(list.getChildAt(1).getBottom() + list.getPaddingBottom(), height);

        // A pause and resume may load again; once waitForList sees loading end, the height must
        // equal the first measurement instead of growing.
        controller.pause().resume();
        waitForList(activity);
        assertEquals(height, list.getHeight());
    }

    @Test
    public void firstStepFallsBackAfterThreeSecondsWhileTheSyncIsStuck() throws Exception {
        // No cloud or market is set up here, and Alpha is protected in advance.
        Device.installApp(ALPHA, "Alpha", "cert-alpha", true);
        protect(ALPHA);
        // Another sync holds the lock, so the load's own sync (step 1) cannot end; only the 3 s fallback can list.
        synchronized (FenraNexUtilities.LOCK) {
            long start = System.nanoTime();
            AppListActivity activity = load();
            // The bound is 2.9 s, 0.1 s under the fallback, and it is measured across the whole
            // load() call.
            assertTrue(System.nanoTime() - start >= 2_900_000_000L);
            assertEquals(List.of("Alpha:On"), rows(activity));
        }
    }

    @Test
    public void wholeLoadEndsAfterTenSecondsWithTheNoNetworkDialog() throws Exception {
        Device.installApp(ALPHA, "Alpha", "cert-alpha", true);
        Device.installMarket();
        protect(ALPHA);
        AppListActivity activity;
        // AppLoader.addResolveInfo takes this monitor: the filter step stalls, and only the 10 s timeout can end it.
        synchronized (TrustCache.class) {
            long start = System.nanoTime();
            activity = load();
            // The bound is 9.9 s, 0.1 s under the timeout; once the load times out, the empty view
            // and the no-network dialog show while the monitor is still held.
            assertTrue(System.nanoTime() - start >= 9_900_000_000L);
            assertEquals(View.VISIBLE, activity.noAppView.getVisibility());
            assertTrue(activity.noNetworkDialog.isShowing());
        }
        // The stalled load ends later; its result is dropped.
        awaitBackgroundIdle();
        idle();
        // apps stays empty even after the late result has had time to arrive and the looper has
        // been drained.
        assertTrue(activity.apps.isEmpty());
    }

    @Test
    public void destroyDisposesTheLoadSoNoResultReachesTheScreen() throws Exception {
        Device.installApp(ALPHA, "Alpha", "cert-alpha", true);
        protect(ALPHA);
        AppListActivity activity;
        // Holding the monitor keeps the load from finishing before the activity is destroyed.
        synchronized (TrustCache.class) {
            controller = Robolectric.buildActivity(AppListActivity.class).setup();
            activity = controller.get();
            controller.pause().stop().destroy();
        }
        // After the background work settles and the looper drains, nothing has been delivered:
        // apps is empty and the loading view is never hidden.
        awaitBackgroundIdle();
        idle();
        assertTrue(activity.apps.isEmpty());
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
    }

    /**
     * Two accepted, unprotected apps with a running cloud; returns only after asserting that both
     * rows are listed and Off.
     */
    private AppListActivity loadAlphaAndBeta() throws IOException, InterruptedException {
        String alpha = Device.installApp(ALPHA, "Alpha", "cert-alpha", false);
        String beta = Device.installApp(BETA, "Beta", "cert-beta", false);
        Device.installMarket();
        cloud = Device.startCloud(folder.getRoot(), Device.entry(ALPHA, alpha), Device.entry(BETA, beta));
        AppListActivity activity = load();
        assertEquals(List.of("Alpha:Off", "Beta:Off"), rows(activity));
        return activity;
    }

    /**
     * setup() takes the activity through create, start and resume; the load then runs on real
     * threads, so waitForList polls for its end.
     */
    private AppListActivity load() throws InterruptedException {
        controller = Robolectric.buildActivity(AppListActivity.class).setup();
        AppListActivity activity = controller.get();
        waitForList(activity);
        return activity;
    }

    /**
     * Idles the main looper until the screen leaves its loading state (the load runs on real threads).
     */
    private static void waitForList(AppListActivity activity) throws InterruptedException {
        // Polls at most 600 times, 50 ms apart, which is about 30 s before failing with "still
        // loading"; each pass drains the main looper so a posted result can hide the loading view.
        for (int i = 0; i < 600 && activity.loadingView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("still loading", View.GONE, activity.loadingView.getVisibility());
        // A final drain runs anything posted after the loading view was hidden.
        idle();
    }

    private static void idle() {
        // Runs every task already queued on the main looper, including tasks that background
        // threads posted before this call.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The rows on screen, as "label:subtitle", sorted (the order follows the cloud's answer).
     */
    private static List<String> rows(AppListActivity activity) {
        List<String> rows = new ArrayList<>();
        ListView list = activity.appListView;
        // A null list view yields an empty result instead of failing, and only the row views
        // currently attached are read.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.text1)).getText() + ":"
                    + ((TextView) row.findViewById(R.id.text2)).getText());
        }
        Collections.sort(rows);
        return rows;
    }

    /**
     * Returns the attached row whose first text equals the label; the AssertionError names the
     * label and the rows present.
     */
    private static View row(AppListActivity activity, String label) {
        ListView list = activity.appListView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.contentEquals(((TextView) row.findViewById(R.id.text1)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + label + " in " + rows(activity));
    }

    private static Switch switchOf(AppListActivity activity, String label) {
        return row(activity, label).findViewById(R.id.list_item_switch);
    }

    private static Bitmap iconOf(AppListActivity activity, String label) {
        ImageView image = row(activity, label).findViewById(R.id.image);
        // Assumes the row's image holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static void protect(String pkg) {
        // Uses the same argument 1 that the assertions pass to getIntentProtectedApps when reading
        // the list back.
        TrustSpaceManager.getDefault().addIntentProtectedApps(new ArrayList<>(List.of(pkg)), 1);
    }

    /**
     * The packages named under this extra in the broadcasts sent to the launcher.
     */
    private static List<String> launcherBroadcasts(String extra) {
        List<String> packages = new ArrayList<>();
        for (Intent intent : shadowOf((Application) Device.context()).getBroadcastIntents()) {
            if (LAUNCHER_ACTION.equals(intent.getAction()) && intent.hasExtra(extra)) {
                // Every matching broadcast must be addressed to the launcher package; recorded
                // broadcasts are never cleared here, so the result grows over a test.
                assertEquals("com.hihonor.android.launcher", intent.getPackage());
                packages.add(intent.getStringExtra(extra));
            }
        }
        return packages;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, leaving the argument untouched.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static android.content.SharedPreferences prefs() {
        // Preferences file that holds the secure-hint flag under "secure_hint_switch".
        return Device.context().getSharedPreferences("com.hihonor.fenranex.CONFIG", Context.MODE_PRIVATE);
    }

    private static RiskCheckItem passing(int value) {
        // A check whose evaluate does nothing and whose result is the given value, with an empty
        // loading text.
        return new RiskCheckItem() {
            @Override
            public int getResult() {
                return value;
            }

            @Override
            public void evaluate() {
            }

            @Override
            public String getLoadingText() {
                return "";
            }
        };
    }

    /**
     * Waits until the load's worker threads (and the task executor's) sit idle in their pools.
     */
    private static void awaitBackgroundIdle() throws InterruptedException {
        // A poll counts as quiet when no thread named bg- or pool- runs outside getTask, where
        // ThreadPoolExecutor workers wait for work; three quiet polls in a row end the wait, and
        // 400 polls (about 10 s) end it anyway without failing.
        for (int quiet = 0, i = 0; quiet < 3 && i < 400; i++) {
            boolean busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                String name = entry.getKey().getName();
                if ((name.startsWith("bg-") || name.startsWith("pool-"))
                        && !Arrays.toString(entry.getValue()).contains("getTask")) {
                    busy = true;
                }
            }
            // A busy poll resets the count, so a worker that takes a new task between polls delays
            // the end.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }
}
