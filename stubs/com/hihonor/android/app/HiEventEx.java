// Stand-in for the phone maker's host HiEventEx: an event id with its key/value pairs and reporting package.
package com.hihonor.android.app;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class HiEventEx {
    final int id;
    final Map<String, Object> pairs = new LinkedHashMap<>();
    String packageName;

    public HiEventEx(int id) {
        this.id = id;
    }

    public HiEventEx putAppInfo(Context context) {
        packageName = context.getPackageName();
        return this;
    }
}
