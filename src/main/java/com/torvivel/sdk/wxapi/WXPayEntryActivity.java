package com.torvivel.sdk.wxapi;

import android.app.Activity;

/**
 * Base of the app's WeChat pay result screen; the app's subclass handles the result.
 */
public class WXPayEntryActivity extends Activity {
}
