// Stand-in for the phone maker's host SettingsEx: per-user secure settings through Android's Settings.Secure.
package com.hihonor.android.provider;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsEx {
    public static final class Secure {
        public static int getIntForUser(ContentResolver resolver, String name, int def, int userId) {
            return Settings.Secure.getIntForUser(resolver, name, def, userId);
        }

        public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userId) {
            return Settings.Secure.putIntForUser(resolver, name, value, userId);
        }
    }
}
