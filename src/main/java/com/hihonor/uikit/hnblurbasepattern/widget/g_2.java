package com.hihonor.uikit.hnblurbasepattern.widget;

import app.applist.AppLoader;
import com.hihonor.fenranex.mainscreen.appload.ILoadCallBack;
import loadresult.AppLoadResult;

/**
 * The app load's error consumer (the merged lambda 2, the only one the code uses): reports the error
 * with what the loader holds, as a timed-out result (-2).
 */
public final class g_2 implements m1.Consumer<Throwable> {
    public final AppLoader loader;
    public final ILoadCallBack callBack;
    public final int mode;

    public g_2(AppLoader loader, ILoadCallBack callBack, int mode) {
        this.loader = loader;
        this.callBack = callBack;
        this.mode = mode;
    }

    @Override
    public void accept(Throwable t) {
        callBack.onLoadError(t, new AppLoadResult(loader.loadedApps, loader.packageStates, -2));
    }
}
