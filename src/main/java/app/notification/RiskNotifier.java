/*
 * Posts and cancels a single risk notification whose id is the notification_risk string resource
 * id. Tapping the body or the fix action opens FixRiskActivity with a flag marking this
 * notification as the source. The second action sends a disable action to FenraNexService. Because
 * only-alert-once is set, reposting while the notification is shown replaces it without sounding
 * again.
 */
package app.notification;

import app.signature.HnLog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.additional.FixRiskActivity;
import com.hihonor.fenranex.service.FenraNexService;

public final class RiskNotifier {
    private static final String TAG = "RiskNotification";

    /**
     * A null context is ignored. The id must stay the one that showRiskNotification posts under.
     */
    public static void cancelRiskNotification(Context context) {
        if (context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.cancel(R.string.notification_risk);
            }
        }
    }

    public static void showRiskNotification(Context context) {
        // With a null context nothing is built or posted.
        if (context != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, FixRiskActivity.class));
            intent.putExtra("extra_from_risk_notification", true);
            // Without FLAG_UPDATE_CURRENT, an existing matching PendingIntent is reused with its
            // original extras.
            PendingIntent fixPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            if (fixPendingIntent == null) {
                HnLog.warn(TAG, "Get fix pendingIntent fail!");
                return;
            }
            // This service intent carries no extras. It also uses request code 0, but it stays
            // apart from the fix intent because it is a service PendingIntent with its own action,
            // not an activity one.
            Intent disableIntent = new Intent("com.hihonor.intent.action.FENRANEX_DISABLE_SECURE_DETECTION");
            disableIntent.setComponent(new ComponentName(context, FenraNexService.class));
            PendingIntent disablePendingIntent = PendingIntent.getService(context, 0, disableIntent, PendingIntent.FLAG_IMMUTABLE);
            if (disablePendingIntent == null) {
                HnLog.warn(TAG, "Get disable pendingIntent fail!");
                return;
            }
            String title = context.getString(R.string.notification_risk);
            // The same fix PendingIntent serves as both the content intent and the first action.
            // Auto-cancel dismisses the notification when its body is tapped.
            Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification_fenranex).setContentTitle(title).setContentIntent(fixPendingIntent).setDefaults(Notification.DEFAULT_SOUND).setPriority(Notification.PRIORITY_HIGH).setWhen(System.currentTimeMillis()).setOnlyAlertOnce(true).setShowWhen(true).setAutoCancel(true).addAction(new Notification.Action.Builder(null, context.getString(R.string.notification_fix_now), fixPendingIntent).build()).addAction(new Notification.Action.Builder(null, context.getString(R.string.user_agreement_cb_no_reminder), disablePendingIntent).build()).setChannelId("fenranex_channel_id").build();
            notification.extras.putString("android.intent.extra.TITLE", TAG);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            notificationManager.notify(R.string.notification_risk, notification);
        }
    }
}
