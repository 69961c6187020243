/*
 * Gson-mapped entry of the allowed-app list, holding a package name and a version code read from
 * the pkgName and versionCode JSON fields.
 */
package com.hihonor.fenranex.connect.bean.accessapps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App info
 *
 */
public class AppInfo {
    /**
     * 包名
     */
    @Expose
    @SerializedName("pkgName")
    private String mPkgName;

    /**
     * 版本号
     */
    @Expose
    @SerializedName("versionCode")
    private String mVersionCode;

    public String getPackageName() {
        return mPkgName;
    }

    /**
     * The version code is kept as the String the JSON gave, not as a number.
     */
    public String getVersionCode() {
        return mVersionCode;
    }

    @Override
    public String toString() {
        // Yields for example "AppInfo: mPkgName a.b, mVersionCode 12"; a null field prints as
        // "null".
        return new StringBuilder() //
            .append("AppInfo: ")
            .append("mPkgName ")
            .append(mPkgName)
            .append(", ")
            .append("mVersionCode ")
            .append(mVersionCode)
            .toString();
    }
}
