/*
 * Contract for handling one incoming intent with the given context.
 */
package com.hihonor.fenranex.service.handlerinterfaces;

import android.content.Context;
import android.content.Intent;

public interface IActionHandler {
    void handleAction(Intent intent, Context context);
}
