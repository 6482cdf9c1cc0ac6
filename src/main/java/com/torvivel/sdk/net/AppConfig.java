package com.torvivel.sdk.net;

/**
 * SDK settings and session state.
 */
public final class AppConfig {

    /** Payment server address; set it or pass -Dpaopao.pay.url. */
    public static String baseUrl = System.getProperty("paopao.pay.url", "");

    public static String appId;
    public static String appName = "";
    public static String merchantCode;
    public static String secretKey;
    public static String token;
    public static String orderCode;
    public static int retryCount;
}
