/*
 * Runs one of three actions chosen by the code given to the constructor. Action 0 turns off
 * recommendations for each listed package, cancels the recommendation notification and reports an
 * event. Action 1 turns off risk notifications, cancels the risk notification and reports an
 * event. Any other value logs an intercepted call between two apps and, when it is marked
 * malicious, reports it and records its details through InterceptRecorder.
 */
package app.handler;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.InterceptRecorder;

import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.service.handlerinterfaces.IActionHandler;

import java.util.ArrayList;

import app.notification.RecommendNotifier;
import app.notification.RiskNotifier;
import app.signature.HnLog;
import app.signature.SharedPreferencesUtil;
import app.fenranex.SystemUtils;

public final class MultiActionHandler implements IActionHandler {
    /**
     * 0 and 1 select fixed actions; every other value, negatives included, selects the intercept
     * path.
     */
    public final int action;

    public MultiActionHandler(int action) {
        this.action = action;
    }

    @Override
    public final void handleAction(Intent intent, Context context) {
        switch (action) {
            case 0:
                if (intent != null && context != null) {
                    ArrayList packageNameList = intent.getStringArrayListExtra("packageName");
                    if (packageNameList != null) {
                        int size = packageNameList.size();

                        for (int i = 0; i < size; ++i) {
                            String packageName = (String) packageNameList.get(i);
                            String prefName = SharedPreferencesUtil.CONFIG_FILE_NAME;
                            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty("recommendationSettings")) {
                                // A false entry per package is what LauncherStartupHandler reads
                                // to skip recommending that app; commit writes synchronously
                                // before the next package is handled.
                                SharedPreferences.Editor editor = FenraNexApplication.appContext.getSharedPreferences("recommendationSettings", Context.MODE_PRIVATE).edit();
                                editor.putBoolean(packageName, false);
                                editor.commit();
                            }

                        }

                    }

                    // Runs even when the packageName list is missing, so the notification is still
                    // cancelled and the event reported.
                    RecommendNotifier.cancelRecommendNotification(context);
                    SystemUtils.reportAppEvent(context, 992300053);
                }
                return;
            case 1:
                if (context != null) {
                    // Clears the switch that LauncherStartupHandler checks before posting risk
                    // notifications.
                    SharedPreferencesUtil.putBooleanPref("risk_notification_switch", false);
                    RiskNotifier.cancelRiskNotification(context);
                    SystemUtils.reportStringEvent(context, 992300076, "content", "click_cancel_in_disable_secure_detect");
                }
                return;
            default:
                if (intent != null && context != null) {
                    String callType = intent.getStringExtra("component");
                    String callerPkgName = intent.getStringExtra("caller");
                    // Missing level extras read as 0 and a missing isMalicious reads as false, so
                    // such intents are only logged.
                    int callerLevel = intent.getIntExtra("callerLevel", 0);
                    String calleePkgName = intent.getStringExtra("callee");
                    int calleeLevel = intent.getIntExtra("calleeLevel", 0);
                    boolean isMalicious = intent.getBooleanExtra("isMalicious", false);
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("callerPackageName [")
                            .append(callerPkgName)
                            .append("], callerLevel [")
                            .append(callerLevel)
                            .append("], callerType [");
                    // The line separator sits inside the callerType brackets, so the log entry
                    // breaks there before the callee part.
                    stringBuilder.append(callType)
                            .append(System.getProperty("line.separator"))
                            .append("]");

                    stringBuilder.append("calleePkgName [")
                            .append(calleePkgName).append("], calleeLevel [")
                            .append(calleeLevel).append("], isMalicious [")
                            .append(isMalicious).append("]");
                    String tag = "IntentPreventHandler";

                    HnLog.info(tag, stringBuilder.toString());
                    // Only malicious calls are reported and recorded; the bundle carries both
                    // package names, both levels and the call type.
                    if (isMalicious) {
                        SystemUtils.reportAppEvent(context, 992300011);
                        Bundle bundle = new Bundle();
                        bundle.putString("caller_pkg", callerPkgName);
                        bundle.putString("callee_pkg", calleePkgName);
                        bundle.putInt("caller_level", callerLevel);
                        bundle.putString("caller_type", callType);
                        bundle.putInt("callee_level", calleeLevel);
                        InterceptRecorder.record(context.getContentResolver(), bundle);
                    }
                }
                return;
        }
    }
}
