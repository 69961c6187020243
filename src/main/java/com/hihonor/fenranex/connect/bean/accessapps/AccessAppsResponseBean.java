/*
 * Holds the allowed-app list that Gson parses from the reply's data field. getData() turns a
 * missing or null field into a new empty list, so callers can iterate without a null check.
 */
package com.hihonor.fenranex.connect.bean.accessapps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.fenranex.connect.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 允许访问的应用白名单应应答响应
 *
 */
public class AccessAppsResponseBean extends ResponseBean {

    @Expose
    @SerializedName("data")
    private List<AppInfo> mData;

    public List<AppInfo> getData() {
        return Optional.ofNullable(mData).orElse(new ArrayList<>(10));
    }
}
