/*
 * Application object that publishes itself as a static context, owns the app's high-importance
 * notification channel and reacts to locale and configuration changes. onCreate stores appContext,
 * creates the channel, registers LocaleChangeReceiver and takes a snapshot of the configuration.
 * On each configuration change the shared drawable cache is emptied under its lock. When the diff
 * against the stored snapshot contains the UXICONCONFIG_HWTHEME_FLAG bit, the channel is recreated
 * and the app's own active notifications are gathered and handed to NotificationConsumer for
 * reposting. A locale broadcast starts the launcher startup service in this package.
 */
package com.hihonor.fenranex;

import app.signature.HnLog;
import app.fenranex.DrawableCache;
import app.fenranex.NotificationConsumer;
import app.fenranex.NotificationPredicate;
import app.fenranex.SelectorFunction;
import app.fenranex.SelfPackagePredicate;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Application层类，用于存储application级别的数据
 */

public class FenraNexApplication extends Application {
    private static final String TAG = "FenraNexApplication";

    private static final String CHANNEL_ID = "fenranex_channel_id";

    private static final int UXICONCONFIG_HWTHEME_FLAG = 4;

    private static final String PKG_FENRANEX = "com.hihonor.fenranex";
    private static final String STARTUP_ACTION_LAUNCHER = "com.hihonor.launcher.action.LAUNCHER_APP_STARTUP";

    public Configuration lastConfig;

    /**
     * Static so code without a Context, such as BaseActivity's static initializer, can reach it;
     * it is null until onCreate runs.
     */
    public static Context appContext;

    public LocaleChangeReceiver localeReceiver;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * With onCreate true the channel is only created; otherwise active notifications are gathered
     * first, then the channel is deleted and rebuilt with the current string resource as its name,
     * and the gathered ones are passed on for reposting.
     */
    public final void refreshNotifications(boolean onCreate) {
        final NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                getString(R.string.list_safetytips), NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(false);

        final NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
        if (notificationManager != null) {
            if (onCreate) {
                notificationManager.createNotificationChannel(channel);
            } else {
                // Stays empty when notifications are disabled or none are active, but the channel
                // is still rebuilt below.
                ArrayList notifications = new ArrayList<>();

                if (!notificationManager.areNotificationsEnabled()) {
                    HnLog.info(TAG, "refreshExistNotification:return by notification disable");
                } else {
                    StatusBarNotification[] sbn = notificationManager.getActiveNotifications();
                    if (sbn == null || sbn.length == 0) {
                        HnLog.info(TAG, "refreshExistNotification:return by no notification");
                    } else {
                        // Only notifications that pass SelfPackagePredicate for this application
                        // and all three NotificationPredicate filters reach the list.
                        HnLog.info(TAG, "refreshExistNotification:add to list");

                        // collect the old notifications
                        Arrays.stream(sbn)
                                .filter(new SelfPackagePredicate(this))
                                .map(new SelectorFunction(0))
                                .filter(new NotificationPredicate(0))
                                .filter(new NotificationPredicate(1))
                                .filter(new NotificationPredicate(2))
                                .forEach(new NotificationConsumer(0, notifications));
                    }
                }

                // create channel
                notificationManager.deleteNotificationChannel(CHANNEL_ID);
                // Gathering happens before the delete, so the list still holds what was posted on
                // the old channel.
                notificationManager.createNotificationChannel(channel);

                // post the old notifications
                if(notifications.size() > 0){
                    HnLog.info(TAG, "refreshExistNotification:do");
                    notifications.forEach(new NotificationConsumer(1, this));
                }
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        HnLog.info(TAG, "CONFIGURATION CHANGED");

        // Cleared under DrawableCache.lock, so other code holding that lock never sees the cache
        // partly cleared.
        synchronized (DrawableCache.lock) {
            DrawableCache.drawableCache.clear();
        }

        // onCreate normally sets lastConfig; this fallback compares against a blank Configuration.
        if (lastConfig == null) {
            lastConfig = new Configuration();
        }

        // diff returns one bit for each field that differs; only the UXICONCONFIG_HWTHEME_FLAG bit
        // triggers the notification refresh.
        final int diff = lastConfig.diff(newConfig);
        if ((diff & UXICONCONFIG_HWTHEME_FLAG) != 0) {
            refreshNotifications(false);
        }

        // Copied in place, so the next change is diffed against this one.
        lastConfig.setTo(newConfig);
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Set first, since activities and their static initializers read it through getAppContext.
        appContext = this;

        // create the notification channel
        refreshNotifications(true);

        // register LocaleChangeReceiver.
        IntentFilter localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        localeReceiver = new LocaleChangeReceiver();
        // Exported so the system's locale broadcast reaches the receiver.
        registerReceiver(localeReceiver, localeFilter, RECEIVER_EXPORTED);

        // A copy of the current configuration, used as the baseline for the first diff.
        lastConfig = new Configuration(getResources().getConfiguration());
    }

    /**
     * 当terminate时调用.
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();
        // Null only if onCreate never registered a receiver.
        if (localeReceiver != null) {
            this.unregisterReceiver(localeReceiver);
        }
    }

    // Starts the launcher startup service when the locale changes
    public final class LocaleChangeReceiver extends BroadcastReceiver {
        /**
         * As an inner class, startService runs on the enclosing Application; setPackage makes the
         * intent explicit, which Android requires for starting services.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            Intent startupIntent = new Intent(STARTUP_ACTION_LAUNCHER);
            startupIntent.setPackage(PKG_FENRANEX);
            startService(startupIntent);
        }
    }
}
