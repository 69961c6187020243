/*
 * One per-package verdict from the check-app reply, read by Gson from pkg and isLegal.
 */
package com.hihonor.fenranex.connect.bean.checkapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 校验结果
 *
 */
public class JsonResponseBean {
    /**
     * 包名
     */
    @Expose
    @SerializedName("pkg")
    private String mPkg;

    /**
     * 是否合法
     */
    @Expose
    @SerializedName("isLegal")
    private int mIsLegal;

    /**
     * Returns the raw int. The code here gives no meaning to particular values, and the value is 0
     * when isLegal is absent.
     */
    public int getLegality() {
        return mIsLegal;
    }

    public String getPackageName() {
        return mPkg;
    }

    @Override
    public String toString() {
        // Prints for example "pkg : a.b, isLegal1", with no separator before the number.
        StringBuilder builder = new StringBuilder();
        builder.append("pkg : ");
        builder.append(mPkg);
        builder.append(", ");
        builder.append("isLegal");
        builder.append(mIsLegal);
        return builder.toString();
    }
}
