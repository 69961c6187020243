/*
 * Declares three remote calls against the client's base URL: two POSTs that send the same ten
 * client-description headers with a caller-built body, and one GET whose path and query come from
 * the caller. Calling a method only builds the Call; nothing is sent until it is executed or
 * enqueued.
 */
package com.hihonor.fenranex.connect.request;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit-style declaration of the remote endpoints. Each method returns a Call and the HTTP
 * client library executes it. Paths are relative to the client's base URL.
 */
public interface HttpRequest {
    /**
     * Each String argument is sent as the header named beside it, and the body goes out as given,
     * so its content type comes from the RequestBody.
     */
    @POST("checksign")
    Call<ResponseBody> checkAppSign(@Header("x-uuid") String uuid, @Header("traceId") String traceId, @Header("thirdApkVer") String thirdApkVer, @Header("apkVer") String apkVer, @Header("sysVersion") String sysVersion, @Header("model") String model, @Header("androidVersion") String androidVersion, @Header("areaId") String areaId, @Header("language") String language, @Header("source") String source, @Body RequestBody body);

    /**
     * The method string replaces {method} in the path, so "status" requests api/status, and each
     * map entry becomes one query parameter.
     */
    @GET("api/{method}")
    Call<ResponseBody> getResult(@Path("method") String method, @QueryMap Map<String, String> queryMap);

    /**
     * Takes the same headers in the same order as checkAppSign and differs only in the path it
     * posts to.
     */
    @POST("query")
    Call<ResponseBody> getWhiteApps(@Header("x-uuid") String uuid, @Header("traceId") String traceId, @Header("thirdApkVer") String thirdApkVer, @Header("apkVer") String apkVer, @Header("sysVersion") String sysVersion, @Header("model") String model, @Header("androidVersion") String androidVersion, @Header("areaId") String areaId, @Header("language") String language, @Header("source") String source, @Body RequestBody body);
}
