package com.torvivel.sdk.net;

import com.torvivel.sdk.util.StringCodec;

/**
 * Text helper methods.
 */
public final class TextUtil {

    /** Returns the converted form of {@code input} in lower case. */
    public static String normalize(String input) {
        return StringCodec.convert(input).toLowerCase();
    }
}
