/*
 * Runs the anchor's side of a live room. It prepares a camera push stream with face
 * beautification, creates or reuses the chat group, and registers the broadcast with the server.
 * After that it drives the room UI from a 20-second server poll, chat-fragment callbacks and
 * EventBus or RxBus events. One main-thread Handler serves as a hub of timers keyed by
 * message.what, covering the turntable, the PK phases, the combo-gift window, the red bag, the
 * stream start and a connection watchdog. A second Handler pages the two banner carousels. During
 * a PK the push moves from the streaming manager to an RTC engine fed by a second beauty renderer,
 * and back when the PK ends; beauty settings are copied between the two renderers and saved per
 * user in shared preferences, and closing the room reports to the server and fills the end screen
 * and its paged reward list.
 */
package com.live.paopao.live.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.BeautyParams;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.faceunity.wrapper.faceunity;
import com.gyf.immersionbar.ImmersionBar;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.adapter.PagerAdapter;
import com.live.paopao.bean.CloseOrOpenEvent;
import com.live.paopao.bean.General;
import com.live.paopao.bean.ListBean;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.bean.TIMLoginEvent;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.faceunity.helper.CustomizedCameraRenderer;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.fragment.ShareDialog;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.adapter.ActivityViewPagerAdapter;
import com.live.paopao.live.adapter.LiveRewardAdapter;
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter;
import com.live.paopao.live.adapter.LuckyViewPagerAdapter;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.AllRoomFlyBean;
import com.live.paopao.live.bean.Box;
import com.live.paopao.live.bean.EndRewardListInfo;
import com.live.paopao.live.bean.ItemClickRxEvent;
import com.live.paopao.live.bean.LiveActEvent;
import com.live.paopao.live.bean.LiveAudienceListBean;
import com.live.paopao.live.bean.LiveChatNameClickEvent;
import com.live.paopao.live.bean.LiveRankAdapterData;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;
import com.live.paopao.live.bean.LiveUserListResult;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.bean.RedTypeEvent;
import com.live.paopao.live.bean.Trueloveinfo;
import com.live.paopao.live.bean.Urllist;
import com.live.paopao.live.bean.UserInfo;
import com.live.paopao.live.bean.UserSimpleInfo;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveEmptyFragment;
import com.live.paopao.live.fragment.LiveFansDialogFragment;
import com.live.paopao.live.fragment.LiveGuardDialogFragment;
import com.live.paopao.live.fragment.LiveMusicFragment;
import com.live.paopao.live.fragment.LivePkDialogFragment;
import com.live.paopao.live.fragment.LivePkRankFragment;
import com.live.paopao.live.fragment.LivePrizeRedFragment;
import com.live.paopao.live.fragment.LiveRankFragment;
import com.live.paopao.live.fragment.LiveRedPackeFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.LiveTurntableFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment2;
import com.live.paopao.live.fragment.LuckyDrawRouletteFragment;
import com.live.paopao.live.fragment.ThanksDialogFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.presenter.LivePersenter;
import com.live.paopao.live.presenter.OnlinePKPersenter;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.lives.bean.PkLiveRankBean;
import com.live.paopao.lives.bean.WelcomewordsBean;
import com.live.paopao.lives.widget.PKProgress;
import com.live.paopao.lives.widget.PKRankSeat;
import com.live.paopao.login.activity.LoginActivity;
import com.live.paopao.mine.activity.StudyActivity;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.ui.WebActivity;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.Constant;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.RxBus;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.TimeUtil;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.live.paopao.widget.MarqueeView;
import com.live.paopao.widget.PK_Dialog;
import com.live.paopao.widget.TaskCustomizedProgressBar;
import com.live.paopao.widget.TaskGiftText;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.qiniu.pili.droid.streaming.microphone.OnAudioMixListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.zhy.http.okhttp.utils.L;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 七牛直播
/**
 * 直播间
 * 七牛云推流
 * 七牛直播界面
 * 视频直播界面实现 七牛 人脸融合
 * 七牛推流
 * Live-room screen that combines the chat fragment, gift callbacks and camera preview callbacks,
 * with banner carousels, fly-in game notices, the reward list and timed tasks.
 */
public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack, StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {

    /**
     * Delay in milliseconds, after an in-room fly notice starts, before handler message 2 clears
     * isFlyMsg and shows the next queued notice. SendFlyMsg and SendFlyMsg1 both use it, so it
     * paces the whole in-room notice queue.
     */
    private static final int FLY_MSG_TIME = 4700;

    //直播相关
    private MediaStreamingManager mMediaStreamingManager;

    /**
     * Camera, microphone and profile settings are built once in initStreamingManager and handed to
     * prepare. avProfile wraps vProfile and aProfile, so changing a rate means editing those two
     * profiles before setAVProfile runs.
     */
    private CameraStreamingSetting mCameraStreamingSetting;
    private StreamingProfile mStreamingProfile;
    private MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    private StreamingProfile.VideoProfile vProfile;
    private StreamingProfile.AudioProfile aProfile;
    private StreamingProfile.AVProfile avProfile;
    /**
     * Taken from the streaming manager when music first starts in startAudioMixing. It stays null
     * until then, and the exit, remote-login and destroy paths stop it and set it back to null.
     */
    private AudioMixer mAudioMixer;

    //Fragment 相关
    private ArrayList<Fragment> fragments;
    /**
     * Created only in setLiveChat after the server accepts the start request, so it is null on the
     * ready screen. Callers that can run before going live check it for null first.
     */
    private LiveRoomFragment liveRoomFragment;
    private LiveGiftFragment giftFragment;
    private PagerAdapter adapter;
    /**
     * Holds an empty page at index 0 and the chat page at index 1; setLiveChat opens on index 1.
     */
    private ViewPager qn_chatpager;
    //view 相关
    private MarqueeView mq_storm, mq_rate;//走马灯

    /**
     * End-screen list of gift senders; getGiftList fills it page by page after the room closes.
     */
    private RecyclerView rcy_pay_audience_list;

    private CameraPreviewFrameView mCameraPreviewFrameView;
    private ImageView close, chat, gift, anchor_avatar, more, pkLevel, lpIv, iv_fans, iv_guard, iv_study, iv_gift, live_zhuanpan, gonggao_iv;
    private TextView hourXgRank, pkTimer, chengfaTimer, baojiTimer, redBagTimeTv, redBagNumTv, gonggao_tv, gonggao_go, live_gg2_tv, live_end_id, live_end_nick, live_end_tv1, live_end_tv2, live_end_tv3, live_end_tv4, live_end_close, sendMessage, moreTv;
    private TextView ads_tv, view_rate, room_name, live_golook;
    private LinearLayout inputView, gonggao_layout, rankLayout;
    private RelativeLayout top, root, rl_title, progressParent, live_top_view, gonggao_layout2, liveBottomView, mPKViewLayout;
    /**
     * Combo button; showFastSendView shows it for 30 ticks of 100 ms, and handler message 7 hides
     * it when the window runs out.
     */
    private SVGAImageView svg_send;// 快速连送按钮
    /**
     * Created by the first getGiftList result; later pages are appended through its load-more
     * module.
     */
    private LiveRewardAdapter liveRankAdapter;
    /**
     * Root view height, read in a post so it is measured after the first layout. The keyboard
     * height is this value minus the visible frame height.
     */
    private int mScreenHeight;
    /**
     * Last visible window-frame height seen by onGlobalLayoutListener; an unchanged value makes
     * the listener return at once.
     */
    private int mVisibleHeight;
    /**
     * Created on the first successful audience poll and refilled in place on later polls.
     */
    private LiveRoomTopUserAdapter userListAdapter;
    /**
     * Set when the stream reports READY and cleared by normalPause. onResume uses it to choose
     * between toggling picture streaming and a plain resume.
     */
    private boolean mIsReady;
    private boolean mIsScrolled;
    /**
     * Same object as mCustomizedCameraRenderer; setupLocalVideo assigns both and adds it to
     * localContainer.
     */
    private CustomizedCameraRenderer surfaceV;
    private Switch danmu;
    private PKProgress progress;
    /**
     * PK invitation dialog. rec_pk_invite replaces it on each new invite, and handler message 3
     * counts it down.
     */
    private PK_Dialog pkDialog;
    private TaskCustomizedProgressBar progressBar;
    private TaskGiftText textParent;
    private EditText qnlive_edit, input;
    private View view_background;
    private View mDecorView;
    private View iv_charm_rank;
    private View iv_tyrant_rank;
    /**
     * Most recent user-info dialog opened by showAudienceFragment.
     */
    private UserPersonalInfoDialogFragment fragment;
    private RelativeLayout open_ads_layout, qnlive_ready_layout, live_end_layout;
    /**
     * Pages for the two marquees: left1 and left2 go to mq_storm, right1 and right2 go to mq_rate.
     * getUserList fills their text and progress views on each poll.
     */
    private View left1, left2, right1, right2;
    private View rl_pk_rank;
    //
    private TextView tv_rank;
    private TextView tv_pk_rank;
    //
    private View rate_background;
    private TextView tv_rate_title;
    private TextView tv_rate_content;
    //
    private View rate;
    private ImageView qn_beauty_setting;
    private RelativeLayout live_zhuanpan_layout;
    private TextView live_zhuanpan_name;
    private TextView live_zhuanpan_time;
    //PK
    private TextView tv_storm_title;
    private TextView tv_storm_content;
    private PKRankSeat pk_seat;
    private RecyclerView user_list;
    private ImageView live_read_avatar;
    //
    private String musicUrl;
    private String musicName, currentPrice;
    private InputMethodManager imm;
    /**
     * "0" when the current combo gift came from SendGift and "1" when it came from the bag; the
     * combo button sends through different fragment methods depending on it.
     */
    private String isBagGift;
    private LinearLayout beauty_setting_layout;
    private BeautyControlView beautyControlView;

    private ImageView pkLocalResult;
    private ImageView pkRemoteResult;
    private ImageView open_ads_check;
    //---人脸融合---
    //fu
    private FURenderer mFURenderer;
    /**
     * Second beauty renderer that feeds the RTC camera during a PK. setAgoraPush copies the main
     * renderer's settings into it, and leaveChannel copies them back.
     */
    private com.faceunity.agio.FURenderer mFURendererAgio;
    /**
     * RTC-side camera surface created by setupLocalVideo for a PK; leaveChannel and onDestroy tear
     * it down.
     */
    private CustomizedCameraRenderer mCustomizedCameraRenderer;
    /**
     * Copy of the latest camera preview frame. The preview callback allocates it to the first
     * frame's length, and it is the byte input for the dual-input beauty render.
     */
    private byte[] mCameraNV21;
    /**
     * Beautified NV21 output written by onDrawFrame; the preview callback copies it back over the
     * outgoing camera frame. It is allocated to mCameraNV21's length and cleared when the surface
     * is destroyed so it can be resized.
     */
    private byte[] mReadback;
    /**
     * Only ever cleared, in the RTC renderer's surface-destroy callback.
     */
    private byte[] mReadback2;
    /**
     * Lucky-banner and activity-banner carousels; handlers pages them every 5 seconds once
     * initBanner or initActivity has set an adapter.
     */
    private ViewPager vp_activity, vp_lucky;
    private ActivityViewPagerAdapter activityAdapter;
    private LuckyViewPagerAdapter vpAdapter;
    //分享
    private ImageView qn_qzone;
    private ImageView qn_wx;
    private ImageView qn_pyq;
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
    private ImageView live_end_avatar;
    private ImageView live_pk;

    /**
     * Mirrors whether microphone playback (in-ear monitoring) is on. It starts false, matching the
     * stopPlayback call in initStreamingManager.
     */
    private boolean live_ear_isopen = false;
    /**
     * Set when the anchor confirms closing and again when the close request answers; reset to
     * false if the request fails. onKeyDown lets Back through once it is true.
     */
    private boolean isClose = false;
    /**
     * Set only after the server accepts the start request; before that, Back leaves the screen
     * without a confirmation.
     */
    private boolean isLive = false;

    private TextView qn_start_live;
    private ImageView qnlive_ready_close;
    /**
     * Also parsed as an int for the RTC uid in joinChannel and agoraPushSetting, so a PK needs a
     * numeric id.
     */
    private String userid;
    private String userlevel;
    //TIMGroup
    private String TimGroupID;
    /**
     * Room id from the intent. An empty value makes creatTimRoom create a new chat group, and both
     * fields then hold the new group id; otherwise TimGroupID is set to this value.
     */
    private String roomid;
    /**
     * URL-encoded form of roomid, used only to build eggUrl; it is rebuilt when a new group is
     * created.
     */
    private String roomid1;
    private String userpwd;
    //PK邀请弹窗倒计时（秒）
    private int PK_time = 30;// PK时间
    private AlertDialog.Builder conflictBuilder;
    private TIMConversation conversation;

    /**
     * Only assigned here.
     */
    private String parentShowing = "0";
    /**
     * Taken from the intent and only logged; QUIC is turned on regardless in initStreamingManager.
     */
    private String quic = "1";
    //开直播上传参数
    private String artName;
    /**
     * Seconds left on the red-bag countdown shown by handler message 9.
     */
    private int redBagTime = 0;
    private String city;
    /**
     * pkId and pkid both get the PK id in startOnlinePK. pkid is also set by rec_pk_invite and is
     * the one sent in end and reply requests.
     */
    private String pkId;
    private String pkid;
    private String pkUid;
    private String pkNickName;
    private String pkLevelIcon;
    private String pkLevelUrl;
    /**
     * Platform name picked with the share icons; it stays empty until an icon is tapped and is
     * passed to showShare after going live.
     */
    private String name = "";
    /**
     * Task page URL from the start response; the "AnchorTask" LiveActEvent opens it.
     */
    private String anchorTask_url;
    /**
     * Confirmation dialog shared by showFinishDialog and showFinishDialog2; closeLive and
     * onDestroy dismiss it.
     */
    private LiveCommonDialog uiDialog;//发送结束消息的框
    private RelativeLayout chengfaTimeLayout;
    private RelativeLayout baojiTimeLayout;
    private RelativeLayout pkTimeLayout;
    private RelativeLayout redBagLayout;
    private TextView endOnlinePkIv;
    /**
     * Screen size read in onCreate; widthPixels is passed to MoveInAndOutAnim for every fly
     * notice.
     */
    private int heightPixels;
    private int widthPixels;
    //判断键盘是否与打开
    private boolean mSoftInputShowed;
    /**
     * Quick-chat strip, hidden in initView.
     */
    private HorizontalScrollView fast_chat_layout;
    /**
     * First non-empty banner activity URL from initBanner, later replaced by any URL opened
     * through showWebDialog. RxBus event type 2 opens it.
     */
    private String snatchUrl = "";
    //连线PK
    private ImageView live_fans;
    private RelativeLayout rl_pk;
    private LinearLayout ll_remote;
    private FrameLayout localContainer; //声网的视图层
    private FrameLayout remoteContainer;    //声网的视图层
    private SurfaceView remoteView;
    /**
     * Created on entering a PK by initializeAgoraEngine; the field keeps the reference after the
     * engine leaves the channel.
     */
    private RtcEngine mRtcEngine; //声网Rtc引擎
    /**
     * Makes the EGL-context handler join the channel only once per PK. leaveChannel and onDestroy
     * clear it, and it is volatile because it is set from a renderer callback.
     */
    private volatile boolean mJoined = false;
    private LiveEmptyFragment liveEmptyFragment;

    private LivePersenter livePersenter;
    private OnlinePKPersenter pkPersenter;
    //用于顶部告知可主播完成任务及时时间
    private OpenLiveBean.Livetask livetask;
    /**
     * Profile of the anchor with manager "1"; it is passed to every user-info dialog.
     */
    private UserInfo info;
    /**
     * Top-audience list from the last successful poll; onItemClick indexes it by the clicked
     * position.
     */
    private List<UserlistItem> mDatas;
    private List<LiveAudienceListBean.ResultBean.UserlistBean> mOnlineLists;
    private PopupWindow popupWindow;
    /**
     * Disposable of the current task countdown from initCutDown; finishTask and onDestroy dispose
     * it.
     */
    private Disposable subscribe;
    /**
     * RxBus subscription for ItemClickRxEvent set up in onCreate and disposed in onDestroy.
     */
    private Disposable itemClickDisposable;
    private String avatar;
    private String nickname;
    private String chat_msg;
    /**
     * Last encoded request body for the start and end-PK requests; it is left unchanged if
     * encoding throws.
     */
    private String data;
    /**
     * Egg-activity page URL built from the stored base URL with the user, password, anchor and
     * encoded room id as query parameters.
     */
    private String eggUrl;
    private String fileName;
    /**
     * 声网参数
     */
    private String publishurl;
    /**
     * Target user id of the current @-mention; it is set when a user dialog's callback fills the
     * input and is sent with every chat message.
     */
    private String toUId;
    private String url;
    private String mLiveLevel;
    private String currentGiftId;
    private String currentGiftName;
    private String currentGiftNum;
    private String currentGiftType;
    private String currentGiftUrl;
    /**
     * Web page URLs keyed 1 to 15, each rebuilt with the user id on every successful audience
     * poll. Keys 1 to 4 are the rank pages and 11 to 14 their rule pages, 5 and 6 are the two
     * marquee pages, 7 is the lucky draw and 15 the task page. Every lookup returns null until the
     * first poll succeeds.
     */
    private SparseArray<String> urlMap = new SparseArray<>();
    /**
     * Next page index for each carousel; handlers passes it to setCurrentItem and then increments
     * it.
     */
    private int page = 1;
    private int index = 1;

    /**
     * Timer hub created with no looper argument, so it binds to the main looper of the thread that
     * builds the activity. Each message code re-posts itself once per tick and stops by not
     * re-posting, and restarters remove the old message before posting. closeLive and onDestroy
     * clear all its messages and set the field to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Audience refresh. It re-posts itself for 20 s later before calling getUserList,
                // so an exception inside the request does not stop the polling cycle.
                case 0:
                    //定时刷新观众列表
                    handler.sendEmptyMessageDelayed(0, 20000L);
                    getUserList();
                    break;
                // Turntable countdown. time is decremented before the check, so showZhuanPan with
                // time 3 shows "2s" and then "1s", and hides the layout on the third tick.
                case 1:
                    //转盘倒计时
                    time--;
                    runOnUiThread(() -> {
                        if (time > 0) {
                            handler.sendEmptyMessageDelayed(1, 1000L);
                            live_zhuanpan_layout.setVisibility(View.VISIBLE);
                            live_zhuanpan_time.setText(time + "s");
                        } else {
                            // Resetting the type to "1" and clearing isShowZP lets the next
                            // showZhuanPan call of any type start a new countdown.
                            this_lotterytype = "1";
                            isShowZP = false;
                            live_zhuanpan_layout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 2:
                    nextFlyMsg();
                    break;
                // Invitation countdown. While the dialog is showing, PK_time drops by one each
                // second; after rec_pk_invite sets it to 30, 30 ticks pass and then the invitation
                // is answered with reject "0".
                case 3:
                    //PK邀请倒计时，结束后自动拒绝
                    if (pkDialog != null) {
                        if (pkDialog.isShowing()) {
                            if (PK_time > 0) {
                                PK_time--;
                                pkDialog.setTime(PK_time + "s");
                                handler.sendEmptyMessageDelayed(3, 1000L);
                                break;
                            }
                            replyInvitePK(pkid, "0");
                            break;
                        }
                        if (pkDialog != null && pkDialog.isShowing()) {
                            pkDialog.dismiss();
                        }
                    }
                    break;
                // Fight countdown started by startOnlinePK; the time layout hides when
                // pkNormalTime reaches 0.
                case 4:
                    //PK时间倒计时
                    pkNormalTime--;
                    runOnUiThread(() -> {
                        if (pkNormalTime > 0) {
                            handler.sendEmptyMessageDelayed(4, 1000L);
                            pkTimer.setText("PK  " + pkNormalTime + "s");
                        } else {
                            pkTimeLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                // Punishment countdown started by pkChengFaTime.
                case 5:
                    //惩罚时间倒计时
                    pkChengfaTime--;
                    runOnUiThread(() -> {
                        if (pkChengfaTime > 0) {
                            handler.sendEmptyMessageDelayed(5, 1000L);
                            chengfaTimer.setText("\u60e9\u7f5a\u65f6\u95f4" + pkChengfaTime + "s");
                        } else {
                            // Ending the punishment phase sets ispk to "0", so showPKResult and
                            // onRemoteUserLeft no longer treat the room as in a PK.
                            ispk = "0";
                            chengfaTimeLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                // Burst countdown started by pkBaoJiTime.
                case 6:
                    //暴击时刻倒计时
                    pkBaoJiTime--;
                    runOnUiThread(() -> {
                        if (pkBaoJiTime > 0) {
                            handler.sendEmptyMessageDelayed(6, 1000L);
                            baojiTimeLayout.setVisibility(View.VISIBLE);
                            baojiTimer.setText("\u66b4\u51fb\u65f6\u523b" + pkBaoJiTime + "s");
                        } else {
                            baojiTimeLayout.setVisibility(View.GONE);
                            // Stops the scale animation that pkBaoJiTime attached to the layout.
                            baojiTimeAnimation.cancel();
                            baojiTimeLayout.clearAnimation();
                        }
                    });
                    break;
                // Combo window in 100 ms ticks. showFastSendView sets 30 ticks, so the button
                // stays for about 3 seconds after the last gift.
                case 7:
                    //连送倒计时，结束后合并发送礼物
                    if (fastSendTimeNum > 0) {
                        handler.sendEmptyMessageDelayed(7, 100L);
                        fastSendTimeNum--;
                        break;
                    }
                    svg_send.setVisibility(View.GONE);
                    fastSendTimeNum = 0;
                    handler.removeMessages(7);
                    // Once the window closes with more than one tap counted, one combined gift is
                    // sent. For example, 4 taps of a 10-count gift send "40", and the counter is
                    // cleared.
                    if (mTotalGiftNum > 1) {
                        liveRoomFragment.SendFastGift(currentGiftName, currentGiftUrl, currentGiftId,
                                "" + mTotalGiftNum * Integer.parseInt(currentGiftNum), "", "", "", "", "");
                        mTotalGiftNum = 0;
                    }
                    break;
                // Red-bag countdown. It re-posts before checking, and the removeMessages call at
                // zero cancels that re-post.
                case 9:
                    //红包倒计时
                    handler.sendEmptyMessageDelayed(9, 1000L);
                    redBagTime--;
                    if (redBagTime > 0) {
                        redBagLayout.setVisibility(View.VISIBLE);
                        redBagTimeTv.setText(TimeUtil.formatSeconds(redBagTime));
                        break;
                    }
                    redBagTime = 0;
                    redBagLayout.setVisibility(View.GONE);
                    // Cancels the tick re-posted at the top of this case.
                    handler.removeMessages(9);
                    break;
                // Starts the push. The result is kept because creatTimRoom refuses to go live
                // until it is true.
                case 10:
                    isPushStream = mMediaStreamingManager.startStreaming();
                    break;
                // Connection watchdog posted 120 s after each start attempt. CONNECTING removes
                // it, so it fires only if no connection was reported in that time.
                case 11:
                    if (!connect) {
                        // Closes the room with a disconnect notice and drops every pending timer.
                        closeLive("\u76d1\u6d4b\u5230\u4e0e\u76f4\u64ad\u95f4\u94fe\u63a5\u65ad\u5f00\uff0c\u76f4\u64ad\u95f4\u5373\u5c06\u5173\u95ed");
                        handler.removeCallbacksAndMessages(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reused by the layout listener for each getWindowVisibleDisplayFrame call.
     */
    private Rect rect = new Rect();
    /**
     * "play" or "stop"; passed to the music dialog so it can show the current state.
     */
    private String isPlay = "stop";
    /**
     * Seconds left on the turntable countdown.
     */
    private int time = 0;
    /**
     * Type of the turntable being counted down. While it is "2", showZhuanPan ignores every other
     * type; countdown end resets it to "1".
     */
    private String this_lotterytype = "1";
    /**
     * Last music volume set through setMusicVolume, with a default of 0.5, passed back to the
     * music dialog.
     */
    private float num = 0.5F;
    /*我方是否推流成功标记*/
    private boolean isPushStream = false;
    /**
     * Minimum gap in milliseconds between turntable opens from the turntable layout.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted turntable tap.
     */
    private long lastClickTime = 0L;
    /**
     * Set by showZhuanPan and cleared when its countdown ends; while it is set, new turntable
     * notices are ignored.
     */
    private boolean isShowZP = false;
    /**
     * 观众榜记录
     */
    private String live_logid = "";
    /*********************************pk**********************************/
    //默认pk时间30秒
    private int pkNormalTime = 30;
    /**
     * Punishment and burst seconds; they are replaced from the server strings when each phase
     * starts.
     */
    private int pkChengfaTime = 30;
    private int pkBaoJiTime = 30;
    /**
     * Scale animation for the burst layout; it is cancelled when the burst countdown ends and in
     * onDestroy.
     */
    private Animation baojiTimeAnimation = null;
    /**
     * 是否为pk状态 0关1开
     */
    private String ispk = "0";
    /**
     * "1" only during the fight phase. It is passed to the gift dialog and cleared when punishment
     * starts or the PK ends.
     */
    private String pking = "0";
    /**
     * True while an in-room fly notice is showing; new notices are queued until handler message 2
     * clears it.
     */
    private boolean isFlyMsg = false;
    /**
     * In-room fly notices waiting their turn. Plain text notices from SendFlyMsg are queued with
     * an empty game id, so nextFlyMsg sends them back through SendFlyMsg.
     */
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();//主播间对应的飞屏消息ConcurrentLinkedQueue
    /**
     * True while an all-room notice is showing; nextAllFlyMsg clears it when its queue is empty.
     */
    private boolean showAllRoomMsg = false;
    /**
     * All-room notices waiting their turn. Each entry keeps only the text and sender fields, and
     * the gift name and URL are not queued.
     */
    private ConcurrentLinkedQueue<AllRoomFlyBean> mAllRoomFlyMsgQueue = new ConcurrentLinkedQueue<>();//全局飞屏对应的飞屏消息ConcurrentLinkedQueue
    /**
     * 默认开启定位
     */
    private boolean open_ads = true;
    /**
     * "@ name" prefix placed in the input by a user dialog. A message is sent with this mention
     * only if its text still contains the prefix.
     */
    private String currentAtrName = "";
    /**
     * Ticks of 100 ms left in the combo window; 0 means the window is closed.
     */
    private int fastSendTimeNum = 0;// 连击剩余时间
    /**
     * Extra taps counted by toTalGiftNumPlus since the last gift was sent; it is the multiplier
     * for the combined combo gift.
     */
    private int mTotalGiftNum = 0;
    /**
     * Bag items left for the current bag gift. Each combo tap spends one, and the button hides
     * instead of sending once it reaches 0.
     */
    private int mRemainingNum = 0;
    /**
     * True when the current combo gift came from the bag, which makes combo taps spend
     * mRemainingNum.
     */
    private boolean isBagSend = false;// 是否是背包礼物
    /**
     * Marquee page lists handed to mq_storm and mq_rate in onCreate.
     */
    private List<View> leftViews = new ArrayList<>();
    private List<View> rightViews = new ArrayList<>();

    /**
     * Last usable beauty texture on the RTC path. It is reused when the renderer returns 0 or
     * throws, so the pushed frame never gets texture 0 after one success.
     */
    private int preFuTexId;
    /**
     * RTC engine callbacks. The view changes inside them are posted with runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        /// 显示对方的视频画面
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // The remote view is added once the first remote frame is decoded, so no empty surface
            // shows while the opponent connects.
            runOnUiThread(() -> setupRemoteVideo(uid));
        }

        /**
         * 对方离线
         * @param uid   离开频道的远端 User ID
         * @param reason    离线原因
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            Log.e("SWCameraStreaming", "onUserOffline");
            ///清除对方视图

            runOnUiThread(() -> {
                // Clears the opponent's view and, if still in a PK, reports the PK as ended to the
                // server.
                onRemoteUserLeft();
            });
        }

        /**
         *  远端用户加入频道
         * @param uid   User ID
         * @param elapsed   加入频道的耗时 (ms)
         */
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            // When the opponent joins, the mixed push to the CDN starts on a 480x360 canvas split
            // into two 240-pixel halves; see agoraPushSetting.
            runOnUiThread(() -> {
                Log.e("SWCameraStreaming", "onUserJoined");
                ///Do：开始推流
                agoraPushSetting(uid, 480, 360);

            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Log.e("SWCameraStreaming", "onJoinChannelSuccess");
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            // The engine is released once it has left the channel.
            RtcEngine.destroy();

        }
    };
    /**
     * 轮播
     */
    private boolean isFist = true;
    /**
     * Makes initActivity build its adapter only once.
     */
    private boolean isFistTwo = true;
    /**
     * Reward list page for getGiftList, starting at 1; the load-more listener increments it before
     * each further request.
     */
    private int pageIndex = 1;

    private TextView xingguang_num;
    /**
     * True from the CONNECTING state until an IOERROR; the watchdog (message 11) closes the room
     * when it is still false.
     */
    private boolean connect = false;
    /**
     * Zero-padded parts of the broadcast length shown on the end screen.
     */
    private String mMinute;
    private String mSecond;
    private String mHour;

    /**
     * READY starts the push. CONNECTING cancels any pending start and the watchdog. IOERROR
     * schedules a retry 2 seconds later, and the retry re-arms the watchdog.
     */
    StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            switch (streamingState) {
                case PREPARING:
                    break;
                case READY:
                    // onResume reads this flag to toggle picture streaming rather than resume
                    // capture.
                    mIsReady = true;
                    startStreamingInternal();
                    Log.e("QNlive", "准备完成");
                    break;
                case CONNECTING:
                    connect = true;
                    // Removing message 10 stops a queued duplicate start, and removing message 11
                    // stops the 120 s watchdog from closing a room that did connect.
                    handler.removeMessages(10);
                    handler.removeMessages(11);
                    break;
                case STREAMING:
                    break;
                case SHUTDOWN:
                    break;
                case IOERROR:
                    connect = false;
                    Log.e("IOERROR", "IOERROR");
                    // The poor-network toast is shown only when the device reports no active
                    // connection; the retry happens either way.
                    if (!isNetworkAvailable(QNLiveActivity.this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("网络环境差,可能会影响直播质量");
                            }
                        });
                    }
                    // A main-looper Handler is built here because this listener may not run on the
                    // main thread; the retry goes through startStreamingInternal after 2000 ms.
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startStreamingInternal();
                        }
                    }, 2000);
                    break;
                case SENDING_BUFFER_EMPTY:
                    break;
                case SENDING_BUFFER_FULL:
                    break;
                case AUDIO_RECORDING_FAIL:
                    break;
                case OPEN_CAMERA_FAIL:
                    break;
                case DISCONNECTED:
                    break;
                case TORCH_INFO:
                    break;
            }
        }
    };


    /**
     * When the manager asks for a streaming restart, the restart goes through
     * startStreamingInternal, which also re-arms the watchdog, and true is returned.
     */
    StreamingSessionListener mStreamingSessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int code) {
            startStreamingInternal();
            return true;
        }

        // Returns null and -1 here, so no preview size or frame rate is chosen by this code.
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            return -1;
        }
    };
    /**
     * Stream status updates are received and ignored.
     */
    StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

        }
    };

    // 软键盘弹出时把输入框移到键盘上方，收起时隐藏输入框
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Measures the visible part of the window after each layout pass; the keyboard takes
            // the rest of the root height.
            mDecorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            if (mVisibleHeight == visibleHeight) {
                return;
            }
            mVisibleHeight = visibleHeight;
            // Example: a 2000 px root and a 1200 px visible frame give 800, and the input bar is
            // lifted by a bottom margin of 805.
            int keyboardHeight = mScreenHeight - mVisibleHeight;
            if (keyboardHeight > 0) {
                // The bar is moved and focused only on the change from hidden to shown, so
                // repeated layout passes with the keyboard up do nothing.
                if (!mSoftInputShowed) {
                    mSoftInputShowed = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputView.getLayoutParams();
                    keyboardHeight += 5;
                    layoutParams.setMargins(0, 0, 0, keyboardHeight);
                    inputView.setLayoutParams(layoutParams);
                    inputView.setVisibility(View.VISIBLE);
                    input.setFocusable(true);
                    input.setFocusableInTouchMode(true);
                    input.requestFocus();
                }
            } else if (mSoftInputShowed) {
                // Once the keyboard is gone the bar is hidden and the listener removed; the chat
                // button adds it again through addLayoutListener.
                mSoftInputShowed = false;
                inputView.setVisibility(View.GONE);
                removeLayoutListener();
            }
        }
    };

    // 0: 翻到下一页幸运轮播；1: 翻到下一页活动轮播
    private Handler handlers = new Handler(message -> {
        // Each case pages its carousel only after an adapter is set, so a scheduled tick that
        // comes before initBanner or initActivity does nothing.
        switch (message.what) {
            case 0:
                if (vp_lucky != null && vp_lucky.getAdapter() != null) {
                    // Post-increment: the first tick shows page 1, then 2, and so on.
                    vp_lucky.setCurrentItem(page++);
                }
                break;
            case 1:
                if (vp_activity != null && vp_activity.getAdapter() != null) {
                    vp_activity.setCurrentItem(index++);
                }
                break;
        }
        return true;
    });


    /**
     * Order matters here. initView must run before initStreamingManager because it reads
     * publishurl from the intent and binds mCameraPreviewFrameView and beautyControlView, which
     * the streaming setup uses. The PK presenter is wired after that with the same preview view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取屏幕宽高
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        ImmersionBar.with(this)
                .init();
        getWindow().setBackgroundDrawable(null);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_qnlive);
        AppManager.getInstance().addActivity(this);
        city = (String) SPUtils.get(getApplicationContext(), "city", "");
        // Registers the @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        Log.e("fuGetVersion", "" + faceunity.fuGetVersion());
        // The RTC-side beauty renderer is built once here with input format 0 and kept until the
        // activity ends.
        if (mFURendererAgio == null) {
            mFURendererAgio = new com.faceunity.agio.FURenderer.Builder(this)
                    .inputImageFormat(0)
                    .build();
        }

        initView();
        initStreamingManager();
        remoteContainer = (FrameLayout) findViewById(R.id.pk_remote_container);
        ll_remote = (LinearLayout) findViewById(R.id.ll_remote);
        remoteContainer.setOnClickListener(this);
        ll_remote.setOnClickListener(this);
        localContainer = (FrameLayout) findViewById(R.id.pk_local_container);
        // The PK presenter receives the PK layout, both RTC containers and the camera preview.
        pkPersenter = new OnlinePKPersenter(this);
        pkPersenter.setPKLayout(mPKViewLayout);
        pkPersenter.setRemoteContainer(remoteContainer);
        pkPersenter.setLocalContainer(localContainer);
        pkPersenter.setLocalView(mCameraPreviewFrameView);
        mq_storm = findViewById(R.id.mq_storm);
        mq_rate = findViewById(R.id.mq_rate);
        // The marquee pages are inflated without a parent; getUserList later writes their text and
        // progress widths.
        left1 = LayoutInflater.from(this).inflate(R.layout.layout_item_left_scroll_view1, null);
        tv_storm_title = left1.findViewById(R.id.tv_storm_title);
        tv_storm_content = left1.findViewById(R.id.tv_storm_content);
        view_rate = left1.findViewById(R.id.view_rate);
        view_background = left1.findViewById(R.id.view_background);
        left2 = LayoutInflater.from(this).inflate(R.layout.layout_item_left_scroll_view2, null);
        tv_rank = left2.findViewById(R.id.tv_rank);
        right1 = LayoutInflater.from(this).inflate(R.layout.layout_item_right_scroll_view1, null);
        right2 = LayoutInflater.from(this).inflate(R.layout.layout_item_right_scroll_view2, null);
        tv_rate_title = right2.findViewById(R.id.tv_rate_title);
        tv_rate_content = right2.findViewById(R.id.tv_rate_content);
        rate = right2.findViewById(R.id.rate);
        rate_background = right2.findViewById(R.id.rate_background);
        leftViews.add(left1);
        leftViews.add(left2);
        rightViews.add(right1);
        rightViews.add(right2);
        mq_storm.setViews(leftViews);
        mq_rate.setViews(rightViews);

        // Each marquee click opens its rank page from urlMap (5 or 6), which stays null until the
        // first audience poll succeeds.
        mq_storm.setOnItemClickListener((i, view) -> new LiveWebRankFragment(urlMap.get(5)).show(getSupportFragmentManager(), "stormRankFragment"));
        mq_rate.setOnItemClickListener((i, view) -> new LiveWebRankFragment(urlMap.get(6)).show(getSupportFragmentManager(), "rateRankFragment"));
        // RxBus item-click events are handled on a new thread and dispatched by type in
        // shoItemCLickResult; errors are only printed.
        itemClickDisposable = RxBus.getInstance().toObservable(ItemClickRxEvent.class)
                .subscribeOn(Schedulers.newThread())
                .subscribe(itemClickRxEvent -> {
                    shoItemCLickResult(itemClickRxEvent);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Type 1 opens the lucky draw, 2 the stored activity URL, 3 the gift button, 4 the rate page
     * (urlMap 6) and 5 the storm page (urlMap 5). Any other type is ignored.
     */
    private void shoItemCLickResult(ItemClickRxEvent itemClickRxEvent) {
        switch (itemClickRxEvent.getType()) {
            case 1:
                showLucky();
                break;
            case 2:
                showWebDialog(snatchUrl);
                break;
            case 3:
                iv_gift.performClick();
                break;
            case 4:
                new LiveWebRankFragment(urlMap.get(6)).show(getSupportFragmentManager(), "rateRankFragment");
                break;
            case 5:
                new LiveWebRankFragment(urlMap.get(5)).show(getSupportFragmentManager(), "stormRankFragment");
                break;
        }
    }

    /**
     * Builds the push pipeline: the manager draws on mCameraPreviewFrameView, the beauty renderer
     * is built for the front camera, settings and profile are prepared, and the state, session,
     * status, texture and preview callbacks are installed. The beauty output reaches the pushed
     * stream through mCameraNV21 and mReadback, which the texture and preview callbacks share.
     */
    private void initStreamingManager() {
        mMediaStreamingManager = new MediaStreamingManager(this, mCameraPreviewFrameView);
        // Beauty initialisation must come before the renderer is built.
        FURenderer.initFURenderer(this);
        mFURenderer = new FURenderer
                .Builder(this)
                .setInputTextureType(1)
                .setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setInputImageOrientation(FURenderer.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT))
                .build();
        // Beauty panel changes go to the main renderer. During a PK setAgoraPush points the panel
        // at the RTC-side renderer, and leaveChannel switches it back.
        beautyControlView.setOnFaceUnityControlListener(mFURenderer);
        mCameraStreamingSetting = new CameraStreamingSetting();
        mCameraStreamingSetting.setRecordingHint(false);
        // The front camera matches the FURenderer camera type and input orientation set above; changing
        // one without the others misaligns the beauty input.
        mCameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Continuous-video focus mode.
        mCameraStreamingSetting.setFocusMode("continuous-video");
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
        mMicrophoneStreamingSetting.setBluetoothSCOEnabled(true);
        mStreamingProfile = new StreamingProfile();
        // A malformed push URL throws URISyntaxException, which is only logged, so prepare still
        // runs with no publish URL set.
        try {
            mStreamingProfile.setPublishUrl(publishurl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mStreamingProfile.setEncodingSizeLevel(3);
        mStreamingProfile.setEncodingOrientation(StreamingProfile
                .ENCODING_ORIENTATION.PORT);
        mStreamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
        Log.e("QUIC", quic);
        // QUIC is turned on regardless of the quic intent extra, which is only logged above.
        mStreamingProfile.setQuicEnable(true);
        // Audio at 44100 Hz with 96*512 = 49,152 as its bitrate argument.
        aProfile = new StreamingProfile.AudioProfile(44100, 96 * 512);
        // Video profile arguments: 20 fps, 1000*1024 = 1,024,000 bps, and 60 as the key-frame
        // interval argument.
        vProfile = new StreamingProfile.VideoProfile(20, 1000 * 1024, 60);
        avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        mStreamingProfile.setAVProfile(avProfile);
        // Adaptive range from 100*4096 = 409,600 to 1500*1024 = 1,536,000 bps, around the
        // 1,024,000 target above.
        mStreamingProfile.setVideoAdaptiveBitrateRange(100 * 4096, 1500 * 1024);
        // prepare takes the three settings objects built above, so they must be complete before
        // this call.
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mStreamingProfile);
        mMediaStreamingManager.setAutoRefreshOverlay(true);
        mCameraPreviewFrameView.setListener(this);
        mMediaStreamingManager.setStreamingStateListener(mStreamingStateChangedListener);
        mMediaStreamingManager.setStreamingSessionListener(mStreamingSessionListener);
        mMediaStreamingManager.setStreamStatusCallback(mStreamStatusCallback);
        // Image that togglePictureStreaming pushes while the app is paused.
        mMediaStreamingManager.setPictureStreamingResourceId(R.mipmap.live_defbg);
        mMediaStreamingManager.setNativeLoggingEnabled(true);
        // Microphone playback starts off, matching live_ear_isopen.
        mMediaStreamingManager.stopPlayback();
        // Texture callbacks from the manager's GL surface drive the main beauty renderer's
        // lifecycle and per-frame rendering.
        mMediaStreamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {
            @Override
            public void onSurfaceCreated() {
                if (mFURenderer != null) {
                    mFURenderer.onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
                // Beauty settings are saved before the renderer is destroyed. The two buffers are
                // dropped so they are reallocated to the next preview size.
                if (mFURenderer != null) {
                    saveFURender();
                    mFURenderer.onSurfaceDestroyed();
                }
                if (mCameraNV21 != null) {
                    mCameraNV21 = null;
                }
                if (mReadback != null) {
                    mReadback = null;
                }
            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
                // Beautification needs a camera frame, so the raw texture is returned until the
                // preview callback has filled mCameraNV21.
                if (mFURenderer != null && mCameraNV21 != null) {
                    if (mReadback == null) {
                        mReadback = new byte[mCameraNV21.length];
                    }
                    // 美颜后的NV21数据写入 mReadback，由预览回调替换推流帧
                    texId = mFURenderer.onDrawFrameDualInput(mCameraNV21, texId, texWidth, texHeight, mReadback, texWidth, texHeight);
                }
                // The returned texture is what the manager previews and encodes.
                return texId;
            }
        });


        // Swaps the outgoing frame. The raw bytes are kept in mCameraNV21 for the next draw, and
        // the bytes the frame is pushed with are overwritten with the latest beautified mReadback.
        mMediaStreamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {
            @Override
            public boolean onPreviewFrame(byte[] cameraFrame, int width, int height, int rotation, int fmt, long tsInNanoTime) {
                try {
                    // The copy buffer is sized once from the first frame; a later frame of a
                    // different length makes arraycopy throw, which is swallowed below.
                    if (mCameraNV21 == null) {
                        mCameraNV21 = new byte[cameraFrame.length];
                    }
                    System.arraycopy(cameraFrame, 0, mCameraNV21, 0, cameraFrame.length);
                    // Before any beautified output exists, the frame is pushed unchanged.
                    if (mReadback != null) {
                        System.arraycopy(mReadback, 0, cameraFrame, 0, mReadback.length);
                    }
                } catch (Exception e) {

                }
                return true;
            }
        });
    }


  /**
   * Reads the room id, push URL and quic flag from the intent and the stored user fields, builds
   * the presenter, the self UserInfo and eggUrl, restores saved beauty settings, and binds every
   * view and click listener.
   */
  private void initView() {
    Intent intent = getIntent();
    roomid = intent.getStringExtra("roomid");
    quic = intent.getStringExtra("quic");
    Log.e("QNLiveActivity",   "roomid=" + roomid);
    try {
      // The encoded id is used only inside eggUrl.
      roomid1 = URLEncoder.encode(roomid, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    publishurl = intent.getStringExtra("publishurl");
    userid = (String) SPUtils.get(getApplicationContext(), "u_id", "");
    userpwd = (String) SPUtils.get(getApplicationContext(), "u_pwd", "");
    userlevel = (String) SPUtils.get(getApplicationContext(), "u_level", "");
    url = (String) SPUtils.get(getApplicationContext(), "live_eggurl", "");
    avatar = (String) SPUtils.get(getApplicationContext(), "u_avatar", "");
    nickname = (String) SPUtils.get(getApplicationContext(), "u_nickname", "");
    // Chat presenter for the anchor, created with the stored id and password and the flag true.
    livePersenter = new LivePersenter(userid, userpwd, true);

    // Marks the anchor as manager "1" for user dialogs.
    info = new UserInfo();
    info.setUserId(userid);
    info.setManager("1");
    // Built from the intent's room id; creatTimRoom rebuilds it when a new group is created.
    eggUrl = url + "?userid=" + userid + "&userpwd=" + userpwd + "&liveuid=" + userid + "&roomid=" + roomid1;

    mDecorView = getWindow().getDecorView();
    pkLevel = findViewById(R.id.pk_level);

    iv_fans = findViewById(R.id.iv_fans);
    rcy_pay_audience_list = findViewById(R.id.rcy_pay_user_list);
    rl_title = findViewById(R.id.rl_title);
    iv_guard = findViewById(R.id.iv_guard);
    pkLevel.setOnClickListener(this);
    iv_fans.setOnClickListener(this);
    iv_guard.setOnClickListener(this);

    hourXgRank = findViewById(R.id.hourrank);
  tv_pk_rank = findViewById(R.id.tv_pk_rank);

    fast_chat_layout = findViewById(R.id.fast_chat_layout);
    fast_chat_layout.setVisibility(View.GONE);

    rankLayout = findViewById(R.id.layout_rank);
  rl_pk_rank = findViewById(R.id.rl_pk_rank);
    iv_tyrant_rank = findViewById(R.id.iv_tyrant_rank);
    iv_charm_rank = findViewById(R.id.iv_charm_rank);

    rankLayout.setOnClickListener(this);
    rl_pk_rank.setOnClickListener(this);
    iv_tyrant_rank.setOnClickListener(this);
    iv_charm_rank.setOnClickListener(this);

    root = findViewById(R.id.rr_root);
    // The height is read after layout, so mScreenHeight is 0 until this runnable runs.
    root.post(new Runnable() {
      @Override
      public void run() {
        mScreenHeight = root.getHeight();
      }
    });
    root.setOnClickListener(this);

    // Keeps the screen on for the whole broadcast.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    ads_tv = findViewById(R.id.ads_tv);
    ads_tv.setText("" + city);
    open_ads_layout = findViewById(R.id.open_ads_layout);
    open_ads_check = findViewById(R.id.ads_check);
    // Turning location off asks for confirmation through showDisAdsDialog; turning it back on
    // happens at once and restores the city text.
    open_ads_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (open_ads) {
          showDisAdsDialog();
        } else {
          open_ads = !open_ads;
          open_ads_check.setImageResource(R.drawable.ads_sel);
          ads_tv.setTextColor(getResources().getColor(R.color.white));
          ads_tv.setText("" + city);
        }
      }
    });
    mCameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
    beautyControlView = findViewById(R.id.faceunity_control);
    // Beauty settings are stored per user under userid + "FURenderer" in the form written by
    // serialize. Any failure to read them is logged and the panel keeps its defaults.
    String configData = (String) SPUtils.get(MyApplication.getContext(), userid + "FURenderer", "");
    try {
      BeautyParams beautyParams = deSerialization(configData);
      if (beautyParams != null) {
        beautyControlView.setParams(beautyParams);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // init runs after setParams so the panel starts from the restored values.
    beautyControlView.init();
    qn_beauty_setting = findViewById(R.id.qn_beauty_setting);

    qnlive_ready_layout = findViewById(R.id.qnlive_ready_layout);
    svg_send = findViewById(R.id.svg_send);
    svg_send.setOnClickListener(this);
    qnlive_ready_close = findViewById(R.id.qnlive_ready_close);
    iv_study = findViewById(R.id.iv_study);
    iv_gift = findViewById(R.id.iv_gift);
    iv_gift.setOnClickListener(this);
    qnlive_edit = findViewById(R.id.qnlive_edit);

    beauty_setting_layout = findViewById(R.id.beauty_setting_layout);
    anchor_avatar = findViewById(R.id.anchor_avatar);
    anchor_avatar.setOnClickListener(this);
    Glide.with(MyApplication.getContext()).load(avatar).apply(RequestOptions.circleCropTransform()).into(anchor_avatar);
    room_name = findViewById(R.id.room_name);
    room_name.setText(nickname);
    xingguang_num = findViewById(R.id.xingguang_num);
    qn_chatpager = findViewById(R.id.qn_chatpager);
    live_top_view = findViewById(R.id.top_layout);

    gonggao_tv = findViewById(R.id.gonggao_tv);
    gonggao_iv = findViewById(R.id.gonggao_iv);
    gonggao_go = findViewById(R.id.gonggao_go);
    gonggao_go.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    gonggao_layout = findViewById(R.id.gonggao_layout);
    gonggao_layout2 = findViewById(R.id.gonggao_layout2);
    live_gg2_tv = findViewById(R.id.live_gg2_tv);
    live_golook = findViewById(R.id.live_golook);
    moreTv = findViewById(R.id.more_tv);
    user_list = findViewById(R.id.user_list);
    qn_wx = findViewById(R.id.qn_wx);
    qn_pyq = findViewById(R.id.qn_pyq);
    qn_qzone = findViewById(R.id.qn_qzone);
    qn_qzone.setOnClickListener(this);
    qn_start_live = findViewById(R.id.qn_start_live);
    live_read_avatar = findViewById(R.id.live_read_avatar);
    Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform()).into(live_read_avatar);
    live_zhuanpan_layout = findViewById(R.id.live_zhuanpan_layout);
    live_zhuanpan = findViewById(R.id.live_zhuanpan);
    live_zhuanpan_time = findViewById(R.id.live_zhuanpan_time);
    live_zhuanpan_name = findViewById(R.id.live_zhuanpan_name);
    live_zhuanpan_layout.setOnClickListener(this);
    danmu = findViewById(R.id.danmu);

    gift = findViewById(R.id.iv_task);

    inputView = findViewById(R.id.input_layout);
    sendMessage = findViewById(R.id.btn_send);
    input = findViewById(R.id.input);
    liveBottomView = findViewById(R.id.live_bottom_view);
    chat = findViewById(R.id.chat);
    live_fans = findViewById(R.id.live_fans);
    close = findViewById(R.id.qnlive_close);
    more = findViewById(R.id.more);
    live_end_layout = findViewById(R.id.live_end_layout);
    live_end_tv1 = findViewById(R.id.live_end_tv1);
    live_end_tv2 = findViewById(R.id.live_end_tv2);
    live_end_tv4 = findViewById(R.id.live_end_tv4);
    live_end_tv3 = findViewById(R.id.live_end_tv3);
    live_end_close = findViewById(R.id.live_end_close);
    live_end_avatar = findViewById(R.id.live_end_avatar);
    live_end_nick = findViewById(R.id.live_end_nick);
    live_end_id = findViewById(R.id.live_end_id);
  live_pk = findViewById(R.id.live_pk);
  mPKViewLayout = findViewById(R.id.pk_view_container);
  pkTimeLayout  = findViewById(R.id.live_pk_time_layout);
  chengfaTimeLayout  = findViewById(R.id.live_pk_chengfa_layout);
  baojiTimeLayout  = findViewById(R.id.live_pk_baoji_layout);
    pkTimer = findViewById(R.id.live_pk_time);
  chengfaTimer = findViewById(R.id.live_pk_chengfa_time);
  baojiTimer = findViewById(R.id.live_pk_baoji_time);
  pkLocalResult = findViewById(R.id.pk_local_result);
  pkRemoteResult = findViewById(R.id.pk_remote_result);
  top = findViewById(R.id.top);
  redBagLayout = findViewById(R.id.red_bag_layout);
  redBagLayout.setOnClickListener(this);
  redBagNumTv = findViewById(R.id.tv_red_bag_num);
  redBagTimeTv = findViewById(R.id.tv_red_bag_time);
  vp_lucky = findViewById(R.id.vp_lucky);
  vp_activity = findViewById(R.id.vp_activity);

    lpIv = findViewById(R.id.live_lp);
    lpIv.setOnClickListener(this);
    vp_lucky.setOnClickListener(this);
  live_pk.setOnClickListener(this);
    moreTv.setOnClickListener(this);
    qnlive_ready_close.setOnClickListener(this);
    iv_study.setOnClickListener(this);
    qn_start_live.setOnClickListener(this);
    qn_wx.setOnClickListener(this);
    qn_pyq.setOnClickListener(this);
    qn_qzone.setOnClickListener(this);
    qn_beauty_setting.setOnClickListener(this);
    gift.setOnClickListener(this);
    chat.setOnClickListener(this);
    more.setOnClickListener(this);
    sendMessage.setOnClickListener(this);
    close.setOnClickListener(this);
    live_end_close.setOnClickListener(this);
    gonggao_layout2.setOnClickListener(this);

    live_fans.setOnClickListener(this);
    qnlive_ready_layout.setOnClickListener(this);

    // The bullet-comment switch only changes the input hint; its checked state is passed to
    // sendMsg when a message is sent.
    danmu.setOnCheckedChangeListener((compoundButton, b) -> {
      if (b) {
          input.setHint("开启大喇叭:1泡币/条");
      } else {
          input.setHint("");
      }
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    user_list.setLayoutManager(linearLayoutManager);
    getResources().getColor(R.color.transparent);
    // The send button is enabled only while the input holds text.
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
          sendMessage.setBackgroundResource(R.drawable.shape_live_chat_send_bg);
          sendMessage.setEnabled(false);
        } else {
          sendMessage.setBackgroundResource(R.drawable.shape_live_chat_send_background);
          sendMessage.setEnabled(true);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

  endOnlinePkIv = findViewById(R.id.out_online_pk);
  endOnlinePkIv.setOnClickListener(this);

  // The PK bar and seat views stay hidden until startOnlinePK shows them.
  rl_pk = findViewById(R.id.rl_pk);
  progress = findViewById(R.id.pb_pk);
  pk_seat = findViewById(R.id.pk_seat);
  rl_pk.setVisibility(View.GONE);
  pk_seat.setVisibility(View.GONE);
}

  /**
   * 播放svga动画
   */
  private void initSend() {
    // Parses the send_gift.svga asset and plays it on the combo button, restarting it from
    // onFinished so it loops while visible. It runs on every showFastSendView call, so the asset
    // is parsed again for each gift.
    SVGAParser parser = new SVGAParser(MyApplication.getContext());
    parser.decodeFromAssets("send_gift.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onError() {
        Log.e("svga_gift", "解析错误");
      }

      @Override
      public void onComplete(SVGAVideoEntity svgaVideoEntity) {

        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        if (svg_send != null) {
          svg_send.setImageDrawable(drawable);
          svg_send.startAnimation();
          svg_send.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
              // Restarting on finish keeps the animation running for the whole combo window.
              svg_send.startAnimation();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
          });
        }
      }
    });
  }

  /**
   * On confirm, location is turned off: the check icon and text change, and requestLiveRoom will
   * send an empty city.
   */
  private void showDisAdsDialog() {
    new MaterialDialog.Builder(this)
        .content("关闭定位,直播不会被附近人看到,直播间人数可能减少,确认关闭吗?")
        .positiveText("坚决关闭")
        .positiveColor(getResources().getColor(R.color.colorPrimary))
        .negativeText("取消")
        .negativeColor(getResources().getColor(R.color.colorPrimary))
        .onPositive((dialog, which) -> {
          open_ads = !open_ads;
          open_ads_check.setImageResource(R.drawable.ads_nor);
          ads_tv.setTextColor(getResources().getColor(R.color.black3));
          ads_tv.setText("开启定位");
          dialog.dismiss();
        })
        .onNegative((dialog, which) -> {
          dialog.dismiss();
        })
        .show();
  }

  /**
   * Opens the user dialog for the whole room. roomId goes in the first slot, and startId and num
   * go in the fifth and sixth slots of showAudienceFragment.
   */
  @Override
  public void getAudienceList(String roomId, String startId, String num) {
    //直播间全部用户
    showAudienceFragment(roomId,  userid,  TimGroupID, live_logid,startId,num);
  }

  /**
   * The anchor's own id opens the dialog at once with "0" in the fifth slot; any other id first
   * fetches that user's hidestate from the server.
   */
  public void showWebAudienceFragment(String touserId) {

    if (touserId.equals(userid)){
      //自己信息
      showAudienceFragment(touserId, userid, TimGroupID, live_logid,"0","");
    }else {

      //他人信息---》调用接口
      resquestUDatas(touserId, userid, TimGroupID);
    }
  }

    /**
     * Sends the target, anchor and room ids through DESUtrl.encryptDESWithId. If the encoding
     * throws, a null body is sent.
     */
    private void resquestUDatas(final String touserId, String liveUid, String roomId){
        //根据用户id获取用户信息
        String result;
        try {
            result = DESUtrl.encryptDESWithId("touid="+touserId
                    +"&liveuid="+liveUid
                    +"&roomid="+roomId);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        HttpUtil.getUserSimpleInfo(result, new Callback<UserSimpleInfo>() {
            @Override
            public void onResponse(Call<UserSimpleInfo> call, Response<UserSimpleInfo> response) {
                // Code "1" passes the returned hidestate into the dialog's fifth slot; any other
                // code or a failure only shows a toast.
                if(response.body().getCode().equals("1")){
                    String hidestate=response.body().getResult().getHidestate();
                    showAudienceFragment(touserId,userid,TimGroupID,live_logid,hidestate,"");
                }else{
                    ToastUtil.show("获取对方信息失败");
                }
            }

            @Override
            public void onFailure(Call<UserSimpleInfo> call, Throwable t) {
                ToastUtil.show("获取对方信息失败");
            }
        });
    }

    /**
     * Click dispatcher for every view bound with this listener, switched on view id.
     */
    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_cancle:
                    showFinishDialog();
                    break;
                case R.id.iv_head:
                    showAudienceFragment(userid,userid,TimGroupID,live_logid,"0",nickname);
                    break;
                case R.id.iv_live_fans: //粉丝团
                    new LiveFansDialogFragment().show(getSupportFragmentManager(),"liveFansDialogFragment");
                    break;
                case R.id.iv_gift://礼物
                    new LiveGiftFragment(pking,TimGroupID,"1",true).show(getSupportFragmentManager(),"GiftFragment");
                    // A pending combo is flushed as one combined gift before the gift dialog takes
                    // over.
                    sendFastGiftMessage();
                    break;
                case R.id.live_fans://美颜
                    if (beauty_setting_layout.getVisibility() == View.VISIBLE) {
                        beauty_setting_layout.setVisibility(View.GONE);
                    } else {
                        beauty_setting_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.chat://聊天
                    // Adds the layout listener and toggles the keyboard; the listener then shows
                    // and focuses the input bar.
                    addLayoutListener();
                    break;
                case R.id.btn_send://聊天内容发送
                    chat_msg = input.getText().toString();
                    if (!chat_msg.equals("")) {
                        // If the user deleted the "@ name" prefix, the message is sent without the
                        // mention name; toUId is passed either way.
                        if(chat_msg.contains(currentAtrName)){
                            liveRoomFragment.sendMsg(danmu.isChecked(),chat_msg,currentAtrName,toUId,"","","");
                        }else{
                            liveRoomFragment.sendMsg(danmu.isChecked(),chat_msg,"",toUId,"","","");
                        }
                    }
                    input.setText("");
                    currentAtrName = "";
                    inputView.setVisibility(View.GONE);
                    // Clearing the input, the mention and the bar comes before the keyboard
                    // toggle, so the layout listener sees the keyboard close and removes itself.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case R.id.more://---------------------------更多
                       showPopuWindow(v);
                       break;
                case R.id.tv_exit://------------------------退出
                    // Exit order: save beauty settings and destroy the renderer, stop music, stop
                    // playback and destroy the manager, then finish. Each field is set to null so
                    // onDestroy skips it.
                    if(mFURenderer!=null){
                        saveFURender();
                        mFURenderer.onSurfaceDestroyed();
                        mFURenderer=null;
                    }
                    if (mAudioMixer != null) {
                        mAudioMixer.stop();//音乐停止
                        mAudioMixer=null;
                    }

                    if (mMediaStreamingManager != null) {
                        mMediaStreamingManager.stopPlayback();  // 停止播放麦克风声音
                        mMediaStreamingManager.destroy();
                        mMediaStreamingManager=null;
                    }

                    finish();

                    break;
                case R.id.iv_task://------------------------任务
                    new LiveWebRankFragment(urlMap.get(15)).show(getSupportFragmentManager(),"taskFragment");
                    break;
                case R.id.live_lp:
                    // Stops, pauses and destroys the push through a local reference; the field
                    // itself is not cleared.
                    MediaStreamingManager mLivePushStream = mMediaStreamingManager;
                    if (mLivePushStream != null){
                        mLivePushStream.stopStreaming();
                        mLivePushStream.pause();
                        mLivePushStream.destroy();
                    }
                    break;
                case R.id.live_pk:
                    new LivePkDialogFragment(TimGroupID).show(getSupportFragmentManager(),"LivePkReadyDialog");
                    break;
                case R.id.qnlive_ready_layout:
                    beauty_setting_layout.setVisibility(View.GONE);
                    break;
                case R.id.pk_level:
                    new LivePkRankFragment(pkLevelUrl).show(getSupportFragmentManager(),"LivePkRankFragment");
                    break;
                case R.id.out_online_pk:
                    // Asks the server to end the PK with pktype "1"; the UI is reset only after
                    // the server answers code "1".
                    noticeServerEndPk(TimGroupID,pkid,"1");
                    break;
                case R.id.qnlive_ready_close:
                    if (mAudioMixer != null) {
                        mAudioMixer.stop();  // Stop music
                    }
                    if (mMediaStreamingManager != null) {
                        mMediaStreamingManager.pause(); // 暂停采集和编码
                        mMediaStreamingManager.destroy();
                    }
                    finish();
                    break;
                case R.id.qn_beauty_setting:
                    beauty_setting_layout.setVisibility(View.VISIBLE);
                    break;
                case R.id.qn_start_live:
                    // A blank title is refused. Otherwise the button is disabled against double
                    // taps, and each failure path in creatTimRoom and requestLiveRoom enables it
                    // again.
                    if(qnlive_edit.getText().toString().trim().equals("")){
                        ToastUtil.show("直播标题不可以为空");
                    }else{
                        this.qn_start_live.setEnabled(false);
                        creatTimRoom();
                    }
                    break;
                case R.id.qn_wx:
                    // The share icons act like radio buttons: all are reset, then the tapped one
                    // is selected and its platform name stored.
                    revertShareIcon();
                    if (!name.equals(Wechat.NAME)) {
                        qn_wx.setImageResource(R.mipmap.live_share_wx_sel);
                        name = Wechat.NAME;
                    }
                    qn_wx.setImageResource(R.mipmap.live_share_wx_sel);
                    name = Wechat.NAME;
                    break;
                case R.id.qn_pyq:
                    revertShareIcon();
                    if (!name.equals(WechatMoments.NAME)) {
                        qn_pyq.setImageResource(R.mipmap.live_share_pyq_sel);
                        name = WechatMoments.NAME;
                    }
                    break;
                case R.id.qn_qzone:
                    revertShareIcon();
                    if (!name.equals(QZone.NAME)) {
                        qn_qzone.setImageResource(R.mipmap.live_share_qz_sel);
                        name = QZone.NAME;
                    }
                    break;
                // Each rank dialog gets its page and rule page from urlMap (1-4 and 11-14), which
                // are null until the first audience poll.
                case R.id.iv_week_rank: //-直播间 三大排行榜 --------------周榜
                    new LiveWebRankFragment2(urlMap.get(1),false,urlMap.get(11),"主播榜").show(getSupportFragmentManager(),"anchorRankFragment");
                    break;

                case R.id.iv_lang_rank://---------------------浪榜
                    new LiveWebRankFragment2(urlMap.get(2),false,urlMap.get(12),"PK榜").show(getSupportFragmentManager(),"pkRankFragment");
                    break;
                case R.id.iv_tu_rank://----------------------土豪榜
                    new LiveWebRankFragment2(urlMap.get(3),false,urlMap.get(13),"土豪榜").show(getSupportFragmentManager(),"tyrantRankFragment");
                    break;
                case R.id.iv_mei_rank://--------------------魅力榜
                    new LiveWebRankFragment2(urlMap.get(4),false,urlMap.get(14),"魅力榜").show(getSupportFragmentManager(),"charmRankFragment");
                    break;
                case R.id.iv_rank://-----------------------温榜
                    new LiveRankFragment(userid).show(getSupportFragmentManager(),"liveRankFragment");
                    break;
                case R.id.live_zhuanpan_layout://-----------幸运礼物
                    try {
                        // Debounce: a tap at 5,000 ms after one at 4,500 ms is 500 ms apart, below
                        // MIN_CLICK_DELAY_TIME, and is ignored.
                        long cTime = Calendar.getInstance().getTimeInMillis();
                        if((cTime - lastClickTime) > MIN_CLICK_DELAY_TIME){
                            lastClickTime = cTime;
                            new LiveTurntableFragment(userid,TimGroupID).show(getSupportFragmentManager(),"LiveTurntableFragment");
                        }
                    }catch (Exception e){

                    }
                    break;
                case R.id.ivShouhu:
                    new LiveGuardDialogFragment(false).show(getSupportFragmentManager(),"LiveGuardFragment");
                    break;
                case R.id.ivMonvqi:
                    Intent intent=new Intent(this, StudyActivity.class);
                    intent.putExtra("isFinish", true);
                    startActivity(intent);
                    break;
                case R.id.tvSendFastGift: //发送快速礼物
                    // A bag gift spends one item per combo tap. With 2 left, the first tap leaves
                    // 1 and sends; the second reaches 0, hides the button and returns without
                    // sending.
                    if(isBagSend){
                        mRemainingNum--;
                        if(mRemainingNum<=0){
                            hideFastSendGift();
                            return;
                        }
                    }
                    // Each tap restarts the 3-second window with the same gift.
                    showFastSendView(currentGiftName,currentGiftUrl,currentGiftId,currentGiftNum,currentGiftType,currentPrice,isBagGift);
                    if(liveRoomFragment!=null){
                        // "0" sends through the normal gift path; any other value, including null,
                        // sends through the bag path.
                        if(isBagGift!=null&&isBagGift.equals("0")){
                            liveRoomFragment.SendGift(currentGiftName,currentGiftUrl,currentGiftId,currentGiftNum,currentGiftType,currentPrice,"","","");

                        }else{
                            liveRoomFragment.SendPackgeGift(currentGiftName,currentGiftUrl,currentGiftId,currentGiftNum,currentGiftType,currentPrice,"","","");
                        }
                    }
                    break;
                case R.id.ivRedPacket:
                    showRedBagList();
                    break;
            }
    }

    /**
     * Resets all three share icons to unselected before one is marked.
     */
    private void revertShareIcon() {
        qn_pyq.setImageResource(R.mipmap.live_share_pyq);
        qn_wx.setImageResource(R.mipmap.live_share_wx);
        qn_qzone.setImageResource(R.mipmap.live_share_qz);
    }

    /**
     * 显示弹框
     * @param view
     */
    private void showPopuWindow(View view) {
        // Bottom popup, 450 px high, with camera switch, music, in-ear monitoring, share and
        // red-packet actions; every action first dismisses the popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.live_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 450);
        contentView.findViewById(R.id.live_camare_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // After a successful camera switch, the beauty settings are saved and the renderer
                // is torn down on the preview's GL thread through queueEvent, because GL state
                // must change on that thread.
                if (mMediaStreamingManager != null && mMediaStreamingManager.switchCamera()) {
                    mCameraPreviewFrameView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            saveFURender();
                            mFURenderer.onSurfaceDestroyed();

                        }
                    });
                }

            }
        });
        //音乐
        contentView.findViewById(R.id.music).setOnClickListener(v->{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The music dialog receives the current file, names, play state and volume so it opens
            // in its last state.
            new LiveMusicFragment(fileName,musicName,artName,isPlay,num).show(getSupportFragmentManager(),"LiveMusicFragment");
        });
        //耳返
        final ImageView live_ear_img = (ImageView) contentView.findViewById(R.id.live_ear_img);
        // The icon is set from the stored flag because the popup is inflated anew each time it
        // opens.
        if (live_ear_isopen) {
            live_ear_img.setImageResource(R.mipmap.live_ear_open);
        } else {
            live_ear_img.setImageResource(R.mipmap.live_ear_close);
        }
        contentView.findViewById(R.id.live_ear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Each tap flips monitoring: stopPlayback or startPlayback, then the icon and flag
                // are updated together.
                if (live_ear_isopen) {
                    mMediaStreamingManager.stopPlayback();  // 停止播放麦克风声音
                    live_ear_img.setImageResource(R.mipmap.live_ear_close);
                    live_ear_isopen = false;
                } else {
                    mMediaStreamingManager.startPlayback();
                    live_ear_img.setImageResource(R.mipmap.live_ear_open);
                    live_ear_isopen = true;
                }
            }
        });
        //分享
        contentView.findViewById(R.id.live_share).setOnClickListener(v->{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Shares with the title, content, URL and image from the start response; all are empty
            // strings before going live.
            new ShareDialog(share_img, share_url, share_title, null, share_content, "", "").show(getSupportFragmentManager(), "ShareDialog");
        });
        //发红包
        contentView.findViewById(R.id.red_package).setOnClickListener(v->{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The red-packet dialog needs live_logid, which is set only after going live.
            new LiveRedPackeFragment(userid,TimGroupID,live_logid).show(getSupportFragmentManager(),"liveRedPackeFragment");
        });
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        // Shown at the bottom of the root view.
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }
    /**
     * On confirm: mark closing, request the close, dismiss, and show the thank-you dialog; any
     * exception finishes the activity instead.
     */
    private void showFinishDialog(){
        uiDialog = new LiveCommonDialog(this);
        uiDialog.setMessage("确定要结束直播吗?");
        uiDialog.setTitle("温馨提示");
        uiDialog.setLeftButton("取消",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                uiDialog.dismiss();
            }
        });
        uiDialog.setRightButton("确定",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    isClose = true;
                    closeLive("直播已结束");
                    uiDialog.dismiss();
                    new ThanksDialogFragment(live_logid,userid).show(getSupportFragmentManager(), "ThanksDialogFragment");
                }catch (Exception e){
                    finish();
                }


            }
        });
        uiDialog.show();
    }

    /**
     * A "close" state hides the beauty panel and the input bar and forces the keyboard down.
     */
    @Subscribe
    public void onEventMainThread(CloseOrOpenEvent event){
        if(event.getState().equals("close")){
            Log.e("QNliveActivity","close");
            beauty_setting_layout.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0); //强制隐藏键盘

        }
    }

    @Subscribe
    public void onEventMainThread(LiveChatNameClickEvent event){
        // A tap on the anchor's own name in chat is ignored; other users open their dialog with
        // the event's hidestate and nickname.
        if(event.getUserid()!=null&&!event.getUserid().equals(userid)){
            resquestUData(event.getUserid(),event.getHidestate(),event.getNick());
        }
    }

    /**
     * Game type "0" is an in-room game: id "1" opens the turntable and any other id the egg
     * activity page. Other types leave the room for a game and need a user level of at least 1.
     */
    @Subscribe
    public void onEventMainThread(LiveChatBean.GameMsg event){
        if(event.getGametype().equals("0")){
            if(event.getGameid().equals("1")){
                new LiveTurntableFragment(userid,roomid).show(getSupportFragmentManager(),"");
            }else{
                Log.e("QNliveActivity","roomid="+roomid1);
                new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(),"LiveActwebFragment");
            }

        }else{
            // userlevel is the stored string parsed as an int; a non-numeric value throws here.
            if(Integer.parseInt(userlevel)>=1){
                showFinishDialog2(event.getGameid());
            }else{
                ToastUtil.show("您的级别太低,升级后即可解锁!");
            }

        }
    }


    @Subscribe
    public void onEventMainThread(LiveActEvent event) {
        if (event.getActUrl() != null && !event.getActUrl().equals("")) {
            // "AnchorTask" is a sentinel that opens the task page from the start response; it does
            // nothing before going live.
            if (event.getActUrl().equals("AnchorTask")) {
                if (anchorTask_url != null) {
                    new LiveActwebFragment(anchorTask_url).show(getSupportFragmentManager(), "LiveActwebFragment");
                }
                return;
            }
            new LiveActwebFragment(event.getActUrl()).show(getSupportFragmentManager(), "LiveActwebFragment");
        }
    }

    /**
     * Handles a login from elsewhere. The server is told to close without waiting for the answer,
     * the renderer, music and push are torn down, all activities are finished, and login opens
     * with RemoteLogin "1".
     */
    @Subscribe
    public void onEventMainThread(TIMLoginEvent event) {
        closeLive2();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
        if (mFURenderer != null) {
            saveFURender();
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
        if (mAudioMixer != null) {
            mAudioMixer.stop();
            mAudioMixer = null;
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopPlayback();
            mMediaStreamingManager.destroy();
            mMediaStreamingManager = null;
        }
        ToastUtil.show("" + event.getMsg());
        AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(QNLiveActivity.this, LoginActivity.class);
        // The flag tells the login screen why it was opened.
        intent.putExtra("RemoteLogin", "1");
        startActivity(intent);
        finish();
    }

    /**
     * Confirming closes the room and opens the game web page with the given game id, then
     * finishes; any exception just finishes.
     */
    private void showFinishDialog2(String gameId) {
        uiDialog = new LiveCommonDialog(this);
        uiDialog.setMessage("跳转游戏需关闭直播间");
        uiDialog.setTitle("温馨提示");
        uiDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiDialog.dismiss();
            }
        });
        uiDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isClose = true;
                    closeLive("直播已结束");
                    uiDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(QNLiveActivity.this, WebActivity.class);
                    intent.putExtra("WebTitle", "home_game");
                    intent.putExtra("WebURL", "");
                    intent.putExtra("GameID", gameId);
                    startActivity(intent);
                    QNLiveActivity.this.finish();
                } catch (Exception e) {
                    QNLiveActivity.this.finish();
                }
            }
        });
        uiDialog.show();
    }

    /**
     * The second argument is passed on as the dialog's fifth slot, and the nickname as its sixth.
     */
    public void resquestUData(String otherUid, String levelArray, String nicnanme) {
        showAudienceFragment(otherUid, userid, TimGroupID, live_logid, levelArray, nicnanme);
    }

    /**
     * Opens the user dialog. The tgroupId and talkheadsmall arguments are not passed on; the
     * dialog gets TimGroupID and info instead. Any exception while showing it is swallowed.
     */
    public void showAudienceFragment(String apath, String anchorId, String tgroupId, String livelogid, String talknicename, String talkheadsmall) {
        try {
            fragment = new UserPersonalInfoDialogFragment(apath, anchorId, TimGroupID, livelogid, talknicename, info);
            fragment.show(getSupportFragmentManager(), "LiveAudienceFragment");
            // The dialog's mention action opens the input with "@ name" filled in and sets toUId
            // to the dialog's user, which the next sendMsg uses.
            fragment.setCallBackValue(name -> {
                addLayoutListener();
                currentAtrName = "@ " + name;
                input.setText("@ " + name);
                toUId = apath;
                return null;
            });
            fragment.setSilenceCallBack(this);
            fragment.setLiveMangerCallBack(this);
        } catch (Exception e) {

        }
    }


    /**
     * An empty roomid creates a new chat group and adopts its id; otherwise the given id is
     * reused. Either way the room is registered only if the push has started, and otherwise the
     * start button is enabled again.
     */
    private void creatTimRoom() {
        if (roomid.equals("")) {
            // Creates an AVChatRoom group named from the user id with no initial members; a
            // failure shows the error and enables the start button again.
            livePersenter.createTimRoom(userid + "的直播群", "AVChatRoom", new ArrayList<>(), new TIMValueCallBack<String>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.show("创建聊天室失败，请重试！" + s);
                    qn_start_live.setEnabled(true);
                }

                @Override
                public void onSuccess(String s) {
                    // The new group id becomes both TimGroupID and roomid, and eggUrl is rebuilt
                    // with it.
                    TimGroupID = s.toString();
                    roomid = s.toString();

                    try {
                        roomid1 = URLEncoder.encode(roomid, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    eggUrl = url + "?userid=" + userid + "&userpwd=" + userpwd + "&liveuid=" + userid + "&roomid=" + roomid1;
                    conversation = TIMManager.getInstance().getConversation(
                            TIMConversationType.Group,
                            TimGroupID);
                    // isPushStream comes from handler message 10, so a start tapped before the
                    // stream started is refused with a retry toast.
                    if (isPushStream) {
                        requestLiveRoom(TimGroupID, qnlive_edit.getText().toString().trim());
                    } else {
                        qn_start_live.setEnabled(true);
                        ToastUtil.show("推流失败，请重试!");
                    }
                }
            });
        } else {
            TimGroupID = roomid;

            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,
                    TimGroupID);
            if (isPushStream) {
                requestLiveRoom(TimGroupID, qnlive_edit.getText().toString().trim());
            } else {
                qn_start_live.setEnabled(true);
                ToastUtil.show("推流失败，请重试!");
            }
        }
    }


    /**
     * Creates the chat fragment with the room, anchor and level arguments, places an empty page
     * before it, and opens on the chat page, so a swipe to page 0 shows a clear screen.
     */
    private void setLiveChat(List<WelcomewordsBean> welcomewordsBeanlist) {
        liveRoomFragment = LiveRoomFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("part", "1");
        bundle.putString("groupID", TimGroupID);
        bundle.putString("AnchorID", userid);
        bundle.putString("isGuard", "0");
        bundle.putString("ismanage", "0");
        bundle.putString("Anchor_Avatar", avatar);
        bundle.putString("livelogid", live_logid);
        bundle.putString("AnchorNick", nickname);
        bundle.putString("mLiveLevel", mLiveLevel);
        bundle.putString("iscompany", "");
        bundle.putString("hideState", "");
        bundle.putString("followmsg", "");
        bundle.putString("automsg", "");
        bundle.putString("guardlevel", "");
        // Free gifts are off, with "180" as their time value.
        bundle.putString("isopenfreegift", "0");
        bundle.putString("freegifttime", "180");
        liveRoomFragment.setArguments(bundle);
        liveEmptyFragment = new LiveEmptyFragment();
        fragments = new ArrayList<>();
        fragments.add(liveEmptyFragment);
        fragments.add(liveRoomFragment);
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        qn_chatpager.setAdapter(adapter);
        qn_chatpager.setCurrentItem(1);
        /*欢迎消息*/
        if (liveRoomFragment != null) {
            // Welcome messages from the start response go to the chat fragment after it is
            // created.
            liveRoomFragment.setWelcomeMsgList(welcomewordsBeanlist);
        }

    }


    /**
     * Polled at once after going live and every 20 s after that. Each successful answer can close
     * the room, refreshes urlMap, the PK level, the ranks, both marquees, the viewer count and the
     * top-user list; any exception in processing is only printed.
     */
    public void getUserList() {
        String _s = null;
        try {
            // If encoding throws, the request is sent with a null body.
            _s = "liveuid=" + userid + "&roomid=" + TimGroupID + "&livelogid=" + live_logid;
            _s = DESUtrl.encryptDESWithId(_s);
        } catch (Exception e) {
            e.printStackTrace();
            _s = null;
        }

        HttpUtil.getUserList(_s, new retrofit2.Callback<LiveUserListInfoWithOther>() {

            private String liveState;
            private String userlevel;
            private String livelevel;

            @Override
            public void onResponse(Call<LiveUserListInfoWithOther> call, Response<LiveUserListInfoWithOther> response) {
                try {
                    // A missing body or result code ends processing without any change.
                    if (response.body() == null || response.body().getRescode() == null) {
                        return;
                    }

                    LiveUserListResult result = response.body().getResult();

                    if (response.body().getRescode().equals("1")) {


                        liveState = response.body().getResult().getLivestate();
                        // A live state of "0" means the server no longer sees the push, so the
                        // room closes; the rest of the answer is still applied.
                        if (liveState.equals("0")) {
                            closeLive("推流已断开，直播间即将关闭");
                        }

                        Urllist urlList = response.body().getResult().getUrllist();

                        urlMap.put(1, UrlUtils.INSTANCE.addParaWithUrl(urlList.getAnchorlist(), userid));
                        urlMap.put(2, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPklist(), userid));
                        urlMap.put(3, UrlUtils.INSTANCE.addParaWithUrl(urlList.getNouveauricheurl(), userid));
                        urlMap.put(4, UrlUtils.INSTANCE.addParaWithUrl(urlList.getCharmlist(), userid));
                        urlMap.put(5, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPasslist(), userid));
                        urlMap.put(6, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPrismstone(), userid));
                        urlMap.put(7, UrlUtils.INSTANCE.addParaWithUrl(urlList.getDaytask(), userid));
                        urlMap.put(8, UrlUtils.INSTANCE.addParaWithUrl(urlList.getRechargeone(), userid));
                        urlMap.put(9, UrlUtils.INSTANCE.addParaWithUrl2(urlList.getOpenguard(), userid, ""));
                        urlMap.put(10, UrlUtils.INSTANCE.addParaWithUrl(urlList.getDayrecharge(), userid));
                        urlMap.put(15, UrlUtils.INSTANCE.addParaWithUrl(urlList.getAnchortask(), userid));
                        urlMap.put(11, UrlUtils.INSTANCE.addParaWithUrl(urlList.getAnchorrule(), userid));
                        urlMap.put(12, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPkrule(), userid));
                        urlMap.put(13, UrlUtils.INSTANCE.addParaWithUrl(urlList.getTycoonrule(), userid));
                        urlMap.put(14, UrlUtils.INSTANCE.addParaWithUrl(urlList.getCharmrule(), userid));

                        pkLevelIcon = response.body().getResult().getLiveinfo().getPklevel();
                        pkLevelUrl = response.body().getResult().getLiveinfo().getPkrankurl();
                        // The PK level icon is shown only when the server sends one; an empty
                        // value leaves it as it was.
                        if (pkLevelIcon != null && !pkLevelIcon.equals("")) {
                            pkLevel.setVisibility(View.VISIBLE);
                            ImgLoader.display(pkLevelIcon, pkLevel);
                        }
                        liveState = response.body().getResult().getLivestate();
                        userlevel = response.body().getResult().getUserlevel();
                        livelevel = response.body().getResult().getLivelevel();

                        // The chat fragment exists only after going live, so level data from an
                        // earlier poll is not passed on.
                        if (liveRoomFragment != null) {
                            liveRoomFragment.setUserLevelData(userlevel, livelevel);
                        }

                        mDatas = response.body().getResult().getUserlist();

                        // A day rank of 0 shows the not-ranked text; any other value is prefixed.
                        if (response.body().getResult().getLiveanchorrank().getDayrank() == 0) {
                            hourXgRank.setText("未上榜");
                        } else {
                            hourXgRank.setText("第" + response.body().getResult().getLiveanchorrank().getDayrank());
                        }


                        if (response.body().getResult().getPkrank().getDayrank() == 0) {
                            tv_pk_rank.setText("未上榜");
                        } else {
                            tv_pk_rank.setText("第" + response.body().getResult().getPkrank().getDayrank());
                        }

                        Trueloveinfo trueloveInfo = result.getTrueloveinfo();

                        tv_storm_title.setText(trueloveInfo.getLevel() + "/" + trueloveInfo.getTotallevel() + "关");
                        tv_storm_content.setText("收集" + trueloveInfo.getTotalcount() + "个" + trueloveInfo.getGiftname());

                        // The storm progress width is the track width times giftcount/totalcount.
                        // For example, a 300 px track with 3 of 10 gives 90 px. A count of "0"
                        // hides the bar.
                        if (trueloveInfo.getGiftcount().equals("0")) {
                            view_rate.setVisibility(View.GONE);
                        } else {
                            view_rate.setVisibility(View.VISIBLE);
                            // getMeasuredWidth is 0 until the marquee page has been laid out,
                            // which gives a 0-width bar.
                            int backWidth = view_background.getMeasuredWidth();
                            ViewGroup.LayoutParams layoutParam = view_rate.getLayoutParams();
                            float divide = (float) Integer.parseInt(trueloveInfo.getGiftcount()) / Integer.parseInt(trueloveInfo.getTotalcount());
                            layoutParam.width = (int) (backWidth * divide);
                            view_rate.setLayoutParams(layoutParam);//使设置好的布局参数应用到控件
                        }

                        tv_rank.setText("第" + trueloveInfo.getDayrank() + "名");

                        Box box = result.getBox();
                        tv_rate_title.setText(box.getLefttxt());
                        tv_rate_content.setText(box.getText1() + box.getText2());

                        // process is already a fraction string. For example, "0.25" on a 400 px
                        // track gives 100 px, and "0" hides the bar.
                        if (box.getProcess().equals("0")) {
                            rate.setVisibility(View.GONE);
                        } else {
                            rate.setVisibility(View.VISIBLE);
                            int backWidth1 = rate_background.getMeasuredWidth();
                            ViewGroup.LayoutParams layoutParam1 = rate.getLayoutParams();
                            float divide1 = Float.parseFloat(box.getProcess());
                            layoutParam1.width = (int) (backWidth1 * divide1);
                            rate.setLayoutParams(layoutParam1);

                        }


                        response.body().getResult().getComperescore();

                        String count = response.body().getResult().getUsercount();
                        // An empty viewer count is shown as "0".
                        if (TextUtils.isEmpty(count)) {
                            count = "0";
                        }
                        moreTv.setText(count);


                        // The adapter is created on the first poll; later polls replace its data
                        // in place.
                        if (userListAdapter == null) {
                            userListAdapter = new LiveRoomTopUserAdapter(R.layout.item_live_room_user, mDatas);
                            userListAdapter.setOnItemClickListener(QNLiveActivity.this);
                            user_list.setAdapter(userListAdapter);
                        } else {
                            userListAdapter.getData().clear();
                            userListAdapter.addData(mDatas);
                        }
                        userListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LiveUserListInfoWithOther> call, Throwable t) {
                ToastUtil.show("网络环境差,可能会影响直播质量");
            }
        });
    }

    /**
     * Starts mixing the track and records its file and names so the music dialog can show what is
     * playing.
     */
    public void playMusic(String fileName, String artName, String musicName) {
        startAudioMixing(fileName);
        isPlay = "play";
        this.fileName = fileName;
        this.artName = artName;
        this.musicName = musicName;
    }

    /**
     * Pauses rather than stops the mixer, so the file set in startAudioMixing stays loaded;
     * nothing happens before any music has played.
     */
    public void stopMusic() {
        try {
            if (mAudioMixer != null) {
                isPlay = "stop";
                mAudioMixer.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the path as MUSIC_PATH + id + ".mp3", gets the manager's mixer, sets the file and
     * plays. Every exception, including a destroyed manager, is swallowed, so a failed start only
     * shows in the log.
     */
    private void startAudioMixing(String musicId) {

        try {
            musicUrl = Constant.MUSIC_PATH + musicId + ".mp3";
            // The mixer comes from the current manager, so music can start only while the push
            // pipeline exists.
            mAudioMixer = mMediaStreamingManager.getAudioMixer();
            mAudioMixer.setOnAudioMixListener(new OnAudioMixListener() {
                @Override
                public void onProgress(long progress, long duration) {

                }

                @Override
                public void onStatusChanged(OnAudioMixListener.MixStatus status) {

                }
            });
            if (musicUrl != null) {
                try {
                    mAudioMixer.setFile(musicUrl, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // play returns false when mixing could not start; the result is only logged.
            boolean played = mAudioMixer.play();
            if (played) {
                Log.e("QNmusic", "mixing play success");
            } else {
                Log.e("QNmusic", "mixing play failed !!!");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only works once a mixer exists. num keeps the value so the music dialog reopens at it.
     */
    public void setMusicVolume(float volume) {
        if (mAudioMixer != null) {
            num = volume;
            // The first argument stays 0.5 and only the second follows the slider value.
            mAudioMixer.setVolume((float) 0.5, volume);
        }
    }



    /**
     * Enters the fight phase. It sets the PK flags and ids, starts the one-second countdown from
     * time, shows the PK UI with an empty score bar, and moves the push to the RTC engine, with
     * pkurl passed on as the channel name.
     */
    @Override
    public void startOnlinePK(String nickname, String time, String normaltime, String punishtime, String bursttime, String uid, String head, String nickName2, String pkid,
                              String pkurl) {
        ispk = "1";
        pking = "1";
        this.pkid = pkid;
        pkId = pkid;
        this.pkNickName = nickName2;
        this.pkUid = uid;

        // Any running fight countdown is removed before a new one is posted, so two PK starts do
        // not tick twice per second.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 1000);

        remoteContainer.setVisibility(View.VISIBLE);
        pkTimeLayout.setVisibility(View.VISIBLE);
        chengfaTimeLayout.setVisibility(View.GONE);
        // For example, time "300" shows "PK 300s" and message 4 then counts down to 0.
        pkNormalTime = Integer.parseInt(time);
        pkTimer.setText("PK " + time + "s");
        top.setVisibility(View.VISIBLE);
        ToastUtil.show(pkurl);
        // Stops and pauses the streaming push and starts the RTC engine on the pkurl channel.
        setAgoraPush(pkurl);
        rl_pk.setVisibility(View.VISIBLE);
        progress.setData(0,0);
        pk_seat.setVisibility(View.VISIBLE);
        pk_seat.revertPk();
    }

    /**
     * Ends the fight phase and starts the punishment countdown. Winner "0" is a tie and hides both
     * badges; otherwise the winner id decides which side gets the win image.
     */
    @Override
    public void pkChengFaTime(String pupishtime, String winner) {
        pking = "0";
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 1000);

        chengfaTimeLayout.setVisibility(View.VISIBLE);
        pkTimeLayout.setVisibility(View.GONE);
        pkChengfaTime = Integer.parseInt(pupishtime);
        chengfaTimer.setText("惩罚时间" + pupishtime + "s");
        // Comparing with the own user id decides which side wins, since the server gives only the
        // winner's id.
        if (winner.equals("0")) {
            pkRemoteResult.setVisibility(View.GONE);
            pkLocalResult.setVisibility(View.GONE);
        } else if (userid.equals(winner)) {
            ImgLoader.display(R.mipmap.online_pk_win, pkLocalResult);
            ImgLoader.display(R.mipmap.online_pk_lose, pkRemoteResult);
        } else {
            ImgLoader.display(R.mipmap.online_pk_win, pkRemoteResult);
            ImgLoader.display(R.mipmap.online_pk_lose, pkLocalResult);
        }
    }

    /**
     * Results are shown only while ispk is "1"; after punishment ends they are ignored.
     */
    @Override
    public void showPKResult(String winner) {
        if (ispk.equals("1")) {
            if (winner.equals("0")) {
                pk_seat.setWinner(PKRankSeat.TIE);
            } else if (userid.equals(winner)) {
                pk_seat.setWinner(PKRankSeat.WIN);
            } else {
                pk_seat.setWinner(PKRankSeat.DEFEAT);
            }
        }
    }

    /**
     * Starts the burst countdown and a scale animation on its layout; the countdown's last tick
     * stops that animation.
     */
    @Override
    public void pkBaoJiTime(String punishtime) {
        handler.removeMessages(6);
        handler.sendEmptyMessageDelayed(6, 1000);

        baojiTimeLayout.setVisibility(View.VISIBLE);
        chengfaTimeLayout.setVisibility(View.GONE);
        // A new animation object is loaded on each call and replaces the field's reference.
        baojiTimeAnimation = AnimationUtils.loadAnimation(this, R.anim.balloonscale);
        baojiTimeLayout.setAnimation(baojiTimeAnimation);
        baojiTimeAnimation.start();
        pkBaoJiTime = Integer.parseInt(punishtime);
        baojiTimer.setText("暴击时刻" + punishtime + "s");
    }

    /**
     * Empty counts read as 0. The bar's first value is always the anchor's own side: if uid is the
     * opponent with 5 and oid has 8, the call is setData(8, 5).
     */
    @Override
    public void updateStar(String uid, String ustarcount, String oid, String otarcount) {
        int ustarcount1 = TextUtils.isEmpty(ustarcount) ? 0 : Integer.parseInt(ustarcount);
        int otarcount1 = TextUtils.isEmpty(otarcount) ? 0 : Integer.parseInt(otarcount);
        if (uid.equals(userid)) {
            progress.setData(ustarcount1, otarcount1);
        } else {
            progress.setData(otarcount1,ustarcount1);
        }
    }


    @Override
    public void showPkRankResult(PkLiveRankBean bean) {
        pk_seat.setData(bean);
    }

    //发布“结束连麦”命令
    @Override
    public void endOnlinePk() {
        // Resets every PK flag and view, leaves the RTC channel and returns to the streaming push,
        // then removes the fight, punishment and burst timers.
        ispk = "0";
        pking = "0";
        live_pk.setEnabled(true);
        pkTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.clearAnimation();
        pkLocalResult.setVisibility(View.GONE);
        pkRemoteResult.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);

        leaveChannel();
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
    }

    //隐藏所有pk信息并退出连麦
    @Override
    public void matchFlee(String reason) {
        // Same reset as endOnlinePk, plus a toast with the reason and telling the chat fragment
        // the PK ended.
        ispk = "0";
        pking = "0";
        ToastUtil.show(reason);
        live_pk.setEnabled(true);
        pkTimeLayout.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.clearAnimation();
        pkLocalResult.setVisibility(View.GONE);
        pkRemoteResult.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);
        leaveChannel();
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
        if (liveRoomFragment != null) {
            liveRoomFragment.endPk();
        }
    }


    /**
     * Leaves the RTC channel, then hands beauty back to the main renderer: its settings are copied
     * from the RTC-side renderer, the RTC camera surface is destroyed, the main renderer is
     * recreated and rebound to the panel, and agora2qn resumes the streaming push.
     */
    private void leaveChannel() {
        if (mRtcEngine != null) {
            mJoined = false;
            mRtcEngine.removePublishStreamUrl(publishurl);
            mRtcEngine.leaveChannel();
        }
        // save face beautification config
        mFURenderer.copyParams(mFURendererAgio);

        if (mCustomizedCameraRenderer != null) {
            mCustomizedCameraRenderer.onSurfaceDestroyed();
            mCustomizedCameraRenderer.destroyDrawingCache();
        }
        // reload face beautification config
        mFURenderer.onSurfaceCreated();
        beautyControlView.setOnFaceUnityControlListener(mFURenderer);
        agora2qn();
    }


    /**
     * Resumes the streaming push and preview and empties and hides both RTC containers; none of
     * this happens if the manager was already released.
     */
    public void agora2qn() {
        if (mMediaStreamingManager != null) {
            mCameraPreviewFrameView.setVisibility(View.VISIBLE);
            mMediaStreamingManager.resume();
            remoteContainer.removeAllViews();
            localContainer.removeAllViews();
            remoteContainer.setVisibility(View.GONE);
            localContainer.setVisibility(View.GONE);
        }
    }

    //隐藏七牛推拉流界面，显示pk模式界面
    private void setAgoraPush(String pkurl) {
        // Shows the RTC containers, stops and pauses the streaming push and hides its preview. It
        // copies beauty settings into the RTC-side renderer, saves them, and destroys the main
        // renderer before the engine starts.
        remoteContainer.setVisibility(View.VISIBLE);
        localContainer.setVisibility(View.VISIBLE);
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopStreaming();
            mMediaStreamingManager.pause();
        }
        if (mCameraPreviewFrameView != null) {
            mCameraPreviewFrameView.setVisibility(View.GONE);
        }
        // save face beautification config
        mFURendererAgio.copyParams(mFURenderer);

        // Saves the current settings before the main renderer is destroyed.
        saveFURender();

        mFURenderer.onSurfaceDestroyed();
        // The beauty panel now drives the renderer that feeds the RTC camera.
        beautyControlView.setOnFaceUnityControlListener(mFURendererAgio);
        initAgoraEngineAndJoinChannel(pkurl);

        // The remote view is built ahead of time so setupRemoteVideo can add it as soon as the
        // first remote frame is decoded.
        remoteView = RtcEngine.CreateRendererView(this);
        remoteView.setId(R.id.remote);
    }



    /**
     * Order is required: the engine must exist before video is configured, and the local renderer
     * joins the channel named by pullurl.
     */
    private void initAgoraEngineAndJoinChannel(String pullurl) {
        initializeAgoraEngine();
        setupVideoProfile();
        setupLocalVideo(getApplicationContext(), pullurl);
    }


    /**
     * Registers the broadcast with the room id, the URL-encoded title, the city (empty when
     * location is off) and livetype=0. Success switches the screen to live mode; a refusal, a
     * missing code, a missing body or a failure finishes the activity.
     */
    private void requestLiveRoom(String roomId, String livename) {

        // Turning location off sends an empty city.
        String livecity = open_ads ? city : "";
        try {
            // If encoding throws, data keeps its previous value and is sent as is.
            data = DESUtrl.encryptDESWithId("roomid=" + roomId + "&livetitle=" + URLEncoder.encode(livename, "UTF-8") + "&livecity=" + URLEncoder.encode(livecity, "UTF-8") + "&livetype=0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.startLive(data, new Callback<OpenLiveBean>() {
            @Override
            public void onResponse(Call<OpenLiveBean> call, Response<OpenLiveBean> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().getRescode() != null) {
                            if (response.body().getRescode().equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        share_title = response.body().getShareinfo().getSharetitle();
                                        share_content = response.body().getShareinfo().getSharecontent();
                                        share_url = UrlUtils.INSTANCE.addParaWithUrl(response.body().getShareinfo().getShareurl(), userid);

                                        share_img = response.body().getShareinfo().getShareimg();
                                        // live_logid from here is part of the audience poll,
                                        // close, PK reply, red-packet and reward-list requests.
                                        live_logid = response.body().getLivelogid();

                                        mLiveLevel = response.body().getLivelevel()+"";
                                        anchorTask_url = response.body().getTaskurl();

                                        // From now on Back asks for confirmation instead of
                                        // leaving.
                                        isLive = true;

                                        qnlive_ready_layout.setVisibility(View.GONE);
                                        ToastUtil.show("请开始你的表演！");
                                        // Removes any queued poll, polls now, and schedules the
                                        // next poll in 20 s; message 0 keeps the cycle going.
                                        handler.removeMessages(0);
                                        getUserList();
                                        handler.sendEmptyMessageDelayed(0, 20000);
                                        qn_chatpager.setVisibility(View.VISIBLE);
                                        live_top_view.setVisibility(View.VISIBLE);
                                        liveBottomView.setVisibility(View.VISIBLE);

                                        vp_lucky.setVisibility(View.VISIBLE);

                                        //设置顶部 x分x秒可完成我的任务
                                        try {
                                            livetask = response.body().getLivetask();
                                            // An unfinished task starts a countdown of its minutes
                                            // times 60. For example, nextmustcount "30" gives 1800
                                            // seconds; any parse or missing-data error is only
                                            // printed.
                                            if (livetask.hasfinish.equals("0")) {
                                                initCutDown(Integer.parseInt(livetask.taskinfo.get(0).nextmustcount) * 60, 0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        beauty_setting_layout.setVisibility(View.GONE);
                                        inputView.setVisibility(View.GONE);
                                        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                                        rankLayout.setVisibility(View.VISIBLE);

                                        String livestar = response.body().getLivestar();
                                        // Up to 9,999 stars are shown as is. Larger values are
                                        // divided by 10,000 and rounded to one decimal with a
                                        // suffix: 12,345 → 1.2345 × 10 = 12.345, rounded to 12,
                                        // divided by 10 gives 1.2.
                                        if (!livestar.equals("")) {
                                            String star_num;
                                            int star = Integer.parseInt(livestar);
                                            if (star < 10000) {
                                                star_num = livestar + "";
                                            } else {
                                                float xingguangf = Math.round((float) star / (float) 10000 * 10) / (float) 10;
                                                star_num = xingguangf + "万";
                                            }
                                            if (xingguang_num != null) {
                                                xingguang_num.setText(star_num);
                                            }
                                        }

                                        // The chat fragment is created only now, once live_logid
                                        // and the level are known.
                                        setLiveChat(response.body().getWelcomewords());
                                        // Opens the share sheet after each successful start, for
                                        // the platform picked with the share icons.
                                        if (TextUtils.isEmpty("")) {
                                            showShare(name);
                                        }
                                    }
                                });
                            } else {
                                // Any result code other than "1" enables the start button, shows
                                // the server message or a generic one, and finishes.
                                qn_start_live.setEnabled(true);
                                if (response.body().getResmsg() != null) {
                                    ToastUtil.show("" + response.body().getResmsg());
                                } else {
                                    ToastUtil.show("请求错误,请重试");
                                }

                                finish();

                            }
                        } else {
                            qn_start_live.setEnabled(true);
                            ToastUtil.show("无法获取RES码,请重试");
                            finish();
                        }
                    } else {
                        qn_start_live.setEnabled(true);
                        ToastUtil.show("无法获取服务器数据,请重试");
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<OpenLiveBean> call, Throwable t) {
                qn_start_live.setEnabled(true);
                ToastUtil.show("网络请求失败,请重试");
                finish();
            }
        });
    }

    /**
     * 告诉服务端停止pk
     */
    public void noticeServerEndPk(String uid, String pkId, String pkType) {

        // The first argument is sent as roomid. If encoding throws, data keeps its previous value.
        try {
            data = DESUtrl.encryptDESWithId("roomid=" + uid + "&pkid=" + pkId + "&pktype=" + pkType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.endPk(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {

                    if (response.body().getCode() != null) {
                        // Only code "1" resets the PK UI through matchFlee; other codes show the
                        // server message and leave the PK running.
                        if (response.body().getCode().equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    matchFlee("结束连麦pk");
                                }
                            });



                        } else {
                            ToastUtil.show(response.body().getMsg());

                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                qn_start_live.setEnabled(true);
                ToastUtil.show("服务器开了个小差,请重试");
            }
        });
    }

    @Override
    public void showPrizeButton(String showTime, String rebNum) {
        // Restarts the red-bag countdown from showTime seconds and shows the remaining count.
        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 1000);
        redBagTime = Integer.parseInt(showTime);
        redBagLayout.setVisibility(View.VISIBLE);
        redBagTimeTv.setText(TimeUtil.formatSeconds(Long.parseLong(showTime)));
        redBagNumTv.setText(rebNum);
    }

    /**
     * Shows the prize-red dialog with the given list, which is passed both to the constructor and
     * to bindData.
     */
    @Override
    public void showPrizeDialog(List<PrizeRed.ListBean> listBean) {
        Log.e("msg", listBean.toString());
        LivePrizeRedFragment livePrizeRedFragment = new LivePrizeRedFragment(listBean);
        livePrizeRedFragment.bindData(listBean);
        livePrizeRedFragment.show(getSupportFragmentManager(), "LivePrizeRedFragment");
    }

    /**
     * Creates the engine in live broadcasting mode as a broadcaster. A creation failure is
     * rethrown as a RuntimeException with the stack trace.
     */
    private void initializeAgoraEngine() {
        try {
            mRtcEngine = RtcEngine.create(this, MyApplication.appID, mRtcEventHandler);
            mRtcEngine.setLogFile("");
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);// 直播模式
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);// 主播角色
    }

    /**
     * The engine takes textures pushed from the app instead of its own camera, so a device without
     * texture encoding gets a RuntimeException. Encoding is 480x720, 24 fps, 1800 and fixed
     * portrait.
     */
    private void setupVideoProfile() {
        mRtcEngine.enableVideo();
        if (!mRtcEngine.isTextureEncodeSupported()) {
            throw new RuntimeException("Can not work on device do not supporting texture" + mRtcEngine.isTextureEncodeSupported());
        }
        // Enables the external video source, so frames come only from pushExternalVideoFrame in
        // the local renderer.
        mRtcEngine.setExternalVideoSource(true, true, true);//开启自定义视频源捕捉
        VideoEncoderConfiguration.ORIENTATION_MODE orientation_mode = VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;//设置固定竖屏模式
        VideoEncoderConfiguration.VideoDimensions VideoDimensions = new VideoEncoderConfiguration.VideoDimensions(480, 720);//视频尺寸
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(VideoDimensions, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24//帧率
                , 1800//码率
                , orientation_mode);
        mRtcEngine.setVideoEncoderConfiguration(configuration);
    }

    /**
     * Creates the RTC camera renderer, makes it the local video and starts preview. Its draw
     * callback beautifies each frame with the RTC-side renderer and pushes it to the engine, and
     * the channel is joined once the renderer's EGL context exists.
     */
    private CustomizedCameraRenderer setupLocalVideo(Context context, String channelName) {
        surfaceV = new CustomizedCameraRenderer(context);
        mCustomizedCameraRenderer = surfaceV;
        mRtcEngine.setupLocalVideo(new VideoCanvas(mCustomizedCameraRenderer));
        mRtcEngine.startPreview();
        // Frame counter kept in an array so the anonymous callback can change it.
        final int[] count = {0};
        //设置人脸融合美颜
        mCustomizedCameraRenderer.setOnRendererStatusListener(new CustomizedCameraRenderer.OnRendererStatusListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                // The RTC-side beauty renderer is set up on the renderer's GL surface; a size
                // change sets it up again.
                mFURendererAgio.onSurfaceCreated();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                mFURendererAgio.onSurfaceCreated();
            }

            // Picks the texture to push. A fresh beauty texture is used when there is one; a 0
            // result falls back to the last good texture, or to the raw camera texture when none
            // exists yet. An exception also falls back to the last good one.
            @Override
            public int onDrawFrame(int texId, EGLContext eglContext, int width, int height, float[] transformMatrix) {
                count[0]++;
                int fuTexId = 0;
                try {
                    fuTexId = mFURendererAgio.onDrawFrame(texId, width, height);
                    if (fuTexId == 0 && preFuTexId != 0) {
                        fuTexId = preFuTexId;
                    } else if (fuTexId == 0 && preFuTexId == 0) {
                        // 尚无美颜纹理时使用原始纹理
                        fuTexId = texId;
                    }
                    preFuTexId = fuTexId;
                } catch (Exception e) {
                    fuTexId = preFuTexId;
                }
                AgoraVideoFrame vf = new AgoraVideoFrame();
                vf.timeStamp = System.currentTimeMillis();
                vf.format = AgoraVideoFrame.FORMAT_TEXTURE_2D;
                // The frame is described as 1080x1920 whatever the camera size passed in.
                vf.stride = 1080;
                vf.height = 1920;
                vf.textureID = fuTexId;
                // Frames are pushed with the renderer's own EGL context so the engine can read the
                // texture.
                vf.syncMode = false;
                vf.eglContext11 = eglContext;
                if (mRtcEngine != null) {
                    // A false result is only logged; the frame is dropped.
                    boolean pushed = mRtcEngine.pushExternalVideoFrame(vf);
                    Log.e("PKPUSHFrame", String.valueOf(pushed));
                    if (!pushed) {
                        Log.e("PKPUSHFramexxxxx", "美颜被catch了");
                    }
                }


                // The same texture is returned to the renderer for local display.
                return fuTexId;
            }

            @Override
            public void onSurfaceDestroy() {
                try {
                    mReadback2 = null;
                    if (mFURenderer == null) return;
                    mFURenderer.setmInputTextureType(1);
                    saveFURender();/*销毁，保存数据*/
                    mFURenderer.onSurfaceDestroyed();
                } catch (Exception e) {
                }
            }

            // Camera changes are forwarded to the main renderer.
            @Override
            public void onCameraChange(int currentCameraType, int orientation) {
                mFURenderer.onCameraChanged(currentCameraType, orientation);
            }
        });
        //EGL上下文就绪后加入频道
        mCustomizedCameraRenderer.setOnEGLContextHandler(new CustomizedCameraRenderer.OnEGLContextHandler() {
            @Override
            public void handleEGLContext(EGLContext eglContext) {
                // The flag stops a repeated EGL-context callback from joining the channel twice.
                if (!mJoined) {
                    joinChannel(channelName);
                    mJoined = true;
                }
            }
        });
        // Drawn as a media overlay so the local video sits above the remote one.
        surfaceV.setZOrderMediaOverlay(true);
        localContainer.addView(surfaceV);
        return surfaceV;
    }

    /**
     * Counts one extra tap of the current gift; message 7 or sendFastGiftMessage multiplies the
     * gift count by this total.
     */
    @Override
    public void toTalGiftNumPlus() {
        mTotalGiftNum++;
    }

    private void joinChannel(String channelName) {
        // Joins with no token, the channel name and the user id parsed as an int; a non-numeric id
        // throws NumberFormatException. The return code is only logged.
        int i = mRtcEngine.joinChannel(null, channelName, "Extra Optional Data", Integer.parseInt(userid));
        Log.e("QNLiveActivity", i + "");
    }

    /**
     * Adds the pre-built remote view, binds the opponent's uid in hidden render mode, and tags the
     * view with the uid. Exceptions are swallowed, for example addView throwing when the view
     * already has a parent.
     */
    private void setupRemoteVideo(int uid) {
        try {
            remoteView.setOnClickListener(this);
            remoteContainer.addView(remoteView);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            remoteView.setTag(uid);
        } catch (Exception e) {
        }
    }

    private void onRemoteUserLeft() {
        remoteContainer.removeAllViews();
        // While in a PK, losing the opponent ends the PK on the server with pktype "1".
        if (ispk.equals("1")) {//pk中，连麦主播掉线关闭pk
            noticeServerEndPk(TimGroupID, pkid, "1");
        }
    }

    /**
     * 推流混流设置
     */
    private void agoraPushSetting(int uid, int width, int height) {
        //设置旁路多图层
        LiveTranscoding transcoding = new LiveTranscoding();
        // Mixed CDN layout: audio at 44.1 kHz stereo and 48, video at 30 fps and 1500, with two
        // users side by side. For width 480 and height 360, the anchor fills x 0-240 and the
        // opponent x 240-480, both 360 high.
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        transcoding.audioChannels = 2;
        transcoding.audioBitrate = 48;
        transcoding.width = width;
        transcoding.height = height;
        transcoding.videoFramerate = 30;
        transcoding.videoBitrate = 1500;
        transcoding.lowLatency = false;
        transcoding.userCount = 2;
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;
        // The anchor's own tile on the left; its uid is the user id parsed as an int.
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = Integer.parseInt(userid);
        user.x = 0;
        user.audioChannel = 0;
        user.y = 0;
        user.width = width / 2;
        user.height = height;
        user.zOrder = 1;
        transcoding.addUser(user);
        LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
        user2.uid = uid;
        // The opponent's tile starts where the anchor's ends.
        user2.x = width / 2;
        user2.audioChannel = 0;
        user2.y = 0;
        user2.width = width / 2;
        user2.height = height;
        user2.zOrder = 1;
        transcoding.addUser(user2);
        // The layout must be set before the publish URL is added, with transcoding turned on.
        mRtcEngine.setLiveTranscoding(transcoding);
        mRtcEngine.addPublishStreamUrl(publishurl, true);
    }

    /**
     * After a pause with the stream ready, the toggle leaves picture streaming, which onPause
     * turned on. Before READY, resume starts the camera instead. A released manager only shows a
     * toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) {
            if (mIsReady) {
                mMediaStreamingManager.togglePictureStreaming();
            } else {
                mMediaStreamingManager.resume();
            }
        } else {
            ToastUtil.show("直播异常请关闭后重新开播!");
        }
    }

    /**
     * Switches the push to the still image while the app is in the background; onResume toggles it
     * back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.togglePictureStreaming();
        }
    }

    /**
     * Lets the activity finish first, then destroys the push.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();//直接关闭销毁
        normalPause();
    }

    /**
     * Clears the ready flag and destroys the push; the field keeps its reference.
     */
    private void normalPause() {
        mIsReady = false;
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
    }

    /**
     * Reports the close to the server again, then releases everything: RTC engine and renderer,
     * the animation, both Handlers, the subscriptions, EventBus, the beauty renderer, music, the
     * push, the dialog and both notice queues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close request is sent on every destroy, even after an earlier close.
        closeLive("直播已结束");
        AppManager.getInstance().finishActivity(this);
        if (remoteView != null) {
            remoteView = null;
        }
        // Leaves the channel and releases the engine if a PK started one.
        if (mRtcEngine != null) {
            mJoined = false;
            mRtcEngine.removePublishStreamUrl(publishurl);
            mRtcEngine.leaveChannel();
            RtcEngine.destroy();
        }
        if (mCustomizedCameraRenderer != null) {
            mCustomizedCameraRenderer.onSurfaceDestroyed();
            mCustomizedCameraRenderer.destroyDrawingCache();
        }
        if (baojiTimeAnimation != null) {
            //动画停止
            baojiTimeAnimation.cancel();
            baojiTimeAnimation = null;
        }
        // Dropping all messages stops every countdown, the audience poll and any queued start or
        // watchdog.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (itemClickDisposable != null) {
            itemClickDisposable.dispose();
            itemClickDisposable = null;
        }
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
        // Stops the carousel scroll tasks.
        handlers.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        if (this.liveRoomFragment != null) {
            this.liveRoomFragment = null;
        }
        //销毁人脸融合
        if (mFURenderer != null) {
            saveFURender();/*销毁，保存数据*/
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
        if (this.mAudioMixer != null) {
            mAudioMixer.stop();
            this.mAudioMixer = null;
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopPlayback();
            mMediaStreamingManager.destroy();
            mMediaStreamingManager = null;
        }

        if (uiDialog != null) {
            if (uiDialog.isShowing()) {
                uiDialog.dismiss();
            }
            uiDialog = null;
        }
        if (userListAdapter != null) {
            userListAdapter = null;
        }
        if (qn_chatpager != null) {
            qn_chatpager = null;
        }
        if (livePersenter != null) {
            livePersenter = null;
        }
        if (conversation != null) {
            conversation = null;
        }
        if (mFlyMsgQueue != null) {
            mFlyMsgQueue.clear();
            mFlyMsgQueue = null;
        }
        if (mAllRoomFlyMsgQueue != null) {
            mAllRoomFlyMsgQueue.clear();
            mAllRoomFlyMsgQueue = null;
        }
    }

    /**
     * Saves the beauty panel's current settings under userid + "FURenderer" on a new thread;
     * initView reads them back on the next start.
     */
    private void saveFURender() {
        new Thread() {
            @Override
            public void run() {
                String configData = serialize();/*保存数据*/
                SPUtils.put(MyApplication.getContext(), userid + "FURenderer", configData);
            }
        }.start();
    }

    @Override
    public void recieveServerCloseLive(String msg) {//远程平台关闭
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLive(msg);
            }
        });
    }

    @Override
    public void recieveCtrlCloseLive() {//主播端关闭直播间
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLive("已关闭您的直播间");
            }
        });
    }

    /**
     * 收到PK邀请
     */
    @Override
    public void rec_pk_invite(String pkid, String pkUid, String pkSource, String pkNickName, String pkRemark, String pkMode, String pkDuration) {
        // Replaces any open invitation with a new dialog for this PK. It sets the countdown from
        // pkDuration seconds, picks the linked or unlinked wording from pkMode, wires accept "1"
        // and reject "0", and starts the countdown. Any error, such as a non-numeric duration,
        // dismisses the dialog.
        try {
            if (pkDialog != null) {
                if (pkDialog.isShowing()) {
                    pkDialog.dismiss();
                }
                pkDialog = null;
            }
            this.pkid = pkid;
            // Handler message 3 counts this down once per second and rejects the invitation at 0.
            PK_time = Integer.parseInt(pkDuration);
            if (pkDialog == null) {
                pkDialog = new PK_Dialog(QNLiveActivity.this);
            }
            // pkMode "1" shows the linked-PK wording; any other value shows the unlinked one.
            if (pkMode.equals("1")) {
                pkDialog.setMessages(pkNickName + "邀请你进行一场连麦PK，是否同意?");
            } else {
                pkDialog.setMessages(pkNickName + "邀请你进行一场非连麦PK，是否同意?");
            }
            this.pkUid = pkUid;
            this.pkNickName = pkNickName;
            pkDialog.setLeftButton("接受", v -> replyInvitePK(pkid, "1"));
            pkDialog.setRightButton("拒绝", v -> replyInvitePK(pkid, "0"));
            pkDialog.show();
            // Removes a countdown left from an earlier invitation before posting the new one.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, 1000);
        } catch (Exception e) {
            if (pkDialog != null && pkDialog.isShowing()) {
                pkDialog.dismiss();
            }
        }
    }

    /**
     * 对方结束了PK邀请
     */
    @Override
    public void endInvitePK() {
        // Closes the open invitation dialog and tells the anchor the other side withdrew it.
        if (pkDialog != null && pkDialog.isShowing()) {
            pkDialog.dismiss();
        }
        ToastUtil.show("对方结束了PK邀请！");
    }

    /**
     * 更新礼物任务进度
     *
     * @param currentCount
     * @param taskList
     * @param state
     */
    @Override
    public void updateTaskGiftNum(String currentCount, List<ListBean> taskList, String state) {
        // State "1" shows task progress with the last task's giftcount as the maximum. For
        // example, tasks of 10, 50 and 100 give a maximum of 100. Any other state hides it, and
        // any exception is swallowed.
        try {
            if (state.equals("1")) {
                progressParent.setVisibility(View.VISIBLE);
                textParent.setTaskList(taskList);
                textParent.setCurrentCount(Integer.parseInt(currentCount));
                textParent.setMaxCount(Integer.parseInt(taskList.get(taskList.size() - 1).getGiftcount()));
                progressBar.setTaskList(taskList);
                progressBar.setCurrentCount(Integer.parseInt(currentCount));
                progressBar.setMaxCount(Integer.parseInt(taskList.get(taskList.size() - 1).getGiftcount()));
            } else {
                progressParent.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 回复PK邀请
     *
     * @param pkid
     * @param replyType 0拒绝 1接受
     */
    private void replyInvitePK(String pkid, final String replyType) {
        // Sends the reply with the room, PK id, reply type and live_logid. Every outcome dismisses
        // the invitation dialog, and the message 3 countdown stops because the dialog is no longer
        // showing.
        String params = "";
        try {
            params = DESUtrl.encryptDESWithId("roomid=" + TimGroupID + "&pkid=" + pkid + "&replytype=" + replyType + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.replyInvitePK(params, new retrofit2.Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                final General general = response.body();
                if (general != null && general.getCode() != null) {
                    if (general.getCode().equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("" + general.getMsg());
                            }
                        });
                    } else {
                        ToastUtil.show("" + general.getMsg());
                    }
                } else {
                    ToastUtil.show("网络故障,请重新操作!");
                }
                // The dialog is dismissed whatever the result code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pkDialog != null) {
                            if (pkDialog != null && pkDialog.isShowing()) {
                                pkDialog.dismiss();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("网络故障,请重新操作!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pkDialog != null) {
                            if (pkDialog != null && pkDialog.isShowing()) {
                                pkDialog.dismiss();
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a broadcast that is not closing, Back opens the close confirmation and the event
        // is consumed. Before going live, or once closing, Back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //监听到返回键，返回true，告知系统，不返回了
            if (!isLive) {//当前是否为直播的状态
                return super.onKeyDown(keyCode, event);
            } else if (isClose) {//关闭直播状态
                return super.onKeyDown(keyCode, event);
            } else {//是直播的状态，询问是否关闭
                showFinishDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the server to close the room. A "1" answer removes the chat listener, fills the end
     * screen, stops timers, music and the push. In every case the end layout is shown and the
     * reward list is requested.
     */
    private void closeLive(final String message) {
        // 关闭直播
        String string = null;
        try {
            string = DESUtrl.encryptDESWithId("roomid=" + TimGroupID + "&livelogid=" + live_logid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtil.closeLive(string, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    // Marked closed as soon as any answer arrives, so Back then leaves normally.
                    isClose = true;
                    if (uiDialog!=null && uiDialog.isShowing()){
                        uiDialog.dismiss();
                    }
                    if (null != response.body()) {
                        if (null != response.body().getRescode()) {
                            // Only code "1" fills in the end statistics; other codes show a retry
                            // toast but still show the end layout.
                            if (response.body().getRescode().equals("1")) {
                                // 移除群监听
                                liveRoomFragment.removeTIMListener();
                                // 显示主播头像昵称ID
                                Glide.with(QNLiveActivity.this).load(avatar).apply(RequestOptions.circleCropTransform()).into(live_end_avatar);
                                live_end_nick.setText(nickname + "");
                                live_end_id.setText("ID:" + userid);
                                ToastUtil.show(message);
                                // Clears all timers and sets the Handler to null.
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }
                                if (mAudioMixer != null) {
                                    mAudioMixer.stop();
                                }
                                // Splits seconds into zero-padded parts. For example, 3725 gives
                                // hour 1, minute (3725 - 3600) / 60 = 2 and second 125 % 60 = 5,
                                // shown as "01:02:05".
                                int len = Integer.parseInt(response.body().getLivelength());
                                int hour = len / 60 / 60;
                                if (hour < 10) {
                                    mHour = "0" + hour;
                                } else {
                                    mHour = hour + "";
                                }
                                int minute = (len - (hour * 3600)) / 60;
                                if (minute < 10) {
                                    mMinute = "0" + minute;
                                } else {
                                    mMinute = minute + "";
                                }
                                int second = (len - hour * 60 * 60) % 60;
                                if (second < 10) {
                                    mSecond = "0" + second;
                                } else {
                                    mSecond = second + "";
                                }
                                live_end_tv1.setText(mHour + ":" + mMinute + ":" + mSecond);
                                live_end_tv2.setText(response.body().getUsercount() + "人");
                                live_end_tv3.setText(response.body().getScore() + "");
                                live_end_tv4.setText(response.body().getNewfanscount() + "人");
                                // The push is paused and the field set to null, so later teardown
                                // paths skip it.
                                if (mMediaStreamingManager != null) {
                                    mMediaStreamingManager.pause();
                                    mMediaStreamingManager = null;
                                }
                            } else {
                                ToastUtil.show("服务器开了个小差,请重试");
                            }
                        } else {
                            ToastUtil.show("服务器开了个小差,请重试");
                        }
                    } else {
                        ToastUtil.show("服务器开了个小差,请重试");
                    }
                } catch (Exception e) {
                } finally {
                    // The end screen and reward list appear even when the answer failed to parse.
                    live_end_layout.setVisibility(View.VISIBLE);
                    getGiftList();// 获取礼物列表
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("服务器开了个小差,请重试");
                live_end_layout.setVisibility(View.VISIBLE);
                getGiftList();// 获取礼物列表
                // A failed request clears isClose, so Back asks for confirmation again.
                isClose = false;
                if (uiDialog!=null && uiDialog.isShowing()){
                    uiDialog.dismiss();
                }
            }
        });
    }

    /**
     * Same close request as closeLive, but the answer is ignored; used when another login forces
     * the room shut.
     */
    private void closeLive2() {
        // 关闭直播
        String string = null;
        try {
            string = DESUtrl.encryptDESWithId("roomid=" + TimGroupID + "&livelogid=" + live_logid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtil.closeLive(string, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }

    /**
     * 网络是否连接
     */
    public boolean isNetworkAvailable(Context context) {
        // True when the device reports an active network that is connected or connecting; it does
        // not check that the internet is reachable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null
                && activeNetInfo.isConnectedOrConnecting();
    }

    /**
     * 判断外网是否连接
     */
    public static boolean isOnline() {
        // Runs a three-packet ping and treats exit status 0 as online. It blocks the calling
        // thread until ping ends, and any exception returns false.
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 3 www.baidu.com");// ping网址3次
            // ping的状态
            int status = ipProcess.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Queues a push start and a 120 s watchdog from a new thread; both run on the Handler's main
     * looper. Nothing is queued after the push is released.
     */
    private void startStreamingInternal() {
        new Thread(() -> {
            if (mMediaStreamingManager != null) {
                // Each attempt re-arms the watchdog; CONNECTING removes it.
                handler.sendEmptyMessage(10);
                handler.sendEmptyMessageDelayed(11, 120000);
            }
        }).start();
    }

    // 分享
    private void showShare(String name) {
        // Builds the share sheet with the start response's title, text, image and URL, using the
        // URL for the title and site links too.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // A non-null name sets the target platform on the sheet.
        if (name != null) {
            oks.setPlatform(name);
        }
        // title标题
        oks.setTitle(share_title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(share_url);
        // text是分享文本
        oks.setText(share_content);
        // 图片地址和链接
        oks.setImageUrl(share_img + "");
        oks.setUrl(share_url + "");
        // comment是对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(share_url + "");

        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                ToastUtil.show("分享成功,请开启直播");
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 添加监听
     */
    public void addLayoutListener() {
        // Adds the keyboard listener and toggles the keyboard; the listener shows the input bar
        // when the keyboard appears and removes itself when it closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        L.e("onGlobalLayout-----添加onGlobalLayout--->");
    }

    /**
     * 移除监听系统键盘弹出
     */
    public void removeLayoutListener() {
        // Removing the listener stops further layout passes from moving the input bar.
        root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        L.e("onGlobalLayout-----移除onGlobalLayout--->");
    }

    /**
     * 发普通飞屏信息
     */
    @Override
    public void SendFlyMsg(final String message) {
        // Shows one in-room notice at a time. When idle, the text slides in and message 2 is
        // posted to move to the next; when busy, the text is queued.
        if (!isFlyMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFlyMsg = true;
                    gonggao_layout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.harem_shape3));
                    ImgLoader.display(R.mipmap.icon_live_gg, gonggao_iv);
                    gonggao_layout.setVisibility(View.VISIBLE);
                    gonggao_layout.setFocusable(true);
                    gonggao_go.setVisibility(View.GONE);
                    gonggao_tv.setText(message);
                    gonggao_tv.setFocusable(true);
                    gonggao_tv.setSelected(true);

                    // The notice layout is hidden when its animation ends; the queue advances only
                    // on the message 2 timer.
                    MoveInAndOutAnim mInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 3500, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout.setVisibility(View.INVISIBLE);
                        }
                    }, gonggao_layout);
                    mInAndOutAnim.startAnim();
                    // nextFlyMsg runs after FLY_MSG_TIME and shows the next queued notice.
                    handler.sendEmptyMessageDelayed(2, FLY_MSG_TIME);
                }
            });
        } else {
            // Queued with empty extra fields, so nextFlyMsg sends it back through this method
            // rather than SendFlyMsg1.
            LiveChatBean.GameMsg msg = new LiveChatBean.GameMsg(message, "", "", "");
            mFlyMsgQueue.offer(msg);
        }
    }

    private void nextFlyMsg() {
        isFlyMsg = false;
        // An empty queue leaves isFlyMsg false, so the next notice is shown at once.
        LiveChatBean.GameMsg msg = mFlyMsgQueue.poll();
        if (msg != null) {
            // An empty game id marks plain text; anything else goes through SendFlyMsg1 with its
            // game styling.
            if (msg.getGameid().equals("")) {
                SendFlyMsg(msg.getMsg());
            } else {
                SendFlyMsg1(msg);
            }
        }
    }

    /**
     * 飞屏通知(所有直播间)
     */
    @Override
    public void SendAllRoomFlyMsg(final String info, final String sid, final String sname, final String gname, final String gurl) {
        // All-room notices follow one at a time. Here the next one starts from the end of the
        // previous animation, not from a timer.
        if (!showAllRoomMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAllRoomMsg = true;
                    gonggao_layout2.setVisibility(View.VISIBLE);
                    gonggao_layout2.setFocusable(true);
                    live_gg2_tv.setText(info);
                    live_gg2_tv.setFocusable(true);
                    live_gg2_tv.setSelected(true);

                    MoveInAndOutAnim mInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout2.setVisibility(View.INVISIBLE);
                            // Moves the chain on, and nextAllFlyMsg clears the busy flag once the
                            // queue is empty.
                            nextAllFlyMsg();
                        }
                    }, gonggao_layout2);
                    mInAndOutAnim.startAnim();
                }
            });
        } else {
            // Only the text and sender fields are queued; the gift name and URL are dropped.
            mAllRoomFlyMsgQueue.offer(new AllRoomFlyBean(info, sid, sname));
        }
    }

    /**
     * Shows the next queued all-room notice and chains to the next when its animation ends; an
     * empty queue clears the busy flag.
     */
    private void nextAllFlyMsg() {
        final AllRoomFlyBean bean = mAllRoomFlyMsgQueue.poll();
        if (bean != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAllRoomMsg = true;
                    gonggao_layout2.setVisibility(View.VISIBLE);
                    gonggao_layout2.setFocusable(true);
                    live_gg2_tv.setText(bean.getMsg());
                    live_gg2_tv.setFocusable(true);
                    live_gg2_tv.setSelected(true);

                    MoveInAndOutAnim mInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout2.setVisibility(View.INVISIBLE);
                            nextAllFlyMsg();
                        }
                    }, gonggao_layout2);
                    mInAndOutAnim.startAnim();
                }
            });
        } else {
            showAllRoomMsg = false;
        }
    }

    /**
     * 显示转盘
     */
    @Override
    public void showZhuanPan(String type, String timess, String giftname, String lotterybei) {
        // Ignored while a countdown runs. Type "2" always starts a countdown; other types start
        // one only if the current type is not "2", so a type "2" turntable cannot be replaced by
        // another type.
        if (!isShowZP) {
            if (type.equals("2")) {
                time = Integer.parseInt(timess);
                live_zhuanpan_layout.setVisibility(View.VISIBLE);
                live_zhuanpan_name.setText(giftname + "x" + lotterybei);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                this_lotterytype = type;
            } else {
                if (!this_lotterytype.equals("2")) {
                    time = Integer.parseInt(timess);
                    live_zhuanpan_layout.setVisibility(View.VISIBLE);
                    live_zhuanpan_name.setText(giftname + "x" + lotterybei);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    this_lotterytype = type;
                }
            }
        }
        // Set in every case; the turntable countdown's last tick clears it.
        isShowZP = true;
    }

    /**
     * 显示星光
     */
    @Override
    public void showXingGuang(final String xingguang) {
        // Formats the star count like the start response: up to 9,999 as is, otherwise one decimal
        // with a suffix. For example, 25,000 → 2.5.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tm = Integer.parseInt(xingguang);
                String str = "";
                if (tm < 10000) {
                    str = xingguang + "";
                } else {
                    float xg = (float) tm / (float) 10000;
                    float xg1 = Math.round(xg * 10) / (float) 10;
                    str = xg1 + "万";
                }
                if (xingguang_num != null) {
                    xingguang_num.setText(str);
                }
            }
        });
    }

    // 送普通礼物
    @Override
    public void SendGift(String mgiftname, String mgifturl, String mgiftid, String mgiftcount, String mgiftdiamond, String giftcodename) {
        // A new normal gift resets the extra-tap count, sends once, and opens a combo window for
        // it with isbag "0".
        mTotalGiftNum = 0;
        if (liveRoomFragment != null) {
            // 发送消息,普通礼物
            liveRoomFragment.SendGift(mgiftname, mgifturl, mgiftid, mgiftcount, mgiftdiamond, giftcodename, "", "", "");
        }
        isBagSend = false;
        showFastSendView(mgiftname, mgifturl, mgiftid, mgiftcount, mgiftdiamond, giftcodename, "0");
    }

    // 送背包礼物
    @Override
    public void SendPackegGift(String mgiftname, String mgifturl, String mgiftid, int mgiftcount, String mgiftdiamond, String giftcodename, int remains) {
        // A new bag gift resets the extra-tap count, sends once, stores how many items remain, and
        // opens a combo window with isbag "1".
        mTotalGiftNum = 0;
        if (liveRoomFragment != null) {
            // 发送消息，背包礼物
            liveRoomFragment.SendPackgeGift(mgiftname, mgifturl, mgiftid, mgiftcount + "", mgiftdiamond, giftcodename, "", "", "");
        }
        isBagSend = true;
        mRemainingNum = remains;
        showFastSendView(mgiftname, mgifturl, mgiftid, mgiftcount + "", mgiftdiamond, giftcodename, "1");
    }

    /**
     * 发送禁言信息
     */
    @Override
    public void setSilence(String innerRoomId, String type, String userid) {
        // Silence messages are sent only after the chat fragment exists.
        if (liveRoomFragment != null) {
            liveRoomFragment.sendAudienceSilenceMSG(innerRoomId, type, userid);
        }
    }

    /**
     * Closes the combo window at once; message 7 then hides the button on its next tick without
     * sending.
     */
    @Override
    public void hideFastSendGift() {
        fastSendTimeNum = 0;
        svg_send.setVisibility(View.GONE);
    }

    /**
     * 显示快速赠送控件
     */
    public void showFastSendView(String gname, String gurl, String gid, String gcount, String gdiamond, String gcodename, String isbag) {
        // Restarts the 3-second window: any old tick is removed, 30 ticks are set, the looping
        // animation is started, and the gift details are stored for combo taps and the combined
        // send.
        handler.removeMessages(7);
        fastSendTimeNum = 30;
        svg_send.setVisibility(View.VISIBLE);
        initSend();
        handler.sendEmptyMessageDelayed(7, 100);
        currentGiftName = gname;
        currentGiftUrl = gurl;
        currentGiftId = gid;
        currentGiftNum = gcount;
        currentGiftType = gdiamond;
        currentPrice = gcodename;
        isBagGift = isbag;
    }

    /**
     * 快速连赠
     */
    public void sendFastGiftMessage() {
        // Flushes the combo only while the window is open and more than one extra tap was counted.
        // For example, 3 taps of a 5-count gift send "15", after which the counter is left at 1
        // and the window is closed.
        if (fastSendTimeNum > 0 && mTotalGiftNum > 1) {
            svg_send.setVisibility(View.GONE);
            handler.removeMessages(7);
            liveRoomFragment.SendFastGift(currentGiftName, currentGiftUrl, currentGiftId, (mTotalGiftNum * Integer.parseInt(currentGiftNum)) + "", "", "", "", "", "");
            mTotalGiftNum = 1;
            fastSendTimeNum = 0;
        }
    }

    /**
     * Shows a game notice styled by type and id and sets its go link, or queues it while another
     * in-room notice is showing.
     */
    @Override
    public void SendFlyMsg1(LiveChatBean.GameMsg msg) {
        if (!isFlyMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFlyMsg = true;
                    String gametype = msg.getGametype();
                    String gameid = msg.getGameid();
                    // Game type "1" gets the external-game background; other types are styled by
                    // game id "1" or anything else.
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
                    // The go link follows the same routing as the GameMsg event: external games
                    // need level 1 or more, id "1" opens the turntable, and other ids open the egg
                    // page.
                    gonggao_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (gametype.equals("1")) {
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
                    // Posts message 2 to handler FLY_MSG_TIME (4700 ms) after the notice starts.
                    handler.sendEmptyMessageDelayed(2, FLY_MSG_TIME);
                }
            });
        } else {
            // Queued as is; nextFlyMsg sends it back here because its game id is not empty.
            mFlyMsgQueue.offer(msg);
        }
    }

    /**
     * Red type "0" is ignored, "1" opens the share dialog, and anything else opens the gift dialog
     * after flushing a pending combo.
     */
    @Subscribe
    public void onEventMainThread(RedTypeEvent event) {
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



    /**
     * Plain string events: "showredbaglistfragment" opens the red-bag list and "shareComplete"
     * reports the share to the server. Other strings are ignored.
     */
    @Subscribe
    public void onEventMainThread(String str) {
        if (str.equals("showredbaglistfragment")) {
            showRedBagList();
        } else if (str.equals("shareComplete")) {
            requestshareLive();
        }
    }

    /**
     * Opens the dialog for the clicked top viewer, using the list from the last poll.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        showAudienceFragment(mDatas.get(position).getUid(), userid, TimGroupID, live_logid, mDatas.get(position).getHidestate(), mDatas.get(position).getNickname());
    }
    /**
     * Forwards onlyType and type with the anchor's own userid as the third argument; context is
     * not passed on.
     */
    @Override
    public void setLiveManger(String onlyType, String type, String context) {
        liveRoomFragment.sendLiveMangerMSG(onlyType, type, userid);
    }

    @Override
    public void getSelfInfo(TIMGroupSelfInfo timGroupSelfInfo) {
    }

    /**
     * These interface callbacks do nothing; the streaming manager uses its own texture and preview
     * callbacks installed in initStreamingManager.
     */
    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceDestroyed() {

    }

    /**
     * Not the preview callback the manager uses; that one is installed in initStreamingManager.
     */
    @Override
    public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotation, int fmt, long tsInNanoTime) {
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float v) {
        return false;
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
        return 0;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Counts whole seconds from tick 0, first emitted after 1 s, and finishes the task when tick
     * equals count. For example, count 1800 finishes on the 1801st second.
     */
    private void initCutDown(int count, int position) {
        String taskid = livetask.taskinfo.get(position).taskid;
        // The disposable is stored so finishTask and onDestroy can stop the countdown.
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (count - tick == 0) {
                        finishTask(taskid, position + 1);
                    }
                });

    }

    /**
     * Stops the countdown and reports the task done. On success it starts the next task's
     * countdown when one exists at the given index; errors are ignored.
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
                    // For example, with 3 tasks, finishing index 0 passes position 1, which is
                    // less than 3, so task 1's countdown starts.
                    if (livetask.taskinfo.size() > position) {
                        initCutDown(Integer.parseInt(livetask.taskinfo.get(position).nextmustcount) * 60, position);
                    }
                }, throwable -> {
                });
    }

    @Override
    public void showYuyan(JSONArray content) {

    }

    /**
     * Runs only the first time. It stores the first non-empty activity URL, opens the lucky draw
     * for an item with an empty URL or the web page otherwise, and starts a 5-second auto-scroll.
     */
    @Override
    public void initBanner(List<LiveroomactBean.ResultBean.Relationactivity> relationactivities) {
        if (isFist) {
            isFist=false;
            vpAdapter = new LuckyViewPagerAdapter(this, relationactivities);
            for(LiveroomactBean.ResultBean.Relationactivity i:relationactivities){
                if(!TextUtils.isEmpty(i.getActivityurl())){
                    snatchUrl=i.getActivityurl();
                    break;
                }
            }
            // An empty URL on the clicked item opens the lucky draw; any other URL opens in the
            // web dialog.
            vpAdapter.setOnClickListener(url -> {
                if (TextUtils.isEmpty(url)) {
                    showLucky();
                } else {
                    showWebDialog(url);
                }
                return null;
            });
            vp_lucky.setAdapter(vpAdapter);
            // Re-posts itself every 5 seconds and pages the lucky carousel through message 0;
            // onDestroy removes it.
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
    /**
     * Same once-only setup for the activity carousel. Its clicks always open the web dialog, and
     * it scrolls through message 1.
     */
    @Override
    public void initActivity(List<LiveroomactBean.LiveActivity> relationactivities) {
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

    /**
     * Records the URL as the stored activity URL and opens it with parameters added by UrlUtils.
     */
    private void showWebDialog(String url) {
        snatchUrl=url;
        LiveWebRankFragment liveWebRankFragment = new LiveWebRankFragment(UrlUtils.INSTANCE.addParaWithUrl(url));
        liveWebRankFragment.show(getSupportFragmentManager(), "LiveWebRankFragment");
    }

    /**
     * The lucky draw uses urlMap key 7, which is null before the first audience poll.
     */
    private void showLucky() {
        LuckyDrawRouletteFragment luckyDrawRouletteFragment = new LuckyDrawRouletteFragment(TimGroupID, userid);
        luckyDrawRouletteFragment.setUrl(urlMap.get(7));
        luckyDrawRouletteFragment.show(getSupportFragmentManager(), "luckyDrawRouletteFragment");
    }
    /**
     * Fetches one page of gift senders for the end screen. The first answer creates the adapter,
     * hiding the list when empty, and sets load-more to request the next page. Later answers
     * append, or mark the end when empty.
     */
    private void getGiftList() {
        String encrypt = "";
        try {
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
                   if (liveRankAdapter==null){
                       // An empty first page hides the title and the list.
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
                        // Each later page first ends the loading state, then appends or marks the
                        // end.
                        liveRankAdapter.getLoadMoreModule().loadMoreComplete();
                       if (list == null || list.size() == 0) {
                           liveRankAdapter.getLoadMoreModule().loadMoreEnd();
                       } else {
                           liveRankAdapter.addData(list);
                       }

                   }

                });


    }


    /**
     * Wraps each sender with a display type by position: the first three get types 1, 2 and 3, and
     * everyone else gets 4. An empty or null list gives an empty result.
     */
    private List<LiveRankAdapterData> initEndGiftList(List<EndRewardListInfo.UserBean> info) {
        List<LiveRankAdapterData> dataList = new ArrayList<>();
        if (info == null || info.size() == 0) {
            return dataList;
        }
        for (EndRewardListInfo.UserBean endtopinfo : info) {
            LiveRankAdapterData liveRankAdapterData = new LiveRankAdapterData();
            liveRankAdapterData.setData(endtopinfo);
            // The position comes from indexOf, which returns the first element equal to this one.
            int i = info.indexOf(endtopinfo);
            switch (i) {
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
     * Writes the panel's settings with Java serialization. The bytes become an ISO-8859-1 string,
     * which maps each byte to one character without loss, and the string is URL-encoded for
     * storage. An I/O failure returns an empty string.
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
     * Reverses serialize: URL-decode, turn back into ISO-8859-1 bytes, and read the object.
     * Malformed input throws, and initView catches it.
     */
    private BeautyParams deSerialization(String str) throws IOException, ClassNotFoundException {
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream bi = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
        ObjectInputStream oi = new ObjectInputStream(bi);
        BeautyParams beautyParams = (BeautyParams) oi.readObject();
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
        // Reports a completed share with the user, room and live_logid; the result is only logged.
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
