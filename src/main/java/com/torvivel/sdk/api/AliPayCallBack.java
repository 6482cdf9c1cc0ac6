package com.torvivel.sdk.api;

import com.torvivel.sdk.entity.AliPayEntity;
import com.torvivel.sdk.entity.DescEntity;

/**
 * Callback interface for AliPay payment results.
 */
public interface AliPayCallBack {

    /**
     * Payment completed successfully.
     */
    void paySuccess();

    /**
     * Payment failed.
     *
     * @param resultStatus the result status or error code
     */
    void payFailed(String resultStatus);

    /**
     * Successfully retrieved the pay URL / order info.
     *
     * @param entity the response containing the pay URL and order code
     */
    void getPayInfoSuccess(AliPayEntity entity);

    /**
     * Failed to retrieve pay info from the backend.
     *
     * @param desc the error description received from the server
     */
    void getPayInfoFailed(DescEntity desc);
}
