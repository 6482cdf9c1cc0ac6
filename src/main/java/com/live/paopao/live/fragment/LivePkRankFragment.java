/*
 * Shows a web page in a bottom dialog using the Tencent X5 WebView. The URL comes from the
 * constructor. initView finds the views, turns off the swipe-refresh gesture and hands the URL to
 * setWebView. setWebView configures JavaScript, caching and storage, loads the page, and drives a
 * frame animation while the page loads. onDismiss blanks, stops and destroys the WebView and stops
 * any running animation, so the view cannot be reused after the dialog closes.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.util.WindowsUtil;
import com.live.paopao.widget.X5ObserWebView;
import com.live.paopao.widget.X5WebViewSwipeRefreshLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LivePkRankFragment extends DialogFragment {
    private String mlotteryurl;
    private FragmentActivity mContext;
    private X5ObserWebView mWebView;
    private X5WebViewSwipeRefreshLayout mWebRefresh;
    private RelativeLayout mLoadLayout;
    private ImageView mLoadAnimImage;
    private AnimationDrawable anim;
    private View mRootView;

    public LivePkRankFragment() {
    }

    public LivePkRankFragment(String mlotteryurl) {
        super();
        this.mlotteryurl = mlotteryurl;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_web, null, false);
        dialog.setContentView(mRootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height follows a 375:500 ratio of screen width; a 750 px wide screen gives 750 * 500 /
        // 375 = 1000 px.
        params.height = WindowsUtil.getWindowWidth(MyApplication.getContext()) * 500 / 375;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        initView();
        return dialog;
    }

    private void initView() {
        mWebView = mRootView.findViewById(R.id.webview);
        mLoadAnimImage = mRootView.findViewById(R.id.Load_animImage);
        mLoadLayout = mRootView.findViewById(R.id.Load_layout);
        mWebRefresh = mRootView.findViewById(R.id.mWebRefresh);
        // With the layout disabled, swiping does not trigger the reload listener set in
        // setWebView.
        mWebRefresh.setEnabled(false);
        mWebRefresh.stopNestedScroll();
        setWebView(mlotteryurl);
    }

    private void setWebView(String src) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 是否允许执行JavaScript脚本，默认为false。
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置加载优先级
        webSettings.setUseWideViewPort(true);// 使用宽视口
        webSettings.setLoadWithOverviewMode(true);// 缩放页面以适应屏幕宽度
        webSettings.setAppCachePath(mContext.getFilesDir().getAbsolutePath() + "cache/");//设置应用缓存绝对路径
        // 1024 * 1024 * 20 = 20,971,520 bytes, that is 20 MiB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);//设置应用缓存大小
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true); //开启本地DOM存储，本地缓存
        webSettings.setDatabaseEnabled(true);
        mWebView.loadUrl(src);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                mLoadAnimImage.setBackgroundResource(R.drawable.loadanim);// 设置背景动画
                anim = (AnimationDrawable) mLoadAnimImage.getBackground();
                anim.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // anim is nulled after stopping so that onDismiss does not stop it a second time.
                if (anim != null) {
                    if (anim.isRunning()) anim.stop();
                    anim = null;
                }
                if (mWebRefresh.isRefreshing())
                    mWebRefresh.setRefreshing(false);
                // The loading layout is only hidden, never shown again here, so later loads play
                // the animation behind a hidden container.
                mLoadLayout.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true means links tapped inside the page are not loaded in this
                // WebView, and nothing else handles them here.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
                mWebRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mWebView != null) {
            // The blank content replaces the current page before loading stops and the view is
            // destroyed; destroy comes last, since the WebView must not be used afterwards.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (anim != null) {
            if (anim.isRunning()) anim.stop();
            anim = null;
        }

    }
}
