/*
 * Builds the request that asks the server for the list of apps allowed access. Every field is
 * filled in the private constructor, so a caller only needs newInstance(). Fields tagged with
 * ParamAlias carry the parameter names given there, and the reply is parsed into
 * AccessAppsResponseBean.
 */
package com.hihonor.fenranex.connect.bean.accessapps;

import android.os.Build;

import com.hihonor.fenranex.connect.bean.CommonRequestBean;

import java.security.SecureRandom;

import params.ParamAlias;
import q0.UrlConfig;

/**
 * 允许访问的应用白名单请求
 *
 */
public class AccessAppsRequestBean extends CommonRequestBean {

    public static final String AQV_API = "aqvApi";

    private static final String METHOD = "hiapp.open.getWaplinkApps";

    /**
     * 高可信 功能ID为 id6baaca05c4cb4f75943f422ca1959531
     */
    private static final String PROTECTED_HIGH_TYPE = "6baaca05c4cb4f75943f422ca1959531";
    /**
     * 普通类型 功能ID为 id337aea3e6b854e52bb4be2a467cf2993
     */
    private static final String PROTECTED_NORMAL_TYPE = "337aea3e6b854e52bb4be2a467cf2993";
    /**
     * 全部 功能ID为 id27a094213a874128853bbbff2da328b0
     */
    private static final String PROTECTED_ALL = "27a094213a874128853bbbff2da328b0";

    @ParamAlias(alias = "mTs")
    private long mTs = 0;

    @ParamAlias(alias = "phoneType")
    private String mPhoneType = null;

    @ParamAlias(alias = "reqId")
    private final String mReqId = "waplinkApps";

    @ParamAlias(alias = "spId")
    private final String mSpId = "payZone_00001";

    /**
     * Nothing here reassigns it, so each instance carries PROTECTED_ALL.
     */
    @ParamAlias(alias = "waplinkId")
    private String mWaplinkId = PROTECTED_ALL;

    /**
     * Private, so instances come only from newInstance().
     */
    private AccessAppsRequestBean() {
        super();
        // Timestamp, device model and a SecureRandom salt are taken per instance, so two requests
        // built one after another differ in mTs and mSalt.
        mTs = System.currentTimeMillis();
        mPhoneType = android.os.Build.MODEL;
        mApiMethodName = AQV_API;
        mMethod = METHOD;
        mSalt = String.valueOf((new SecureRandom()).nextLong());
        // Uses endpoint index 0 of UrlConfig; the other request beans in this document use indexes
        // 1, 2 and 3.
        setUrl(UrlConfig.getUrl(0));
        mResponseClazz = AccessAppsResponseBean.class;
    }

    public static AccessAppsRequestBean newInstance() {
        return new AccessAppsRequestBean();
    }
}
