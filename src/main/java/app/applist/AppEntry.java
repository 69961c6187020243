package app.applist;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.hihonor.fenranex.FenraNexApplication;

/**
 * this class represent  app item
 */
public final class AppEntry {
    /**
     * resolveInfo of app item
     */
    public final ResolveInfo resolveInfo;

    public final String label;

    public final Drawable icon;

    public ViewHolder holder;

    /**
     * the checked status of the switch
     */
    public boolean checked;

    /**
     * if the app belongs to a clone app group
     */
    public boolean isClone;

    /**
     * the clone type of the app inside its clone app group
     */
    public final int cloneType;

    /**
     * This is a static copy made when the class is initialized, so
     * FenraNexApplication.appContext must already be set before the first AppEntry is created.
     */
    public static final Context appContext = FenraNexApplication.appContext;

    /**
     * AppEntry
     *
     * @param info resolveInfo
     * @param type clone type
     */
    public AppEntry(ResolveInfo info, int type) {
        // The label and icon are loaded once here, so later changes to the package are not
        // reflected until a new entry is built.
        this.resolveInfo = info;
        PackageManager packageManager = appContext.getPackageManager();
        CharSequence charSequence = info.loadLabel(packageManager);
        // A null label becomes "", so toString never returns null.
        this.label = charSequence != null ? charSequence.toString() : "";
        this.icon = info.loadIcon(packageManager);
        this.cloneType = type;
    }

    /**
     * Returns null when either resolveInfo or its activityInfo is missing.
     */
    public final String getPackageName() {
        ActivityInfo activityInfo = resolveInfo != null ? resolveInfo.activityInfo : null;
        return activityInfo != null ? activityInfo.packageName : null;
    }

    /**
     * two entries are equal when package name and clone type match
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof AppEntry
                && ((AppEntry) obj).getPackageName().equals(getPackageName()) && (((AppEntry) obj).cloneType == cloneType);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals. For example, clones of one package with types 0 and 2
        // hash two apart.
        return getPackageName().hashCode() + cloneType;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
