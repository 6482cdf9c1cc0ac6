/*
 * Shows a bottom dialog that loads a URL passed in by the caller and watches the page's
 * custom-scheme links. A close link dismisses the dialog. An enter-room link is parsed for a room
 * id and anchor id, then, no more than once per second, either opens the live player or, when the
 * room id is empty, starts the main activity and finishes the current one. Only the URL survives
 * recreation, and the anim field is shared by the page callbacks and onDismiss.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.widget.X5ObserWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Calendar;

public class LiveYuyanFragment extends DialogFragment {
    private String url;
    private X5ObserWebView mWebView;
    private ImageView mLoadAnimImage;
    private RelativeLayout mLoadLayout;
    private AnimationDrawable anim;
    private Dialog dialog;
    private String roomid,liveuid;    //房间号,主播id
    /**
     * Minimum gap in milliseconds between two accepted enter-room links, used together with
     * lastClickTime as a tap debounce.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime=0;
    public LiveYuyanFragment() {
    }

    /**
     * The URL is held in a field, so onSaveInstanceState has to store it for onCreateDialog to
     * read back.
     */
    public LiveYuyanFragment(String url) {
        this.url = url;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.fragment_web);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // A fixed 800 px height, whatever the screen size.
        lp.height = 800;
        window.setAttributes(lp);
        initView();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }

    private void initView() {
        // Views are looked up through the dialog because its content was set from the layout id,
        // so setContentView has to run before this.
        mLoadLayout = dialog.findViewById(R.id.Load_layout);
        mWebView = dialog.findViewById(R.id.webview);
        mLoadAnimImage = dialog.findViewById(R.id.Load_animImage);
        Log.e("LiveYuyanFragment", "url=" + url);
        setWebView(url);
    }

    private void setWebView(String url) {
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 提高渲染的优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCachePath(getActivity().getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            // shouldOverrideUrlLoading在WebView中接受所有网页的请求，
            // 作者可以在这个函数中进行拦截操作，通过return TRUE/FALSE进行表示。返回为true，则系统认为该事件已经处理完成，
            // 系统不去处理这个事件，否则系统会对这个时间进行处理。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("chaozhiboapp://closeh5")) {
                    // Dismissing triggers onDismiss, which destroys the web view.
                    dialog.dismiss();
                } else if (url.contains("chaozhiboapp://enterroom?roomid=")) {
                    // The room id is the text between the first '=' and the first '&', and the
                    // anchor id is whatever follows the last '='. For example,
                    // enterroom?roomid=123&liveuid=9 gives "123" and "9". The link must contain an
                    // '&' after the room id, otherwise substring throws.
                    roomid = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                    liveuid = url.substring(url.lastIndexOf("=") + 1);
                    long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                    // A link that arrives within the 1000 ms gap is ignored; for example, links at
                    // 5000 ms and 5600 ms differ by 600, so only the first one opens a room.
                    if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTimeMillis;
                        if (roomid!=null&&!roomid.equals("")){
                            QNlivePlayActivity.navToQNlivePlay(getActivity(), liveuid, roomid, "2");
                        }else{
                            // With no room id the app returns to the main screen in a new task,
                            // and the hosting activity is finished.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }else{
                    // Other links load in this same view.
                    view.loadUrl(url);
                }
                // The method always returns true, so the web view never handles a navigation by
                // itself.
                return true;
            }
            // 页面请求开始时回调
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadAnimImage.setBackgroundResource(R.drawable.loadanim);
                anim = (AnimationDrawable) mLoadAnimImage.getBackground();
                anim.start();

            }

            // 页面请求结束时(成功/出错)回调
            @Override
            public void onPageFinished(WebView view, String url) {
                if (anim != null) {
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                    anim = null;
                }
                mLoadLayout.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());// 允许JS弹框
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mWebView != null) {
            // The same teardown as the other dialogs: the content is blanked, loading is stopped
            // and JavaScript is disabled before destroy, which has to be the last call on the
            // view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (anim != null) {
            if (anim.isRunning()) {
                anim.stop();
            }
            anim = null;
        }
    }

}
