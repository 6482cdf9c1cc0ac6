/*
 * Shows a web page chosen by the launching intent's WebTitle extra. The page URL is taken from the
 * intent, from stored preferences, or from a server call by title or game id, and payment URLs can
 * be handed to an outside app instead. Every page load goes through the web view client in
 * setWebView, which handles the app's own link schemes (exit, open game, share, order number,
 * sending login data) and outside payment links. That client sets the goPay flag, and onResume
 * reads it to show a payment confirmation dialog. A download started by a page stores its URL and,
 * once the needed permissions are granted, starts DownloadService. EventBus events close the
 * screen after payment is confirmed, or send the user back to login.
 */
package com.live.paopao.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.bean.TIMLoginEvent;
import com.live.paopao.bean.WebBean;
import com.live.paopao.chat.widget.TemplateTitle;
import com.live.paopao.fragment.DetermineDialogFragment;
import com.live.paopao.headerimg.HeaderImageSelectDialog;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.interfaces.GitHubService;
import com.live.paopao.interfaces.PermissionListener;
import com.live.paopao.login.activity.LoginActivity;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.service.DownloadService;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.X5ObserWebView;
import com.live.paopao.widget.X5WebViewSwipeRefreshLayout;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WebActivity extends BaseActivity {

    private X5ObserWebView mWebView;
    private String mWebURL;
    /**
     * Page URL read from the "zanurl" preference. It is loaded for "免费领钻石", and its host decides
     * which pages may receive the user id and password.
     */
    private String mZanUrl;
    private String mWebTitle;
    private ImageView mWebBack, mLoadAnimImage;
    private TemplateTitle mHeaderTitle;      //标题
    private RelativeLayout mTitleLayout, mLoadLayout;   //标题栏
    private AnimationDrawable anim;
    private X5WebViewSwipeRefreshLayout mWebRefresh;
    /**
     * Set when an outside payment app is launched. On the "收银台" page, onResume clears it and shows
     * the confirmation dialog, once per launch.
     */
    private boolean goPay = false;
    /**
     * orderno starts empty so the page's first "orderno" link can fill it. It becomes null when
     * the intent carries no "orderno" extra, and then it is never filled.
     */
    private String userId, passWord, orderno = "", json;
    /**
     * True when the payment URL opens in an outside app rather than in this web view. It changes
     * which "onload" links are caught in shouldOverrideUrlLoading.
     */
    private boolean out_pay = false;


    private Intent intent;

    /**
     * Address chosen by requestUrl from the server response, then passed to setWebView.
     */
    private String url;
    /**
     * Created on the first showMyDialog call with the order number at that moment, then reused.
     */
    private DetermineDialogFragment dialogFragment;
    /**
     * Request code for the unknown-sources settings screen, matched in onActivityResult.
     */
    private static final int INSTALL_PERMISS_CODE = 101;

    /**
     * Reads the title and URL extras and picks where the page comes from by title: the stored
     * zanurl, the payment URL, a lookup by game id, or the given URL. An empty or missing WebURL
     * falls back to requestUrl.
     */
    @Override
    protected void main() {
        // Needed for both @Subscribe handlers below; it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        intent = getIntent();
        mWebTitle = intent.getStringExtra("WebTitle");
        mWebURL = intent.getStringExtra("WebURL");
        mZanUrl = (String) SPUtils.get(this, "zanurl", "");
        // If anything in this block throws, for example decode on a missing PayURL, out_pay falls
        // back to false and the normal title dispatch below still runs.
        try {
            out_pay = intent.getBooleanExtra("out_pay", false);
            if (out_pay) {
                String payUrl = URLDecoder.decode(intent.getStringExtra("PayURL"), "utf-8");
                mLoadLayout.setVisibility(View.GONE);
                Uri webpage = Uri.parse(payUrl);
                Intent intentPay = new Intent(Intent.ACTION_VIEW, webpage);
                if (intentPay.resolveActivity(getPackageManager()) != null) {
                    Log.e("errorURL", "ok:==" + webpage);
                    startActivity(intentPay);
                }
            }
        } catch (Exception e) {

            out_pay = false;
        }
        userId = (String) SPUtils.get(getApplication(), "u_id", "");
        passWord = (String) SPUtils.get(getApplication(), "u_pwd", "");
        // initView must come before any setWebView call, since setWebView uses mWebView,
        // mWebRefresh and the load views that it looks up.
        initView();

        if (mWebTitle.equals("免费领钻石")) {
            setWebView(mZanUrl);
        } else if (mWebTitle.equals("收银台")) {
            try {
                out_pay = intent.getBooleanExtra("out_pay", false);
                orderno = intent.getStringExtra("orderno");
                // PayURL arrives URL-encoded; for example "a%3Db" decodes to "a=b" before it is
                // parsed or loaded.
                String payUrl = URLDecoder.decode(intent.getStringExtra("PayURL"), "utf-8");
                if (out_pay) {
                    mLoadLayout.setVisibility(View.GONE);
                    Uri webpage = Uri.parse(payUrl);
                    Intent intentPay = new Intent(Intent.ACTION_VIEW, webpage);
                    if (intentPay.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentPay);
                    } else {
                        Log.e("errorURL", "" + webpage);
                    }
                    // Set even when no app resolved the URI, so the confirmation dialog still
                    // appears in onResume.
                    goPay = true;
                } else {
                    setWebView(payUrl);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mWebTitle.equals("home_game")) {

            String GameID = intent.getStringExtra("GameID");
            IDRequestURL(GameID);
        } else {
            // A null WebURL and an empty one both lead to requestUrl, which maps the title to a
            // server address.
            if (mWebURL != null) {
                if (!mWebURL.equals("")) {
                    setWebView(mWebURL);
                } else {
                    requestUrl(mWebTitle);
                }

            } else {
                requestUrl(mWebTitle);
            }
        }


    }

    /**
     * Encrypts "gameid=<id>" and asks the server for the game. On code "1" it sets the header to
     * the game name and loads the game URL; any other code or a null body shows a toast and
     * finishes.
     */
    private void IDRequestURL(String gameID) {
        String param = "";

        // If encryption throws, the request still goes out with the empty param.
        try {
            param = DESUtrl.encryptDESWithId("gameid=" + gameID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getGameUrlByID(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        String gameurl = response.body().getGameurl();
                        String gamename = response.body().getGamename();
                        mHeaderTitle.setTitleText(gamename);
                        setWebView(gameurl);
                    } else {
                        ToastUtil.show("获取游戏地址错误");
                        finish();
                    }
                } else {
                    ToastUtil.show("获取游戏地址错误");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                // A network failure only shows a toast; unlike the branches above, the activity
                // stays open on a blank page.
                ToastUtil.show("获取游戏地址错误");
            }
        });

    }

    /**
     * Handles an intent delivered to the running activity with the same title dispatch as main,
     * with two differences. "免费领钻石" loads the bundled asset page with the user id and password in
     * its query, and there is no early out_pay block. The intent field is not replaced, so
     * requestUrl's "微信安全支付" branch still reads the first intent's WebURL.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWebTitle = intent.getStringExtra("WebTitle");
        mWebURL = intent.getStringExtra("WebURL");
        userId = (String) SPUtils.get(getApplication(), "u_id", "");
        passWord = (String) SPUtils.get(getApplication(), "u_pwd", "");
        // Runs again on each new intent, finding the views once more and adding new listeners.
        initView();

        if (mWebTitle.equals("免费领钻石")) {
            setWebView("file:///android_asset/lzs/index.html?userid=" + userId + "&userpwd=" + passWord);
        } else if (mWebTitle.equals("收银台")) {
            try {
                out_pay = intent.getBooleanExtra("out_pay", false);
                orderno = intent.getStringExtra("orderno");
                String payUrl = URLDecoder.decode(intent.getStringExtra("PayURL"), "utf-8");
                if (out_pay) {
                    mLoadLayout.setVisibility(View.GONE);
                    Uri webpage = Uri.parse(payUrl);
                    Intent intentPay = new Intent(Intent.ACTION_VIEW, webpage);
                    if (intentPay.resolveActivity(getPackageManager()) != null) {
                        startActivity(intentPay);
                    }
                    goPay = true;
                } else {
                    setWebView(payUrl);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mWebTitle.equals("home_game")) {

            String GameID = intent.getStringExtra("GameID");
            IDRequestURL(GameID);
        } else {
            if (mWebURL != null) {
                if (!mWebURL.equals("")) {
                    setWebView(mWebURL);
                } else {
                    requestUrl(mWebTitle);
                }

            } else {
                requestUrl(mWebTitle);
            }
        }
    }

    private void initView() {
        mWebView = (X5ObserWebView) findViewById(R.id.webview);
        mWebBack = (ImageView) findViewById(R.id.web_back);
        mWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button steps back through web history and asks for confirmation
                // only when there is no history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();

                } else {
                    showDialog();
                }
            }
        });

        mTitleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        mHeaderTitle = (TemplateTitle) findViewById(R.id.web_title);
        mTitleLayout.setVisibility(View.VISIBLE);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setTitleText(mWebTitle);
        mHeaderTitle.setBackViewGone();

        mLoadLayout = (RelativeLayout) findViewById(R.id.Load_layout);
        mLoadAnimImage = (ImageView) findViewById(R.id.Load_animImage);

        mWebRefresh = (X5WebViewSwipeRefreshLayout) findViewById(R.id.mWebRefresh);
        // Pull-to-refresh starts disabled for "你画我猜", but the scroll callback below turns it on
        // again as soon as the page reports a top offset of 0.
        if (mWebTitle != null && mWebTitle.equals("你画我猜")) {
            mWebRefresh.setEnabled(false);
        }

        // 仅在页面滚动到顶部时允许下拉刷新
        mWebView.setOnScrollChangedCallback(new X5ObserWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // t is the vertical offset: t = 0 turns refresh on, and t = 35 turns it off.
                if (t == 0) {
                    mWebRefresh.setEnabled(true);
                } else {
                    mWebRefresh.setEnabled(false);
                }
            }
        });
    }

    /**
     * 请求链接
     */
    public void requestUrl(final String Uname) {
        // A new Retrofit client is built on every call. It posts an encrypted empty parameter and
        // gets every configurable web address in one response.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GitHubService service = retrofit.create(GitHubService.class);
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<WebBean> call = service.postwebaddress(param);
        call.enqueue(new Callback<WebBean>() {
            @Override
            public void onResponse(Call<WebBean> call, Response<WebBean> response) {
                WebBean bean = response.body();
                // For a failed HTTP status Retrofit gives a null body; the method then returns
                // with no toast and no page loaded.
                if (bean == null) {
                    return;
                }
                String treeurl = bean.getTreeurl();
                String bookurl = bean.getBookurl();         //精彩小说
                String shareurl = bean.getAndroidshareurl();  //分享地址
                String carurl = bean.getCarurl();           //车行天下
                String xybxurl = bean.getXybxurl();        //幸运宝箱
                String guessurl = bean.getGuessurl();  //你画我猜
                String selfgoulnk = bean.getSelfgoulnk(); //获取自定义的收银台地址
                // Each address is saved whatever the title, so the onShare handler and other
                // screens can read it later.
                SPUtils.put(getApplication(), "ShareUrl", shareurl);
                SPUtils.put(getApplication(), "Treeurl", treeurl);
                SPUtils.put(getApplication(), "drawUrl", guessurl);
                SPUtils.put(getApplication(), "Bookurl", bookurl);
                SPUtils.put(getApplication(), "Carurl", carurl);
                SPUtils.put(getApplication(), "Xybxurl", xybxurl);

                SPUtils.put(getApplication(), "NoticeText", bean.getSysmsg());


                // Maps the title to one address. A title that matches no branch leaves the url
                // field as it was (null the first time), and that value is still passed to
                // setWebView.
                if (Uname.equals("幸运宝箱")) {
                    url = xybxurl;
                } else if (Uname.equals("精彩小说")) {
                    url = bookurl;
                } else if (Uname.equals("你画我猜")) {
                    url = guessurl;
                } else if (Uname.equals("车行天下")) {
                    url = carurl;
                } else if (Uname.equals("微信安全支付")) {
                    // Reads from the intent field, which only main assigns.
                    url = intent.getStringExtra("WebURL");
                } else if (Uname.equals("你画我猜")) {
                    url = "";
                } else if (Uname.equals("收银台")) {
                    url = selfgoulnk;
                }
                Log.e("WEBURL", "2&" + url);
                setWebView(url);
            }

            @Override
            public void onFailure(Call<WebBean> call, Throwable t) {
                Toast.makeText(WebActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置WebView属性，及其监听器
     */
    private void setWebView(final String url) {
        // Applies the settings, loads url, then sets the download, navigation, chrome and refresh
        // listeners. Each call creates new listeners that replace the earlier ones.
        Log.e("gcurl", "2&" + url);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setAppCachePath(getFilesDir().getAbsolutePath() + "/cache/");  //设置  Application Caches 缓存目录
        // 20 * 1024 * 1024 = 20,971,520 bytes, a 20 MB cap for the application cache.
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   //开启 database storage API 功能

        mWebView.loadUrl(url);
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                Log.e("onDownloadStart", "s:" + s + "----s1:" + s1 + "----s2:" + s2 + "----s3:" + s3 + "----l:" + l);
                // Only the first argument, the download URL, is kept under "APKurl";
                // checkPermission then leads to starting DownloadService.
                SPUtils.put(getApplicationContext(), "APKurl", s + "");
                checkPermission();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("WebActivity", "url=" + url);

                // Matches anywhere in the URL and behaves like the header back button.
                if (url.contains("qybapp://webjs/exitgame")) {

                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        showDialog();
                    }

                    return true;
                }
                if (url.contains("qybapp://webjs/openGame")) {

                    String GameID = url.substring(url.indexOf("&") + 1, url.length());
                    if (GameID.equals("11")) {
                        IDRequestURL(GameID);
                    } else if (GameID.equals("10")) {
                        IDRequestURL(GameID);
                    } else {
                        IDRequestURL(GameID);
                    }

                    return true;
                }

                Uri uri = Uri.parse(url);

                Log.e("WebURI", "Scheme=" + uri.getScheme() + "---Authority=" + uri.getAuthority() + "---Path=" + uri.getPath());
                if (uri.getScheme().equals("qybapp")) {
                    if (uri.getAuthority().equals("webjs")) {
                        if (uri.getPath().equals("/openRecharge")||uri.getPath().equals("/onRecharge")) { //H5跳转安卓充值
                            return true;
                        } else if (uri.getPath().equals("/onShare")) {  //复制分享连接
                            String shareURL = (String) SPUtils.get(getApplication(), "ShareUrl", "出错了..");
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(shareURL);
                            Toast.makeText(getApplication(), "分享链接已复制到粘贴板，快去分享给好友吧!", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                } else if (uri.getScheme().equals("onload") && !(mWebTitle.equals("收银台") && !out_pay)) {
                    return true;
                } else if (uri.getScheme().equals("yyonload")) {
                    // Only the app's own pages get the stored id and password: a bundled page, or
                    // one on the host of the configured diamond page.
                    String page = view.getUrl();
                    // The script is built as sendId(userId,passWord), with both stored values
                    // placed in it as they are.
                    if (page != null && (page.startsWith("file:///android_asset/")
                            || Uri.parse(page).getHost() != null && Uri.parse(page).getHost().equals(Uri.parse(mZanUrl).getHost()))) {
                        mWebView.loadUrl("javascript:sendId(" + userId + "," + passWord + ")");
                    }

                    return true;
                }


                // Reached for onload links only on the in-app cashier page. callIphonePay passes
                // the json field to the page's setInfo. orderno takes the order number from the
                // query only while it is still empty, so the query "orderno=A1" gives "A1". Any
                // other onload authority is swallowed too.
                if (mWebTitle.equals("收银台") && !out_pay) {
                    if (uri.getScheme().equals("onload")) {
                        if (uri.getAuthority().equals("callIphonePay")) { //H5跳转官方内购
                            mWebView.loadUrl("javascript:setInfo('" + json + "')");
                            return true;
                        } else if (uri.getAuthority().equals("orderno")) {
                            if (orderno != null) {
                                if (orderno.equals("")) {
                                    orderno = uri.getQuery().replaceAll("orderno=", "");//获取订单号
                                }
                            }
                            return true;
                        }
                        return true;
                    }

                }


                // The listed prefixes open in an outside payment app. On success the web view is
                // cleared to an empty page and goPay makes onResume show the confirmation dialog.
                // If no app can handle the link, goPay is reset and loading is still blocked.
                boolean isHttpPay = false;
                if (url.startsWith("weixin://dl/business/?")
                        || url.startsWith("weixin://wap/pay?")
                        || url.startsWith("alipays://platformapi/startApp?")
                        || url.startsWith("https://zhongxin.junka.com/WxPay/H5.aspx?")) { // 唤起外部支付
                    isHttpPay = true;
                }
                Log.e("WEBpay", "" + url);
                if (isHttpPay) {
                    goPay = true;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        goPay = false;
                        e.printStackTrace();
                        return true;
                    }
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    return true;
                }else {
                /*处理电商uri类型支付*/
                    if (url.startsWith("intent://dl/business/?")) {
                        try {
                            goPay = true;
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivityIfNeeded(intent, -1);

                            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                            return true;
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Restarts the loading animation for each page; the anim field is shared with
                // onPageFinished and onDestroy.
                mLoadAnimImage.setBackgroundResource(R.drawable.loadanim);
                anim = (AnimationDrawable) mLoadAnimImage.getBackground();
                anim.start();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Stops the animation, ends any refresh spinner and hides the load layout. Nothing
                // shown here makes that layout visible again for later pages.
                if (anim != null && anim.isRunning()) {
                    anim.stop();
                    anim = null;
                }
                if (mWebRefresh.isRefreshing()) {
                    mWebRefresh.setRefreshing(false);
                }
                mLoadLayout.setVisibility(View.GONE);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // url here is setWebView's parameter, captured when the listener was set. With no
                // address there is nothing to reload, so the spinner is stopped at once.
                if (url != null && !url.equals("")) {
                    mWebView.reload();
                } else {
                    mWebRefresh.setRefreshing(false);
                }
            }
        });
    }


    // ***********************************************************************
    //    APK下载
    // ***********************************************************************

    private void checkPermission() {
        // From API 23 the storage write permission is requested at runtime before the install
        // check; older versions go straight to it. A denial only logs, so no download starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(WebActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestRunPermisssion(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() { // 用户已经同意该权限
                        Log.e("login", "权限通过");
                        setInstallPermission();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) { // 用户拒绝授予该权限
                        Log.e("login", "权限被拒绝");
                    }
                });
            } else {
                setInstallPermission();
            }
        } else {
            setInstallPermission();
        }
    }

    private void setInstallPermission() {
        // From API 26 the app needs permission to install packages. Without it the user is sent to
        // the settings screen, and onActivityResult starts the download if that screen returns
        // RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {//有安装权限
                startService(new Intent(getApplicationContext(), DownloadService.class));
            } else {//没有安装权限，提示用户去设置里开启
                ToastUtil.show("需要打开允许来自此来源，请在设置中开启此权限");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //打开允许安装的页面
                    toInstallPermissionSettingIntent();
                } else {
                    startService(new Intent(getApplicationContext(), DownloadService.class));
                }
            }
        } else {
            startService(new Intent(getApplicationContext(), DownloadService.class));
        }
    }

    //开启安装未知来源权限
    private void toInstallPermissionSettingIntent() {
        // A "package:<name>" URI opens the unknown-sources setting for this app alone.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_PERMISS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for INSTALL_PERMISS_CODE starts DownloadService; other results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INSTALL_PERMISS_CODE:
                    startService(new Intent(getApplicationContext(), DownloadService.class));
                    break;
            }
        }

    }


    /*
     * 显示支付确认弹窗
     * */
    public void showMyDialog() {
        // The dialog keeps the order number it was built with; later changes to orderno do not
        // reach it. A dialog that is already added is dismissed and then shown again.
        if (null == dialogFragment) {
            dialogFragment = new DetermineDialogFragment(orderno);
        }

        if (dialogFragment.isAdded()) {
            dialogFragment.dismiss();
            dialogFragment.show(getSupportFragmentManager(), "DetermineDialogFragment");
        } else {
            dialogFragment.show(getSupportFragmentManager(), "DetermineDialogFragment");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // goPay is cleared before the dialog is shown, so each payment launch gives one dialog.
        if (mWebTitle.equals("收银台") && goPay) {
            goPay = false;
            showMyDialog();
        }
        if (mWebView != null) {
            // The script checks for window.handleIndex first, so pages without it are unaffected.
            mWebView.loadUrl("javascript:if(window['handleIndex']){window['handleIndex'].ResumeGame()}");//通知H5游戏开启
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Only "WEBPay_Determine" closes the page; other string events are ignored.
        if (event.equals("WEBPay_Determine")) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Paired with ResumeGame in onResume, with the same existence check.
            mWebView.loadUrl("javascript:if(window['handleIndex']){window['handleIndex'].PauseGame()}");//通知H5游戏暂停
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters first, then clears, stops and destroys the web view, and drops the dialog
        // and animation references.
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false); //禁用WebView的javascript脚本执行
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        if (dialogFragment != null) {
            dialogFragment = null;
        }

        if (anim != null) {
            if (anim.isRunning()) {
                anim.stop();
            }
            anim = null;
        }
    }

    /**
     * 按键事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
                // Back always counts as handled. "我要赚钱", "免费领钻石" and "公告" go back or finish
                // directly. "收银台" finishes at once, skipping history. Other titles go back or ask
                // through showDialog.
                if (mWebTitle.equals("我要赚钱") || mWebTitle.equals("免费领钻石")) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        if (mWebView != null) {
                            mWebView.destroy();
                            // Setting it to null makes the null checks in onResume, onPause and
                            // onDestroy skip the destroyed view.
                            mWebView = null;
                        }
                        finish();
                    }
                    return true;
                } else if (mWebTitle.equals("收银台")) {
                    if (mWebView != null) {
                        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        mWebView.removeAllViews();
                        mWebView.clearHistory();
                        mWebView.destroy();
                        mWebView = null;
                    }
                    finish();
                    return true;
                } else if (mWebTitle.equals("公告")) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        if (mWebView != null) {
                            mWebView.destroy();
                            mWebView = null;
                        }
                        finish();
                    }
                    return true;
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        showDialog();
                    }
                }
            } else {
                showDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the confirm item clears the web view and finishes. Cancelling or touching outside just
     * closes the dialog.
     */
    protected void showDialog() {
        new HeaderImageSelectDialog(WebActivity.this).builder().setCancelable(true)
                .setTitle("确认要退出吗?").setCanceledOnTouchOutside(true)
                .addSelectItem("确认", HeaderImageSelectDialog.SelectItemColor.Blue,
                        new HeaderImageSelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (mWebView != null) {
                                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                                    mWebView.removeAllViews();
                                    mWebView.clearHistory();
                                    mWebView.destroy();
                                    mWebView = null;
                                }
                                finish();
                            }
                        }).show();
    }

    @Subscribe
    public void onEventMainThread(TIMLoginEvent event) {
        // Shows the event message, asks AppManager to finish all activities, and opens
        // LoginActivity with "RemoteLogin" set to "1".
        ToastUtil.show(event.getMsg() + "");
        AppManager.getInstance().finishAllActivity();
        Intent toLoginIntent = new Intent(this, LoginActivity.class);
        toLoginIntent.putExtra("RemoteLogin", "1");
        startActivity(toLoginIntent);
    }


}
