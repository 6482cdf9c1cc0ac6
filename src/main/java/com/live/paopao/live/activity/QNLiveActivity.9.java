package com.live.paopao.live.activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.BeautyParams;
import com.faceunity.nama.ui.BeautyControlView;
import com.live.paopao.R;
import com.live.paopao.adapter.PagerAdapter;
import com.live.paopao.bean.General;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.fragment.ShareDialog;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.adapter.ActivityViewPagerAdapter;
import com.live.paopao.live.adapter.LiveRewardAdapter;
import com.live.paopao.live.adapter.LuckyViewPagerAdapter;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.EndRewardListInfo;
import com.live.paopao.live.bean.LiveRankAdapterData;
import com.live.paopao.live.bean.RedTypeEvent;
import com.live.paopao.live.bean.UserInfo;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.LiveTurntableFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.fragment.LuckyDrawRouletteFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Live-room screen that combines the chat fragment, gift callbacks and camera preview callbacks,
 * with banner carousels, fly-in game notices, the reward list and timed tasks.
 */
public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener,
        LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack,
        StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback,
        OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {

    private LiveRoomFragment liveRoomFragment;

    private BeautyControlView beautyControlView;

    private List<UserlistItem> mDatas;

    private String roomid;
    private String userid;
    private String TimGroupID;
    private String userlevel;
    private String data;
    private String eggUrl;
    /**
     * Task list for the timed tasks. initCutDown and finishTask index into taskinfo, so it must be
     * set before either runs.
     */
    private OpenLiveBean.Livetask livetask;
    /**
     * 分享链接
     */
    private String share_url = "";
    /**
     * 分享图片
     */
    private String share_img = "";
    /**
     * 分享描述
     */
    private String share_content = "";
    /**
     * 分享标题
     */
    private String share_title = "";
    private RelativeLayout rl_title;
    private RecyclerView rcy_pay_audience_list;
    private LiveRewardAdapter liveRankAdapter;
    private ImageView gonggao_iv;
    private TextView gonggao_tv;
    private TextView gonggao_go;

    private int widthPixels;
    private LinearLayout gonggao_layout;

    private ViewPager vp_lucky;
    private ViewPager vp_activity;
    private LuckyViewPagerAdapter vpAdapter;
    private ActivityViewPagerAdapter activityAdapter;
    private PagerAdapter adapter;

    /**
     * Holds the first non-empty activity URL from the banner list, and is later replaced by any
     * URL opened through showWebDialog.
     */
    private   String snatchUrl="";

    /**
     * Only key 7 is read here, as the URL for the lucky roulette dialog.
     */
    private SparseArray<String> urlMap = new SparseArray<>();

    /**
     * 观众榜记录
     */
    private String live_logid = "";
    /**
     * Passed unchanged to LiveGiftFragment as its first argument.
     */
    private String pking = "0";
    private UserInfo info;

    /**
     * Set when a notice starts showing. While it is set, new messages wait in mFlyMsgQueue.
     */
    private boolean isFlyMsg = false;
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();
    /**
     * The running task countdown. finishTask disposes it and clears it to null.
     */
    private Disposable subscribe;

    @Override
    public void SendFlyMsg1(LiveChatBean.GameMsg msg) {
        // The flag is read on the calling thread but set inside the posted runnable.
        if (!isFlyMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFlyMsg = true;
                    String gametype = msg.getGametype();
                    String gameid = msg.getGameid();
                    // Game type "1" uses the game background. For other types, game id "1" picks
                    // the turntable style and any other id picks the egg style.
                    if (gametype.equals("1")) {
                        gonggao_layout.setBackground(ContextCompat.getDrawable(QNLiveActivity.this, R.mipmap.live_gonggao_gcgame));
                    } else {
                        if (gameid.equals("1")) {
                            gonggao_layout.setBackground(ContextCompat.getDrawable(QNLiveActivity.this, R.drawable.button_shape28));
                        } else {
                            gonggao_layout.setBackground(ContextCompat.getDrawable(QNLiveActivity.this, R.drawable.button_shape29));
                        }
                    }

                    gonggao_tv.setText(msg.getMsg());
                    ImgLoader.display(msg.getIcourl(), gonggao_iv);
                    gonggao_go.setVisibility(View.VISIBLE);
                    gonggao_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gametype.equals("1")) {
                                // userlevel must be a numeric string. Integer.parseInt throws on
                                // null or non-numeric text.
                                if (Integer.parseInt(userlevel) >= 1) {
                                    showFinishDialog2(msg.getGameid());
                                } else {
                                    ToastUtil.show("您的级别太低,升级后即可解锁!");
                                }
                            } else {
                                if (gameid.equals("1")) {
                                    new LiveTurntableFragment(userid, TimGroupID).
                                            show(getSupportFragmentManager(), "");
                                } else {
                                    //活动egg
                                    new LiveActwebFragment(eggUrl)
                                            .show(getSupportFragmentManager(), "LiveActwebFragment");

                                }
                            }
                        }
                    });
                    gonggao_layout.setVisibility(View.VISIBLE);
                    gonggao_layout.setFocusable(true);
                    gonggao_tv.setFocusable(true);
                    gonggao_tv.setSelected(true);
                    // Slides the notice in from widthPixels, which is the screen's right edge, to
                    // x = 0. The layout is hidden when the animation ends.
                    MoveInAndOutAnim flyfrom_rightTOleft_Anim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 3500, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    }, gonggao_layout);
                    flyfrom_rightTOleft_Anim.startAnim();
                    // Posts message 2 to handler 4700 ms after the notice starts.
                    handler.sendEmptyMessageDelayed(2, 4700);
                }
            });
        } else {
            // Messages that arrive while a notice is showing are queued in arrival order rather
            // than dropped.
            mFlyMsgQueue.offer(msg);
        }
    }

    @Subscribe
    public void onEventMainThread(RedTypeEvent event) {
        // Red type "0" is ignored, "1" opens the share dialog, and any other value opens the gift
        // panel and sends a fast-gift message.
        if (!event.getRedtype().equals("0")) {
            if (event.getRedtype().equals("1")) {
                new ShareDialog(share_img, share_url,
                        share_title, null, share_content, "", "").show(getSupportFragmentManager(), "ShareDialog");
            } else {
                new LiveGiftFragment(pking, roomid, "1", true).show(getSupportFragmentManager(), "GiftFragment");
                sendFastGiftMessage();
            }
        }
    }



    @Subscribe
    public void onEventMainThread(String str) {
        // Event bus string commands. Any other string is ignored.
        if (str.equals("showredbaglistfragment")) {
            showRedBagList();
        } else if (str.equals("shareComplete")) {
            requestshareLive();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // position indexes mDatas, so mDatas must hold the same items in the same order as the
        // adapter showing them.
        showAudienceFragment(mDatas.get(position).getUid(), userid, TimGroupID, live_logid, mDatas.get(position).getHidestate(), mDatas.get(position).getNickname());
    }
    @Override
    public void setLiveManger(String onlyType, String type, String context) {
        liveRoomFragment.sendLiveMangerMSG(onlyType, type, userid);
    }

    @Override
    public void getSelfInfo(TIMGroupSelfInfo timGroupSelfInfo) {
    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onSurfaceChanged(int i, int i1) {

    }

    @Override
    public void onSurfaceDestroyed() {

    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float v) {
        return false;
    }

    @Override
    public int onDrawFrame(int i, int i1, int i2, float[] floats) {
        return 0;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * interval first emits 0 after one second, so the task finishes when the tick equals count,
     * after count + 1 seconds. For example, count 3 gives ticks 0, 1, 2, 3 at 1 to 4 s, and
     * finishTask runs at 4 s. A negative count never matches and never finishes.
     */
    private void initCutDown(int count, int position) {
        String taskid = livetask.taskinfo.get(position).taskid;
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (count - aLong == 0) {
                        // Passes the index of the next task, not the current one.
                        finishTask(taskid, position + 1);
                    }
                });

    }

    /**
     * The timer is disposed first so later ticks cannot finish the same task again. If encryption
     * fails, an empty string is sent.
     */
    private void finishTask(String taskid, int position) {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
        String encryptDES = "";
        try {
            encryptDES = DESUtrl.encryptDESWithId("taskid=" + taskid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitHelper.Companion.getInstance().finishTask(encryptDES)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    // Chains to the next task only while one exists. The error handler does
                    // nothing, so a failed request ends the chain.
                    if (livetask.taskinfo.size() > position) {
                        initCutDown(Integer.parseInt(livetask.taskinfo.get(position).nextmustcount), position);
                    }
                }, throwable -> {
                });
    }

    @Override
    public void showYuyan(JSONArray content) {

    }

    /**
     * 轮播
     */
    private  boolean isFist=true;

    @Override
    public void initBanner(List<LiveroomactBean.ResultBean.Relationactivity> relationactivities) {
        // Only the first call builds the banner. Later calls are ignored, even if they carry a
        // different list.
        if (isFist) {
            isFist=false;
            vpAdapter = new LuckyViewPagerAdapter(this, relationactivities);
            for(LiveroomactBean.ResultBean.Relationactivity i:relationactivities){
                if(!TextUtils.isEmpty(i.getActivityurl())){
                    snatchUrl=i.getActivityurl();
                    break;
                }
            }
            vpAdapter.setOnClickListener(url -> {
                // A banner with no URL opens the lucky roulette instead of a web page.
                if (TextUtils.isEmpty(url)) {
                    showLucky();
                } else {
                    showWebDialog(url);
                }
                return null;
            });
            vp_lucky.setAdapter(vpAdapter);
            // Reposts itself every 5 s, sending message 0 to handlers on each run, until it is
            // removed from handlers.
            Runnable scrollTask = new Runnable() {
                @Override
                public void run() {
                    handlers.sendEmptyMessage(0);
                    handlers.postDelayed(this, 5000);
                }
            };
            handlers.postDelayed(scrollTask, 5000);
        }
    }

    private boolean isFistTwo=true;
    @Override
    public void initActivity(List<LiveroomactBean.LiveActivity> relationactivities) {
       // Same one-time setup as initBanner. The carousel repeats every 5 s with message 1.
       if (isFistTwo){
           isFistTwo=false;
           activityAdapter = new ActivityViewPagerAdapter(this, relationactivities);
           activityAdapter.setOnClickListener(url -> {
               showWebDialog(url);
               return null;
           });
           vp_activity.setAdapter(activityAdapter);
           Runnable scrollTask = new Runnable() {
               @Override
               public void run() {
                   handlers.sendEmptyMessage(1);
                   handlers.postDelayed(this, 5000);
               }
           };
           handlers.postDelayed(scrollTask, 5000);
       }

    }

    private void showWebDialog(String url) {
        snatchUrl=url;
        LiveWebRankFragment liveWebRankFragment = new LiveWebRankFragment(UrlUtils.INSTANCE.addParaWithUrl(url));
        liveWebRankFragment.show(getSupportFragmentManager(), "LiveWebRankFragment");
    }

    private void showLucky() {
        LuckyDrawRouletteFragment luckyDrawRouletteFragment = new LuckyDrawRouletteFragment(TimGroupID, userid);
        luckyDrawRouletteFragment.setUrl(urlMap.get(7));
        luckyDrawRouletteFragment.show(getSupportFragmentManager(), "luckyDrawRouletteFragment");
    }
    /**
     * Page numbers start at 1. The load-more listener increments the page before each request.
     */
    private int pageIndex=1;
    private void getGiftList() {
        String encrypt = "";
        try {
            // If encryption fails, the request is sent with an empty string.
            encrypt = DESUtrl.encryptDESWithId("livelogid=" + live_logid+"&pageindex="+pageIndex);
        } catch (Exception e) {
        }
        RetrofitHelper.Companion.getInstance().getEndGiftInfo(encrypt)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(endRewardListInfo -> {
                    List<EndRewardListInfo.UserBean> user = endRewardListInfo.getUser();
                    List<LiveRankAdapterData> list = initEndGiftList(user);
                   // The first response builds the adapter. If that first page is empty, both the
                   // title and the list are hidden.
                   if (liveRankAdapter==null){
                       if (list == null || list.size() == 0) {
                           rl_title.setVisibility(View.GONE);
                           rcy_pay_audience_list.setVisibility(View.GONE);
                       }
                       rcy_pay_audience_list.setLayoutManager(new LinearLayoutManager(
                               this));
                       liveRankAdapter = new LiveRewardAdapter(list);
                       liveRankAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
                           pageIndex++;
                           // 上拉加载网络请求
                           getGiftList();
                       });
                       rcy_pay_audience_list.setAdapter(liveRankAdapter);
                   }else {
                        // Later pages first end the loading state. An empty page marks the end, so
                        // no more load-more requests follow.
                        liveRankAdapter.getLoadMoreModule().loadMoreComplete();
                       if (list == null || list.size() == 0) {
                           liveRankAdapter.getLoadMoreModule().loadMoreEnd();
                       } else {
                           liveRankAdapter.addData(list);
                       }

                   }

                });


    }


    private List<LiveRankAdapterData> initEndGiftList(List<EndRewardListInfo.UserBean> info) {
        List<LiveRankAdapterData> dataList = new ArrayList<>();
        if (info == null || info.size() == 0) {
            return dataList;
        }
        for (EndRewardListInfo.UserBean endtopinfo : info) {
            LiveRankAdapterData liveRankAdapterData = new LiveRankAdapterData();
            liveRankAdapterData.setData(endtopinfo);
            // indexOf returns the first equal entry, so duplicate entries all get the earlier
            // entry's rank.
            int i = info.indexOf(endtopinfo);
            switch (i) {
                // The first three entries get types 1, 2 and 3. Every other entry gets type 4.
                case 0: {
                    liveRankAdapterData.setType(1);
                    break;
                }
                case 1: {
                    liveRankAdapterData.setType(2);
                    break;
                }
                case 2: {
                    liveRankAdapterData.setType(3);
                    break;
                }
                default: {
                    liveRankAdapterData.setType(4);
                    break;
                }
            }
            dataList.add(liveRankAdapterData);

        }
        return dataList;
    }

    @Override
    public void recieveAnchorCloseLive() {

    }

    @Override
    public void initIdo(String s) {
    }

    /**
     * Java-serializes the beauty params. ISO-8859-1 maps each byte to exactly one char, so the
     * bytes survive being turned into a String. URL encoding then keeps the result as plain text.
     * Returns "" on IOException.
     */
    private String serialize() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(beautyControlView.getParams());
            String s = bo.toString("ISO-8859-1");
            s = URLEncoder.encode(s, "UTF-8");
            oo.close();
            bo.close();
            return s;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Exact reverse of serialize: URL-decode, then ISO-8859-1 back to the original bytes. Throws
     * ClassCastException if the stored object is not a BeautyParams.
     */
    private BeautyParams deSerialization(String str) throws IOException, ClassNotFoundException {
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream bi = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream oi = new ObjectInputStream(bi);
        Object o = oi.readObject();
        BeautyParams beautyParams = (BeautyParams) o;
        oi.close();
        bi.close();
        return beautyParams;
    }

    /**
     * 红包
     */
    private void showRedBagList() {
    }

    /**
     * 分享直播间
     */
    private void requestshareLive() {
        String encryptDES = "";
        try {
            encryptDES = DESUtrl.encryptDESWithId("liveuid=" + userid +
                    "&roomid=" + roomid + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.shareLive(encryptDES, new retrofit2.Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // Code "1" is logged as success, and any other code logs the server message. A
                // failed call is ignored.
                if (response.body().getCode().equals("1")) {
                    Log.e("QNLivePlayActivity", "调用成功");
                } else {
                    Log.e("QNLivePlayActivity", response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }


}
