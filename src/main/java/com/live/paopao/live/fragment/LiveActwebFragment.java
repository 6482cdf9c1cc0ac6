package com.live.paopao.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.WindowsUtil;
import com.live.paopao.widget.X5ObserWebView;
import com.live.paopao.widget.X5WebViewSwipeRefreshLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Bottom-anchored web dialog for url. The one-argument constructor sets url, and the saved state
 * brings it back when the system rebuilds the dialog.
 */
public class LiveActwebFragment extends DialogFragment {
    /**
     * Taken from getActivity() in onCreateDialog; setWebView reads its files directory, so it must
     * be set before initView.
     */
    private Activity mContext;
    private X5ObserWebView mWebView;
    private String url;
    /**
     * Animation of the current page load; set in onPageStarted and cleared by onPageFinished or
     * onDismiss.
     */
    private AnimationDrawable anim;
    private Dialog dialog;
    private X5WebViewSwipeRefreshLayout mWebRefresh;
    private RelativeLayout mLoadLayout;
    private ImageView mLoadAnimImage;


    public LiveActwebFragment() {
    }

    public LiveActwebFragment(String url) {
        this.url = url;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read back under the same key that onSaveInstanceState writes; otherwise url keeps the
        // constructor's value.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
        mContext = getActivity();
        dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(R.layout.fragment_web);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Screen width times 500 / 375, with integer division: a 1125 px wide screen gives 562500
        // / 375 = 1500 px.
        lp.height = WindowsUtil.getWindowWidth(MyApplication.getContext()) * 500/ 375;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Must follow setContentView and the assignment of mContext, since initView looks views up
        // in the dialog and setWebView reads mContext.
        initView();
        return dialog;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreateDialog.
        outState.putString("url", url);
    }

    private void initView(){
        mWebView = dialog.findViewById(R.id.webview);
        mLoadAnimImage = dialog.findViewById(R.id.Load_animImage);
        mLoadLayout = dialog.findViewById(R.id.Load_layout);
        mWebRefresh = dialog.findViewById(R.id.mWebRefresh);
        mWebRefresh.setEnabled(false); // 首先不允许刷新
        mWebRefresh.stopNestedScroll();


        setWebView(url);
    }

    /**
     * Public, but it reads mWebView and mWebRefresh, which only initView assigns, so it can only
     * run after onCreateDialog. Each call applies the settings again, loads the given url, and
     * registers new clients and a new refresh listener.
     */
    public void setWebView(String url){
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true);            //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);        // 缩放至屏幕的大小

        // 应用缓存
        webSettings.setAppCachePath(mContext.getFilesDir().getAbsolutePath()
                + "cache/");
        // Caps the app cache at 20 * 1024 * 1024 = 20,971,520 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        webSettings.setAppCacheEnabled(true);
        // 添加DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 添加数据库
        webSettings.setDatabaseEnabled(true);
        //加载需要显示的网页
        mWebView.loadUrl(url);
        // webview重写shouldOverrideUrlLoading()方法 保证点击页面内的链接时不调用系统浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  // 在当前的webview中跳转到新的url
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadAnimImage.setBackgroundResource(R.drawable.loadanim);
                anim = (AnimationDrawable) mLoadAnimImage.getBackground();
                anim.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(anim != null) {
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                    anim = null;
                }
                if (mWebRefresh.isRefreshing()) {
                    mWebRefresh.setRefreshing(false);
                }
                mLoadLayout.setVisibility(View.GONE);

            }

        });

        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient());
        // 下拉刷新时重新加载页面
        mWebRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared right after the reload is requested, without waiting for
                // onPageFinished.
                mWebView.reload();
                mWebRefresh.setRefreshing(false);
            }
        });
        // webview重写shouldOverrideUrlLoading()方法 保证点击页面内的链接时不调用系统浏览器
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Matched case-sensitively on the raw url; the toast and the pay dialog appear on
                // top of this dialog, which stays open.
                if (url.contains("qybapp://webjs_live/tur_diamond")){
                  ToastUtil.show("钻石不足!");
                  DiamantPayDialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
                  diamantPayDialogFragment.show(getActivity().getSupportFragmentManager(),"diapay_dialog");
                  return true;
                }else {
                    view.loadUrl(url);  // 在当前的webview中跳转到新的url

                }
                // Both branches return true, so the platform never handles a navigation itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The background is set again on every page start, and anim then points at that
                // drawable before it starts.
                mLoadAnimImage.setBackgroundResource(R.drawable.loadanim);
                anim = (AnimationDrawable) mLoadAnimImage.getBackground();
                anim.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(anim != null){
                    if(anim.isRunning()){
                        anim.stop();
                    }
                    anim = null;
                }
                if(mWebRefresh.isRefreshing()){
                    mWebRefresh.setRefreshing(false);
                }
                // Only hides the loading layout. onPageStarted never shows it again, so after the
                // first finished load it stays hidden.
                mLoadLayout.setVisibility(View.GONE);

            }

        });
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skips the cleanup when onCreateDialog, which assigns mWebView through initView, has not
        // run.
        if (mWebView != null) {
            // An empty document replaces the current page before loading is stopped; destroy comes
            // last because the view cannot be used after it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();

            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();

        }
        // Stops an animation left running when the dialog closes before onPageFinished fires.
        if(anim != null) {
            if (anim.isRunning()) {
                anim.stop();
            }
            anim = null;
        }

    }

}
