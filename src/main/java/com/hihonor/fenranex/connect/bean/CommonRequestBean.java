package com.hihonor.fenranex.connect.bean;

import params.ParamAlias;

/**
 * common params
 */
public abstract class CommonRequestBean extends RequestBean {
    /**
     * version number
     */
    @ParamAlias(alias = "ver")
    private final String mVer = "1.1";

    /**
     * salt
     */
    @ParamAlias(alias = "salt")
    public String mSalt;
}
