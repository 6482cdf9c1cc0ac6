/** Stand-in for the MSA OAID SDK's error codes returned by MdidSdkHelper.InitSdk. */
package com.bun.miitmdid.core;

public class ErrorCode {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 2;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 3;
    public static final int INIT_ERROR_RESULT_DELAY = 4;
    public static final int INIT_HELPER_CALL_ERROR = 5;

    private ErrorCode() {
    }
}
