/*
 * Runs the app's cloud jobs against a CloudServer started on a temporary folder, whose
 * registry.json writeRegistry rewrites mid-test to change what the server answers. setUp installs
 * the market, turns the network on, and installs GOOD with the signature its registry entry will
 * carry and BAD with a certificate its entry does not match. Results are read back through the
 * apps_list provider table, the config and apkCache preferences, and the AppLoadResult of
 * batchCheck, which chains the loader's steps as the main screen does. tearDown closes whatever
 * server is still held.
 */
package app.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import app.applist.AppEntry;
import app.applist.AppListLoader;
import app.applist.AppLoader;

import cloud.CloudServer;

import com.hihonor.fenranex.connect.bean.accessapps.AccessAppsRequestBean;
import com.hihonor.fenranex.connect.bean.accessappshonor.AccessAppsHonorRequestBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import loadresult.AppLoadResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import support.Device;

/**
 * The cloud jobs against the stand-in cloud server: the whitelist sync, the per-package
 * source check, the main screen's batch check, and the failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * The provider table the sync fills; appsList reads its packagename column and
     * failuresStoreNothing inserts a seed row into it.
     */
    private static final Uri APPS_LIST = Uri.parse("content://com.hihonor.android.fenranex.provider/apps_list");

    private static final String GOOD = "com.example.good";

    private static final String BAD = "com.example.bad";

    private static final String NEW = "com.example.newcomer";

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = Device.context();

    private CloudServer server;

    /**
     * GOOD's signature as installApp computed it; registering it makes GOOD's registry entry
     * match, while BAD's "00" entry does not.
     */
    private String goodSign;

    @Before
    public void setUp() {
        Device.installMarket();
        Device.setNetwork(true);
        goodSign = Device.installApp(GOOD, "Good", "good-certificate", false);
        Device.installApp(BAD, "Bad", "bad-certificate", false);
    }

    @After
    public void tearDown() {
        // Null when a test closed the server itself, as failuresStoreNothing does before its later
        // cases.
        if (server != null) {
            server.close();
        }
    }

    /** The query parameters a request sends: every annotated field that holds a value, in key order. */
    @Test
    public void requestParamsCarryEveryFieldThatHoldsAValue() {
        assertEquals(Arrays.asList("mTs", "method", "phoneType", "reqId", "salt", "spId", "ver", "waplinkId"),
                new ArrayList<>(AccessAppsRequestBean.newInstance().genParams().keySet()));
        // This request type carries only method and ver, so its other fields hold no value.
        assertEquals(Arrays.asList("method", "ver"),
                new ArrayList<>(AccessAppsHonorRequestBean.newInstance().genParams().keySet()));
    }

    /** The server's list (plus the area lists) lands in apps_list once; a due-less call sends nothing. */
    @Test
    public void syncStoresServerListOnceWithinInterval() throws IOException {
        server = Device.startCloud(folder.getRoot(), Device.entry(GOOD, goodSign), Device.entry(BAD, "00"));
        // 1 means the list was fetched and stored; the update time written with it starts the
        // interval.
        assertEquals(1, FenraNexUtilities.syncAppsOnlineIfNeeded(context, false));
        // Area apps are stored alongside the server's entries, so they join the expected set.
        Set<String> expected = new HashSet<>(FenraNexUtilities.getAreaApps(context));
        expected.add(GOOD);
        expected.add(BAD);
        assertEquals(expected, appsList());
        assertTrue(config().getLong("accessapps_updateTime", -1) > 0);

        // The cloud now lists one more package; within the interval the app does not ask.
        writeRegistry(Device.entry(GOOD, goodSign), Device.entry(BAD, "00"), Device.entry(NEW, "00"));
        // -1: the interval since accessapps_updateTime has not passed and force is false, so no
        // request goes out and NEW stays absent.
        assertEquals(-1, FenraNexUtilities.syncAppsOnlineIfNeeded(context, false));
        assertEquals(expected, appsList());
    }

    /** Accepted -> true, cached 1; mismatching -> false, cached 0; unknown to checksign -> cached -1. */
    @Test
    public void sourceCheckCachesTheServerVerdict() throws IOException {
        Device.installApp(NEW, "Newcomer", "new-certificate", false);
        server = Device.startCloud(folder.getRoot(), Device.entry(GOOD, goodSign), Device.entry(BAD, "00"),
                Device.entry(NEW, "00"));
        assertTrue(FenraNexUtilities.checkAppSource(context, GOOD));
        // The whitelist came with the first check; the cloud then forgets NEW's signatures.
        writeRegistry(Device.entry(GOOD, goodSign), Device.entry(BAD, "00"));
        assertFalse(FenraNexUtilities.checkAppSource(context, BAD));
        // NEW stays in the whitelist from the earlier sync, so the check goes on to checksign,
        // which no longer knows it.
        assertFalse(FenraNexUtilities.checkAppSource(context, NEW));
        SharedPreferences cache = context.getSharedPreferences("apkCache", Context.MODE_PRIVATE);
        // getAll returns boxed values, so these compare as the Integers 1, 0 and -1.
        assertEquals(1, cache.getAll().get(GOOD));
        assertEquals(0, cache.getAll().get(BAD));
        assertEquals(-1, cache.getAll().get(NEW));
    }

    /** The batch check after toList: success joins loadedApps and is cached 1; failed goes to illegalApps. */
    @Test
    public void batchCheckSortsLoadedAndIllegalApps() throws IOException {
        server = Device.startCloud(folder.getRoot(), Device.entry(GOOD, goodSign), Device.entry(BAD, "00"));
        AppLoader loader = new AppLoader(context);
        AppLoadResult result = batchCheck(loader);
        assertEquals(0, result.getErrorCode());
        assertEquals(Collections.singletonList(GOOD), packages(result.getApps()));
        // BAD failed the batch check, so it lands in illegalApps, keyed by package name, and not
        // in the app list.
        assertEquals(Collections.singleton(BAD), result.illegalApps.keySet());
        assertEquals(1, context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).getInt(GOOD, -1));
        // Unlike checkAppSource, the batch path caches only successes, so BAD gets no apkCache
        // entry at all.
        assertFalse(context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).contains(BAD));
    }

    /** Server down, a non-2xx answer, or no URL at all: nothing stored and a negative code. */
    @Test
    public void failuresStoreNothing() throws IOException {
        server = Device.startCloud(folder.getRoot(), Device.entry(GOOD, goodSign), Device.entry(BAD, "00"));
        String base = server.baseUrl();
        // The seed row keeps GOOD listed, so checkAppSource reaches checksign.
        ContentValues row = new ContentValues();
        row.put("packagename", GOOD);
        row.put("level", 0);
        context.getContentResolver().insert(APPS_LIST, row);

        // A path the server does not serve answers 404, which the batch check reports as -404.
        ShadowSystemProperties.override("debug.fenranex.cloud_url", base + "missing/");
        assertFailure(-404);
        // Closed and nulled, so the next case hits a dead server and tearDown does not close it
        // twice.
        server.close();
        server = null;
        ShadowSystemProperties.override("debug.fenranex.cloud_url", base);
        assertFailure(-1);
        // An empty URL leaves no request to make, and every job fails as with a dead server, code
        // -1.
        ShadowSystemProperties.override("debug.fenranex.cloud_url", "");
        assertFailure(-1);
    }

    private void assertFailure(int code) {
        // A forced sync, so the interval cannot mask the failure; 0 means it ran and stored
        // nothing.
        assertEquals(0, FenraNexUtilities.syncAppsOnlineIfNeeded(context, true));
        // Only the seed row remains: a failed sync neither adds nor clears entries.
        assertEquals(Collections.singleton(GOOD), appsList());
        assertEquals(-1, config().getLong("accessapps_updateTime", -1));
        // GOOD is listed, so this reaches checksign and fails, and the final assertion shows no
        // verdict is cached for it.
        assertFalse(FenraNexUtilities.checkAppSource(context, GOOD));
        AppLoadResult result = batchCheck(new AppLoader(context));
        assertEquals(code, result.getErrorCode());
        assertTrue(result.getApps().isEmpty());
        assertTrue(result.illegalApps.isEmpty());
        assertFalse(context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).contains(GOOD));
    }

    /** The load's steps as the main screen chains them: launcher apps, blocked ones (mode 4), then mode 5. */
    private static AppLoadResult batchCheck(AppLoader loader) {
        loader.loadTrustData();
        // removableApps from loadTrustData is narrowed to the test packages, then the mode 4
        // predicate keeps the ones to be checked.
        List<ResolveInfo> blocked = loader.removableApps.stream()
                .filter(info -> info.activityInfo.packageName.startsWith("com.example."))
                .filter(new AppListLoader(loader, 4)::test)
                .collect(Collectors.toList());
        // Mode 5 sends the kept apps to the cloud and returns the AppLoadResult with its error
        // code, apps and illegalApps.
        return (AppLoadResult) new AppListLoader(loader, 5).apply(blocked);
    }

    private static List<String> packages(List<AppEntry> apps) {
        return apps.stream().map(app -> app.resolveInfo.activityInfo.packageName).collect(Collectors.toList());
    }

    private Set<String> appsList() {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = context.getContentResolver().query(APPS_LIST, null, null, null, null)) {
            // Rows are collected into a set, so their order and any duplicate package names do not
            // matter.
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("packagename")));
            }
        }
        return names;
    }

    private SharedPreferences config() {
        return context.getSharedPreferences("com.hihonor.fenranex.CONFIG", Context.MODE_PRIVATE);
    }

    private void writeRegistry(String... entries) throws IOException {
        // Replaces the file the server answers from; the next request sees the new entries without
        // restarting the server.
        Files.write(new File(folder.getRoot(), "registry.json").toPath(),
                ("{\"PACKAGE_SIGNATURES_LIST\":[" + String.join(",", entries) + "]}").getBytes(StandardCharsets.UTF_8));
    }
}
