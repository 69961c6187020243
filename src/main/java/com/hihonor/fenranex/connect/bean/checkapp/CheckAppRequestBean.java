/*
 * Builds the legality-check request for a set of apps. Each map entry of package name to check
 * value becomes a CheckAppInfo in appList. genCustomParams serializes this bean's @Expose fields
 * to compact JSON and places that string under the appList parameter. The reply parses into
 * CheckAppResponseBean.
 */
package com.hihonor.fenranex.connect.bean.checkapp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.fenranex.connect.bean.CommonRequestBean;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import params.ParamAlias;
import q0.UrlConfig;

/**
 * Check app请求
 *
 */
public class CheckAppRequestBean extends CommonRequestBean {
    public static final String CHECK_APP_METHOD = "client.isLegalApp2";

    private static final String API_METHOD_NAME = "externalApi2";

    private static final String PARAM_APP_LIST = "appList";

    private static final String SPID = "payZone_00001";

    @Expose
    @SerializedName(PARAM_APP_LIST)
    private final List<CheckAppInfo> mAppList;

    @ParamAlias(alias = "spid")
    private final String mSpid = SPID;

    /**
     * Entry order in mAppList follows the given map's iteration order. A null map throws
     * NullPointerException at the loop, while CheckAppSignHonorRequestBean substitutes an empty
     * map.
     */
    private CheckAppRequestBean(Map<String, String> need2CheckMap) {
        super();
        mMethod = CHECK_APP_METHOD;
        mSalt = String.valueOf((new SecureRandom()).nextLong());
        mApiMethodName = API_METHOD_NAME;
        setUrl(UrlConfig.getUrl(1));
        mAppList = new ArrayList<>(10);
        for (Map.Entry<String, String> entry : need2CheckMap.entrySet()) {
            mAppList.add(new CheckAppInfo(entry.getKey(), entry.getValue()));
        }
        mResponseClazz = CheckAppResponseBean.class;
    }

    private Gson getGson() {
        final Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .setPrettyPrinting()
            .create();
        return gson;
    }

    @Override
    public Map<String, String> genCustomParams() {
        // Pretty printing is undone by stripping line separators and every space, giving for
        // example {"appList":[{"packageName":"a.b","apkSign":"x"}]}. Spaces inside values are
        // removed too.
        final String paramJsonString = getGson()
            .toJson(this)
            .replace(System.lineSeparator(), "")
            .replace(" ", "");
        final Map<String, String> params = new HashMap<>(10);
        // The whole JSON object, including its own appList key, becomes the value of the appList
        // parameter.
        params.put(PARAM_APP_LIST, paramJsonString);
        return params;
    }

    /**
     * 构造实例
     *
     * @param map 所需检测内容的数据
     * @return CheckAppRequestBean
     */
    public static CheckAppRequestBean newInstance(Map<String, String> map) {
        return new CheckAppRequestBean(map);
    }
}
