package com.torvivel.sdk.api;

import com.torvivel.sdk.entity.DescEntity;
import com.torvivel.sdk.entity.WechatPayEntity;

/**
 * Callback interface for WechatPay payment results.
 */
public interface WechatPayCallBack {

    /**
     * Payment completed successfully.
     */
    void paySuccess();

    /**
     * Payment failed.
     *
     * @param resultCode the result or error code
     */
    void payFailed(String resultCode);

    /**
     * Successfully retrieved WeChat pay parameters.
     *
     * @param entity the response containing signed payment parameters
     */
    void getPayInfoSuccess(WechatPayEntity entity);

    /**
     * Failed to retrieve pay info from the backend.
     *
     * @param desc the error description received from the server
     */
    void getPayInfoFailed(DescEntity desc);
}
