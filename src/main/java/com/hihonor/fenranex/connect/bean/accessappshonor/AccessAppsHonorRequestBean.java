/*
 * Builds the allowed-app request for the endpoint at UrlConfig index 2, answered as
 * AccessAppsHonorResponseBean.
 */
package com.hihonor.fenranex.connect.bean.accessappshonor;

import com.hihonor.fenranex.connect.bean.CommonRequestBean;

import q0.UrlConfig;

/**
 * 允许访问的应用白名单请求
 * 从荣耀服务器获取
 *
 */
public class AccessAppsHonorRequestBean extends CommonRequestBean {

    private AccessAppsHonorRequestBean() {
        super();
        // Unlike AccessAppsRequestBean, no salt, API method name or timestamp is set here, and
        // mMethod holds a plain description.
        mMethod = "get access apps from honor";
        setUrl(UrlConfig.getUrl(2));
        mResponseClazz = AccessAppsHonorResponseBean.class;
    }

    public static AccessAppsHonorRequestBean newInstance() {
        return new AccessAppsHonorRequestBean();
    }
}
