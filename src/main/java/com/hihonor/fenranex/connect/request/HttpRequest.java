package com.hihonor.fenranex.connect.request;

import httpapi.BodyContent;
import httpapi.GetEndpoint;
import httpapi.HeaderValue;
import httpapi.PostEndpoint;
import httpapi.PathValue;
import httpapi.QueryValues;

import java.util.Map;

import httpbody.RequestContent;
import httpbody.ResponseContent;

import httpcall.ApiCall;

/**
 * Retrofit-style declaration of the remote endpoints. Each method returns an ApiCall and the HTTP
 * client library executes it. Paths are relative to the client's base URL.
 */
public interface HttpRequest {
    /**
     * checkAppSign and getWhiteApps send the same ten headers in the same order. Keep the two
     * lists in sync when you add or rename one.
     */
    @PostEndpoint("checksign")
    ApiCall<ResponseContent> checkAppSign(@HeaderValue("x-uuid") String uuid, @HeaderValue("traceId") String traceId, @HeaderValue("thirdApkVer") String thirdApkVer, @HeaderValue("apkVer") String apkVer, @HeaderValue("sysVersion") String sysVersion, @HeaderValue("model") String model, @HeaderValue("androidVersion") String androidVersion, @HeaderValue("areaId") String areaId, @HeaderValue("language") String language, @HeaderValue("source") String source, @BodyContent RequestContent body);

    /**
     * The {method} placeholder is filled from the method argument. Every entry in queryMap is
     * appended as a query parameter.
     */
    @GetEndpoint("api/{method}")
    ApiCall<ResponseContent> getResult(@PathValue("method") String method, @QueryValues Map<String, String> queryMap);

    @PostEndpoint("query")
    ApiCall<ResponseContent> getWhiteApps(@HeaderValue("x-uuid") String uuid, @HeaderValue("traceId") String traceId, @HeaderValue("thirdApkVer") String thirdApkVer, @HeaderValue("apkVer") String apkVer, @HeaderValue("sysVersion") String sysVersion, @HeaderValue("model") String model, @HeaderValue("androidVersion") String androidVersion, @HeaderValue("areaId") String areaId, @HeaderValue("language") String language, @HeaderValue("source") String source, @BodyContent RequestContent body);
}
