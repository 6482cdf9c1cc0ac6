/*
 * Permission-name string constants for the app's custom push-message permissions, for use in code.
 */
package com.live.paopao;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.live.paopao.permission.C2D_MESSAGE";

        public static final String JPUSH_MESSAGE = "com.live.paopao.permission.JPUSH_MESSAGE";
    }
}
