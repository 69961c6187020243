/*
 * Maps an input to one derived value chosen by selector: a status bar notification to its
 * Notification, an app entry to its package name, a ResolveInfo to a package name or to itself,
 * and a map entry to its key. Any other selector passes an Integer to HwWidgetCompat.b. Input
 * types are fixed per selector and checked only by the casts.
 */
package app.fenranex;

import app.applist.AppEntry;

import android.content.pm.ResolveInfo;
import android.service.notification.StatusBarNotification;

import com.hihonor.uikit.hwresources.utils.HwWidgetCompat;

import java.util.Map;
import java.util.function.Function;

public final class SelectorFunction implements Function {
    public final int selector;

    public SelectorFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public Object apply(Object object) {
        Object result;
        switch (selector) {
            case 0:
                // notification -> notification.getNotification();
                result = ((StatusBarNotification) object).getNotification();
                break;
            case 1:
                // uriEntry -> uriEntry.getPackageName();
                result = ((AppEntry) object).getPackageName();
                break;
            case 2:
                // uriEntry -> uriEntry.getPackageName();
                result = ((AppEntry) object).getPackageName();
                break;
            case 3:
                // entry -> entry.getPackageName();
                result = ((AppEntry) object).getPackageName();
                break;
            case 4:
                // info -> info.activityInfo.packageName
                result = ((ResolveInfo) object).activityInfo.packageName;
                break;
            case 5:
                // resolveInfo -> resolveInfo
                result = (ResolveInfo) object;
                break;
            case 6:
                // entry -> entry.getKey();
                result = ((Map.Entry<?, ?>) object).getKey();
                break;
            case 7:
                // resolveInfo -> resolveInfo.activityInfo.applicationInfo.packageName
                result = ((ResolveInfo) object).activityInfo.applicationInfo.packageName;
                break;
            default:
                result = HwWidgetCompat.b((Integer) object);
                break;
        }

        return result;
    }
}
