package com.hihonor.fenranex.connect.bean;

import app.signature.HnLog;

import android.text.TextUtils;

import androidx.appcompat.widget.SharedHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import params.ParamAlias;

/**
 * the base bean request
 */
public abstract class RequestBean {
    private static final String TAG = "RequestBean";

    /**
     * the method name
     */
    public String mApiMethodName;

    /**
     * method tag
     */
    @ParamAlias(alias = "method")
    public String mMethod;

    /**
     * the clazz representing result
     */
    public Class<? extends ResponseBean> mResponseClazz;

    private String mUrl;

    /**
     * Subclasses implement this method to customize parameters of their own
     */
    public Map<String, String> genCustomParams() {
        // The default adds no custom params, so genParams then returns only the annotated fields.
        return new HashMap<>(10);
    }

    /**
     * get the query data
     *
     * @return the query data
     */
    public Map<String, String> genParams() {
        Map<String, String> customParams = genCustomParams();

        // Starts from the custom params. An annotated field with the same alias overwrites that
        // value.
        HashMap map = new HashMap(customParams);
        Field[] fields = SharedHelpers.getAllDeclaredFields(this.getClass());
        List<String> list = new ArrayList<>(customParams.keySet());

        for (Field field : fields) {
            // allow reading non-public fields
            field.setAccessible(true);

            try {
                // Fields without @ParamAlias, with an empty alias or with no value (such as an
                // unset salt) are left out.
                if (field.isAnnotationPresent(ParamAlias.class)) {
                    ParamAlias alias = field.getAnnotation(ParamAlias.class);
                    String aliasString = alias.alias();
                    Object value = field.get(this);
                    if (!TextUtils.isEmpty(aliasString) && value != null) {
                        map.put(aliasString, value.toString());
                        list.add(aliasString);
                    }
                }
            } catch (IllegalAccessException e) {
                HnLog.error(TAG, " get params error");
            }
        }
        // Keys are sorted so the output order is stable; for example "ver", "method", "b" come out
        // as "b", "method", "ver".
        Collections.sort(list);

        LinkedHashMap<String, String> sortedParams = new LinkedHashMap<>(10);
        // A key listed twice, once as a custom param and once as an alias, keeps one entry at its
        // first sorted place.
        list.forEach(key -> sortedParams.put(key, (String) map.get(key)));
        return sortedParams;
    }

    /**
     * getter for method name
     *
     * @return method name
     */
    public String getApiMethodName() {
        return mApiMethodName;
    }

    /**
     * getter for method tag
     *
     * @return method tag
     */
    public String getMethod() {
        return mMethod;
    }

    /**
     * the result clazz
     *
     * @return the result clazz
     */
    public Class<? extends ResponseBean> getResponseClazz() {
        return mResponseClazz;
    }

    /**
     * get the url
     *
     * @return the url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * setting the url
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }
}
