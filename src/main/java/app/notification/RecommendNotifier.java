/*
 * Builds and posts a notification that offers to add one or more packages, and cancels it again.
 * The deny and allow buttons each start FenraNexService with their own action and the same package
 * list. showRecommendNotification creates two service PendingIntents, picks the title and body
 * from the list size, and then posts under the drawable id. cancelRecommendNotification removes
 * whatever is posted under that id.
 */
package app.notification;

import app.signature.HnLog;
import app.signature.FenraNexUtilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.fenranex.R;
import com.hihonor.fenranex.service.FenraNexService;

import java.util.ArrayList;
import java.util.Locale;

public final class RecommendNotifier {
    private static final String TAG = "RecommendNotification";

    /**
     * Cancels by the same id that showRecommendNotification posts under. Both must keep using
     * R.drawable.ic_notification_fenranex.
     */
    public static void cancelRecommendNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(R.drawable.ic_notification_fenranex);
            HnLog.info(TAG, "cancel notification, id:2131165422");
        }
    }

    public static void showRecommendNotification(Context context, ArrayList<String> packageNames) {
        // A null context or an empty list posts nothing. The list itself must not be null, because
        // isEmpty is called on it before anything else.
        if (context != null && !packageNames.isEmpty()) {
            Intent intent = new Intent("com.hihonor.fenranex.ACTION_ADD_TO_FENRANEX");
            intent.setComponent(new ComponentName(context, FenraNexService.class));
            intent.putStringArrayListExtra("packageName", packageNames);
            intent.putExtra("com.hihonor.fenranex.extra.intent.source", 0);
            // A repeated call keeps the existing PendingIntent but replaces its package list with
            // the new one.
            PendingIntent allowPendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (allowPendingIntent == null) {
                HnLog.warn(TAG, "Get fix pendingIntent fail!");
                return;
            }
            // Both PendingIntents use request code 0 and the same service component. Their actions
            // differ, so the platform keeps them as two separate PendingIntents and neither
            // overwrites the other.
            Intent denyIntent = new Intent("com.hihonor.intent.action.FENRANEX_DISABLE_APP_RECOMMENDATION");
            denyIntent.putStringArrayListExtra("packageName", packageNames);
            denyIntent.setComponent(new ComponentName(context, FenraNexService.class));
            PendingIntent denyPendingIntent = PendingIntent.getService(context, 0, denyIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (denyPendingIntent == null) {
                HnLog.warn(TAG, "Get disbale pendingIntent fail!");
                return;
            }
            String title;
            String appsDescription = null;
            // With two or more packages the title is generic and the body lists each app label
            // followed by a space, so [a, b] gives "A B " with a trailing space. With one package
            // the label goes into the title and the body stays null.
            if (packageNames.size() > 1) {
                title = context.getString(R.string.add_all_apps);
                StringBuilder sb = new StringBuilder(32);
                int size = packageNames.size();
                for (int i = 0; i < size; i++) {
                    sb.append(FenraNexUtilities.getAppLabel(context, packageNames.get(i)));
                    sb.append(" ");
                }
                appsDescription = sb.toString();
            } else {
                String appPkg = packageNames.get(0);
                // Locale.ROOT only affects how the format arguments are rendered; the localized
                // wording still comes from the string resource.
                title = String.format(Locale.ROOT, context.getString(R.string.text_smartalerts), FenraNexUtilities.getAppLabel(context, appPkg));
            }
            // Deny is added before allow, which fixes the button order.
            Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification_fenranex).setContentTitle(title).setContentText(appsDescription).setDefaults(Notification.DEFAULT_SOUND).setPriority(Notification.PRIORITY_HIGH).setWhen(System.currentTimeMillis()).setShowWhen(true).setAutoCancel(true).addAction(new Notification.Action.Builder(null, context.getString(R.string.text_deny), denyPendingIntent).build()).addAction(new Notification.Action.Builder(null, context.getString(R.string.text_allow), allowPendingIntent).build()).setChannelId("fenranex_channel_id").build();
            // These extras record the tag and the packages joined by commas, so [a, b] is stored
            // as "a,b".
            notification.extras.putString("android.intent.extra.TITLE", TAG);
            notification.extras.putString("android.intent.extra.PACKAGE_NAME", TextUtils.join(",", packageNames));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // Each show posts under one fixed id, so a later call replaces a shown recommendation
            // instead of adding a second one. The channel id set above must already be registered
            // for the notification to appear on platforms that use notification channels.
            notificationManager.notify(R.drawable.ic_notification_fenranex, notification);
        }
    }
}
