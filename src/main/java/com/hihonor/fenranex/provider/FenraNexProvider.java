/*
 * Exposes two tables of the icon database through content URIs and answers one named call with
 * counts of protected and verified apps. onCreate caches the context and builds the database
 * helper. Each CRUD method then maps the URI to a table through URI_MATCHER, runs the SQL and
 * notifies observers, and cursors returned by query are registered on their URI so they learn of
 * those changes. The call path does not read the database: it builds its counts from a fresh
 * AppLoader on every call.
 */
package com.hihonor.fenranex.provider;

import app.signature.HnLog;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;


import com.hihonor.fenranex.FenraNexApplication;

import java.util.List;

import app.applist.AppEntry;
import app.applist.AppLoader;

import app.db.IconDbHelper;

import loadresult.AppLoadResult;

public class FenraNexProvider extends ContentProvider {

    /**
     * Unknown URIs match UriMatcher.NO_MATCH. Codes 2 and 3 each select one table in every CRUD
     * method.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Built in onCreate, and only when getContext() returned a context.
     */
    public IconDbHelper dbHelper;

    /**
     * Cached from getContext() in onCreate; while it is null, change notifications and cursor
     * notification URIs are skipped.
     */
    public Context context;

    static {
        URI_MATCHER.addURI("com.hihonor.android.fenranex.provider", "icon_indices", 2);
        URI_MATCHER.addURI("com.hihonor.android.fenranex.provider", "apps_list", 3);
    }

    /**
     * Handles only the "risk_monthly_report" method here and passes every other non-empty method
     * to the base implementation.
     */
    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        // A null or empty method name is logged and answered with null rather than passed to the
        // base class.
        if (TextUtils.isEmpty(method)) {
            HnLog.error("FenraNexProvider", "call method is null");
            return null;
        } else if ("risk_monthly_report".equals(method)) {
            HnLog.info("FenraNexProvider", "call METHOD_PRIVACY_REPORT");
            Bundle result = new Bundle();
            // Load the launcher apps and keep only the supported ones
            AppLoader appLoader = new AppLoader(this.context);
            appLoader.loadTrustData();
            List<ResolveInfo> allApps = appLoader.removableApps;
            AppLoadResult loadResult;
            // When removableApps is null the result is built at once with status 2; otherwise
            // every entry is examined first and the status is 0.
            if (allApps == null) {
                HnLog.error("AppLoader", " getLoadResult mAllApps is null");
                loadResult = new AppLoadResult(appLoader.loadedApps, appLoader.packageStates, 2);
            } else {
                for (ResolveInfo info : allApps) {
                    ActivityInfo activityInfo = info.activityInfo;
                    // Entries without activity or application info are logged and skipped; only
                    // entries that pass isProtected are passed to isBlocked.
                    if (activityInfo == null || activityInfo.applicationInfo == null) {
                        HnLog.error("AppLoader", " getLoadResult ResolveInfo is null");
                    } else if (appLoader.isProtected(info)) {
                        appLoader.isBlocked(info);
                    } else {
                        HnLog.error("AppLoader", " getLoadResult ResolveInfo !isSupportedApp");
                    }
                }
                loadResult = new AppLoadResult(appLoader.loadedApps, appLoader.packageStates, 0);
            }
            List<AppEntry> appList = loadResult.getApps();
            // Counts only the non-null entries with checked set, so a list of five entries with
            // one null and three checked gives a protected count of 3.
            int protectedCount = 0;
            if (appList != null) {
                for (AppEntry entry : appList) {
                    if (entry == null) {
                        HnLog.error("FenraNexProvider", "getAppSize itemInfo is null");
                    } else if (entry.checked) {
                        protectedCount++;
                    }
                }
            }
            HnLog.info("FenraNexProvider", new StringBuilder("getAppSize VERIFIED_APP_SIZE ").append(loadResult.getApps().size()).append(" PROTECTED_APP_SIZE ").append(protectedCount).toString());
            result.putInt("protected_app_size", protectedCount);
            // The verified size is the whole list size, null entries included, so the same
            // five-entry list reports 5.
            result.putInt("verified_app_size", loadResult.getApps().size());
            return result;
        } else {
            HnLog.info("FenraNexProvider", "call");
            return super.call(method, arg, extras);
        }
    }

    /**
     * Notifies observers on the given URI whenever the URI matched a table, even when no rows were
     * deleted.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        String table;
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        if (match == 2) {
            table = "icon_indices";
        } else if (match == 3) {
            table = "apps_list";
        } else {
            // An unmatched URI deletes nothing, returns 0 and sends no notification.
            return 0;
        }
        int deletedRows = writableDatabase.delete(table, selection, selectionArgs);
        Context context = this.context;
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return deletedRows;
    }

    /**
     * Returns null for every URI, so no MIME type is reported.
     */
    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        String table;
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        if (match == 2) {
            table = "icon_indices";
        } else if (match != 3) {
            // An unmatched URI inserts nothing and returns null.
            return null;
        } else {
            table = "apps_list";
        }
        long rowId = writableDatabase.insert(table, null, contentValues);
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and
        // notifies no one; a success returns the URI with the row id appended, such as
        // apps_list/7.
        if (rowId > 0) {
            Uri itemUri = ContentUris.withAppendedId(uri, rowId);
            Context context = this.context;
            if (!(context == null || itemUri == null)) {
                context.getContentResolver().notifyChange(itemUri, null);
            }
            return itemUri;
        }
        return null;
    }

    @Override
    public final boolean onCreate() {
        this.context = getContext();
        Context context = this.context;
        if (context != null) {
            // Sets the shared application context only if nothing else has set it yet, so an
            // existing value is never replaced.
            if (FenraNexApplication.appContext == null) {
                FenraNexApplication.appContext = context.getApplicationContext();
            }
            this.dbHelper = new IconDbHelper(this.context);
        }
        // Reports success even when no context was available and no helper was built.
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        Cursor cursor = null;
        // A null URI returns null before the database is opened.
        if (uri == null) {
            return null;
        }
        SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
        int match = URI_MATCHER.match(uri);
        if (match == 2) {
            table = "icon_indices";
        } else if (match != 3) {
            // An unmatched URI leaves the table null, so no query runs and the method returns
            // null.
            table = null;
        } else {
            table = "apps_list";
        }
        if (table != null) {
            cursor = readableDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        }
        if (!(cursor == null || this.context == null)) {
            // Registering the URI lets the notifyChange calls in insert, update and delete mark
            // this cursor's data as changed.
            cursor.setNotificationUri(this.context.getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        String table;
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        if (match == 2) {
            table = "icon_indices";
        } else if (match == 3) {
            table = "apps_list";
        } else {
            // An unmatched URI updates nothing, returns 0 and sends no notification.
            return 0;
        }
        int updatedRows = writableDatabase.update(table, contentValues, selection, selectionArgs);
        Context context = this.context;
        // As in delete, observers are notified whenever the URI matched a table, even when zero
        // rows changed.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return updatedRows;
    }
}
