/*
 * Predicate whose test is picked by selector. 0 checks that a notification is non-null, 1 that it
 * is on the fenranex_channel_id channel, and 2 that it has no group. Any other value checks that a
 * ResolveInfo carries an activityInfo.
 */
package app.fenranex;

import android.app.Notification;
import android.content.pm.ResolveInfo;

import java.util.Objects;
import java.util.function.Predicate;

public final class NotificationPredicate implements Predicate {
    public final int selector;

    public NotificationPredicate(int selector) {
        this.selector = selector;
    }

    @Override
    public boolean test(Object object) {
        boolean result;

        switch (selector) {
            case 0:
                // Objects::nonNull
                return Objects.nonNull((Notification) object);
            case 1:
                // notification -> "fenranex_channel_id".equals(notification.getChannelId());
                result = "fenranex_channel_id".equals(((Notification) object).getChannelId());
                break;
            case 2:
                result = Objects.isNull(((Notification) object).getGroup());
                break;
            default:
                // info -> (info.activityInfo != null)
                result = (((ResolveInfo) object).activityInfo != null);
                break;
        }

        return result;
    }
}
