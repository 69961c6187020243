/*
 * Holds the allowed-app reply from the index 2 endpoint: an error code, an error message, and a
 * list of package-name strings under data.
 */
package com.hihonor.fenranex.connect.bean.accessappshonor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.fenranex.connect.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 允许访问的应用白名单响应
 * 从荣耀服务器获取的响应
 *
 */
public class AccessAppsHonorResponseBean extends ResponseBean {

    /**
     * Stays 0 when the JSON has no errorCode, because Gson leaves the int at its default.
     */
    @Expose
    @SerializedName("errorCode")
    private int mErrorCode;

    @Expose
    @SerializedName("errorMessage")
    private String mErrorMessage;

    @Expose
    @SerializedName("data")
    private List<String> mData;

    public List<String> getData() {
        // A null or missing data field becomes a new empty list, so this never returns null.
        return Optional.ofNullable(mData).orElse(new ArrayList<>(10));
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
