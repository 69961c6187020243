/*
 * Logs under the fixed tag HnFenraNex and puts the caller's tag in front of each message as "tag -
 * msg". Two flags are read once in the static initializer from hidden Log fields. They gate only
 * debug and info output, while error and warn always write. If a field cannot be read, its flag
 * stays false.
 */
package app.signature;

import android.util.Log;

public final class HnLog {
    public static final boolean logEnabled;
    public static final boolean infoEnabled;

    // The platform's log switches are hidden fields of android.util.Log, read reflectively
    static {
        boolean debug = false;
        try {
            Class<?> cls = Class.forName("android.util.Log");
            boolean hwLog = cls.getField("HWLog").getBoolean(null);
            boolean hwModuleLog = cls.getField("HWModuleLog").getBoolean(null);
            // Debug output is on when HWLog is set, or when HWModuleLog is set and the tag is
            // loggable at DEBUG.
            debug = hwLog || (hwModuleLog && Log.isLoggable("HnFenraNex", Log.DEBUG));
        } catch (ClassNotFoundException e) {
            // These info calls run before infoEnabled is assigned, so they see its default false
            // and print nothing.
            info("HnFenraNex", "class not found exception ");
        } catch (IllegalAccessException e) {
            info("HnFenraNex", "illegal access exception ");
        } catch (NoSuchFieldException e) {
            info("HnFenraNex", "no such field exception ");
        }
        logEnabled = debug;
        boolean information = false;
        try {
            Class<?> cls = Class.forName("android.util.Log");
            boolean hwModuleLog = cls.getField("HWModuleLog").getBoolean(null);
            // Same pattern at INFO, with HWINFO as the global switch.
            information = cls.getField("HWINFO").getBoolean(null) || (hwModuleLog && Log.isLoggable("HnFenraNex", Log.INFO));
        } catch (ClassNotFoundException e) {
            info("HnFenraNex", "class not found exception ");
        } catch (IllegalAccessException e) {
            info("HnFenraNex", "illegal access exception ");
        } catch (NoSuchFieldException e) {
            info("HnFenraNex", "no such field exception ");
        }
        infoEnabled = information;
    }

    /**
     * Appends each part with a trailing space, then trims: ("a", "b") gives "a b". A null part
     * appears as "null".
     */
    public static final String joinWithSpaces(String... mesList) {
        StringBuilder builder = new StringBuilder(32);
        for (String str : mesList) {
            builder.append(str).append(" ");
        }
        return builder.toString().trim();
    }

    public static final void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d("HnFenraNex", tag + " - " + msg);
        }
    }

    /**
     * This method and warn ignore both flags, so these messages are always written.
     */
    public static final void error(String tag, String msg) {
        Log.e("HnFenraNex", tag + " - " + msg);
    }

    public static final void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i("HnFenraNex", tag + " - " + msg);
        }
    }

    public static final void warn(String tag, String msg) {
        Log.w("HnFenraNex", tag + " - " + msg);
    }
}
