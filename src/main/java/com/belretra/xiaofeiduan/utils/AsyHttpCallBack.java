package com.belretra.xiaofeiduan.utils;

/**
 * Receives either the response body of a successful request or an error message.
 */
public interface AsyHttpCallBack
{
    void onSuccess(String s);

    void onFail(String s);
}
