/*
 * Gives every constructor of this WebView subclass a context that is rebuilt by
 * createConfigurationContext from an empty Configuration, but only on API levels 21 and 22; on
 * other levels the caller's context passes through unchanged.
 */
package com.live.paopao.web

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView : WebView {
    companion object {
        /**
         * This runs inside each super call, before the instance exists, so it has to live in the
         * companion. For example, SDK_INT 22 yields a new context, while SDK_INT 23 returns the
         * argument itself.
         */
        fun getFixedContext(context: Context): Context {
            return if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(Configuration()) else context
        }
    }

    constructor(context: Context) : super(getFixedContext(context))
    constructor(context: Context, attrs: AttributeSet?) : super(getFixedContext(context), attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(getFixedContext(context), attrs, defStyleAttr)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(getFixedContext(context),
            attrs, defStyleAttr, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, privateBrowsing: Boolean) : super(getFixedContext(
            context), attrs, defStyleAttr, privateBrowsing)
}
