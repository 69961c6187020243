// Stand-in for the phone maker's host TrustSpaceManager: keeps the protected apps (package -> flags) and the trusted-apps set in a preferences file of its own.
package com.hihonor.android.trustspace;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores each protected package as an int key holding its OR'd flags, removing the key once its
 * flags reach zero; lookups match packages sharing any flag bit. The trusted set sits in the same
 * file as a string set, so flag lookups skip it, and removeAllIntentProtectedApps clears
 * everything else but keeps it.
 */
public class TrustSpaceManager {
    /** Preferences file holding package -> flags, and the trusted set under TRUSTED_KEY. */
    public static final String PREFS_NAME = "trust_space_manager";
    /** Has no dot, so it can never be a package name. */
    public static final String TRUSTED_KEY = "trusted_apps";

    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_CLEAR = 4;

    private static final TrustSpaceManager INSTANCE = new TrustSpaceManager();

    public static TrustSpaceManager getDefault() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized List<String> getIntentProtectedApps(int flag) {
        List<String> apps = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (entry.getValue() instanceof Integer && ((Integer) entry.getValue() & flag) != 0) {
                apps.add(entry.getKey());
            }
        }
        return apps;
    }

    public synchronized boolean addIntentProtectedApps(List<String> packages, int flag) {
        if (packages == null) {
            return false;
        }
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String pkg : packages) {
            editor.putInt(pkg, prefs.getInt(pkg, 0) | flag);
        }
        return editor.commit();
    }

    public synchronized boolean removeIntentProtectedApps(List<String> packages, int flag) {
        if (packages == null) {
            return false;
        }
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        for (String pkg : packages) {
            int flags = prefs.getInt(pkg, 0) & ~flag;
            if (flags == 0) {
                editor.remove(pkg);
            } else {
                editor.putInt(pkg, flags);
            }
        }
        return editor.commit();
    }

    public synchronized boolean isIntentProtectedApp(String pkg) {
        return pkg != null && !TRUSTED_KEY.equals(pkg) && prefs().getInt(pkg, 0) != 0;
    }

    public synchronized boolean removeAllIntentProtectedApps() {
        SharedPreferences prefs = prefs();
        Set<String> trusted = prefs.getStringSet(TRUSTED_KEY, null);
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (trusted != null) {
            editor.putStringSet(TRUSTED_KEY, new HashSet<>(trusted));
        }
        return editor.commit();
    }

    /** op 1 adds the packages to the trusted set, 2 replaces it with them, 4 clears it. */
    public synchronized boolean updateTrustApps(List<String> packages, int op) {
        SharedPreferences prefs = prefs();
        Set<String> trusted = new HashSet<>(prefs.getStringSet(TRUSTED_KEY, new HashSet<>()));
        if (op == OP_CLEAR) {
            trusted.clear();
        } else if ((op == OP_ADD || op == OP_REPLACE) && packages != null) {
            if (op == OP_REPLACE) {
                trusted.clear();
            }
            trusted.addAll(packages);
        } else {
            return false;
        }
        return prefs.edit().putStringSet(TRUSTED_KEY, trusted).commit();
    }
}
