/*
 * Handles an add-to-trust-space intent in one of two ways, chosen by its source extra. Source 0
 * reports an event, cancels the recommendation notification and protects the listed packages
 * directly. Any other or missing source (default -1) reports a per-package event, then passes the
 * intent, marked as source 1, to PackageAddHandler.
 */
package handlers;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import app.handler.PackageAddHandler;
import app.notification.RecommendNotifier;
import app.signature.FenraNexUtilities;
import app.fenranex.SystemUtils;

public final class AddToTrustSpaceHandler extends PackageAddHandler {
    @Override
    public final void handleAction(Intent intent, Context context) {
        if (intent != null && context != null) {
            if (intent.getIntExtra("com.hihonor.fenranex.extra.intent.source", -1) == 0) {
                ArrayList<String> packageNameList = intent.getStringArrayListExtra("packageName");
                SystemUtils.reportAppEvent(context, 992300052);
                RecommendNotifier.cancelRecommendNotification(context);
                // A missing package list still reports the event and cancels the notification;
                // only the protection step is skipped.
                if (packageNameList != null) {
                    FenraNexUtilities.addProtectedApps(context, packageNameList);
                }

            } else {
                SystemUtils.reportStringEvent(context, 992300065, "pkg", intent.getStringExtra("packageName"));
                intent.putExtra("com.hihonor.fenranex.extra.intent.source", 1);
                super.handleAction(intent, context);
            }
        }
    }

}
