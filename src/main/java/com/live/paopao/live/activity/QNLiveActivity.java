package com.live.paopao.live.activity;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.live.paopao.adapter.PagerAdapter;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.faceunity.helper.CustomizedCameraRenderer;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.live.adapter.ActivityViewPagerAdapter;
import com.live.paopao.live.adapter.LiveRewardAdapter;
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter;
import com.live.paopao.live.adapter.LuckyViewPagerAdapter;
import com.live.paopao.live.bean.AllRoomFlyBean;
import com.live.paopao.live.bean.LiveAudienceListBean;
import com.live.paopao.live.bean.UserInfo;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.live.fragment.LiveEmptyFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.presenter.LivePersenter;
import com.live.paopao.live.presenter.OnlinePKPersenter;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.lives.widget.PKProgress;
import com.live.paopao.lives.widget.PKRankSeat;
import com.live.paopao.util.TimeUtil;
import com.live.paopao.widget.MarqueeView;
import com.live.paopao.widget.PK_Dialog;
import com.live.paopao.widget.TaskCustomizedProgressBar;
import com.live.paopao.widget.TaskGiftText;
import com.opensource.svgaplayer.SVGAImageView;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.tencent.imsdk.TIMConversation;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 直播间
 * 七牛云推流
 */
public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack, StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {

    private static final int FLY_MSG_TIME = 4700;

    //直播相关
    private MediaStreamingManager mMediaStreamingManager;

    private CameraStreamingSetting mCameraStreamingSetting;
    private StreamingProfile mStreamingProfile;
    private MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    private StreamingProfile.VideoProfile vProfile;
    private StreamingProfile.AudioProfile aProfile;
    private StreamingProfile.AVProfile avProfile;
    private AudioMixer mAudioMixer;

    //Fragment 相关
    private ArrayList<Fragment> fragments;
    private LiveRoomFragment liveRoomFragment;
    private LiveGiftFragment giftFragment;
    private PagerAdapter adapter;
    private ViewPager qn_chatpager;
    //view 相关
    private MarqueeView mq_storm, mq_rate;//走马灯

    private RecyclerView rcy_pay_audience_list;

    private CameraPreviewFrameView mCameraPreviewFrameView;
    private ImageView close, chat, gift, anchor_avatar, more, pkLevel, lpIv, iv_fans, iv_guard, iv_study, iv_gift, live_zhuanpan, gonggao_iv;
    private TextView hourXgRank, pkTimer, chengfaTimer, baojiTimer, redBagTimeTv, redBagNumTv, gonggao_tv, gonggao_go, live_gg2_tv, live_end_id, live_end_nick, live_end_tv1, live_end_tv2, live_end_tv3, live_end_tv4, live_end_close, sendMessage, moreTv;
    private TextView ads_tv, view_rate, room_name, live_golook;
    private LinearLayout inputView, gonggao_layout, rankLayout;
    private RelativeLayout top, root, rl_title, progressParent, live_top_view, gonggao_layout2, liveBottomView, mPKViewLayout;
    private SVGAImageView svg_send;
    private LiveRewardAdapter liveRankAdapter;
    private int mScreenHeight;
    private int mVisibleHeight;
    private LiveRoomTopUserAdapter userListAdapter;
    private boolean mIsReady;
    private boolean mIsScrolled;
    private CustomizedCameraRenderer surfaceV;
    private Switch danmu;
    private PKProgress progress;
    private PK_Dialog pkDialog;
    private TaskCustomizedProgressBar progressBar;
    private TaskGiftText textParent;
    private EditText qnlive_edit, input;
    private View view_background;
    private View mDecorView;
    private View iv_charm_rank;
    private View iv_tyrant_rank;
    private UserPersonalInfoDialogFragment fragment;
    private RelativeLayout open_ads_layout, qnlive_ready_layout, live_end_layout;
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
    private String isBagGift;
    private LinearLayout beauty_setting_layout;
    private BeautyControlView beautyControlView;

    private ImageView pkLocalResult;
    private ImageView pkRemoteResult;
    private ImageView open_ads_check;
    //fu
    private FURenderer mFURenderer;
    private com.faceunity.agio.FURenderer mFURendererAgio;
    private CustomizedCameraRenderer mCustomizedCameraRenderer;
    private byte[] mCameraNV21;
    private byte[] mReadback;
    private byte[] mReadback2;
    private ViewPager vp_activity, vp_lucky;
    private ActivityViewPagerAdapter activityAdapter;
    private LuckyViewPagerAdapter vpAdapter;
    //分享
    private ImageView qn_qzone;
    private ImageView qn_wx;
    private ImageView qn_pyq;
    private String share_url = "";
    private String share_img = "";
    private String share_content = "";
    private String share_title = "";
    private ImageView live_end_avatar;
    private ImageView live_pk;

    private boolean live_ear_isopen = false;
    private boolean isClose = false;
    private boolean isLive = false;

    private TextView qn_start_live;
    private ImageView qnlive_ready_close;
    private String userid;
    private String userlevel;
    //TIMGroup
    private String TimGroupID;
    private String roomid;
    private String roomid1;
    private String userpwd;
    //PK邀请弹窗倒计时（秒）
    private int PK_time = 30;
    private AlertDialog.Builder conflictBuilder;
    private TIMConversation conversation;

    private String parentShowing = "0";
    private String quic = "1";
    //开直播上传参数
    private String artName;
    private int redBagTime = 0;
    private String city;
    private String pkId;
    private String pkid;
    private String pkUid;
    private String pkNickName;
    private String pkLevelIcon;
    private String pkLevelUrl;
    private String name = "";
    private String anchorTask_url;
    private LiveCommonDialog uiDialog;
    private RelativeLayout chengfaTimeLayout;
    private RelativeLayout baojiTimeLayout;
    private RelativeLayout pkTimeLayout;
    private RelativeLayout redBagLayout;
    private TextView endOnlinePkIv;
    private int heightPixels;
    private int widthPixels;
    //判断键盘是否与打开
    private boolean mSoftInputShowed;
    private HorizontalScrollView fast_chat_layout;
    private String snatchUrl = "";
    //连线PK
    private ImageView live_fans;
    private RelativeLayout rl_pk;
    private LinearLayout ll_remote;
    private FrameLayout localContainer;
    private FrameLayout remoteContainer;
    private SurfaceView remoteView;
    private RtcEngine mRtcEngine;
    /**
     * This is volatile because it is read and written from both the engine's callback thread and
     * the UI thread.
     */
    private volatile boolean mJoined = false;
    private LiveEmptyFragment liveEmptyFragment;

    private LivePersenter livePersenter;
    private OnlinePKPersenter pkPersenter;
    private OpenLiveBean.Livetask livetask;
    private UserInfo info;
    private List<UserlistItem> mDatas;
    private List<LiveAudienceListBean.ResultBean.UserlistBean> mOnlineLists;
    private PopupWindow popupWindow;
    private Disposable subscribe;
    private String avatar;
    private String nickname;
    private String chat_msg;
    private String data;
    private String eggUrl;
    private String fileName;
    private String publishurl;
    private String toUId;
    private String url;
    private String mLiveLevel;
    private String currentGiftId;
    private String currentGiftName;
    private String currentGiftNum;
    private String currentGiftType;
    private String currentGiftUrl;
    private SparseArray<String> urlMap = new SparseArray<>();
    private int page = 1;
    private int index = 1;

    /**
     * Each countdown case below posts its own code again, one second later (case 7 every 100 ms),
     * until its counter runs out. Removing the code's messages stops it, and nothing else does.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    //定时刷新观众列表
                    handler.sendEmptyMessageDelayed(0, 20000L);
                    getUserList();
                    break;
                case 1:
                    //转盘倒计时
                    time--;
                    runOnUiThread(() -> {
                        if (time > 0) {
                            handler.sendEmptyMessageDelayed(1, 1000L);
                            live_zhuanpan_layout.setVisibility(View.VISIBLE);
                            live_zhuanpan_time.setText(time + "s");
                        } else {
                            // When the countdown ends, the lottery type goes back to "1" and the
                            // wheel is marked not shown, so the next wheel starts clean.
                            this_lotterytype = "1";
                            isShowZP = false;
                            live_zhuanpan_layout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 2:
                    nextFlyMsg();
                    break;
                case 3:
                    //PK邀请倒计时，结束后自动拒绝
                    if (pkDialog != null) {
                        if (pkDialog.isShowing()) {
                            // The countdown ticks only while the dialog is showing. A hidden
                            // dialog stops it without any reply being sent.
                            if (PK_time > 0) {
                                PK_time--;
                                pkDialog.setTime(PK_time + "s");
                                handler.sendEmptyMessageDelayed(3, 1000L);
                                break;
                            }
                            // Once PK_time reaches 0 the invite is answered with "0" and nothing
                            // more is queued. PK_time is not reset here.
                            replyInvitePK(pkid, "0");
                            break;
                        }
                        if (pkDialog != null && pkDialog.isShowing()) {
                            pkDialog.dismiss();
                        }
                    }
                    break;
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
                case 5:
                    //惩罚时间倒计时
                    pkChengfaTime--;
                    runOnUiThread(() -> {
                        if (pkChengfaTime > 0) {
                            handler.sendEmptyMessageDelayed(5, 1000L);
                            chengfaTimer.setText("\u60e9\u7f5a\u65f6\u95f4" + pkChengfaTime + "s");
                        } else {
                            // ispk returns to "0" only when the penalty countdown ends, not when
                            // the PK timer ends.
                            ispk = "0";
                            chengfaTimeLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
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
                            // The blinking animation has to be cancelled and cleared as well, or
                            // the hidden layout would keep animating.
                            baojiTimeAnimation.cancel();
                            baojiTimeLayout.clearAnimation();
                        }
                    });
                    break;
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
                    // A single tap is not sent again here. A combined gift goes out only for two
                    // or more taps, as taps × pack size, for example 5 taps of a pack of 10 give
                    // "50". currentGiftNum must parse as an int or this throws.
                    if (mTotalGiftNum > 1) {
                        liveRoomFragment.SendFastGift(currentGiftName, currentGiftUrl, currentGiftId,
                                "" + mTotalGiftNum * Integer.parseInt(currentGiftNum), "", "", "", "", "");
                        mTotalGiftNum = 0;
                    }
                    break;
                case 9:
                    //红包倒计时
                    handler.sendEmptyMessageDelayed(9, 1000L);
                    redBagTime--;
                    if (redBagTime > 0) {
                        redBagLayout.setVisibility(View.VISIBLE);
                        redBagTimeTv.setText(TimeUtil.formatSeconds(redBagTime));
                        break;
                    }
                    // Clamped so the counter is left at 0 rather than below it.
                    redBagTime = 0;
                    redBagLayout.setVisibility(View.GONE);
                    handler.removeMessages(9);
                    break;
                case 10:
                    // The result of startStreaming is kept in isPushStream for later checks.
                    isPushStream = mMediaStreamingManager.startStreaming();
                    break;
                case 11:
                    // This is a watchdog. If the connection flag is still false when it fires, the
                    // room is closed and the null token clears every pending message, which stops
                    // all countdowns above.
                    if (!connect) {
                        closeLive("\u76d1\u6d4b\u5230\u4e0e\u76f4\u64ad\u95f4\u94fe\u63a5\u65ad\u5f00\uff0c\u76f4\u64ad\u95f4\u5373\u5c06\u5173\u95ed");
                        handler.removeCallbacksAndMessages(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private Rect rect = new Rect();
    /**
     * Playback state is kept as a string, starting at "stop".
     */
    private String isPlay = "stop";
    private int time = 0;
    /**
     * "1" is the value the wheel countdown restores when it ends.
     */
    private String this_lotterytype = "1";
    private float num = 0.5F;
    private boolean isPushStream = false;
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0L;
    private boolean isShowZP = false;
    private String live_logid = "";
    /**
     * The PK, penalty and critical-hit countdowns count in seconds, because their ticks are 1000
     * ms.
     */
    private int pkNormalTime = 30;
    private int pkChengfaTime = 30;
    private int pkBaoJiTime = 30;
    private Animation baojiTimeAnimation = null;
    /**
     * ispk and pking are "0"/"1" string flags, not booleans.
     */
    private String ispk = "0";
    private String pking = "0";
    private boolean isFlyMsg = false;
    /**
     * These are concurrent queues, so messages can be offered from any thread while the UI thread
     * drains them.
     */
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();
    private boolean showAllRoomMsg = false;
    private ConcurrentLinkedQueue<AllRoomFlyBean> mAllRoomFlyMsgQueue = new ConcurrentLinkedQueue<>();
    private boolean open_ads = true;
    private String currentAtrName = "";
    /**
     * This counts 100 ms ticks of case 7, not seconds.
     */
    private int fastSendTimeNum = 0;
    /**
     * This holds the taps collected during the current combo window. It is multiplied by the
     * gift's pack size when the combined gift is sent.
     */
    private int mTotalGiftNum = 0;
    private int mRemainingNum = 0;
    private boolean isBagSend = false;
    private List<View> leftViews = new ArrayList<>();
    private List<View> rightViews = new ArrayList<>();

    private int preFuTexId;
    /**
     * These callbacks do not arrive on the UI thread here, so every view change is posted through
     * runOnUiThread.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        /// 显示对方的视频画面
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            // The remote view is set up only after the first remote frame decodes, so a joined
            // user who is not yet sending video gets no view.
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
                // Teardown of the remote side also goes through the UI thread, because it touches
                // views.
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
            // The engine is destroyed as soon as the channel is left, so mRtcEngine must not be
            // used after leaving without creating a new one.
            RtcEngine.destroy();

        }
    };
    private boolean isFist = true;
    private boolean isFistTwo = true;
    private int pageIndex = 1;

    private TextView xingguang_num;
    /**
     * The case 11 watchdog reads this flag. It has to be set true before that message fires, or
     * the room closes.
     */
    private boolean connect = false;
    private String mMinute;
    private String mSecond;
    private String mHour;

}
