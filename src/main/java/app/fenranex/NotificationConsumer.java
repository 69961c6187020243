/*
 * Consumer whose behaviour is picked by kind. Kind 0 collects each notification into the target
 * list. Any other kind re-posts the notification through the app's recommend or risk notifier,
 * chosen by the title extra.
 */
package app.fenranex;

import android.app.Notification;

import app.notification.RecommendNotifier;
import app.notification.RiskNotifier;

import com.hihonor.fenranex.FenraNexApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * kind 0 needs a List target; any other kind needs a FenraNexApplication target.
 */
public final class NotificationConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public NotificationConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object object) {
        switch (kind) {
            case 0:
                // list::add
                ((List) target).add((Notification) object);
                break;
            default:
                // re-posts the notification according to its title
                FenraNexApplication application = (FenraNexApplication) target;
                Notification notification = (Notification) object;
                // A missing title reads as an empty string, which matches neither branch, so
                // nothing is posted.
                String title = notification.extras.getString("android.intent.extra.TITLE", "");
                if ("RecommendNotification".equals(title)) {
                    // The package extra is split on commas, e.g. "a,b" gives [a, b], while a
                    // missing extra gives one empty-string entry; copying into an ArrayList makes
                    // the list resizable.
                    String[] packageNames = notification.extras.getString("android.intent.extra.PACKAGE_NAME", "").split(",");
                    RecommendNotifier.showRecommendNotification(application, new ArrayList<>(Arrays.asList(packageNames)));
                } else if ("RiskNotification".equals(title)) {
                    RiskNotifier.showRiskNotification(application);
                }
                break;
        }
    }
}
