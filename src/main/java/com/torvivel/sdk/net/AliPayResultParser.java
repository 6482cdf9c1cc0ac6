/*
 * Pulls only the resultStatus value out of a semicolon-separated result string and skips every
 * other key.
 */
package com.torvivel.sdk.net;

/**
 * Reads an AliPay SDK result of the form "resultStatus={9000};memo={...};result={...}".
 */
public final class AliPayResultParser {

    private static final String STATUS_KEY = "resultStatus=";

    private String resultStatus;

    public AliPayResultParser(String rawResult) {
        // A null result leaves resultStatus null, and so does a string with no resultStatus part.
        if (rawResult == null) {
            return;
        }
        // Example: "resultStatus={9000};memo={};result={}" splits into three parts. Only the first
        // starts with the key, which gives "{9000}", and the brace check trims that to "9000".
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS_KEY)) {
                String value = part.substring(STATUS_KEY.length());
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultStatus = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
