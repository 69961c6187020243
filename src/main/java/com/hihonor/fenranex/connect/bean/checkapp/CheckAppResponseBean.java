/*
 * Holds the check-app result: a list of per-package verdicts under list and a string under rspKey.
 */
package com.hihonor.fenranex.connect.bean.checkapp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.fenranex.connect.bean.ResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Check app Response
 *
 */
public class CheckAppResponseBean extends ResponseBean {
    @Expose
    @SerializedName("list")
    private List<JsonResponseBean> mList;

    @Expose
    @SerializedName("rspKey")
    private String mRspKey;

    public List<JsonResponseBean> getList() {
        // A missing or null list yields a new empty list, while getRspKey returns its field as is
        // and may return null.
        return Optional.ofNullable(mList).orElse(new ArrayList<>(10));
    }

    public String getRspKey() {
        return mRspKey;
    }
}
