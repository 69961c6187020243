// Stand-in for the phone maker's host HiViewEx event reporter: logs each event it is given.
package com.hihonor.android.app;

import android.util.Log;

public class HiViewEx {
    private static final String TAG = "HiViewEx";

    public static HiEventEx byPair(int id, String key, String value) {
        HiEventEx event = new HiEventEx(id);
        event.pairs.put(key, value);
        return event;
    }

    public static HiEventEx byPair(int id, String key, int value) {
        HiEventEx event = new HiEventEx(id);
        event.pairs.put(key, value);
        return event;
    }

    public static void report(HiEventEx event) {
        Log.i(TAG, "event " + event.id + " " + event.pairs + " from " + event.packageName);
    }
}
