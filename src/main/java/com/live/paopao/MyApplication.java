/*
 * Sets up process-wide services and holds shared app state in static fields. attachBaseContext
 * runs first and installs multidex and the device-ID library. onCreate then initializes crash
 * reporting, push, analytics, streaming, chat, login and attribution services in a fixed order,
 * and publishes the instance through sInstance for the static helpers. getPID builds the channel
 * query suffix used in analytics setup, and the device-ID callback fills oaid asynchronously.
 * loginOut signs out of chat and resets stored login preferences only when that succeeds.
 */
package com.live.paopao;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bun.miitmdid.core.JLibrary;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.fm.openinstall.OpenInstall;
import com.syvozo.netstatelibrary.NetworkManager;
import com.live.paopao.bean.ResultBean;
import com.live.paopao.chat.util.Foreground;
import com.live.paopao.chat.util.TimInit;
import com.live.paopao.faceunity.FURenderer;
import com.live.paopao.mail.event.NumberEvent;
import com.live.paopao.mine.bean.PersonalCenterInfoBean;
import com.live.paopao.util.MiitHelper;
import com.live.paopao.util.MyLifecycleHandler;
import com.live.paopao.util.SPUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.mob.MobSDK;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.torvivel.sdk.api.DmePay;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xui.XUI;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

public class MyApplication extends MultiDexApplication {
    /**
     * These static fields live as long as the process and can be read or written anywhere without
     * a reference to this object; each new process starts from the values shown here.
     */
    public static String hideState = "";
    public static String nohiState = "";
    public static MyApplication sInstance;
    public static String userLevel = "";
    /**
     * Set only in appIdsUpdater's callback, so getOaid returns null until the device-ID request
     * started in onCreate has answered.
     */
    private static String oaid;  //oaid

    /**
     * Stays 0 until the two-argument setIsSupportOaid stores an error, so getErrorCode returns "0"
     * before that.
     */
    private static int errorCode;
    public static int perfection;//个人资料信息完善度
    /**
     * Assumed true until a setter reports otherwise.
     */
    private static boolean isSupportOaid = true; //是否支持oaid
    public static ResultBean userBean = new ResultBean();
    public static Boolean showDot = false;
    public static PersonalCenterInfoBean bean = null;
    public static String yonthState = "-1";
    public static String youthPwd = "";
    public static String appID = "";
    public static String isVip = "";
    public static String touserid = "";
    public static String roomId = "";
    public static String orderno = "";
    public static String rechargetwo = "";
    public static String vipUrl = "";
    public static Boolean showGiftGuide = false;
    public static NumberEvent event = null;
    public static boolean first = true;
    public static String money = "0";
    public static String pid = "";
    public static String psid = "";

    public static String getOaid() {
        return oaid;
    }

    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }

    /**
     * Unlike the one-argument overload, this also records the error code reported with the result.
     */
    public static void setIsSupportOaid(boolean isSupport, int error) {
        isSupportOaid = isSupport;
        errorCode = error;
    }

    /**
     * Returns null if called before onCreate has assigned sInstance.
     */
    public static Context getContext() {
        return sInstance;
    }


    /**
     * Receives the device identifier from MiitHelper and stores it in oaid; anything reading oaid
     * before this callback runs sees null.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String oaidj) {
            Log.e("ids==== ", oaidj);
            oaid = oaidj;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        DmePay.initSdk("YOUR_DMEPAY_APP_ID", "YOUR_DMEPAY_APP_NAME", "YOUR_DMEPAY_APP_KEY");
        // Registered at the start of onCreate so the handler sees every activity the process
        // creates.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        Foreground.init(MyApplication.this);
        //软AR视图流水线接入的地方
        FURenderer.initFURenderer(this);
        // Must be assigned before TimInit.init, MobSDK.init and getPID below, which all read
        // sInstance; the calls above it are passed this directly instead.
        sInstance = this;
        //Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        NetworkManager.getDefault().init(this);
        StreamingEnv.init(getApplicationContext());
        TimInit.init(sInstance);
        MobSDK.init(sInstance);
        XUI.init(this); //初始化UI框架
        XUI.debug(false); //关闭UI框架调试日志
        // getPID is evaluated here, so the channel suffix (for example "&pid=12&psid=7") is passed
        // as the channel argument, and the call also caches pid and psid in the static fields.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", getPID(), UMConfigure.DEVICE_TYPE_PHONE ,null);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO );
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
        // Integer.MAX_VALUE as the limit leaves the number of recent notifications kept
        // effectively uncapped.
        JPushInterface.setLatestNotificationNumber(this, Integer.MAX_VALUE);

        initAppsFlyer();
        initShanYan(getApplicationContext());
        // onCreate runs in every process of the app, so this guard keeps OpenInstall
        // initialization to the main process; the services above start unconditionally in each
        // process.
        if (isMainProcess()) {
            OpenInstall.init(this);
        }

        // Starts the device-ID lookup whose result arrives through appIdsUpdater.
        new MiitHelper(appIdsUpdater).getDeviceIds(getApplicationContext());
        // A global handler stops RxJava from rethrowing errors it cannot deliver to a subscriber;
        // this one discards them.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        });
    }
    private void initAppsFlyer(){
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener(){
            @Override
            public void onInstallConversionDataLoaded(Map<String, String>conversionData){
            }
            @Override
            public void onInstallConversionFailure(String errorMessage){
            }
            @Override
            public void onAppOpenAttribution(Map<String, String>conversionData){
            }
            @Override
            public void onAttributionFailure(String errorMessage){
            }
        };
        // The listener is registered by init before startTracking begins tracking for this
        // application.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",conversionDataListener,getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(MyApplication.this);
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before anything else so that classes in secondary dex files can be loaded by
        // the time onCreate runs.
        MultiDex.install(this);

        // Called with the base context at attach time, ahead of onCreate and its MiitHelper
        // device-ID request.
        JLibrary.InitEntry(base);
    }

    /**
     * Reads the Walle channel packaged with the APK, falling back to "0". It reads the psid extra
     * only when channel info exists; otherwise psid keeps its earlier value, which is "" on the
     * first call. With channel "12" and psid "7" the result is "&pid=12&psid=7", and a missing
     * psid key gives "psid=null" through string concatenation.
     */
    public static String getPID(){
        pid = WalleChannelReader.getChannel(sInstance, "0");
        if(WalleChannelReader.getChannelInfo(sInstance)!= null){
            psid = WalleChannelReader.getChannelInfo(sInstance).getExtraInfo().get("psid");
        }
        Log.e("json","pid==="+pid+"=======psid===="+psid);
        return "&pid="+pid+"&psid="+psid;
    }

    /**
     * Signs out of the chat SDK; the preference reset runs only in onSuccess, so after an error
     * the stored login flags stay as they were and the error is only logged. Reads sInstance, so
     * it must not run before onCreate.
     */
    public static void loginOut() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("Loginout", "code=" + code + "&desc=" + desc);
            }

            @Override
            public void onSuccess() {
                // Sets the stored login state to "0" and turns vibration and ringtone back on
                // ("1"), then drops Glide's memory cache.
                SPUtils.put(MyApplication.sInstance, "is_vip", "0");
                SPUtils.put(MyApplication.sInstance, "u_id", "0");
                SPUtils.put(MyApplication.sInstance, "u_gender", "0");
                SPUtils.put(MyApplication.sInstance, "u_pwd", "0");
                SPUtils.put(MyApplication.sInstance, "isLogin", "0");
                SPUtils.put(MyApplication.sInstance, "isVibrator", "1");
                SPUtils.put(MyApplication.sInstance, "isRingtone", "1");
                Glide.get(MyApplication.sInstance).clearMemory();
                System.gc();
            }
        });
    }

    /**
     * 初始化闪验sdk
     */
    private void initShanYan(Context context) {

        // The init status is only logged; its code does not change what the app does next.
        OneKeyLoginManager.getInstance().init(context, "YOUR_SHANYAN_APP_ID", new InitListener() {
            @Override
            public void getInitStatus(int code, String msg) {
                Log.e("json", "初始化： code==" + code + "   result==" + msg);
            }
        });

    }

    /**
     * 判断当前进程是否为主进程
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        int myPid = android.os.Process.myPid();
        // Looks for the running-process entry with this process's pid; the main process is the one
        // whose name equals the package name, while other processes have different names. Returns
        // false if no entry matches.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == myPid) {
                return getApplicationInfo().packageName.equals(info.processName);
            }
        }
        return false;
    }
}
