/** Stand-in for the MSA OAID SDK's JLibrary: there is no native library to load. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
