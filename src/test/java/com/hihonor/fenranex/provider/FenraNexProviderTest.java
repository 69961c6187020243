/*
 * Checks the FenraNex content provider through the ContentResolver: inserts, updates, queries and
 * deletes on the apps_list and icon_indices tables, the risk_monthly_report call, unknown URIs and
 * change notifications. It also sends Wi-Fi broadcasts while inFront() makes one activity the top
 * running task, to see when the fix-risk screen's title is refreshed. The last tests drive
 * FenraNexApplication.onConfigurationChanged and a locale broadcast, observing the notification
 * channel, posted notifications, the icon cache and the started service. Installed apps,
 * protection and preferences are set up inside the test that needs them.
 */
package com.hihonor.fenranex.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

import app.fenranex.DrawableCache;
import app.notification.RecommendNotifier;
import app.notification.RiskNotifier;

import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.additional.FixRiskActivity;
import com.hihonor.fenranex.mainscreen.AppListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import support.Device;

/**
 * The provider through a ContentResolver, the Wi-Fi receiver while the fix-risk screen is in front, and the
 * application's channel and locale handling.
 */
@RunWith(RobolectricTestRunner.class)
public class FenraNexProviderTest {
    /**
     * Provider base; each table URI appends its name, and an inserted row's URI appends its id.
     */
    private static final String AUTHORITY = "content://com.hihonor.android.fenranex.provider/";
    private static final Uri APPS = Uri.parse(AUTHORITY + "apps_list");
    private static final Uri ICONS = Uri.parse(AUTHORITY + "icon_indices");
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";

    /**
     * The application instance, which is cast below to Application and FenraNexApplication.
     */
    private final Context context = Device.context();
    private final ContentResolver resolver = context.getContentResolver();

    // Both tables through the resolver, each change announced on its URI.
    @Test
    public void providerReadsAndWritesBothTables() {
        // The first row in an empty table gets id 1, so the insert returns APPS/1.
        Uri row = resolver.insert(APPS, app(ALPHA, 100));
        assertEquals(Uri.withAppendedPath(APPS, "1"), row);
        // A second insert of the same package returns null and, as the notification list below
        // shows, announces nothing.
        assertNull(resolver.insert(APPS, app(ALPHA, 100)));
        // The update changes level from 100 to 50 on the one matching row.
        assertEquals(1, resolver.update(APPS, app(ALPHA, 50), "packagename = ?", new String[] {ALPHA}));
        try (Cursor cursor = resolver.query(APPS, null, "packagename = ?", new String[] {ALPHA}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(50, cursor.getInt(cursor.getColumnIndexOrThrow("level")));
            // The cursor watches the table URI, not the row URI.
            assertEquals(APPS, cursor.getNotificationUri());
        }
        assertEquals(1, resolver.delete(APPS, "packagename = ?", new String[] {ALPHA}));

        ContentValues icon = new ContentValues();
        icon.put("packagename", ALPHA);
        icon.put("classname", ALPHA + ".Main");
        icon.put("ic_index", 3);
        icon.put("icontype", 1);
        // The icon table numbers its own rows, so its first insert also gets id 1.
        assertEquals(Uri.withAppendedPath(ICONS, "1"), resolver.insert(ICONS, icon));
        icon.put("ic_index", 4);
        // A null selection updates every row; with one row the count is 1.
        assertEquals(1, resolver.update(ICONS, icon, null, null));
        try (Cursor cursor = resolver.query(ICONS, new String[] {"ic_index", "icontype"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(4, cursor.getInt(0));
            assertEquals(1, cursor.getInt(1));
        }
        assertEquals(1, resolver.delete(ICONS, null, null));

        // Each successful change announces once: an insert on the new row's URI, an update or
        // delete on the table URI; three changes per table give six entries in this order.
        assertEquals(Arrays.asList(row, APPS, APPS, Uri.withAppendedPath(ICONS, "1"), ICONS, ICONS),
                shadowOf(resolver).getNotifiedUris().stream().map(n -> n.uri).toList());
    }

    // A query keeps the caller's sort order.
    @Test
    public void providerQuerySortsAsTheCallerAsks() {
        resolver.insert(APPS, app(ALPHA, 100));
        resolver.insert(APPS, app(BETA, 50));
        // BETA was inserted second but has level 50 against ALPHA's 100, so "level ASC" puts it
        // first.
        try (Cursor cursor = resolver.query(APPS, new String[] {"packagename"}, null, null, "level ASC")) {
            assertTrue(cursor.moveToFirst());
            assertEquals(BETA, cursor.getString(0));
        }
    }

    // URIs the provider does not serve.
    @Test
    public void providerAnswersNothingForUnknownUris() {
        // A path under the provider's authority that matches neither table.
        Uri unknown = Uri.parse(AUTHORITY + "icon_visibility");
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.insert(unknown, app(ALPHA, 100)));
        assertEquals(0, resolver.update(unknown, app(ALPHA, 100), null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
        // getType gives null even for the served apps URI.
        assertNull(resolver.getType(APPS));
        assertTrue(shadowOf(resolver).getNotifiedUris().isEmpty());
    }

    // The monthly report counts the listed, verified launcher apps and the protected ones among them.
    @Test
    public void monthlyReportCountsVerifiedAndProtectedApps() {
        Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        Device.installApp(BETA, "Beta", "beta-cert", false);
        Device.installApp("com.example.gamma", "Gamma", "gamma-cert", false);
        Device.installApp("com.example.delta", "Delta", "delta-cert", false);
        for (String pkg : new String[] {ALPHA, BETA, "com.example.gamma"}) {
            resolver.insert(APPS, app(pkg, 100));
        }
        // Gamma is listed but unverified; Delta is verified but unlisted.
        context.getSharedPreferences("apkCache", Context.MODE_PRIVATE).edit().putInt(ALPHA, 1).putInt(BETA, 1)
                .putInt("com.example.gamma", 0).putInt("com.example.delta", 1).commit();
        TrustSpaceManager.getDefault().addIntentProtectedApps(Arrays.asList(ALPHA), 1);

        // Alpha and Beta are listed with value 1, so they count as verified (2); Gamma is listed
        // with 0 and Delta has 1 but is unlisted, so neither counts; of the two, only Alpha is
        // protected (1).
        Bundle report = resolver.call(APPS, "risk_monthly_report", null, null);

        assertEquals(1, report.getInt("protected_app_size"));
        assertEquals(2, report.getInt("verified_app_size"));
        // Any other method name, including the empty one, returns null.
        assertNull(resolver.call(APPS, "other_method", null, null));
        assertNull(resolver.call(APPS, "", null, null));
    }

    // A Wi-Fi check result and a disconnect refresh the fix-risk screen only while it is in front, and only
    // from a sender that holds the result permission (as the system does).
    @Test
    public void wifiResultAndDisconnectRefreshTheFixRiskScreenInFront() {
        FixRiskActivity screen = Robolectric.buildActivity(FixRiskActivity.class,
                new Intent(context, FixRiskActivity.class)).setup().get();
        CharSequence title = screen.getActionBar().getTitle();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Home\"");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The check state starts at 1 so each phase can show whether the receiver rewrote it.
        Settings.System.putInt(resolver, "wifi_secure_check_state", 1);
        Intent result = new Intent("com.hihonor.systemmanager.action.wifisec.result");

        inFront(FixRiskActivity.class);
        // The title is overwritten before a broadcast so a refresh shows as a return to the
        // original title.
        screen.getActionBar().setTitle("stale");
        context.sendBroadcast(result);
        ShadowLooper.idleMainLooper();
        // With the permission not yet granted, the broadcast changes neither the setting nor the
        // title.
        assertEquals(1, Settings.System.getInt(resolver, "wifi_secure_check_state", -1));
        assertEquals("stale", screen.getActionBar().getTitle());
        // From here on the sender holds the result permission.
        shadowOf((Application) context).grantPermissions("com.hihonor.fenranex.permission.SEND_WIFISEC_RESULT");

        inFront(AppListActivity.class);
        screen.getActionBar().setTitle("stale");
        context.sendBroadcast(result);
        ShadowLooper.idleMainLooper();
        // With another screen in front, the receiver still stores -1 (read back despite a default
        // of 1) but leaves the title alone.
        assertEquals(-1, Settings.System.getInt(resolver, "wifi_secure_check_state", 1));
        assertEquals("stale", screen.getActionBar().getTitle());

        inFront(FixRiskActivity.class);
        context.sendBroadcast(result);
        ShadowLooper.idleMainLooper();
        // With the fix-risk screen in front, the title returns to its value from setup.
        assertEquals(title, screen.getActionBar().getTitle());

        screen.getActionBar().setTitle("stale");
        // A Wi-Fi state change carrying disconnected network info also restores the title while
        // the screen is in front.
        Intent disconnected = new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo",
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, false, NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(disconnected);
        ShadowLooper.idleMainLooper();
        assertEquals(title, screen.getActionBar().getTitle());
    }

    // The channel exists after start; a locale change recreates it and posts this app's notifications again.
    @Test
    public void localeChangeRecreatesTheChannelAndRepostsNotifications() {
        FenraNexApplication application = (FenraNexApplication) context;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel already exists because the application created it at start.
        NotificationChannel channel = manager.getNotificationChannel("fenranex_channel_id");
        assertEquals(context.getString(R.string.list_safetytips), channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        Device.installApp(ALPHA, "Alpha", "alpha-cert", false);
        RiskNotifier.showRiskNotification(context);
        RecommendNotifier.showRecommendNotification(context, new ArrayList<>(Arrays.asList(ALPHA)));
        manager.createNotificationChannel(
                new NotificationChannel("other", "Other", NotificationManager.IMPORTANCE_LOW));
        manager.notify(7, new Notification.Builder(context, "other").setSmallIcon(R.drawable.ic_notification_fenranex)
                .setContentTitle("Other").build());
        // This app's two notifications are looked up by resource ids used as notification ids; the
        // unrelated one uses id 7 on its own channel.
        Notification risk = shadowOf(manager).getNotification(R.string.notification_risk);
        Notification recommendation = shadowOf(manager).getNotification(R.drawable.ic_notification_fenranex);
        Notification other = shadowOf(manager).getNotification(7);

        // A change of orientation only clears the icon cache.
        DrawableCache.drawableCache.put(1, new ColorDrawable());
        Configuration rotated = new Configuration(context.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        application.onConfigurationChanged(rotated);
        // The cache is emptied, but the channel stays and the risk notification is the same
        // instance, so nothing was posted again.
        assertEquals(0, DrawableCache.drawableCache.size());
        assertFalse(shadowOf(manager).isChannelDeleted("fenranex_channel_id"));
        assertSame(risk, shadowOf(manager).getNotification(R.string.notification_risk));

        // Copies the rotated configuration, so only the locale differs from the one applied last.
        Configuration chinese = new Configuration(rotated);
        chinese.setLocale(Locale.SIMPLIFIED_CHINESE);
        application.onConfigurationChanged(chinese);

        // Both of this app's notifications are new instances; the recommendation still carries
        // Alpha's package and a title built from its label.
        assertNotNull(manager.getNotificationChannel("fenranex_channel_id"));
        Notification reposted = shadowOf(manager).getNotification(R.drawable.ic_notification_fenranex);
        assertNotSame(risk, shadowOf(manager).getNotification(R.string.notification_risk));
        assertNotSame(recommendation, reposted);
        assertEquals(ALPHA, reposted.extras.getString(Intent.EXTRA_PACKAGE_NAME));
        assertEquals("Protect Alpha with FenraNex?", reposted.extras.getString(Notification.EXTRA_TITLE));
        // The notification on the other channel is left as it was.
        assertSame(other, shadowOf(manager).getNotification(7));
    }

    // A locale broadcast starts the service with the launcher's action for this app, which then stops.
    @Test
    public void localeBroadcastStartsTheService() {
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        ShadowLooper.idleMainLooper();

        // The started intent is addressed to this package and has no packageName extra.
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals("com.hihonor.launcher.action.LAUNCHER_APP_STARTUP", started.getAction());
        assertEquals(context.getPackageName(), started.getPackage());
        assertFalse(started.hasExtra("packageName"));
    }

    private static ContentValues app(String pkg, int level) {
        // One apps_list row holding the package and level columns.
        ContentValues values = new ContentValues();
        values.put("packagename", pkg);
        values.put("level", level);
        return values;
    }

    private void inFront(Class<?> activity) {
        // Replaces the shadow ActivityManager's running tasks with a single task whose top
        // activity is the given class.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, activity);
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
    }
}
