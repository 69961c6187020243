/*
 * Builds the signature-check request for UrlConfig index 3. Each package-name-to-signature entry
 * becomes a CheckAppInfo in appList, and the reply parses into CheckAppSignHonorResponseBean.
 */
package com.hihonor.fenranex.connect.bean.checkappsignhonor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.fenranex.connect.bean.CommonRequestBean;
import com.hihonor.fenranex.connect.bean.checkapp.CheckAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q0.UrlConfig;

/**
 * 校验应用签名信息列表
 * 从荣耀校验
 *
 */
public class CheckAppSignHonorRequestBean extends CommonRequestBean {

    @Expose
    @SerializedName("appList")
    private final List<CheckAppInfo> mVerifyAppList;

    private CheckAppSignHonorRequestBean(Map<String, String> verifyAppMap) {
        super();
        mMethod = "check apps sign from honor";
        setUrl(UrlConfig.getUrl(3));
        mResponseClazz = CheckAppSignHonorResponseBean.class;
        mVerifyAppList = new ArrayList<>(10);
        // Order follows the map's iteration order, so a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : verifyAppMap.entrySet()) {
            mVerifyAppList.add(new CheckAppInfo(entry.getKey(), entry.getValue()));
        }
    }

    public static CheckAppSignHonorRequestBean newInstance(Map<String, String> verifyAppMap) {
        // A null map becomes an empty one, so the result has an empty appList instead of the
        // constructor failing.
        if (verifyAppMap == null) {
            verifyAppMap = new HashMap<>();
        }
        return new CheckAppSignHonorRequestBean(verifyAppMap);
    }

    /**
     * Returns the list held by this request, so a caller's changes to it alter what the request
     * holds.
     */
    public List<CheckAppInfo> getVerifyAppList() {
        return mVerifyAppList;
    }
}
