package com.hihonor.uikit.hnblurbasepattern.widget;

import app.applist.AppLoader;
import com.hihonor.fenranex.mainscreen.appload.ILoadCallBack;
import loadresult.AppLoadResult;

/**
 * The app load's error consumer: reports the error with what the loader holds, as a timed-out
 * result (-2).
 */
public final class LoadErrorConsumer implements m1.Consumer<Throwable> {
    public final AppLoader loader;
    public final ILoadCallBack callBack;
    public final int mode;

    public LoadErrorConsumer(AppLoader loader, ILoadCallBack callBack, int mode) {
        this.loader = loader;
        this.callBack = callBack;
        this.mode = mode;
    }

    @Override
    public void accept(Throwable t) {
        callBack.onLoadError(t, new AppLoadResult(loader.loadedApps, loader.packageStates, -2));
    }
}
