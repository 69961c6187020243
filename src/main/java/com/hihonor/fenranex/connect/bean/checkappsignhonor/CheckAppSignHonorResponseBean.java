/*
 * Holds the signature-check reply: an error code and message, plus an AppSignCheckResult that
 * sorts package names into failed, success and unknown lists. No field here has a fallback, so a
 * caller must null-check both the result object and each list before reading.
 */
package com.hihonor.fenranex.connect.bean.checkappsignhonor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hihonor.fenranex.connect.bean.ResponseBean;

import java.util.List;

/**
 * 检测应用签名响应
 * 从荣耀上检测
 *
 */
public class CheckAppSignHonorResponseBean extends ResponseBean {

    /**
     * 0 when errorCode is missing, as Gson leaves the int at its default.
     */
    @Expose
    @SerializedName("errorCode")
    private int mErrorCode;

    @Expose
    @SerializedName("errorMessage")
    private String mErrorMessage;

    @Expose
    @SerializedName("data")
    private AppSignCheckResult mData;

    /**
     * Null when the reply has no data object, so check it before reading the lists.
     */
    public AppSignCheckResult getData() {
        return mData;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Static nested, so it needs no outer instance. Its setters allow building or changing a
     * result outside Gson.
     */
    public static class AppSignCheckResult {

        @Expose
        @SerializedName("failedPkgList")
        private List<String> failedPkgList;

        @Expose
        @SerializedName("successPkgList")
        private List<String> successPkgList;

        @Expose
        @SerializedName("unKnowPkgList")
        private List<String> unKnowPkgList;

        /**
         * None of these getters substitutes an empty list, unlike the other response beans here,
         * so each returns null when its key is absent.
         */
        public List<String> getFailedPkgList() {
            return failedPkgList;
        }

        public List<String> getSuccessPkgList() {
            return successPkgList;
        }

        public List<String> getUnKnowPkgList() {
            return unKnowPkgList;
        }

        public void setFailedPkgList(List<String> failedPkgList) {
            this.failedPkgList = failedPkgList;
        }

        public void setSuccessPkgList(List<String> successPkgList) {
            this.successPkgList = successPkgList;
        }

        public void setUnKnowPkgList(List<String> unKnowPkgList) {
            this.unKnowPkgList = unKnowPkgList;
        }
    }
}
