package com.torvivel.sdk.util;

import java.util.Map;
import java.util.SortedMap;

/**
 * Signs payment-server parameters.
 */
public final class SignUtil {

    /**
     * Upper-case MD5 of "k1=v1&k2=v2&...&key=KEY" over the sorted non-empty
     * parameters, leaving out the signature field "ADSC" itself.
     */
    public static String createSign(SortedMap<?, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value == null || value.toString().isEmpty() || "ADSC".equals(entry.getKey())) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(value).append('&');
        }
        text.append("key=").append(key);
        return StringCodec.convert(text.toString()).toUpperCase();
    }
}
