// Stand-in for the phone maker's host ContextEx: the user id comes from Android's Context.
package com.hihonor.android.content;

import android.content.Context;

public class ContextEx {
    public static int getUserId(Context context) {
        return context.getUserId();
    }
}
