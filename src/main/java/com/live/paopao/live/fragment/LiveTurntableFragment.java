/*
 * Shows a bottom-anchored dialog holding a web game page, whose address is a stored base URL plus
 * the user's stored id and password, the anchor id and the URL-encoded room id. onCreateDialog
 * restores the ids, inflates the layout, sizes the window and reads the credentials; then initView
 * builds the URL and setWebView applies the settings, loads the page and installs the clients. The
 * WebViewClient catches custom-scheme links from the page and opens native dialogs in their place
 * (gift backpack, rules, recharge), loading any other link inside the same view. Page callbacks
 * start and stop a loading animation held in the shared anim field, and onDismiss tears down both
 * the web view and that animation.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LiveTurntableFragment extends DialogFragment {
    private FragmentActivity mContext;
    private View mRootView;
    private String liveuid;
    private String roomid;
    private String userid;
    private String userpwd;
    private X5ObserWebView mWebView;
    private X5WebViewSwipeRefreshLayout mWebRefresh;
    private ImageView mLoadAnimImage;
    private AnimationDrawable anim;
    private RelativeLayout mLoadLayout;
    private String encodedRoomid;
    /**
     * Reloaded from the "isFirstShow" preference on every page finish, so this initial value is
     * never read before the first page finishes.
     */
    private boolean isFirstShow = true;//是否第一次弹窗

    /**
     * Needed when the framework recreates the fragment; liveuid and roomid then come back from the
     * saved state in onCreateDialog.
     */
    public LiveTurntableFragment() {
    }

    /**
     * The ids are kept in fields rather than an arguments bundle, which is why onSaveInstanceState
     * has to write them out and onCreateDialog has to read them back.
     */
    public LiveTurntableFragment(String liveuid, String roomid) {
        this.liveuid = liveuid;
        this.roomid = roomid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            liveuid = savedInstanceState.getString("liveuid");
            roomid = savedInstanceState.getString("roomid");
        }
        mContext = getActivity();
        Dialog dialog = new Dialog(mContext, R.style.dialog2);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_web, null, false);
        dialog.setContentView(mRootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Credentials default to empty strings when nothing is stored, and they still go into the
        // query string.
        userid = (String) SPUtils.get(getActivity(), "u_id", "");
        userpwd = (String) SPUtils.get(getActivity(), "u_pwd", "");
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height keeps a 500:375 ratio to the screen width, for example 1080 px wide gives 1080 *
        // 500 / 375 = 1440 px; multiplying before dividing keeps the integer result exact.
        lp.height = (WindowsUtil.getWindowWidth(MyApplication.getContext()) * 500/375);
        lp.gravity= Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        initView();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("liveuid", liveuid);
        outState.putString("roomid", roomid);
    }

    private void initView() {
        // The hard-coded address is used only when no "livelotteryurl" preference is stored.
        String tzurl = (String) SPUtils.get(MyApplication.getContext(), "livelotteryurl", "https://game.example/livelottery/");
        mWebView = mRootView.findViewById(R.id.webview);
        mLoadAnimImage = mRootView.findViewById(R.id.Load_animImage);
        mLoadLayout = mRootView.findViewById(R.id.Load_layout);
        mWebRefresh = mRootView.findViewById(R.id.mWebRefresh);
        // Pull-to-refresh is switched off here, so the refresh listener set in setWebView only
        // runs if something enables the layout again.
        mWebRefresh.setEnabled(false);
        mWebRefresh.stopNestedScroll();
        try {
            encodedRoomid = URLEncoder.encode(roomid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The result has the shape base?uid=..&userpwd=..&liveuid=..&roomid=..; only the room id
        // is percent-encoded, and the other values are appended as they are.
        String url = tzurl + "?uid=" + userid + "&userpwd=" + userpwd + "&liveuid=" + liveuid + "&roomid=" + encodedRoomid;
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
        webSettings.setAppCachePath(mContext.getFilesDir().getAbsolutePath() + "cache/");
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient());// 允许JS弹框
        mWebRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
                // The spinner is cleared right after reload is requested instead of waiting for
                // onPageFinished, which clears it as well.
                mWebRefresh.setRefreshing(false);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            // shouldOverrideUrlLoading在WebView中接受所有网页的请求，
            // 作者可以在这个函数中进行拦截操作，通过return TRUE/FALSE进行表示。返回为true，则系统认为该事件已经处理完成，
            // 系统不去处理这个事件，否则系统会对这个时间进行处理。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching runs on a lower-cased copy so the scheme check ignores case, while the
                // unchanged url is what gets loaded.
                String lowerUrl = url.toLowerCase();
                try{
                    if (lowerUrl.contains("qybapp://webjs_live/tur_backpack")) {//背包
                        LiveGiftFragment liveBagFragment = new LiveGiftFragment("0", roomid);
                        liveBagFragment.show(getActivity().getSupportFragmentManager(), "");
                        // This dialog closes once the gift panel is shown; the state-loss variant
                        // avoids an exception if the activity state has already been saved.
                        dismissAllowingStateLoss();
                        return true;
                    } else if (lowerUrl.contains("qybapp://webjs_live/tur_rule")) {//规则
                        TurntableInfoFragment tzinfo = new TurntableInfoFragment();
                        tzinfo.show(getActivity().getSupportFragmentManager(), "TurntableInfoFragment");
                        return true;
                    } else if (lowerUrl.contains("qybapp://webjs_live/tur_record")) {
                        // Record links are consumed and nothing else happens.
                        return true;
                    } else if (lowerUrl.contains("qybapp://webjs_live/tur_diamond")) {//钻石不足
                        ToastUtil.show("钻石不足,无法启动转盘!");
                        DiamantPayDialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
                        diamantPayDialogFragment.show(getActivity().getSupportFragmentManager(), "diapay_dialog");
                        return true;
                    } else {
                        // Links that match no scheme load inside this same view rather than being
                        // handed to another app, then fall through to return true.
                        view.loadUrl(url);
                    }
                }catch (Exception e){

                }

                return true;
            }

            // 页面请求开始时回调
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on every navigation and replaces anim with the background drawable, so the
                // field always refers to the most recent animation.
                mLoadAnimImage.setBackgroundResource(R.drawable.loadanim);
                anim = (AnimationDrawable) mLoadAnimImage.getBackground();
                anim.start();

            }

            // 页面请求结束时(成功/出错)回调
            @Override
            public void onPageFinished(WebView view, String url) {
                // Because the flag is stored in preferences, the rules dialog opens automatically
                // on the first page finish and not again until the preference is cleared.
                isFirstShow = (boolean) SPUtils.get(getActivity(), "isFirstShow", true);//是否第一次弹窗
                if (isFirstShow) {
                TurntableInfoFragment tzinfo = new TurntableInfoFragment();
                tzinfo.show(getActivity().getSupportFragmentManager(), "TurntableInfoFragment");
                    isFirstShow = false;
                    SPUtils.put(getActivity(), "isFirstShow", isFirstShow);
                }
                // Stopping the animation and nulling the field here keeps onDismiss from stopping
                // it a second time.
                if (anim != null) {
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

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mWebView != null) {
            // The page is blanked, stopped and its JavaScript disabled before destroy, so no
            // script keeps running in a view that is about to be destroyed; destroy comes last
            // because the view cannot be used after it.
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
