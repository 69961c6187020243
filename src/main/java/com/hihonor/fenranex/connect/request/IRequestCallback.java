/*
 * Callback that reports a request's outcome as an error code or a response bean.
 */
package com.hihonor.fenranex.connect.request;

import com.hihonor.fenranex.connect.bean.ResponseBean;

public interface IRequestCallback {
    void onFail(String request, int errorCode);

    void onSuccess(String request, ResponseBean responseBean);
}
