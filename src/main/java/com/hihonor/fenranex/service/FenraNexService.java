/*
 * Runs app-protection actions on the IntentService worker thread by looking up the intent's action
 * in a static table of handlers. Intents are accepted only for user 0 and only while the feature
 * is enabled by a preference or by the utility check. Unknown actions, null actions and null
 * intents are dropped after the gate without error. A rejected intent is logged with the reason.
 */
package com.hihonor.fenranex.service;

import app.signature.SharedPreferencesUtil;
import app.signature.FenraNexUtilities;
import app.signature.HnLog;

import android.app.IntentService;
import android.content.Intent;

import com.hihonor.android.content.ContextEx;
import com.hihonor.fenranex.service.handlerinterfaces.IActionHandler;

import java.util.HashMap;

import handlers.AddToTrustSpaceHandler;
import app.handler.MultiActionHandler;
import app.handler.LauncherStartupHandler;
import app.handler.PackageAddHandler;
import app.handler.PackageRemovedHandler;

public class FenraNexService extends IntentService {

    /**
     * Maps action strings to shared handler instances, and the same instance serves every intent
     * with that action. Seven entries fit within the initial capacity of 10.
     */
    public static final HashMap ACTION_HANDLERS = new HashMap(10);

    static {
        // Three actions share MultiActionHandler, each with a different mode argument, 2, 1 or 0,
        // which picks the variant it runs.
        ACTION_HANDLERS.put("hihonor.intent.action.FENRANEX_INTENT_PREVENTED", new MultiActionHandler(2));
        ACTION_HANDLERS.put("com.hihonor.fenranex.ACTION_ADD_TO_FENRANEX", new AddToTrustSpaceHandler());
        ACTION_HANDLERS.put("com.hihonor.launcher.action.LAUNCHER_APP_STARTUP", new LauncherStartupHandler());
        ACTION_HANDLERS.put("com.hihonor.intent.action.FENRANEX_DISABLE_SECURE_DETECTION", new MultiActionHandler(1));
        ACTION_HANDLERS.put("com.hihonor.intent.action.FENRANEX_DISABLE_APP_RECOMMENDATION", new MultiActionHandler(0));
        ACTION_HANDLERS.put("hihonor.intent.action.FENRANEX_PACKAGE_ADDED", new PackageAddHandler());
        ACTION_HANDLERS.put("hihonor.intent.action.FENRANEX_PACKAGE_REMOVED", new PackageRemovedHandler());
    }

    public FenraNexService() {
        super("FenraNexService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String message;
        // getUserId returns an int, boxed here, so equals(0) compares against Integer 0.
        Integer userId = ContextEx.getUserId(this);
        String tag = "FenraNexService";
        if (!userId.equals(0)) {
            message = "current user is not the USER_SYSTEM";
        } else if (SharedPreferencesUtil.getBooleanPref("netstat_enable_new", false) || FenraNexUtilities.isFenraNexEnabled(this)) {
            if (intent != null) {
                String action = intent.getAction();
                HnLog.info(tag, "onHandleIntent: " + action);
                if (action != null) {
                    // Actions not in the table return null and are ignored; the action has already
                    // been logged above.
                    IActionHandler actionHandler = (IActionHandler) ACTION_HANDLERS.get(action);
                    if (actionHandler != null) {
                        actionHandler.handleAction(intent, this);
                    }
                }
            }
            // Returning here skips the rejection log below, which only the two disabled paths
            // reach with their message.
            return;
        } else {
            message = "fenranex is not enabled";
        }
        HnLog.info(tag, message);
    }
}
