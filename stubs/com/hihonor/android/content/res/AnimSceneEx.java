// Stand-in for the phone maker's host AnimSceneEx: there are no host animation scenes off the host, so no parameter.
package com.hihonor.android.content.res;

import android.content.Context;

public class AnimSceneEx {
    public static Object getParameter(Context context, String scene, String target, String animator, String param,
            int type) {
        return null;
    }
}
