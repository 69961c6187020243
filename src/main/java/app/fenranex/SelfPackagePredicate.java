/*
 * Accepts only status bar notifications whose package name equals this application's.
 * Objects.equals lets a null package name compare without throwing. The input must be a
 * StatusBarNotification.
 */
package app.fenranex;

import android.service.notification.StatusBarNotification;

import com.hihonor.fenranex.FenraNexApplication;

import java.util.Objects;
import java.util.function.Predicate;

public final class SelfPackagePredicate implements Predicate {
    public final FenraNexApplication context;

    public SelfPackagePredicate(FenraNexApplication context) {
        this.context = context;
    }

    @Override
    public boolean test(Object object) {
        var notification = (StatusBarNotification) object;
        return Objects.equals(context.getPackageName(), notification.getPackageName());
    }
}
