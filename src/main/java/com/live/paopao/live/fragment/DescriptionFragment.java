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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.WindowsUtil;
import com.live.paopao.widget.X5ObserWebView;
import com.live.paopao.widget.X5WebViewSwipeRefreshLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DescriptionFragment extends DialogFragment {
    /**
     * Taken from getActivity() in onCreateDialog; setWebView uses it for the files directory, so
     * it must be set before initView runs.
     */
    private FragmentActivity mContext;
    private View mRootView;
    private X5ObserWebView mWebView;
    /**
     * Page to load; set by the two-argument constructor, or after recreation through the
     * no-argument constructor, read from the saved state.
     */
    private String url;
    private String userid;
    private String userpwd;
    private String roomid;
    private X5WebViewSwipeRefreshLayout mWebRefresh;
    private RelativeLayout mLoadLayout;
    private ImageView mLoadAnimImage;
    /**
     * Animation of the current page load; set in onPageStarted, then stopped and nulled by
     * onPageFinished or onDismiss, whichever runs first.
     */
    private AnimationDrawable anim;


    public DescriptionFragment() {
    }

    public DescriptionFragment(String url,String roomid) {
        this.url = url;
        this.roomid = roomid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When the system recreates the fragment it uses the no-argument constructor, so url and
        // roomid stay null unless they are read back from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            roomid = savedInstanceState.getString("roomid");
        }
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        // The inflated view is kept in mRootView, which initView searches for its child views.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_web, null, false);
        dialog.setContentView(mRootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Stored login id and password, each defaulting to an empty string when nothing has been
        // saved under the key.
        userid = (String) SPUtils.get(getActivity(), "u_id", "");
        userpwd = (String) SPUtils.get(getActivity(), "u_pwd", "");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height keeps a 375:500 ratio to the screen width, and multiplying before dividing keeps
        // integer precision: a 1080 px wide screen gives 1080 * 500 / 375 = 1440 px.
        lp.height = WindowsUtil.getWindowWidth(MyApplication.getContext()) * 500 / 375;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // Must follow setContentView and the assignment of mContext, since initView looks views up
        // in mRootView and setWebView reads mContext.
        initView();
        return dialog;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putString("url", url);
        outState.putString("roomid", roomid);
    }

    private void initView(){
        mWebView = mRootView.findViewById(R.id.webview);
        mLoadAnimImage = mRootView.findViewById(R.id.Load_animImage);
        mLoadLayout = mRootView.findViewById(R.id.Load_layout);
        mWebRefresh = mRootView.findViewById(R.id.mWebRefresh);
        mWebRefresh.setEnabled(false); // 首先不允许刷新
        mWebRefresh.stopNestedScroll();

        setWebView(url);
    }

    private void setWebView(String url){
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

                // Matching runs on a lower-cased copy, so the command prefixes match in any letter
                // case; the fallback branch still loads the original url.
                String msg = url.toLowerCase();
                try {
                    if (msg.contains("qybapp://webjs_live/tur_backpack")){
                        // Opens the gift panel with "0" and this room's roomid, then closes this
                        // dialog; dismissAllowingStateLoss does not throw if the activity has
                        // already saved its state.
                        LiveGiftFragment liveGiftFragment = new LiveGiftFragment("0",roomid);
                        liveGiftFragment.show(getActivity().getSupportFragmentManager(), "");
                        dismissAllowingStateLoss();
                        return  true;
                    }else if (msg.contains("qybapp://webjs_live/tur_rule")){
                        // The rule screen opens on top while this dialog stays open.
                        TurntableInfoFragment turntableinfoFragment = new TurntableInfoFragment();
                        turntableinfoFragment.show(getActivity().getSupportFragmentManager(),"TurntableInfoFragment");
                        return  true;
                    }else if (msg.contains("qybapp://webjs_live/tur_record")){
                        return  true;
                    }else if (msg.contains("qybapp://webjs_live/tur_diamond")){
                        //钻石不够
                        ToastUtil.show("钻石不足,无法启动转盘!");
                        DiamantPayDialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
                        diamantPayDialogFragment.show(getActivity().getSupportFragmentManager(),"diapay_dialog");
                        return  true;
                    } else {
                        view.loadUrl(url);  // 在当前的webview中跳转到新的url
                    }
                }catch (Exception e){

                }

                // Every path returns true, so the platform never handles a navigation itself:
                // plain links are loaded by the loadUrl call above, and command links are
                // consumed.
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
                // anim is null after an earlier finish or dismiss, and isRunning is checked before
                // stop.
                if(anim != null) {
                    if (anim.isRunning()) {
                        anim.stop();
                    }
                    anim = null;
                }
                if (mWebRefresh.isRefreshing()) {
                    mWebRefresh.setRefreshing(false);
                }
                // Only hides the loading layout. onPageStarted never shows it again, so once the
                // first load finishes the layout stays hidden.
                mLoadLayout.setVisibility(View.GONE);

            }



        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check skips the cleanup when onCreateDialog, which sets mWebView through
        // initView, has not run.
        if (mWebView != null) {
            // Loading an empty document replaces the current page before loading is stopped;
            // destroy comes last because the view cannot be used after it.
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
