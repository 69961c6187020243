package com.hihonor.fenranex.connect.bean.checkapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * check app info
 *
 */
public class CheckAppInfo {

    /**
     * 包名
     */
    @Expose
    @SerializedName("packageName")
    private final String mPkg;

    /**
     * 检测值
     */
    @Expose
    @SerializedName("apkSign")
    private final String mMetaHash;

    /**
     * CheckAppInfo 构造器
     *
     * @param pkg package name
     * @param metaHash meta hash
     */
    public CheckAppInfo(String pkg, String metaHash) {
        // Both values are final and sent unchanged, under "packageName" and "apkSign".
        mPkg = pkg;
        mMetaHash = metaHash;
    }

    public String getMetaHash() {
        return mMetaHash;
    }

    public String getPkg() {
        return mPkg;
    }
}
