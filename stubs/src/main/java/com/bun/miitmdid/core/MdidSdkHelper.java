/** Stand-in for the MSA OAID SDK's MdidSdkHelper: no device identifier service, so OAID is unsupported. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    /**
     * Tells the listener that OAID is not supported (with a supplier that has no ids) and
     * returns ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT.
     */
    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
