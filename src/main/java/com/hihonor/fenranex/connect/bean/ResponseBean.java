package com.hihonor.fenranex.connect.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bean representing querying result
 */
public class ResponseBean {
    /**
     * RTN code
     */
    @Expose
    @SerializedName("rtnCode")
    private int mRtnCode;

    /**
     * Unlike mRtnCode, this field carries no Gson annotations. It is set only through
     * setSourceContent.
     */
    private String mSourceContent;

    /**
     * get the RTN code
     *
     * @return the RTN code
     */
    public int getRtnCode() {
        // Read from the JSON key "rtnCode"; it stays 0 when the key is absent.
        return mRtnCode;
    }

    /**
     * get the source content representing the bean data structure
     *
     * @return the source content representing the bean data structure
     */
    public String getSourceContent() {
        return mSourceContent;
    }

    /**
     * setter for RTN code
     *
     * @param rtnCode RTN code
     */
    public void setRtnCode(int rtnCode) {
        this.mRtnCode = rtnCode;
    }

    /**
     * setter for query content
     *
     * @param sourceContent query content
     */
    public void setSourceContent(String sourceContent) {
        this.mSourceContent = sourceContent;
    }
}
