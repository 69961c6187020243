package app.signature;

import android.content.Context;
import android.text.TextUtils;

import app.converter.gson.GsonRequestBodyConverter;

import com.google.gson.Gson;
import com.hihonor.fenranex.connect.bean.BodyParams;
import com.hihonor.fenranex.connect.bean.HeaderParamsUtil;
import com.hihonor.fenranex.connect.bean.RequestBean;
import com.hihonor.fenranex.connect.bean.ResponseBean;
import com.hihonor.fenranex.connect.bean.accessappshonor.AccessAppsHonorRequestBean;
import com.hihonor.fenranex.connect.bean.checkappsignhonor.CheckAppSignHonorRequestBean;
import com.hihonor.fenranex.connect.request.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Runs one request bean against the base URL it carries and parses the reply into the bean's
 * response class. Never returns null: without a URL no request is made and, like any failure,
 * a ResponseBean with a negative rtnCode comes back (-1, or -status for a non-2xx reply).
 */
public final class CloudRequest {
    private static final String TAG = "CloudRequest";

    /**
     * Shared by every request. A call ends within 2.5 s, under the 3 s deadline of the list load.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .callTimeout(2500, TimeUnit.MILLISECONDS)
            .build();

    private final boolean retryOnFailure;

    private final RequestBean requestBean;

    public CloudRequest(CloudRequestBuilder builder) {
        retryOnFailure = builder.retryOnFailure;
        requestBean = builder.requestBean;
    }

    public ResponseBean execute(Context context) {
        ResponseBean failure = new ResponseBean();
        failure.setRtnCode(-1);
        String url = requestBean == null ? null : requestBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            HnLog.info(TAG, "no cloud url set, request skipped");
            return failure;
        }
        try {
            // retryOnFailure lets OkHttp retry a failed connection within the same deadline.
            OkHttpClient client = CLIENT.newBuilder().retryOnConnectionFailure(retryOnFailure).build();
            HttpRequest api = new Retrofit.Builder().baseUrl(url).client(client).build().create(HttpRequest.class);
            Call<ResponseBody> call;
            if (requestBean instanceof CheckAppSignHonorRequestBean) {
                BodyParams params = new BodyParams(((CheckAppSignHonorRequestBean) requestBean).getVerifyAppList());
                call = api.checkAppSign(HeaderParamsUtil.getUUID(), HeaderParamsUtil.getTraceId(),
                        HeaderParamsUtil.getThirdApkVer(), HeaderParamsUtil.getApkVer(),
                        HeaderParamsUtil.getSysVersion(), HeaderParamsUtil.getModel(),
                        HeaderParamsUtil.getAndroidVersion(), HeaderParamsUtil.getAreaId(),
                        HeaderParamsUtil.getLanguage(), HeaderParamsUtil.getSource(), toBody(params));
            } else if (requestBean instanceof AccessAppsHonorRequestBean) {
                call = api.getWhiteApps(HeaderParamsUtil.getUUID(), HeaderParamsUtil.getTraceId(),
                        HeaderParamsUtil.getThirdApkVer(), HeaderParamsUtil.getApkVer(),
                        HeaderParamsUtil.getSysVersion(), HeaderParamsUtil.getModel(),
                        HeaderParamsUtil.getAndroidVersion(), HeaderParamsUtil.getAreaId(),
                        HeaderParamsUtil.getLanguage(), HeaderParamsUtil.getSource(), toBody(new BodyParams()));
            } else {
                call = api.getResult(requestBean.getApiMethodName(), requestBean.genParams());
            }
            Response<ResponseBody> response = call.execute();
            if (!response.isSuccessful()) {
                HnLog.error(TAG, "request failed with status " + response.code());
                failure.setRtnCode(-response.code());
                return failure;
            }
            ResponseBody body = response.body();
            String raw = body == null ? "" : body.string();
            ResponseBean result = new Gson().fromJson(raw, requestBean.getResponseClazz());
            if (result == null) {
                // An empty reply parses to nothing.
                failure.setSourceContent(raw);
                return failure;
            }
            result.setSourceContent(raw);
            return result;
        } catch (IOException | RuntimeException e) {
            HnLog.error(TAG, "request failed: " + e.getClass().getSimpleName());
            return failure;
        }
    }

    private static RequestBody toBody(BodyParams params) throws IOException {
        // Plain Gson: VerifyAppInfo's fields carry no @Expose.
        Gson gson = new Gson();
        return new GsonRequestBodyConverter<>(gson, gson.getAdapter(BodyParams.class)).convert(params);
    }

    public static class CloudRequestBuilder {
        public boolean retryOnFailure;

        /**
         * Callers keep the verdicts themselves (apkCache, apps_list), so the executor caches no
         * reply.
         */
        public boolean cacheResult;

        public RequestBean requestBean;

        public CloudRequest build() {
            return new CloudRequest(this);
        }
    }
}
