package com.torvivel.sdk.api;

import com.torvivel.sdk.callback.CompletionCallback;

/**
 * Silently ignores payment result notification outcomes.
 */
class EmptyCompletionCallback implements CompletionCallback {

    @Override
    public final void onComplete() {
        // fire-and-forget
    }

    @Override
    public final void onError(String errCode, String errMsg) {
        // fire-and-forget
    }
}
