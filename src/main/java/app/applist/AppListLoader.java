/*
 * Loads and checks the app list for AppLoader inside a reactive pipeline, with the mode set at
 * construction picking the role each instance plays. As a source, subscribe() refreshes trust data
 * and the online or local app database, then emits the removable apps and completes. As a filter,
 * test() keeps entries that have application info, that are protected, or that are blocked,
 * depending on mode. As a mapper, apply() sends candidate package signatures to a cloud check and
 * builds an AppLoadResult from the loaded apps, the failed packages and a return code.
 */
package app.applist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.signature.CloudRequest;
import app.signature.HnLog;
import app.signature.NetworkLogger;
import app.signature.SharedPreferencesUtil;
import app.signature.FenraNexUtilities;
import app.fenranex.SelectorFunction;
import com.hihonor.fenranex.FenraNexApplication;
import com.hihonor.fenranex.connect.bean.ResponseBean;
import com.hihonor.fenranex.connect.bean.checkappsignhonor.CheckAppSignHonorRequestBean;
import com.hihonor.fenranex.connect.bean.checkappsignhonor.CheckAppSignHonorResponseBean;
import i1.ObservableOnSubscribe;
import m1.Predicate;
import m1.Function;
import loadresult.AppLoadResult;
import r1.ObservableCreate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * One object serves several roles chosen by mode: emitting packages in subscribe(), filtering in test(),
 * and checking signatures in apply().
 */
public final class AppListLoader implements ObservableOnSubscribe, Predicate, Function {

    public final AppLoader loader;

    /**
     * subscribe() treats 0 as the sync path and any other value as the fallback path. test()
     * treats 2, 3 and any other value as three different filters. apply() ignores this field.
     */
    public final int mode;

    public AppListLoader(AppLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    public final void subscribe(ObservableCreate.CreateEmitter emitter) {
        switch (mode) {
            case 0:
                loader.loadTrustData();
                // The first run does a forced online sync, and if that does not return 1 the local
                // area list is saved to the provider instead. The flag is set either way, so later
                // runs take the non-forced sync in the else branch.
                if (!SharedPreferencesUtil.getBooleanPref("hasSyncDataBase", false)) {
                    int flag = FenraNexUtilities.syncAppsOnlineIfNeeded(loader.context, true);
                    HnLog.info("AppLoader", " syncDatabases result " + flag + " thread " + Thread.currentThread().getName());
                    if (flag != 1) {
                        HnLog.info("AppLoader", "get apps online fail");
                        Set<String> areaApps = FenraNexUtilities.getAreaApps(loader.context);
                        FenraNexUtilities.saveAppsToProvider(new HashSet<>(areaApps), loader.context);
                    }
                    SharedPreferencesUtil.putBooleanPref("hasSyncDataBase", true);
                } else {
                    FenraNexUtilities.syncAppsOnlineIfNeeded(loader.context, false);
                }
                FenraNexUtilities.refreshSupportedApps(loader.context, 3);
                // Each ResolveInfo is sent to the emitter; a null one triggers onError instead.
                loader.removableApps.forEach(new PackageResultConsumer(emitter, 1));
                // onComplete is sent only if downstream has not disposed. The emitter is disposed
                // afterwards even if onComplete throws.
                if (!n1.DisposableHelper.isDisposed((k1.Disposable) emitter.get())) {
                    try {
                        emitter.observer.onComplete();
                    } finally {
                        n1.DisposableHelper.dispose(emitter);
                    }

                }
                break;
            default:
                // The fallback path does no online sync. If the database was never synced it seeds
                // the provider from the local area list, then emits the same removable apps as
                // mode 0.
                if (!SharedPreferencesUtil.getBooleanPref("hasSyncDataBase", false)) {
                    HnLog.info("AppLoader", "sync database timeout, use local preInstalled list");
                    Set<String> areaApps = FenraNexUtilities.getAreaApps(loader.context);
                    FenraNexUtilities.saveAppsToProvider(new HashSet<>(areaApps), loader.context);
                }
                loader.removableApps.forEach(new PackageResultConsumer(emitter, 0));
                if (!n1.DisposableHelper.isDisposed((k1.Disposable) emitter.get())) {
                    try {
                        emitter.observer.onComplete();
                    } finally {
                        n1.DisposableHelper.dispose(emitter);
                    }
                }
                break;
        }

    }

    @Override
    public final boolean test(Object obj) {
        switch (mode) {
            case 2:
                // Mode 2 keeps only entries that carry application info, which AppInfoMapper
                // dereferences without checks.
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                return activityInfo != null && activityInfo.applicationInfo != null;

            case 3:
                return this.loader.isProtected((ResolveInfo) obj);

            default:
                return this.loader.isBlocked((ResolveInfo) obj);
        }

    }

    @Override
    public final Object apply(Object obj) {
        List<ResolveInfo> list = (List<ResolveInfo>) obj;
        // Keys and values come from SelectorFunction 4 and 5. Collectors.toMap throws
        // IllegalStateException on a duplicate key, so two entries that give the same key fail the
        // whole call.
        Map<String, ResolveInfo> availableInternetBgAppsPackageName = (Map) list.stream().collect(Collectors.toMap(new SelectorFunction(4), new SelectorFunction(5)));
        // packageStates is replaced on every call, so it holds only failures from this check.
        loader.packageStates = new HashMap<>(10);
        int code = 0;
        // With no network the code is -1 and no request is made. With an empty map the code stays
        // 0. In both cases the result carries only apps already loaded.
        if (!FenraNexUtilities.isNetworkConnected(loader.context)) {
            code = -1;
        } else if (availableInternetBgAppsPackageName.isEmpty()) {
            HnLog.info("AppLoader", "all packages is from appmarket");
        } else {
            CloudRequest.CloudRequestBuilder builder = new CloudRequest.CloudRequestBuilder();
            builder.retryOnFailure = true;
            builder.cacheResult = true;

            // The request payload maps each key from SelectorFunction 6 to the app's signature,
            // which AppInfoMapper provides.
            Map result = (Map) availableInternetBgAppsPackageName.entrySet().stream().collect(Collectors.toMap(new SelectorFunction(6), new AppInfoMapper(loader)));
            builder.requestBean = CheckAppSignHonorRequestBean.newInstance(result);
            CloudRequest request = builder.build();
            Context context = loader.context;
            NetworkLogger.printLog(context, "combineCheckResult", NetworkLogger.getNetworkTypeName(context));
            ResponseBean responseBean = request.execute(loader.context);
            // A null response becomes an empty ResponseBean, so logging and the return code still
            // work. That plain bean is not a CheckAppSignHonorResponseBean, so no package is
            // recorded.
            ResponseBean response = (ResponseBean) Optional.ofNullable(responseBean).orElseGet(new DefaultValueSupplier(0));
            HnLog.info("AppLoader", new StringBuilder("ResponseBean source : ").append(response.getSourceContent()).toString());
            code = response.getRtnCode();
            if (response instanceof CheckAppSignHonorResponseBean) {
                HashMap<String, Integer> map = new HashMap<>(10);
                CheckAppSignHonorResponseBean checkResponse = (CheckAppSignHonorResponseBean) response;
                CheckAppSignHonorResponseBean.AppSignCheckResult checkResult = checkResponse.getData();
                if (checkResult != null) {
                    // Packages that pass the check join the loader's loaded apps and are marked 1
                    // for the cache. Names that are not in the request map are skipped.
                    for (String pkg : checkResult.getSuccessPkgList()) {
                        ResolveInfo resolveInfo = availableInternetBgAppsPackageName.get(pkg);
                        if (availableInternetBgAppsPackageName.containsKey(pkg) && resolveInfo != null) {
                            loader.addResolveInfo(resolveInfo, loader.intentProtectedApps, loader.loadedApps);
                            map.put(pkg, 1);
                        }
                    }

                    // Failing packages go into packageStates for the result; they are not written
                    // to the cache.
                    for (String pkg : checkResult.getFailedPkgList()) {
                        ResolveInfo resolveInfo = availableInternetBgAppsPackageName.get(pkg);
                        if (availableInternetBgAppsPackageName.containsKey(pkg) && resolveInfo != null) {
                            loader.packageStates.put(pkg, resolveInfo);
                            HnLog.info("AppLoader", pkg + " is not from appmarket or not in local cache");
                        }
                    }
                    String configFileName = SharedPreferencesUtil.CONFIG_FILE_NAME;
                    // The check is on a non-empty literal, so it passes and the successful
                    // packages are written to the apkCache preferences. commit() writes
                    // synchronously on the calling thread.
                    if (!TextUtils.isEmpty("apkCache")) {
                        android.content.SharedPreferences preferences = FenraNexApplication.appContext.getSharedPreferences("apkCache", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        Iterator iterator = map.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            String pkg = (String) entry.getKey();
                            int signInfo = (Integer) entry.getValue();
                            editor.putInt(pkg, signInfo);
                        }
                        editor.commit();
                    }
                }
            }
        }

        // Example: with three candidates, two in the success list and one in the failed list, the
        // result has two more loaded apps, one packageStates entry, and the server's return code.
        return new AppLoadResult(loader.loadedApps, loader.packageStates, code);
    }
}
