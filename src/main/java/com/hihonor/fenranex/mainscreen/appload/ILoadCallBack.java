/*
 * Callback that reports an app load, passing the result even when it fails.
 */
package com.hihonor.fenranex.mainscreen.appload;

import loadresult.AppLoadResult;

public interface ILoadCallBack {
    void onLoadCompleted(AppLoadResult appLoadResult);

    void onLoadError(Throwable throwable, AppLoadResult appLoadResult);
}
