// Stand-in for the phone maker's host HwSfpPolicyManager: keeps the file labels it is given per path, in memory.
package com.hihonor.android.fileprotect;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class HwSfpPolicyManager {
    private static final HwSfpPolicyManager INSTANCE = new HwSfpPolicyManager();

    private final Map<String, String> labels = new HashMap<>();

    public static HwSfpPolicyManager getDefault() {
        return INSTANCE;
    }

    public synchronized String getLabel(Context context, String path, String label) {
        return labels.get(path + '\0' + label);
    }

    public synchronized int setLabel(Context context, String path, String label, String value, int flag) {
        labels.put(path + '\0' + label, value);
        return 0;
    }
}
