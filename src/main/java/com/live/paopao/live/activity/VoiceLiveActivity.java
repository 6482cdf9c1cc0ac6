/*
 * Runs a multi-seat voice room for both the host and listeners, with the path chosen by the
 * isAnchor extra. Hosts fill in a setup form and start the room; listeners play the host's RTMP
 * stream through TXLivePlayer and may first have to pass a password dialog. The work is handed to
 * a VoiceLivePensenter built in presenterSetting, which reports back through the
 * VoiceLiveContract.View methods here, most of which move to the UI thread with runOnUiThread.
 * Seat lists arrive through updataSeat and fill eight SpeakView and TextView pairs indexed by seat
 * id minus one, while seat, gift and moderation taps go back out through menu and gift fragment
 * callbacks. One Handler runs the countdowns, two queues pace the scrolling banners, EventBus
 * events from other screens trigger follow, share, gift and room-swipe actions, and onDestroy
 * unregisters and releases these in turn.
 */
package com.live.paopao.live.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.AudioLiveSeatListBean;
import com.live.paopao.bean.CloseOrOpenEvent;
import com.live.paopao.bean.FastChatBean;
import com.live.paopao.bean.PublishurlBean;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.interfaces.PermissionListener;
import com.live.paopao.live.adapter.LiveChatListAdapter;
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.AllRoomFlyBean;
import com.live.paopao.live.bean.DirectionEvent;
import com.live.paopao.live.bean.LiveChatNameClickEvent;
import com.live.paopao.live.bean.LiveTitleAndPassWordEvent;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.bean.RedTypeEvent;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.live.fragment.FirstChargeDialogFragment2;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveAudienceFragment;
import com.live.paopao.live.fragment.LiveEndDialog;
import com.live.paopao.live.fragment.LiveFansDialogFragment;
import com.live.paopao.live.fragment.LiveGuardDialogFragment;
import com.live.paopao.live.fragment.LivePrizeRedFragment;
import com.live.paopao.live.fragment.LiveTurntableFragment;
import com.live.paopao.live.fragment.LiveVoiceNoticeDialogFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.fragment.LivepkFragment_One;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.fragment.VoiceAnchorMenuFragment;
import com.live.paopao.live.fragment.VoiceAudienceMenuFragment;
import com.live.paopao.live.fragment.VoiceGiftFragment;
import com.live.paopao.live.fragment.live_pkresule_dialog;
import com.live.paopao.live.presenter.VoiceAnimPresenter;
import com.live.paopao.live.presenter.VoiceLiveContract;
import com.live.paopao.live.presenter.VoiceLivePensenter;
import com.live.paopao.live.presenter.VoiceLiveTimPensenter;
import com.live.paopao.live.util.FrameAnimUtil;
import com.live.paopao.live.widget.FlowLayout;
import com.live.paopao.live.widget.HomeownerSpeakView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.live.widget.OverScrollLayout;
import com.live.paopao.live.widget.SpeakView;
import com.live.paopao.live.widget.VoiceOverScrollLayout;
import com.live.paopao.lives.bean.QuickwordsBean;
import com.live.paopao.ui.AnimUtil;
import com.live.paopao.ui.WebActivity;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.Constant;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.WindowsUtil;
import com.live.paopao.widget.CommonDialog;
import com.live.paopao.widget.PKDialog;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VoiceLiveActivity extends AppCompatActivity implements VoiceLiveContract.View, View.OnClickListener, VoiceGiftFragment.GiftCallBack, VoiceAnchorMenuFragment.CallBackValue, VoiceAudienceMenuFragment.CallBackValue, LiveAudienceFragment.SilenceCallBack, LiveAudienceFragment.LiveMangerMessageCallBack, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {

    /**
     * Read from the intent in initData and never changed afterwards. Picks the host or listener
     * branch in setup, in the seat taps, in the close dialog and in several visibility choices.
     */
    boolean isAnchor;
    /**
     * Created only on the listener path in liveSetting and left null for the host, which is why
     * every use checks for null. Playback starts in setLiveUData and is paused while the user
     * holds a seat.
     */
    private TXLivePlayer mLivePlayer;

    private RelativeLayout root_view;
    private View mDecorView;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Root view height, captured by a post() in initView once the first layout has run. The
     * keyboard listener uses it to work out how much of the screen the soft keyboard covers.
     */
    private int mScreenHeight;
    /**
     * Height of the last visible window frame seen by the keyboard listener. It lets repeated
     * layout passes with an unchanged frame return early.
     */
    private int mVisibleHeight;
    /**
     * Status bar height in pixels from the system dimen. It stays 0 when the resource is not
     * found, and then neither the top margin nor the keyboard calculation is corrected.
     */
    private int status_bar_height;
    private RelativeLayout context_layout;
    private ImageView live_room_bg;
    private ImageView live_ready_close;
    private ImageView iv_guard;
    private EditText et_announcement;
    private ImageView live_read_avatar;
    private RelativeLayout open_ads_layout;
    private ImageView ads_check;
    private TextView ads_tv;

    private RelativeLayout live_edit_layout;
    private EditText live_edit;
    private ImageView live_open_more;
    private TextView start_live;
    private ImageView share_pyq;
    private ImageView share_wx;
    private ImageView share_sina;
    private ImageView share_qzone;
    private String mRoom_Title;
    VoiceOverScrollLayout mVoiceOverScroll;
    private RelativeLayout voice_read_layout;
    private RelativeLayout voice_start_layout;
    private ImageView room_avatar;
    private TextView room_name;
    private ImageView iv_fans;
    private TextView room_user_more;
    private TextView enter_room_anim;

    private RelativeLayout fast_send_layout;
    private TextView fast_send_time;
    private TextView gonggao_tv;
    private TextView gonggao_go;
    private ImageView gonggao_iv;
    private TextView seat_1_name;
    private TextView seat_2_name;
    private TextView seat_3_name;
    private TextView seat_4_name;
    private TextView seat_5_name;
    private TextView seat_6_name;
    private TextView seat_7_name;
    private TextView seat_8_name;
    private HomeownerSpeakView Homeowner_avatar;
    private TextView Homeowner_nickname;
    private SpeakView seat_1_avatar;
    private SpeakView seat_2_avatar;
    private SpeakView seat_3_avatar;
    private SpeakView seat_4_avatar;
    private SpeakView seat_5_avatar;
    private SpeakView seat_6_avatar;
    private SpeakView seat_7_avatar;
    private SpeakView seat_8_avatar;
    private RecyclerView room_chat_rv;

    private RelativeLayout live_pk_layout;
    private ImageView pk_level_num;
    private TextView pk_toNick;
    private TextView live_vsnum_1;
    private TextView live_vsnum_2;
    private TextView pk_time_tv;

    private ImageView voice_room_close;
    private TextView voice_room_chat;
    private ImageView voice_room_gift;
    private ImageView voice_sound;
    private ImageView voice_microphone;
    private LinearLayout room_chat_layout;
    /**
     * Seat widgets indexed by seat id minus one, so seat 1 is index 0 and seat 8 is index 7.
     * Filled in initView, read by updataSeat, the gift paths and the gift panel, and nulled in
     * onDestroy.
     */
    private SpeakView[] speakViews;
    /**
     * Name labels that run parallel to speakViews, with the same seat id minus one indexing.
     */
    private TextView[] seat_name_tvs;

    /**
     * Built in presenterSetting, so it stays null while a listener is still at the password
     * dialog. Most click handlers dereference it directly; only the sound, mic, silence and
     * manager paths check for null first.
     */
    VoiceLivePensenter pensenter;
    /**
     * Used only to create the IM group when a host arrives without a room id.
     */
    private VoiceLiveTimPensenter timPensenter;

    private LiveChatListAdapter mChatListAdapter;

    /**
     * Units left of the bag gift behind the current combo button. Each combo tap takes one off,
     * and the combo closes when the count reaches zero.
     */
    private int mRemainingNum = 0;

    /**
     * How many sends the current combo holds, starting at 1 for the first send. When the countdown
     * runs out with a total above 1, one summary is sent for the total times the per-send count.
     * Example: a gift of 10 plus two combo taps gives 3 × 10 = 30, and the total resets to 1.
     */
    private int mTotalGiftNum = 1;
    /**
     * Countdown ticks left on the combo button. showFastSendView sets it to 30, and at one tick
     * per 100 ms that is about three seconds.
     */
    private int fastSendTimeNum = 0;

    private Switch danmu_switch;
    private EditText input_edit;
    private RoundButton btn_send;

    private RelativeLayout live_end_layout;
    private TextView live_end_tv1;
    private TextView live_end_tv2;
    private TextView live_end_tv3;
    private TextView live_end_close;
    private ImageView live_end_avatar;
    private TextView live_end_nick;
    private TextView live_end_id;

    private LinearLayout input_layout;

    private HorizontalScrollView fastChatLayout;
    private TextView fastMsg1;
    private TextView fastMsg2;
    private TextView fastMsg3;
    private TextView fastMsgMore;


    private ScrollView fastMsgMoreLayout;

    private FlowLayout flowLayout;

    /**
     * True while the quick-word panel fills the keyboard's space. The keyboard listener reads it
     * to tell a keyboard closing for the panel apart from an ordinary close.
     */
    private boolean isClickMore;

    String userid;
    private String userpwd;
    private String nickname;
    private String avatar;
    private String gender;
    private String city;
    private String gonggao;
    private String anchor_avatar;
    private String mCDN_PUSHURL;
    private String ismanger;
    private String isfollow;
    private String live_logid;
    private ArrayList<PublishurlBean.LivetitleBean> listObj;

    /**
     * Delay in milliseconds before handler message 1 frees the top banner for the next queued fly
     * message.
     */
    private int FLY_MSG_TIME = 4700;

    private SVGAImageView voice_room_svga;

    private VoiceAnimPresenter mLiveAnimPresenter;

    private static final int PERMISSION_REQUESTCODE = 100;
    /**
     * Whether storage permission was granted. playSVGA does nothing while it is false; other
     * animations run either way.
     */
    private boolean havePermission = false;

    /**
     * Share platform picked on the setup screen, empty when none is picked. roomCreated passes it
     * to showShare.
     */
    private String ShareName = "";

    private CommonDialog dialog;
    private UserPersonalInfoDialogFragment fragment;

    private int widthPixels;
    private InputMethodManager imm;

    private TextView gonggao_tv2;
    private TextView gonggao_golook;
    /**
     * Room owner's user id. It is the host's own id on the host path and comes from the intent for
     * listeners. PK scores and gift targets are compared against it.
     */
    private String Anchor_id = "";
    private String fromtype = "0";
    /**
     * "1" when the danmu switch is on, otherwise "0". Passed as the first argument of every
     * sendMessage call.
     */
    private String isDanMu = "0";
    /**
     * Room id URL-encoded as UTF-8 so it can be placed in the egg page query string.
     */
    private String encodedRoomId;
    LinearLayout gonggao_layout;
    RelativeLayout gonggao_layout2;


    /**
     * Local sound toggle. Besides the button handler, updataSeat reapplies it to the presenter
     * each time the user's seat is found.
     */
    private boolean isopenSound = true;
    /**
     * Local mic toggle. When the user is seated, the mic goes live only if this is true and the
     * seat's micstate is "1".
     */
    private boolean isopenMic = true;

    /**
     * Parameters of the last gift sent. The combo button resends them, and the countdown's summary
     * send uses them.
     */
    private String currentToUid = "";
    private String currentGiftId;
    private String currentGiftName;
    private String currentGiftUrl;
    private String currentGiftType;
    private String currentGiftNum = "1";
    private String currentPrice;
    private String isBagGift;
    private String toUserNick;
    /**
     * Seat id of the current user as a string, or "-1" when not seated. updataSeat keeps it
     * current, and leaving the room steps down from this seat first.
     */
    private String mRoomSeatId = "-1";


    /**
     * True from roomCreated until roomClosed. It changes what the back key does.
     */
    private boolean isLive = false;

    private String currentAtrName;

    /**
     * Host uid and room id of the all-room banner on screen, updated each time a new one is shown.
     */
    private String allFlgmsg_liveuid;
    private String allFlgmsg_roomid;

    /**
     * Whether the keyboard listener has already placed the input bar above the keyboard. It makes
     * the open and close branches run once per cycle.
     */
    private boolean mSoftInputShowed = false;
    /**
     * True when the combo resends from the gift bag, which makes each combo tap count down
     * mRemainingNum.
     */
    private boolean isBagSend = false;


    /**
     * Fly messages that arrive while a banner is on screen wait here. An entry with an empty game
     * id is a plain text banner; any other is a game banner.
     */
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();

    /**
     * All-room banners that wait while the second banner strip is busy. They are drained one at a
     * time from each banner's animation-end callback.
     */
    private ConcurrentLinkedQueue<AllRoomFlyBean> mAllRoomFlyMsgQueue = new ConcurrentLinkedQueue<>();


    /**
     * Reused by the keyboard listener for each getWindowVisibleDisplayFrame call.
     */
    private Rect mRect = new Rect();
    /**
     * Whether a listener currently holds a seat. While it is true, unmuting sound does not resume
     * the stream.
     */
    private boolean mIsUpMic = false;
    /**
     * Set while a room-switch slide is running, so a second swipe cannot start another slide.
     */
    boolean isShowNextAnim = false;
    private ImageView iv_share;
    private ImageView room_follow;
    private RecyclerView room_user_rv;
    private TextView room_num;
    private ImageView iv_charge;
    private ImageView room_close_bgimg;

    private String share_url = "";
    private String share_img = "";
    private String share_content = "";
    private String share_title = "";

    private RelativeLayout redBagLayout;
    private TextView redBagNumTv;
    private TextView redBagTimeTv;

    PKDialog pkDialog;
    private String pkid;
    private LiveCommonDialog uiDialog;

    /**
     * One main-thread Handler for every timer, keyed by msg.what: 0 is the gift combo countdown, 1
     * frees the top banner, 2 is the PK countdown on the PK bar, 3 is the PK invite dialog
     * countdown, and 9 is the red bag countdown. onDestroy removes all pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Combo tick: shows the number, then posts the next tick 100 ms later.
                    // Starting from 30, the button shows 30 down to 1, and the following tick
                    // takes the else branch.
                    if (fastSendTimeNum > 0) {
                        fast_send_time.setText(fastSendTimeNum + "");
                        this.sendEmptyMessageDelayed(0, 100);
                        fastSendTimeNum--;
                    } else {
                        fast_send_layout.setVisibility(View.GONE);
                        fastSendTimeNum = 0;
                        // Drops any tick still queued, so the hidden button does not keep
                        // counting.
                        handler.removeMessages(0);
                        // A total of 1 means only the first send happened, and it was already
                        // sent, so no summary goes out.
                        if (mTotalGiftNum > 1) {
                            pensenter.sendFastGift(currentGiftName, currentGiftUrl, currentGiftId, (mTotalGiftNum * Integer.parseInt(currentGiftNum)) + "", "", "", toUserNick);
                            mTotalGiftNum = 1;
                        }

                    }
                    break;
                case 1:
                    nextFlyMsg();
                    break;
                case 2:
                    // PK bar countdown, one step per second. At 0 the bar hides and both score
                    // labels reset to "0".
                    if (PK_time > 0) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                        live_pk_layout.setVisibility(View.VISIBLE);
                        PK_time--;
                        pk_time_tv.setText(PK_time + "");
                    } else {
                        live_pk_layout.setVisibility(View.GONE);
                        live_vsnum_1.setText("0");
                        live_vsnum_2.setText("0");
                    }
                    break;
                case 3:
                    // Counts down inside the invite dialog while it is showing. At 0 the invite is
                    // declined with "0". Once the dialog is gone no new message is posted, so the
                    // countdown stops.
                    if (pkDialog != null) {
                        if (pkDialog.isShowing()) {
                            if (PK_time > 0) {
                                PK_time--;
                                pkDialog.setTime(PK_time + "s");
                                handler.sendEmptyMessageDelayed(3, 1000);
                            } else {
                                pensenter.replyInvitePK(pkid, "0");
                            }
                        } else {
                            if (pkDialog != null) {
                                if (pkDialog.isShowing()) {
                                    pkDialog.dismiss();
                                }
                            }
                        }
                    }
                    break;
                case 9:
                    // Reposts itself every second before looking at the count. At zero and below
                    // the layout just stays hidden; showPrizeButton removes pending ticks before
                    // it restarts.
                    handler.sendEmptyMessageDelayed(9, 1000);
                    redBagTime--;
                    if (redBagTime > 0) {
                        redBagLayout.setVisibility(View.VISIBLE);
                        redBagTimeTv.setText(redBagTime + "s");
                    } else {
                        redBagLayout.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    };
    private ImageView voice_room_more;

    /**
     * IM group id. For a host who starts without one it is empty until createTimRoom succeeds.
     */
    String mTimRoomID;
    /**
     * Top-user rows shown in room_user_rv. getAudienceInfo looks up tapped rows here by adapter
     * position.
     */
    private List<UserlistItem> mDatas = new ArrayList();

    String userlevel;
    String eggUrl;

    /**
     * Room type. For listeners, "1" means a password room and brings up the password dialog
     * instead of entering directly.
     */
    private String roomType = "";
    private String roompwd = "";
    /**
     * True while the password dialog waits for input. When the room is live, a back press then
     * shows the finish dialog instead of passing through.
     */
    private boolean locked = false;
    private int redBagTime = 0;
    /**
     * Seconds left, shared by the PK bar countdown (message 2) and the invite dialog countdown
     * (message 3).
     */
    private int PK_time = 30;
    private String guardUrl = "";
    private String dayUrl = "";
    /**
     * "1" makes the charge button open the first-charge dialog; any other value opens the web rank
     * page at dayUrl.
     */
    private String ispay = "0";

    /**
     * Notice text from loadRoomTopUser, shown when the notice area is tapped.
     */
    private String message = "";
    /**
     * Hidden state of the user last opened from a chat name. It is passed on to the seat menu.
     */
    private String hidestate = "0";

    /**
     * Sets up the window, then loads the user and room data. EventBus registration must come
     * before initData, whose presenter can post events at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getIdentifier returns 0 when the system dimen is missing, and then status_bar_height
        // keeps its default of 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            status_bar_height = getResources().getDimensionPixelSize(resourceId);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen width, used by the banner animations as their horizontal travel distance.
        widthPixels = outMetrics.widthPixels;

        this.getWindow().setBackgroundDrawable(null);

        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);


        // Keeps the screen on for as long as this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_voice_live);

        // Registered with the app's activity stack; onDestroy removes it with finishActivity.
        AppManager.getInstance().addActivity(this);

        // Clears the once-per-room flag, so requestTJAVLive can show the end dialog again in this
        // room.
        SPUtils.put(MyApplication.getContext(), "showLiveEnd", "0");

        EventBus.getDefault().register(this);

        initData();
    }

    /**
     * Loads the current user from preferences and the room from the intent. It then calls
     * liveSetting, initView and requestMP in that order, because initView fills arrays that
     * liveSetting creates, and requestMP needs views that initView found.
     */
    private void initData() {
        nickname = (String) SPUtils.get(MyApplication.sInstance, "u_nickname", "");
        userid = (String) SPUtils.get(MyApplication.sInstance, "u_id", "");
        userpwd = (String) SPUtils.get(MyApplication.sInstance, "u_pwd", "");
        avatar = (String) SPUtils.get(MyApplication.sInstance, "u_avatar", "");
        gender = (String) SPUtils.get(MyApplication.sInstance, "u_gender", "");
        city = (String) SPUtils.get(MyApplication.sInstance, "city", "");
        userlevel = (String) SPUtils.get(getApplicationContext(), "u_level", "");

        // Base address of the egg page. It must be read before eggUrl is built below.
        url = (String) SPUtils.get(getApplicationContext(), "live_eggurl", "");

        // The stored room notice, with a built-in default. It becomes the first chat row in
        // initView.
        gonggao = (String) SPUtils.get(MyApplication.sInstance, "live_gonggao", "\u63d0\u5021\u7eff\u8272\u6587\u660e\u76f4\u64ad\uff0c\u5de1\u7ba124\u5c0f\u65f6\u5728\u7ebf\u5de1\u67e5\uff0c\u76f4\u64ad\u5185\u5bb9\u6d89\u53ca\u5438\u70df\u3001\u4f4e\u4fd7\u3001\u8272\u60c5\u3001\u66b4\u9732\u7b49\u90fd\u5c06\u76f4\u63a5\u5c01\u53f7");

        Intent intent = getIntent();
        isAnchor = intent.getBooleanExtra("isAnchor", false);
        mTimRoomID = intent.getStringExtra("roomid");
        // The room id is encoded here because it goes into a query string.
        try {
            encodedRoomId = URLEncoder.encode(mTimRoomID, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Built once from the room id known at this point. Both userid and liveuid take the
        // current user's id.
        eggUrl = url + "?userid=" + userid + "&userpwd=" + userpwd + "&liveuid=" + userid + "&roomid=" + encodedRoomId;
        roomType = intent.getStringExtra("roomtype");
        liveSetting();

        initView();

        requestMP();
    }

    private String url;

    /**
     * Asks a listener for the room password before entering a locked room. The dialog cannot be
     * cancelled, so it closes only through its buttons; both the close icon and cancel also finish
     * the activity.
     */
    private void showPassWordDialog() {
        locked = true;
        dialog = new CommonDialog(this);
        dialog.setLine1();
        dialog.setLine2();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setRoot(null, ContextCompat.getColor(this, R.color.black9));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(ContextCompat.getColor(this, R.color.white));
        dialog.setEditText(drawable);
        dialog.setTitle("\u623f\u95f4\u5df2\u4e0a\u9501");
        dialog.setLeftButtonBg(null, ContextCompat.getColor(this, R.color.text_blue1));
        dialog.setRightButtonBg(null, ContextCompat.getColor(this, R.color.text_blue1));
        dialog.setCloseIv(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.setLeftButton("\u53d6\u6d88", v -> {
            dialog.dismiss();
            finish();
        });
        // A non-empty password builds the presenter with it, which enters the room. The dialog
        // stays open here; the closeDialog view callback shows the room and dismisses it.
        dialog.setRightButton("\u8fdb\u5165\u623f\u95f4", v -> {
            String pwd = dialog.getInfo();
            if (pwd == null || TextUtils.isEmpty(pwd)) {
                ToastUtil.show("\u8bf7\u8f93\u5165\u6709\u6548\u5bc6\u7801");
                return;
            }
            presenterSetting(pwd);

            locked = false;
        });
        dialog.show();
    }

    /**
     * Creates the seat arrays and the IM helper, then prepares the branch for the current role.
     * The host gets the setup screen and, without a room id, a new IM group. A listener gets the
     * room screen and a configured player.
     */
    private void liveSetting() {
        random = new Random();
        // Eight seats. Seat ids from the server are 1 to 8 and index these arrays as id minus one.
        speakViews = new SpeakView[8];
        seat_name_tvs = new TextView[8];
        voice_read_layout = findViewById(R.id.voice_read_layout);
        voice_start_layout = findViewById(R.id.voice_start_layout);

        timPensenter = new VoiceLiveTimPensenter();

        Intent intent = getIntent();
        if (isAnchor) {
            Anchor_id = userid;
            listObj = (ArrayList<PublishurlBean.LivetitleBean>) getIntent().getSerializableExtra("titlelist");
            voice_read_layout.setVisibility(View.VISIBLE);
            mCDN_PUSHURL = intent.getStringExtra("publishurl");

            // An empty room id means a new group must exist before the presenter can join it.
            // initView has already built a presenter with the empty id; a successful create builds
            // a new one bound to the new group id. On failure only a toast is shown.
            if (mTimRoomID.equals("")) {
                timPensenter.createTimRoom(userid + "\u7684\u76f4\u64ad\u7fa4", "AVChatRoom", new ArrayList<>(), new TIMValueCallBack<String>() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.show("\u521b\u5efa\u804a\u5929\u5ba4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01" + s);
                    }

                    @Override
                    public void onSuccess(String newGroupId) {
                        mTimRoomID = newGroupId.toString();
                        presenterSetting("");
                    }
                });
            }
        } else {
            // Listener path. Anchor_id and fromtype come from the intent; the stream address
            // arrives later in setLiveUData, where playback starts.
            Anchor_id = intent.getStringExtra("Anchor_id");
            fromtype = intent.getStringExtra("fromtype");
            voice_start_layout.setVisibility(View.VISIBLE);

            mTXCloudVideoView = findViewById(R.id.txvv);
            mLivePlayer = new TXLivePlayer(this);
            mLivePlayer.setPlayerView(mTXCloudVideoView);
            TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
            // Lets the player adjust its buffer on its own, between the minimum and maximum set
            // below.
            mPlayConfig.setAutoAdjustCacheTime(true);
            mPlayConfig.setMinAutoAdjustCacheTime(1);
            mPlayConfig.setMaxAutoAdjustCacheTime(5);
            mLivePlayer.setConfig(mPlayConfig);
        }
    }

    private Random random;

    /**
     * Picks a random suggested title for the host. nextInt needs a non-empty titlelist extra; for
     * example, a list of 4 gives an index from 0 to 3.
     */
    private void RandomTitle() {
        int num = random.nextInt(listObj.size());

        live_edit.setText(listObj.get(num).getTitle());
    }

    /**
     * Starts this activity with the extras that initData and liveSetting read. The host path also
     * reads titlelist and publishurl, which this launcher does not add.
     */
    public static void navToVoiceLive(Context context, boolean isAnchor, String Anchor_id, String roomID, String fromtype, String roomtype) {
        Intent intent = new Intent(context, VoiceLiveActivity.class);
        intent.putExtra("isAnchor", isAnchor);
        intent.putExtra("roomid", roomID);
        intent.putExtra("Anchor_id", Anchor_id);
        intent.putExtra("fromtype", fromtype);
        intent.putExtra("roomtype", roomtype);

        context.startActivity(intent);
    }

    /**
     * On every focus change, pushes the content layout below the status bar by using the bar
     * height as its top margin. The cast assumes context_layout sits in a FrameLayout.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) context_layout.getLayoutParams();
        rlParams.topMargin = status_bar_height;
        context_layout.setLayoutParams(rlParams);
    }

    /**
     * Looks up every view, wires the clicks, and seeds the chat list. It ends by either building
     * the presenter or asking for a room password.
     */
    private void initView() {
        root_view = findViewById(R.id.root_view);
        iv_guard = findViewById(R.id.iv_guard);
        iv_charge = findViewById(R.id.iv_charge);
        iv_share = findViewById(R.id.iv_share);
        iv_charge.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_guard.setOnClickListener(this);

        addOnTouchListenr();

        // Height is read after layout, because before the first layout pass getHeight() returns 0.
        root_view.post(() -> mScreenHeight = root_view.getHeight());

        mDecorView = getWindow().getDecorView();

        context_layout = findViewById(R.id.context_layout);
        live_room_bg = findViewById(R.id.live_room_bg);
        live_ready_close = findViewById(R.id.live_ready_close);
        et_announcement = findViewById(R.id.et_announcement);
        live_read_avatar = findViewById(R.id.live_read_avatar);
        open_ads_layout = findViewById(R.id.open_ads_layout);
        ads_check = findViewById(R.id.ads_check);
        ads_tv = findViewById(R.id.ads_tv);
        live_edit_layout = findViewById(R.id.live_edit_layout);
        live_edit = findViewById(R.id.live_edit);
        tv_level = findViewById(R.id.tv_level);
        iv_level_bg = findViewById(R.id.iv_level_bg);
        iv_gender = findViewById(R.id.iv_gender);
        iv_vip = findViewById(R.id.iv_vip);

        live_open_more = findViewById(R.id.live_open_more);

        share_pyq = findViewById(R.id.share_pyq);
        share_wx = findViewById(R.id.share_wx);
        share_sina = findViewById(R.id.share_sina);
        share_qzone = findViewById(R.id.share_qzone);
        start_live = findViewById(R.id.start_live);
        start_live.setOnClickListener(this);
        mVoiceOverScroll = findViewById(R.id.VoiceOverScroll);

        mVoiceOverScroll.setIsAnchor(isAnchor);

        room_avatar = findViewById(R.id.room_avatar);
        room_name = findViewById(R.id.room_name);
        room_num = findViewById(R.id.room_num);
        room_follow = findViewById(R.id.room_follow);
        iv_fans = findViewById(R.id.iv_fans);
        room_user_rv = findViewById(R.id.room_user_rv);

        // Horizontal list for the top users in the room header.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        room_user_rv.setLayoutManager(layoutManager);


        room_user_more = findViewById(R.id.room_user_more);
        enter_room_anim = findViewById(R.id.enter_room_anim);
        fast_send_layout = findViewById(R.id.fast_send_layout);
        fast_send_time = findViewById(R.id.fast_send_time);
        gonggao_tv = findViewById(R.id.gonggao_tv);
        gonggao_go = findViewById(R.id.gonggao_go);
        gonggao_go.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        gonggao_iv = findViewById(R.id.gonggao_iv);
        gonggao_layout = findViewById(R.id.gonggao_layout);
        gonggao_layout2 = findViewById(R.id.gonggao_layout2);
        gonggao_tv2 = findViewById(R.id.live_gg2_tv);
        gonggao_golook = findViewById(R.id.live_golook);
        Homeowner_avatar = findViewById(R.id.Homeowner_avatar);
        Homeowner_nickname = findViewById(R.id.Homeowner_nickname);

        seat_1_avatar = findViewById(R.id.seat_1_avatar);
        seat_1_name = findViewById(R.id.seat_1_name);
        seat_2_avatar = findViewById(R.id.seat_2_avatar);
        seat_2_name = findViewById(R.id.seat_2_name);
        seat_3_avatar = findViewById(R.id.seat_3_avatar);
        seat_3_name = findViewById(R.id.seat_3_name);
        seat_4_avatar = findViewById(R.id.seat_4_avatar);
        seat_4_name = findViewById(R.id.seat_4_name);
        seat_5_avatar = findViewById(R.id.seat_5_avatar);
        seat_5_name = findViewById(R.id.seat_5_name);
        seat_6_avatar = findViewById(R.id.seat_6_avatar);
        seat_6_name = findViewById(R.id.seat_6_name);
        seat_7_avatar = findViewById(R.id.seat_7_avatar);
        seat_7_name = findViewById(R.id.seat_7_name);
        seat_8_avatar = findViewById(R.id.seat_8_avatar);
        seat_8_name = findViewById(R.id.seat_8_name);

        // Fills the seat arrays in seat order, so speakViews[n - 1] and seat_name_tvs[n - 1]
        // belong to seat n.
        speakViews[0] = seat_1_avatar;
        speakViews[1] = seat_2_avatar;
        speakViews[2] = seat_3_avatar;
        speakViews[3] = seat_4_avatar;
        speakViews[4] = seat_5_avatar;
        speakViews[5] = seat_6_avatar;
        speakViews[6] = seat_7_avatar;
        speakViews[7] = seat_8_avatar;

        seat_name_tvs[0] = seat_1_name;
        seat_name_tvs[1] = seat_2_name;
        seat_name_tvs[2] = seat_3_name;
        seat_name_tvs[3] = seat_4_name;
        seat_name_tvs[4] = seat_5_name;
        seat_name_tvs[5] = seat_6_name;
        seat_name_tvs[6] = seat_7_name;
        seat_name_tvs[7] = seat_8_name;

        room_chat_rv = findViewById(R.id.room_chat_rv);
        room_chat_rv.setLayoutManager(new LinearLayoutManager(this));

        live_pk_layout = findViewById(R.id.live_pk_layout);
        pk_level_num = findViewById(R.id.pk_level_num);
        pk_toNick = findViewById(R.id.pk_toNick);
        live_vsnum_1 = findViewById(R.id.live_vsnum_1);
        live_vsnum_2 = findViewById(R.id.live_vsnum_2);
        pk_time_tv = findViewById(R.id.pk_time_tv);

        voice_room_close = findViewById(R.id.voice_room_close);
        voice_room_chat = findViewById(R.id.voice_room_chat);
        voice_room_gift = findViewById(R.id.voice_room_gift);
        voice_sound = findViewById(R.id.voice_sound);
        voice_microphone = findViewById(R.id.voice_microphone);
        // Looks up R.id.iv_share, the same view as iv_share, so its taps reach the iv_share case
        // in onClick.
        voice_room_more = findViewById(R.id.iv_share);
        room_chat_layout = findViewById(R.id.room_chat_layout);

        danmu_switch = findViewById(R.id.danmu_switch);
        input_edit = findViewById(R.id.input_edit);
        // Enter sends on key-up only. Both the down and the up events are consumed, so no line
        // break reaches the field. Unlike the send button, the text is not trimmed first, so text
        // of spaces alone is sent.
        input_edit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String editmsg = input_edit.getText().toString();
                    if (!editmsg.equals("")) {
                        input_edit.setText("");
                        pensenter.sendMessage(isDanMu, editmsg, "");
                        room_chat_layout.setVisibility(View.GONE);
                        imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
                    }
                }
                return true;
            }
            return false;
        });

        btn_send = findViewById(R.id.btn_send);

        input_layout = findViewById(R.id.input_layout);

        rl_gong_gao = findViewById(R.id.rl_gong_gao);

        fastChatLayout = findViewById(R.id.fast_chat_layout);
        fastMsg1 = findViewById(R.id.fast_chat_msg1);
        fastMsg2 = findViewById(R.id.fast_chat_msg2);
        fastMsg3 = findViewById(R.id.fast_chat_msg3);
        fastMsgMore = findViewById(R.id.fast_chat_more);
        fastMsgMoreLayout = findViewById(R.id.fast_chat_more_layout);

        flowLayout = findViewById(R.id.flowLayout);

        voice_room_svga = findViewById(R.id.voice_room_svga);

        live_end_layout = findViewById(R.id.live_end_layout);
        live_end_tv1 = findViewById(R.id.live_end_tv1);
        live_end_tv2 = findViewById(R.id.live_end_tv2);
        live_end_tv3 = findViewById(R.id.live_end_tv3);
        live_end_close = findViewById(R.id.live_end_close);
        live_end_avatar = findViewById(R.id.live_end_avatar);
        live_end_nick = findViewById(R.id.live_end_nickname);
        live_end_id = findViewById(R.id.live_end_id);

        room_close_bgimg = findViewById(R.id.room_close_bgimg);
        RelativeLayout live_end_layout4 = findViewById(R.id.live_end_layout4);
        // Two rows of the end screen are hidden, and the close button gets its label for this
        // screen.
        live_end_layout4.setVisibility(View.GONE);
        RelativeLayout live_end_layout3 = findViewById(R.id.live_end_layout3);
        live_end_layout3.setVisibility(View.GONE);
        live_end_close.setText("\u5173\u95ed\u76f4\u64ad");

        redBagLayout = findViewById(R.id.redbag_layout);
        redBagLayout.setOnClickListener(this);

        redBagNumTv = findViewById(R.id.redbag_num);
        redBagTimeTv = findViewById(R.id.redbag_time);

        room_follow.setOnClickListener(this);
        rl_gong_gao.setOnClickListener(this);
        iv_fans.setOnClickListener(this);

        root_view.setOnClickListener(this);
        Homeowner_avatar.setOnClickListener(this);

        live_ready_close.setOnClickListener(this);
        open_ads_layout.setOnClickListener(this);
        voice_room_close.setOnClickListener(this);
        live_end_close.setOnClickListener(this);
        voice_room_chat.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        voice_room_gift.setOnClickListener(this);
        fast_send_layout.setOnClickListener(this);
        seat_1_avatar.setOnClickListener(this);
        seat_2_avatar.setOnClickListener(this);
        seat_3_avatar.setOnClickListener(this);
        seat_4_avatar.setOnClickListener(this);
        seat_5_avatar.setOnClickListener(this);
        seat_6_avatar.setOnClickListener(this);
        seat_7_avatar.setOnClickListener(this);
        seat_8_avatar.setOnClickListener(this);
        voice_microphone.setOnClickListener(this);
        voice_sound.setOnClickListener(this);
        room_user_more.setOnClickListener(this);

        fastMsg1.setOnClickListener(this);
        fastMsg2.setOnClickListener(this);
        fastMsg3.setOnClickListener(this);
        fastMsgMore.setOnClickListener(this);
        live_open_more.setOnClickListener(this);
        voice_room_more.setOnClickListener(this);

        if (isAnchor) {
            Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform())
                    .into(live_read_avatar);
            Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform())
                    .into(room_avatar);
        }

        ads_tv.setText(city + "");

        mChatListAdapter = new LiveChatListAdapter(this, "\u7c89\u4e1d\u56e2");
        room_chat_rv.setAdapter(mChatListAdapter);
        // Adds the room notice as the first chat row, before any message can arrive.
        mChatListAdapter.insertItem(new LiveChatBean("", gonggao, 0, "", false, "", "", "", "", true, true, false, false, userid, false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));

        danmu_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDanMu = "1";
                } else {
                    isDanMu = "0";
                }
            }
        });

        // Hosts and rooms other than type "1" build the presenter now. Listeners to a type "1"
        // room see no content until the password dialog succeeds.
        if (isAnchor || !roomType.equals("1")) {
            context_layout.setVisibility(View.VISIBLE);
            presenterSetting("");
        } else {
            context_layout.setVisibility(View.GONE);
            showPassWordDialog();
        }

        // Hosts get a suggested title and do not get the charge and gift buttons.
        if (isAnchor) {
            RandomTitle();
            iv_charge.setVisibility(View.GONE);
            voice_room_gift.setVisibility(View.GONE);
        } else {
            iv_charge.setVisibility(View.VISIBLE);
            voice_room_gift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new presenter on each call and replaces any earlier one. Listeners join right away
     * with enterRoom, and their mic button stays hidden until updataSeat finds them seated; hosts
     * wait for the start button.
     */
    private void presenterSetting(String roomPassWord) {
        pensenter = new VoiceLivePensenter(this, this, isAnchor, Anchor_id, mTimRoomID, fromtype, mCDN_PUSHURL, roomPassWord);
        if (isAnchor) {
            voice_microphone.setVisibility(View.VISIBLE);
            voice_sound.setImageResource(R.mipmap.voice_sound_sel);
            voice_microphone.setImageResource(R.mipmap.voice_microphone_sel);
        } else {
            pensenter.enterRoom();
            voice_microphone.setVisibility(View.INVISIBLE);
            voice_sound.setImageResource(R.mipmap.voice_sound_sel);
        }
    }

    private float oldX;
    private float oldY;

    // A leftward swipe on the root view opens the audience list
    private void addOnTouchListenr() {
        // Records the touch-down point, then on touch-up checks for a leftward swipe. It needs
        // more than 100 px of leftward travel, and the leftward travel must exceed the downward
        // travel. Example: down at (500, 300), up at (350, 320) gives 150 > 100 and 150 > 20, so
        // the audience list opens. Other actions go straight to the activity's own onTouchEvent.
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        oldX = event.getX();
                        oldY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        return VoiceLiveActivity.super.onTouchEvent(event);
                }

                // On ACTION_DOWN these equal the stored start point, so the distance is zero and
                // nothing opens.
                float newX = event.getX();
                float newY = event.getY();
                if ((oldX - newX) > 100 && (oldX - newX) > (newY - oldY)) {
                    showAudienceListDialog(false, 0);
                }
                return VoiceLiveActivity.super.onTouchEvent(event);
            }
        });
    }

    /**
     * One dispatcher for every registered view click. Seat taps map to seats 1 to 8, and most
     * actions are handed to the presenter or to dialog fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Homeowner_avatar:
                showAnchorMenu(isAnchor);
                break;
            case R.id.start_live:
                // An empty room name stops the start. Otherwise the group id, title and
                // announcement text go to the presenter, and roomCreated follows.
                mRoom_Title = live_edit.getText().toString();
                if (mRoom_Title.equals("")) {
                    ToastUtil.show("\u623f\u95f4\u540d\u4e0d\u53ef\u4ee5\u4e3a\u7a7a");
                    return;
                }
                pensenter.startVoiceLive(mTimRoomID, mRoom_Title, et_announcement.getText().toString());
                break;
            case R.id.voice_room_close:
                showFinishDialog();
                break;
            case R.id.btn_send:
                String msg = input_edit.getText().toString().trim();
                if (msg.equals("")) {
                    return;
                }
                input_edit.setText("");
                pensenter.sendMessage(isDanMu, msg, "");
                room_chat_layout.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
                break;
            case R.id.voice_room_gift:
                showVoiceGiftFragment(Anchor_id, "\u4e3b\u64ad", "\u4e3b\u64ad");
                break;
            case R.id.fast_send_layout:
                // Each combo tap on a bag gift uses one unit. When none remain, the combo closes
                // without sending. Otherwise the total grows, the three-second countdown restarts,
                // and one more unit is sent by the same path as before ("0" for a regular gift,
                // otherwise from the bag).
                if (isBagSend) {
                    mRemainingNum--;
                    if (mRemainingNum <= 0) {
                        hideFastSendGift();
                        return;
                    }
                }
                mTotalGiftNum++;
                showFastSendView(currentToUid, currentGiftName, currentGiftUrl, currentGiftId, currentGiftNum, currentGiftType, currentPrice, isBagGift, toUserNick);
                if (isBagGift.equals("0")) {
                    pensenter.sendGift(currentToUid, currentGiftName, currentGiftUrl, currentGiftId, currentGiftNum, currentGiftType, currentPrice, toUserNick);
                } else {
                    pensenter.sendPackegGift(currentToUid, currentGiftName, currentGiftUrl, currentGiftId, Integer.parseInt(currentGiftNum), currentGiftType, currentPrice, mRemainingNum, toUserNick);
                }
                break;
            case R.id.voice_room_chat:
                addLayoutListener();
                break;
            case R.id.iv_charge:
                // ispay comes from setLiveUData; "1" shows the first-charge offer.
                if (ispay.equals("1")) {
                    new FirstChargeDialogFragment2().show(getSupportFragmentManager(), "firstChargeDialogFragment");
                } else {
                    new LiveWebRankFragment(dayUrl).show(getSupportFragmentManager(), "moneyBackFragment");
                }
                break;
            case R.id.iv_fans:
                new LiveFansDialogFragment().show(getSupportFragmentManager(), "liveFansDialogFragment");
                break;
            case R.id.iv_guard:
                new LiveGuardDialogFragment(!isAnchor).show(getSupportFragmentManager(), "LiveGuardFragment");
                break;
            case R.id.room_follow:
                // Flips the follow button over to the fan badge, then sends the follow request.
                AnimUtil.FlipAnimatorXViewShow(room_follow, iv_fans, 300);
                pensenter.requestFollowData();
                break;
            case R.id.live_ready_close:
            case R.id.live_end_close:
                finish();
                break;
            case R.id.live_open_more:
                RandomTitle();
                break;
            case R.id.open_ads_layout:
                // Turning location off needs confirmation in showDisAdsDialog; turning it on
                // happens at once and restores the city label.
                if (pensenter.isOpen_ads()) {
                    showDisAdsDialog();
                } else {
                    pensenter.setOpenAds(!pensenter.isOpen_ads());
                    ads_check.setImageResource(R.drawable.ads_sel);
                    ads_tv.setTextColor(getResources().getColor(R.color.white));
                    ads_tv.setText(city + "");
                }
                break;
            case R.id.voice_sound:
                // The button is disabled while the toggle runs. A listener's stream pauses on
                // mute. On unmute it resumes only when the user holds no seat, matching
                // updataSeat, which pauses the stream when a seat is taken. The new state then
                // goes to the presenter.
                voice_sound.setEnabled(false);
                if (isopenSound) {
                    voice_sound.setImageResource(R.mipmap.voice_sound);
                    isopenSound = false;
                    if (!isAnchor) {
                        if (mLivePlayer != null) {
                            mLivePlayer.pause();
                        }
                    }
                    if (pensenter != null) {
                        pensenter.setVoiceSound(isopenSound);
                    }
                } else {
                    voice_sound.setImageResource(R.mipmap.voice_sound_sel);
                    isopenSound = true;
                    if (!isAnchor) {
                        if (mLivePlayer != null && !mIsUpMic) {
                            mLivePlayer.resume();
                        }
                    }
                    if (pensenter != null) {
                        pensenter.setVoiceSound(isopenSound);
                    }
                }
                voice_sound.setEnabled(true);
                break;
            case R.id.voice_microphone:
                // Flips the local mic toggle and sends it to the presenter. updataSeat also reads
                // it whenever seats change.
                voice_microphone.setEnabled(false);
                if (isopenMic) {
                    voice_microphone.setImageResource(R.mipmap.voice_microphone);
                    isopenMic = false;
                    if (pensenter != null) {
                        pensenter.setVoiceMic(false);
                    }
                } else {
                    voice_microphone.setImageResource(R.mipmap.voice_microphone_sel);
                    isopenMic = true;
                    if (pensenter != null) {
                        pensenter.setVoiceMic(true);
                    }
                }
                voice_microphone.setEnabled(true);
                break;
            case R.id.rl_gong_gao:
                new LiveVoiceNoticeDialogFragment(message).show(getSupportFragmentManager(), "liveVoiceNoticeDialogFragment");
                break;
            case R.id.root_view:
                // Tapping the background closes the input bar, the quick-word panel and the
                // keyboard, and empties the flow layout.
                input_layout.setVisibility(View.GONE);
                isClickMore = false;
                fastMsgMoreLayout.setVisibility(View.GONE);
                flowLayout.removeAllViews();
                room_chat_layout.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
                break;
            case R.id.seat_1_avatar:
                setMic(seat_1_avatar, 1);
                break;
            case R.id.seat_2_avatar:
                setMic(seat_2_avatar, 2);
                break;
            case R.id.seat_3_avatar:
                setMic(seat_3_avatar, 3);
                break;
            case R.id.seat_4_avatar:
                setMic(seat_4_avatar, 4);
                break;
            case R.id.seat_5_avatar:
                setMic(seat_5_avatar, 5);
                break;
            case R.id.seat_6_avatar:
                setMic(seat_6_avatar, 6);
                break;
            case R.id.seat_7_avatar:
                setMic(seat_7_avatar, 7);
                break;
            case R.id.seat_8_avatar:
                setMic(seat_8_avatar, 8);
                break;

            case R.id.fast_chat_msg1:
                // Sends the shortcut word and closes the input bar. toggleSoftInput flips the
                // keyboard, so it hides it when it is open.
                pensenter.sendMessage(isDanMu, fastMsg1.getText().toString(), "");
                input_layout.setVisibility(View.GONE);
                fastMsgMoreLayout.setVisibility(View.GONE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.fast_chat_msg2:
                pensenter.sendMessage(isDanMu, fastMsg2.getText().toString(), "");
                input_layout.setVisibility(View.GONE);
                fastMsgMoreLayout.setVisibility(View.GONE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.fast_chat_msg3:
                pensenter.sendMessage(isDanMu, fastMsg3.getText().toString(), "");
                input_layout.setVisibility(View.GONE);
                fastMsgMoreLayout.setVisibility(View.GONE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.fast_chat_more:
                showFastChatDialog();
                break;
            case R.id.iv_share:
                pensenter.showShareDialog();
                break;
            case R.id.redbag_layout:
                showRedBagList();
                break;
            case R.id.room_user_more:
                showAudienceListDialog(false, -1);
                break;
            case R.id.share_pyq:
                // Tapping the selected platform clears the choice. Tapping another one selects it
                // and resets every other icon, so at most one platform is marked.
                if (ShareName.equals(WechatMoments.NAME)) {
                    ShareName = "";
                    share_pyq.setImageResource(R.mipmap.live_share_pyq);
                    share_wx.setImageResource(R.mipmap.live_share_wx);
                    share_sina.setImageResource(R.mipmap.live_share_wb);
                    share_qzone.setImageResource(R.mipmap.live_share_qz);
                } else {
                    ShareName = WechatMoments.NAME;
                    share_pyq.setImageResource(R.mipmap.live_share_pyq_sel);
                    share_wx.setImageResource(R.mipmap.live_share_wx);
                    share_sina.setImageResource(R.mipmap.live_share_wb);
                    share_qzone.setImageResource(R.mipmap.live_share_qz);
                }
                break;
            case R.id.share_wx:
                if (ShareName.equals(Wechat.NAME)) {
                    ShareName = "";
                    share_pyq.setImageResource(R.mipmap.live_share_pyq);
                    share_wx.setImageResource(R.mipmap.live_share_wx);
                    share_sina.setImageResource(R.mipmap.live_share_wb);
                    share_qzone.setImageResource(R.mipmap.live_share_qz);
                } else {
                    ShareName = Wechat.NAME;
                    share_pyq.setImageResource(R.mipmap.live_share_pyq);
                    share_wx.setImageResource(R.mipmap.live_share_wx_sel);
                    share_sina.setImageResource(R.mipmap.live_share_wb);
                    share_qzone.setImageResource(R.mipmap.live_share_qz);
                }
                break;
        }
    }

    private PopupWindow popupWindow;

    /**
     * Builds a bottom popup one fifth of the display high, with share, turntable, egg and PK
     * entries. Each entry closes the popup before opening its target, and the PK entry is made
     * visible only for the host.
     */
    private void showMorePopu() {
        View view = LayoutInflater.from(this).inflate(R.layout.voice_live_popuwindow, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Constant.Display_Height / 5, true);
        view.findViewById(R.id.share_layout).setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            pensenter.showShareDialog();
        });
        view.findViewById(R.id.live_turntable).setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new LiveTurntableFragment(userid, mTimRoomID).show(getSupportFragmentManager(), "");
        });
        view.findViewById(R.id.live_egg).setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(), "LiveActwebFragment");
        });
        LinearLayout pk_layout = view.findViewById(R.id.pk_layout);
        if (isAnchor) {
            pk_layout.setVisibility(View.VISIBLE);
        }
        pk_layout.setOnClickListener(v -> {
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new LivepkFragment_One("0", mTimRoomID).show(getSupportFragmentManager(), "");
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(context_layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles an incoming PK invite. It stores the invite id and countdown, and shows a new dialog
     * each time so an earlier dialog and its buttons are dropped. pkType "1" picks one message
     * text and any other value picks the other. If showing fails, the dialog is dismissed.
     */
    @Override
    public void rec_pk_invite(String pkid, String fromUid, String fromRoomId, String fromNick, String fromAvatar, String pkType, String pkTime) {
        this.pkid = pkid;
        this.PK_time = Integer.parseInt(pkTime);

        runOnUiThread(() -> {
            try {
                if (pkDialog != null) {
                    if (pkDialog.isShowing()) {
                        pkDialog.dismiss();
                    }
                    pkDialog = null;
                }
                if (pkDialog == null) {
                    pkDialog = new PKDialog(this);
                }
                if (pkType.equals("1")) {
                    pkDialog.setMessages(fromNick + "\u9080\u8bf7\u4f60\u8fdb\u884c\u4e00\u573a\u8fde\u9ea6PK\uff0c\u662f\u5426\u540c\u610f?");
                } else {
                    pkDialog.setMessages(fromNick + "\u9080\u8bf7\u4f60\u8fdb\u884c\u4e00\u573a\u975e\u8fde\u9ea6PK\uff0c\u662f\u5426\u540c\u610f?");
                }
                /**
                 * Accepting a PK invite: sends reply "1" for this pkid, then closes the dialog.
                 */
                pkDialog.setLeftButton("\u63a5\u53d7", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 接受PK邀请
                        pensenter.replyInvitePK(pkid, "1");
                        pkDialog.dismiss();
                    }
                });
                /**
                 * Declining a PK invite: closes the dialog, then sends reply "0" for this pkid.
                 */
                pkDialog.setRightButton("\u62d2\u7edd", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 拒绝PK邀请
                        pkDialog.dismiss();
                        pensenter.replyInvitePK(pkid, "0");
                    }
                });
                pkDialog.show();
                // Starts the dialog countdown on message 3. For example, pkTime "30" counts the
                // dialog down from 29 s, and at 0 the invite is declined with "0".
                handler.sendEmptyMessageDelayed(3, 1000);
            } catch (Exception e) {
                if (pkDialog != null) {
                    if (pkDialog.isShowing()) {
                        pkDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The peer withdrew the invite. The toast appears only if a dialog was ever created.
     */
    @Override
    public void endInvitePK() {
        runOnUiThread(() -> {
            if (pkDialog != null) {
                if (pkDialog.isShowing()) {
                    pkDialog.dismiss();
                }
                ToastUtil.show("\u5bf9\u65b9\u7ed3\u675f\u4e86PK\u9080\u8bf7\uff01");
            }
        });
    }

    /**
     * Updates the PK bar for pkType "0"; other types change nothing here. pkState "2" is the
     * result: the countdown stops, the bar resets, and a result dialog appears, won when winnerid
     * equals Anchor_id and drawn when it is "0". Any other state restarts the countdown from
     * timelong.
     */
    @Override
    public void startPK(String pkid, String pkType, String pkState, String timelong, String anchorlevel, String toUid, String toRoomId, String toUserNick, String to_avatar, String winnerid, String startLiveUid, String myscore, String otherscore) {
        runOnUiThread(() -> {
                    if (pkType.equals("0")) {
                        PK_time = 0;
                        live_pk_layout.setVisibility(View.VISIBLE);
                        pk_toNick.setText(toUserNick + ":");
                        if (pkState.equals("2")) {
                            handler.removeMessages(2);
                            live_pk_layout.setVisibility(View.GONE);
                            live_vsnum_1.setText("0");
                            live_vsnum_2.setText("0");
                            boolean isMe = winnerid.equals(Anchor_id);
                            boolean isFlat = winnerid.equals("0");
                            new live_pkresule_dialog(anchor_avatar, to_avatar, myscore, otherscore, isMe, isFlat).show(getSupportFragmentManager(), "live_pkresule_dialog");
                        } else {
                            PK_time = Integer.parseInt(timelong);
                            handler.removeMessages(2);
                            handler.sendEmptyMessageDelayed(2, 1000);
                            live_pk_layout.setVisibility(View.VISIBLE);
                        }
                        // Maps the host level to a badge: 0 gives threw0, 1 to 5 give threw1 to
                        // threw5, 6 to 10 give two1 to two5, and 11 to 15 give one1 to one5. For
                        // example, level 8 shows two3. Levels outside 0 to 15 keep the previous
                        // badge.
                        int level = Integer.parseInt(anchorlevel);
                        if (level == 0) {
                            pk_level_num.setImageResource(R.mipmap.even_wheat_threw0);
                        } else if (level > 0 && level <= 5) {
                            if (level == 1) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_threw1);
                            } else if (level == 2) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_threw2);
                            } else if (level == 3) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_threw3);
                            } else if (level == 4) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_threw4);
                            } else if (level == 5) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_threw5);
                            }
                        } else if (level >= 6 && level <= 10) {
                            if (level == 6) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_two1);
                            } else if (level == 7) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_two2);
                            } else if (level == 8) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_two3);
                            } else if (level == 9) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_two4);
                            } else if (level == 10) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_two5);
                            }
                        } else if (level >= 11 && level <= 15) {
                            if (level == 11) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_one1);
                            } else if (level == 12) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_one2);
                            } else if (level == 13) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_one3);
                            } else if (level == 14) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_one4);
                            } else if (level == 15) {
                                pk_level_num.setImageResource(R.mipmap.even_wheat_one5);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Keeps this room's host on the left. Example: uid equal to Anchor_id with stars 12 and
     * other_stars 7 shows 12 against 7; for the peer's uid the two sides swap.
     */
    @Override
    public void updatastar(String uid, String stars, String other_uid, String other_stars) {
        runOnUiThread(() -> {
            live_pk_layout.setVisibility(View.VISIBLE);
            if (uid.equals(Anchor_id)) {
                live_vsnum_1.setText("" + stars);
                live_vsnum_2.setText("" + other_stars);
            } else {
                live_vsnum_1.setText("" + other_stars);
                live_vsnum_2.setText("" + stars);
            }
        });
    }

    @Override
    public void endPk() {
        runOnUiThread(() -> {
            handler.removeMessages(2);
            live_pk_layout.setVisibility(View.GONE);
        });
    }

    /**
     * Rebuilds the quick-word panel from fastChatList, which after setFastChat holds only the
     * words beyond the first three shortcuts. The panel takes the keyboard's place, so isClickMore
     * is set before the keyboard is toggled.
     */
    private void showFastChatDialog() {
        if (flowLayout != null) {
            flowLayout.removeAllViews();
        }
        for (int i = 0; i < fastChatList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(fastChatList.get(i).getWord());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setBackground(getResources().getDrawable(R.drawable.button_shape25));
            flowLayout.addView(textView);
            // The loop index is copied into a new local for each pass, so every tap handler sends
            // its own word.
            int index = i;
            textView.setOnClickListener(view -> {
                pensenter.sendMessage(isDanMu, fastChatList.get(index).getWord(), "");
                isClickMore = false;
                input_layout.setVisibility(View.GONE);
                fastMsgMoreLayout.setVisibility(View.GONE);
            });
        }

        fastMsgMoreLayout.setVisibility(View.VISIBLE);
        isClickMore = true;
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private ArrayList<QuickwordsBean> fastChatList;

    @Subscribe
    public void onEventMainThread(CloseOrOpenEvent event) {
        if (event.getState().equals("close")) {
            input_layout.setVisibility(View.GONE);
            isClickMore = false;
            fastMsgMoreLayout.setVisibility(View.GONE);
            flowLayout.removeAllViews();
            imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);
        } else if (event.getState().equals("closeOtherLive")) {
            finish();
        }
    }

    /**
     * "shareComplete" reports a finished share to the server; "showredbaglistfragment" opens the
     * red bag list.
     */
    @Subscribe
    public void onEventMainThread(String msg) {
        if (msg.equals("shareComplete")) {
            pensenter.requestshareLive();
        } else if (msg.equals("showredbaglistfragment")) {
            showRedBagList();
        }
    }

    @Subscribe
    public void onEventMainThread(DirectionEvent event) {
        if (event.getDirection() == OverScrollLayout.DIRECTION_DOWN) {
            downRoomAnim();
        } else if (event.getDirection() == OverScrollLayout.DIRECTION_UP) {
            upRoomAnim();
        }
    }

    /**
     * Red bag task type: "0" requests a follow, "1" opens sharing, and any other value opens the
     * gift panel.
     */
    @Subscribe
    public void onEventMainThread(RedTypeEvent event) {
        if (event.getRedtype().equals("0")) {
            pensenter.requestFollowData();
        } else if (event.getRedtype().equals("1")) {
            pensenter.showShareDialog();
        } else {
            showGiftFragment();
        }
    }

    /**
     * Slides the room layer down by one full window height over 500 ms, then asks for another room
     * with "0". Calls that arrive during a slide return early.
     */
    public void downRoomAnim() {
        runOnUiThread(() -> {
            if (isShowNextAnim) {
                return;
            }
            TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0.0f, WindowsUtil.getWindowHeight(VoiceLiveActivity.this));
            mHiddenAction.setDuration(500);
            mVoiceOverScroll.setAnimation(mHiddenAction);
            /**
             * isShowNextAnim stays true while the slide runs. When it ends, the room is requested with "0",
             * the overlay is hidden and the flag is cleared.
             */
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowNextAnim = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pensenter.getNextRoom("0");
                    mVoiceOverScroll.setVisibility(View.GONE);
                    isShowNextAnim = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mVoiceOverScroll.startAnimation(mHiddenAction);
        });
    }

    /**
     * Same as downRoomAnim, but the layer slides up and the room request uses "1".
     */
    public void upRoomAnim() {
        runOnUiThread(() -> {
            if (isShowNextAnim) {
                return;
            }
            TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0.0f, -WindowsUtil.getWindowHeight(VoiceLiveActivity.this));
            mHiddenAction.setDuration(500);
            mVoiceOverScroll.setAnimation(mHiddenAction);
            /**
             * Same as the other slide listener, but requests the room with "1" when the animation ends.
             */
            mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isShowNextAnim = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    pensenter.getNextRoom("1");
                    mVoiceOverScroll.setVisibility(View.GONE);
                    isShowNextAnim = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mVoiceOverScroll.startAnimation(mHiddenAction);
        });

    }

    /**
     * Puts the first three quick words on the shortcut buttons and hides any button without a
     * word. Example: with 5 words, buttons 1 to 3 show words 1 to 3 and the list keeps words 4 and
     * 5 for the panel; with 2 words, button 3 hides and the list ends up empty.
     */
    @Override
    public void setFastChat(FastChatBean fastChatBean) {
        if (fastChatBean != null) {
            fastChatList = (ArrayList<QuickwordsBean>) fastChatBean.getResult().getQuickwords();
            if (fastChatList.size() > 0) {
                fastChatLayout.setVisibility(View.VISIBLE);
                fastMsg1.setText(fastChatList.get(0).getWord());
                fastMsg2.setText(fastChatList.size() > 1 ? fastChatList.get(1).getWord() : "");
                fastMsg2.setVisibility(fastChatList.size() > 1 ? View.VISIBLE : View.GONE);
                fastMsg3.setText(fastChatList.size() > 2 ? fastChatList.get(2).getWord() : "");
                fastMsg3.setVisibility(fastChatList.size() > 2 ? View.VISIBLE : View.GONE);
                // Drop the words already shown as shortcuts
                fastChatList.subList(0, Math.min(3, fastChatList.size())).clear();
            } else {
                fastChatLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seat tap. A listener tapping their own seat gets the step-down dialog, tapping someone
     * else's seat gets the seat menu, and tapping an empty seat requests it with "1". The host
     * gets the seat menu in every case, with blank user fields for an empty seat.
     */
    private void setMic(SpeakView speakView, int seatid) {
        if (!isAnchor) {
            if (speakView.isHaveUser()) {
                if (speakView.getUserid().equals(userid)) {
                    showDownMicDialog(seatid);
                } else {
                    showAudienceMenu(isAnchor, speakView.getMicstate(), speakView.getSeatstate(), speakView.isHaveUser(), seatid, speakView.getUserid(), speakView.getAvatar_url(), speakView.getNickname());
                }
            } else {
                pensenter.setAudioLiveMic(seatid, userid, "1", false);
            }
        } else {
            if (speakView.isHaveUser()) {
                showAudienceMenu(isAnchor, speakView.getMicstate(), speakView.getSeatstate(), speakView.isHaveUser(), seatid, speakView.getUserid(), speakView.getAvatar_url(), speakView.getNickname());
            } else {
                showAudienceMenu(isAnchor, speakView.getMicstate(), speakView.getSeatstate(), speakView.isHaveUser(), seatid, "", "", "");
            }

        }
    }

    /**
     * Seat menu callback: opens the audience list in hold-mic mode for this seat.
     */
    @Override
    public void holdMic(int seatid) {
        showAudienceListDialog(true, seatid);
    }

    /**
     * Places the given user on the seat with the same "1" request a listener sends for themselves.
     */
    public void requestHoldMic(String uid, int seatid) {
        pensenter.setAudioLiveMic(seatid, uid, "1", false);
    }

    /**
     * Asks a seated listener to step down. Confirming sends "0" for the seat with false as the
     * last flag; leaving the room through showFinishDialog passes true. The local dialog hides the
     * password dialog field of the same name.
     */
    private void showDownMicDialog(int room_seatid) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("\u662f\u5426\u4e0b\u9ea6\u65c1\u542c", R.color.black2);
        GradientDrawable leftButtonBg = new GradientDrawable();
        leftButtonBg.setCornerRadius(10);
        leftButtonBg.setColor(ContextCompat.getColor(this, R.color.btn_blue));
        dialog.setLeftButtonBg(leftButtonBg, ContextCompat.getColor(this, R.color.white));
        dialog.setLeftButton("\u4e0b\u9ea6\u65c1\u542c", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pensenter.setAudioLiveMic(room_seatid, userid, "0", false);
                dialog.dismiss();
            }
        });
        GradientDrawable rightButtonBg = new GradientDrawable();
        rightButtonBg.setCornerRadius(10);
        rightButtonBg.setColor(ContextCompat.getColor(this, R.color.line));
        dialog.setRightButtonBg(rightButtonBg, ContextCompat.getColor(this, R.color.black2));
        dialog.setRightButton("\u53d6\u6d88", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies a seat list on the UI thread. Only seats present in the list are updated. The first
     * entry carrying the current user's id records the seat, tells the presenter, and sets the mic
     * live only if that seat's micstate is "1" and the local toggle is on. Example: seat "3" with
     * micstate "0" turns the mic off whatever isopenMic says.
     */
    @Override
    public void updataSeat(List<AudioLiveSeatListBean.SeatlistBean> list) {
        runOnUiThread(() -> {
            String haveMicState = "1";
            boolean isHaveSeat = false;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    int seatid = Integer.parseInt(list.get(i).getSeatid());
                    SpeakView speakView = speakViews[seatid - 1];
                    TextView textView = seat_name_tvs[seatid - 1];
                    speakView.setUserid(list.get(i).getUid());
                    if (!isHaveSeat) {
                        if (list.get(i).getUid().equals(userid)) {
                            mRoomSeatId = list.get(i).getSeatid();
                            haveMicState = list.get(i).getMicstate();
                            pensenter.setmRoomSeatID(list.get(i).getSeatid(), haveMicState);

                            if (haveMicState.equals("1")) {
                                if (isopenMic) {
                                    pensenter.setVoiceMic(true);
                                } else {
                                    pensenter.setVoiceMic(false);
                                }
                            } else {
                                pensenter.setVoiceMic(false);
                            }
                            pensenter.setVoiceSound(isopenSound);
                            isHaveSeat = true;
                        }
                    }
                    // An empty uid marks a free seat. The avatar, nickname and label are cleared,
                    // but the seat's lock and mic states still apply.
                    if (list.get(i).getUid().equals("")) {
                        speakView.setHaveUser(false);
                        speakView.setUserData("", "");
                        speakView.setState(list.get(i).getSeatstate(), list.get(i).getMicstate());
                        textView.setText("");
                    } else {
                        speakView.setHaveUser(true);
                        speakView.setUserData(list.get(i).getAvatar(), list.get(i).getNickname());
                        speakView.setState(list.get(i).getSeatstate(), list.get(i).getMicstate());
                        textView.setText(list.get(i).getNickname());
                    }
                }
            }
            // For listeners: holding a seat shows the mic button and pauses the stream. Not
            // holding one hides the button, resets the mic toggle to on, clears the seat id and
            // resumes the stream if sound is on.
            if (!isAnchor) {
                if (mLivePlayer != null) {
                    if (isHaveSeat) {
                        voice_microphone.setVisibility(View.VISIBLE);
                        if (mLivePlayer.isPlaying()) {
                            mLivePlayer.pause();
                        }
                    } else {
                        voice_microphone.setVisibility(View.GONE);
                        voice_microphone.setImageResource(R.mipmap.voice_microphone_sel);
                        isopenMic = true;
                        mRoomSeatId = "-1";
                        pensenter.setmRoomSeatID("-1", haveMicState);
                        if (isopenSound && mLivePlayer != null) {
                            mLivePlayer.resume();
                        }
                    }
                }
                mIsUpMic = isHaveSeat;
            }
        });
    }

    /**
     * Shows the speaking animation. "0" targets the host's avatar, and seats 1 to 8 animate only
     * when someone sits there.
     */
    @Override
    public void showSeatSpeakAnim(final String seatsum) {
        runOnUiThread(() -> {
            int sum = Integer.parseInt(seatsum);
            if (sum > 0 && (sum - 1) <= speakViews.length) {
                SpeakView mSpeakView = speakViews[sum - 1];
                if (mSpeakView != null) {
                    if (mSpeakView.isHaveUser()) {
                        mSpeakView.showAnim();
                    }
                }
            } else if (sum == 0) {
                Homeowner_avatar.showAnim();
            }
        });
    }

    /**
     * Restarts the three-second combo countdown (30 ticks of 100 ms) and stores the gift that the
     * combo button will resend. The combo total is not reset here; the countdown's end does that.
     */
    public void showFastSendView(String currentToUid, String currentGiftName, String currentGiftUrl, String currentGiftId, String currentGiftNum, String currentGiftType, String currentPrice, String isBagGift, String toUserNick) {
        handler.removeMessages(0);
        fastSendTimeNum = 30;
        fast_send_layout.setVisibility(View.VISIBLE);
        fast_send_time.setText(fastSendTimeNum + "");
        handler.sendEmptyMessageDelayed(0, 100);

        this.currentToUid = currentToUid;
        this.currentGiftName = currentGiftName;
        this.currentGiftUrl = currentGiftUrl;
        this.currentGiftId = currentGiftId;
        this.currentGiftNum = currentGiftNum;
        this.currentGiftType = currentGiftType;
        this.currentPrice = currentPrice;
        this.isBagGift = isBagGift;
        this.toUserNick = toUserNick;
    }

    private LinearLayoutManager layoutManager;

    /**
     * The listener places the input bar once the keyboard opens, and removes itself again when the
     * keyboard closes.
     */
    public void addLayoutListener() {
        root_view.getViewTreeObserver().addOnGlobalLayoutListener(this.onGlobalLayoutListener);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void removeLayoutListener() {
        root_view.getViewTreeObserver().removeOnGlobalLayoutListener(this.onGlobalLayoutListener);
    }

    /**
     * Ignores taps on the user's own name. Otherwise the chat input closes, the tapped user's
     * profile opens, and their hidden state is kept for later seat menus.
     */
    @Subscribe
    public void onEventMainThread(LiveChatNameClickEvent event) {
        if (event.getUserid() != null && !event.getUserid().equals(userid)) {
            room_chat_layout.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(input_edit.getWindowToken(), 0);

            showAudienceFragment(event.getUserid(), Anchor_id, mTimRoomID, live_logid, event.getHidestate(), event.getNick());
            hidestate = event.getHidestate();
        }
    }

    /**
     * A non-empty name renames the room. A non-null password locks the room with the event's type,
     * and both values are kept for the host menu.
     */
    @Subscribe
    public void onEventMainThread(LiveTitleAndPassWordEvent event) {
        if (event.getName() != null && !event.getName().equals("")) {
            pensenter.changeLiveName(event.getName());
        }
        if (event.getPassWord() != null) {
            pensenter.lockLiveHome(event.getPassWord(), event.getType());
            this.roompwd = event.getPassWord();
            this.roomType = event.getType();
        }
    }

    /**
     * Host callback after the start succeeds. It stores the room ids, marks the room live,
     * switches from the setup screen to the room screen, shares with the chosen platform and
     * creates the voice channel.
     */
    @Override
    public void roomCreated(String anchorNickname, String live_logid, String type, String roompwd) {
        this.live_logid = live_logid;
        this.roomType = type;
        this.roompwd = roompwd;
        isLive = true;
        this.anchor_avatar = this.avatar;

        Homeowner_avatar.setUserData(this.avatar);
        Homeowner_nickname.setText(nickname);
        room_name.setText(nickname);
        voice_read_layout.setVisibility(View.GONE);
        voice_start_layout.setVisibility(View.VISIBLE);
        pensenter.showShare(ShareName);
        pensenter.creatAgoraRoom();

        // gender "1" picks the men icon; any other value, including empty, picks the women icon.
        if (gender.equals("1")) {
            iv_gender.setImageResource(R.mipmap.icon_live_user_details_hex_men);
        } else {
            iv_gender.setImageResource(R.mipmap.icon_live_user_details_hex_women);
        }
        String isvip = SPUtils.get(this, "is_vip", "").toString();
        if (isvip.equals("1")) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }


        String u_live = SPUtils.get(this, "u_live", "").toString();
        String live_level = SPUtils.get(this, "live_level", "").toString();

        // Host accounts get a background tier of live_level / 10, capped at 3. For example, 27
        // gives tier 2 and 45 gives 4, capped to 3. A level that does not parse gives tier 0 and
        // the label "0".
        if (u_live.equals("1")) {
            try {
                int bg_level = Integer.parseInt(live_level) / 10;
                if (bg_level > 3) {
                    bg_level = 3;
                }
                iv_level_bg.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(bg_level));
                tv_level.setText(live_level);
            } catch (Exception e) {
                iv_level_bg.setImageResource(FrameAnimUtil.getAnchorLiveDrawable(0));
                tv_level.setText("0");
            }
        } else {
            // Other accounts use the audience level directly, falling back to 0 when it does not
            // parse.
            try {
                String audienceLevel = SPUtils.get(this, "u_level", "").toString();
                int bg_level = Integer.parseInt(audienceLevel);
                iv_level_bg.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(bg_level));
                tv_level.setText(audienceLevel);
            } catch (Exception e) {
                iv_level_bg.setImageResource(FrameAnimUtil.getAudienceLiveDrawable(0));
                tv_level.setText("0");
            }
        }
    }


    /**
     * Listener callback with the room's details. It stores them, then on the UI thread picks the
     * charge icon, starts RTMP playback, fills the host's name and avatar, and shows either the
     * follow button or the fan badge.
     */
    @Override
    public void setLiveUData(String anchorName, String anchorAvatar, String rtmpUrl, String liveTitle, String isManger, String liveLogId, String isFollow, String ispay) {
        this.anchor_avatar = anchorAvatar;
        this.ismanger = isManger;
        this.live_logid = liveLogId;
        this.isfollow = isFollow;
        this.ispay = ispay;
        runOnUiThread(() -> {
            if (ispay.equals("0")) {
                iv_charge.setImageResource(R.mipmap.icon_live_money_back);
            } else {
                iv_charge.setImageResource(R.mipmap.icon_live_bottom_first_charge);
            }
            Log.e("setLiveUData", anchorName + anchorAvatar + liveTitle);
            mLivePlayer.startPlay(rtmpUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            room_name.setText(anchorName);
            Homeowner_nickname.setText(anchorName);

            Glide.with(this).load(anchorAvatar).apply(RequestOptions.circleCropTransform()).into(room_avatar);
            Homeowner_avatar.setUserData(anchorAvatar);
            if (isFollow.equals("1")) {
                room_follow.setVisibility(View.GONE);
                iv_fans.setVisibility(View.VISIBLE);
            } else {
                room_follow.setVisibility(View.VISIBLE);
                iv_fans.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Gift panel callback for a regular gift. Seat 0 is the host. For another seat the seat's
     * nickname is looked up, and if it is empty the send stops with a toast. The looked-up name
     * only guards the send; toNick goes to the presenter.
     */
    @Override
    public void SendGift(String toUid, String giftName, String giftUrl, String giftId, String giftNum, String giftType, String price, String toNick, int seatNum) {
        String toUserNick = seatNum == 0 ? "\u4e3b\u64ad" : speakViews[seatNum - 1].getNickname();

        if (toUserNick.equals("")) {
            ToastUtil.show("\u83b7\u53d6\u88ab\u8d60\u9001\u65b9\u6635\u79f0\u9519\u8bef");
            return;
        }
        isBagSend = false;
        pensenter.sendGift(toUid, giftName, giftUrl, giftId, giftNum, giftType, price, toNick);
        showFastSendView(toUid, giftName, giftUrl, giftId, giftNum, giftType, price, "0", toNick);
    }

    @Override
    public void SendPackegGift(String toUid, String giftName, String giftUrl, String giftId, int giftNum, String giftType, String price, int mRemainingNum, String toNick, int seatNum) {
        String toUserNick = seatNum == 0 ? "\u4e3b\u64ad" : speakViews[seatNum - 1].getNickname();

        if (toUserNick.equals("")) {
            ToastUtil.show("\u83b7\u53d6\u88ab\u8d60\u9001\u65b9\u6635\u79f0\u9519\u8bef");
            return;
        }
        // The bag path also stores the units left, so the combo button can count them down.
        isBagSend = true;
        this.mRemainingNum = mRemainingNum;
        pensenter.sendPackegGift(toUid, giftName, giftUrl, giftId, giftNum, giftType, price, mRemainingNum, toNick);
        showFastSendView(toUid, giftName, giftUrl, giftId, giftNum + "", giftType, price, "1", toNick);
    }

    /**
     * Stores the guard, daily and notice values, then shows the top users. The first call creates
     * the adapter; later calls refill it in place. usercount gets a suffix on the more button.
     */
    @Override
    public void loadRoomTopUser(List<UserlistItem> datas, String usercount, String guardUrl, String dayUrl, String message) {
        this.guardUrl = guardUrl;
        this.dayUrl = dayUrl;
        this.message = message;

        if (userListAdapter == null) {
            userListAdapter = new LiveRoomTopUserAdapter(R.layout.item_live_room_user, datas);
            userListAdapter.setOnItemClickListener(this);
            room_user_rv.setAdapter(userListAdapter);
        } else {
            userListAdapter.getData().clear();
            userListAdapter.getData().addAll(datas);
            userListAdapter.notifyDataSetChanged();
        }

        this.mDatas = datas;
        room_user_more.setText(usercount + "\u4eba");
    }

    private LiveRoomTopUserAdapter userListAdapter;

    /**
     * Confirmation before location is turned off. Only the positive button flips the setting and
     * resets the label.
     */
    private void showDisAdsDialog() {
        new MaterialDialog.Builder(this)
                .content("\u5173\u95ed\u5b9a\u4f4d,\u76f4\u64ad\u4e0d\u4f1a\u88ab\u9644\u8fd1\u4eba\u770b\u5230,\u76f4\u64ad\u95f4\u4eba\u6570\u53ef\u80fd\u51cf\u5c11,\u786e\u8ba4\u5173\u95ed\u5417?")
                .positiveText("\u575a\u51b3\u5173\u95ed").positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeText("\u53d6\u6d88").negativeColor(getResources().getColor(R.color.colorPrimary))
                .onPositive((dialog, which) -> {
                    pensenter.setOpenAds(!pensenter.isOpen_ads());
                    ads_check.setImageResource(R.drawable.ads_nor);
                    ads_tv.setTextColor(getResources().getColor(R.color.black3));
                    ads_tv.setText("\u5f00\u542f\u5b9a\u4f4d");
                    dialog.dismiss();
                }).onNegative((dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Ends the combo. A tick that is already queued then takes message 0's else branch, which may
     * still send the combo summary and reset the total.
     */
    @Override
    public void hideFastSendGift() {
        fastSendTimeNum = 0;
        fast_send_layout.setVisibility(View.GONE);
    }

    /**
     * End of the stream: pauses playback, leaves the voice channel and shows the end dialog no
     * more than once per room.
     */
    @Override
    public void showLiveEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLivePlayer != null) {
                    mLivePlayer.pause();
                }
                if (pensenter != null) {
                    pensenter.leaveChannel();
                }
                requestTJAVLive();
            }
        });
    }

    /**
     * The showLiveEnd preference flag allows one end dialog until onCreate resets it to "0". The
     * method is synchronized, so two calls cannot both read "0" at the same moment.
     */
    private synchronized void requestTJAVLive() {
        String showLiveEnd = (String) SPUtils.get(MyApplication.getContext(), "showLiveEnd", "0");
        if (showLiveEnd.equals("0")) {
            room_close_bgimg.setVisibility(View.VISIBLE);
            SPUtils.put(MyApplication.getContext(), "showLiveEnd", "1");
            new LiveEndDialog().show(getSupportFragmentManager(), "LiveEndDialog");
        }
    }

    @Override
    public void showXinGuang(String score) {
        runOnUiThread(() -> room_num.setText("" + score));
    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showDamMu(ReceiveDanMuBean danMuBean) {
        runOnUiThread(() -> mLiveAnimPresenter.addDanmu(danMuBean));
    }

    @Override
    public void addBackDriDanmu(LuckyGiftDiamandBean luckyGiftDiamandBean) {
        runOnUiThread(() -> mLiveAnimPresenter.addBackDriDanmu(luckyGiftDiamandBean));
    }

    @Override
    public void playEnterRoomAnim(UserBean bean) {
        runOnUiThread(() -> {
            if (null == mLiveAnimPresenter) return;
            mLiveAnimPresenter.playEnterRoomAnim(bean);
        });
    }

    @Override
    public void playSVGA(SVGA_AnimBean bean) {
        runOnUiThread(() -> {
            // Without storage permission SVGA effects are skipped.
            if (!havePermission || null == mLiveAnimPresenter) return;
            mLiveAnimPresenter.playSVGA(bean);
        });
    }

    /**
     * Reveals the room and closes the password dialog once the presenter accepts the password.
     */
    @Override
    public void closeDialog() {
        context_layout.setVisibility(View.VISIBLE);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void showIMMsg(LiveChatBean chat) {
        runOnUiThread(() -> {
            mChatListAdapter.insertItem(chat);
        });
    }

    /**
     * Host end summary: fills the end screen with the duration, viewer count and score, and marks
     * the room as no longer live.
     */
    @Override
    public void roomClosed(String liveLength, String score, String userCount) {
        runOnUiThread(() -> {
            ImgLoader.displayCircle(this.avatar, live_end_avatar);
            live_end_nick.setText(nickname + "");
            live_end_id.setText("ID:" + userid);
            live_end_tv1.setText(liveLength);
            live_end_tv2.setText(userCount);
            live_end_tv3.setText(score);
            live_end_layout.setVisibility(View.VISIBLE);
            isLive = false;
        });
    }

    /**
     * While the room is live, the back key shows the finish dialog if the room is still locked.
     * Otherwise it clears queued animations and returns false without calling super. When the room
     * is not live, the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLive) {
                if (locked) {
                    showFinishDialog();
                    return true;
                } else {
                    mLiveAnimPresenter.clearAnimQueue();
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses one dialog with a message picked by role. Confirming closes the room for the host. A
     * listener steps down from any held seat first, with the leaving flag true, and then leaves.
     */
    private void showFinishDialog() {
        if (uiDialog == null) {
            uiDialog = new LiveCommonDialog(this);
        }
        if (isAnchor) {
            uiDialog.setMessage("\u786e\u5b9a\u8981\u7ed3\u675f\u76f4\u64ad\u5417?");
        } else {
            uiDialog.setMessage("\u786e\u5b9a\u8981\u79bb\u5f00\u623f\u95f4\u5417?");
        }
        uiDialog.setTitle("\u63d0\u793a");
        uiDialog.setLeftButton("\u53d6\u6d88", v -> uiDialog.dismiss());
        uiDialog.setRightButton("\u786e\u5b9a", v -> {
            if (isAnchor) {
                pensenter.closeRoom();
            } else {
                if (!mRoomSeatId.equals("-1")) {
                    pensenter.setAudioLiveMic(Integer.parseInt(mRoomSeatId), userid, "0", true);
                }
                pensenter.leaveRoom();
            }
            uiDialog.dismiss();
        });
        uiDialog.show();
    }

    /**
     * Shows a text banner when none is on screen and schedules message 1 after FLY_MSG_TIME to
     * free the slot. Otherwise the text is queued as a GameMsg with an empty game id, so
     * nextFlyMsg sends it back here.
     */
    @Override
    public void SendFlyMsg(String msg) {
        runOnUiThread(() -> {
            if (!isFlyMsg) {
                isFlyMsg = true;
                gonggao_tv.setText(msg);
                gonggao_layout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.harem_shape3));
                ImgLoader.display(R.mipmap.icon_live_gg, gonggao_iv);
                gonggao_layout.setVisibility(View.VISIBLE);
                gonggao_go.setVisibility(View.GONE);
                gonggao_layout.setFocusable(true);
                gonggao_tv.setFocusable(true);
                gonggao_tv.setSelected(true);
                /**
                 * Hides the announcement banner when its animation ends. INVISIBLE keeps the banner's layout
                 * space.
                 */
                new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 3500, true, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gonggao_layout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                }, gonggao_layout).startAnim();

                handler.sendEmptyMessageDelayed(1, FLY_MSG_TIME);
            } else {
                LiveChatBean.GameMsg gameMsg = new LiveChatBean.GameMsg(msg, "", "", "");
                mFlyMsgQueue.offer(gameMsg);
            }
        });
    }

    /**
     * Frees the top banner and shows the next queued message, if there is one. An empty game id
     * means text; anything else is a game banner. With an empty queue the slot stays free.
     */
    private void nextFlyMsg() {
        isFlyMsg = false;
        LiveChatBean.GameMsg gameMsg = mFlyMsgQueue.poll();
        if (gameMsg != null) {
            if (gameMsg.getGameid().equals("")) {
                SendFlyMsg(gameMsg.getMsg());
            } else {
                SendFlyMsg1(gameMsg);
            }
        }
    }

    /**
     * Game banner. gametype "1" uses the square-game background; otherwise gameid "1" and any
     * other id get different shapes. The go link opens the matching game. Busy periods queue the
     * message, just like text banners.
     */
    @Override
    public void SendFlyMsg1(LiveChatBean.GameMsg gameMsg) {
        if (!isFlyMsg) {
            runOnUiThread(() -> {
                isFlyMsg = true;
                String gametype = gameMsg.getGametype();
                String gameid = gameMsg.getGameid();
                if (gametype.equals("1")) {
                    gonggao_layout.setBackground(ContextCompat.getDrawable(this, R.mipmap.live_gonggao_gcgame));
                } else {
                    if (gameid.equals("1")) {
                        gonggao_layout.setBackground(ContextCompat.getDrawable(this, R.drawable.button_shape28));
                    } else {
                        gonggao_layout.setBackground(ContextCompat.getDrawable(this, R.drawable.button_shape29));
                    }
                }
                gonggao_tv.setText(gameMsg.getMsg());
                ImgLoader.display(gameMsg.getIcourl(), gonggao_iv);
                gonggao_go.setVisibility(View.VISIBLE);
                gonggao_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Square games need userlevel of at least 1; userlevel must be numeric, or
                        // parseInt throws.
                        if (gametype.equals("1")) {
                            // 广场游戏
                            if (Integer.parseInt(userlevel) >= 1) {
                                // For the anchor, a permitted tap on a square game does nothing.
                                if (!isAnchor) {
                                    showCloseDialog2("广场游戏需退出直播间", gameMsg.getGameid());
                                }
                            } else {
                                ToastUtil.show("您的级别太低,升级后即可解锁!");
                            }
                        } else if (gameid.equals("1")) {
                            new LiveTurntableFragment(userid, mTimRoomID).show(getSupportFragmentManager(), "");
                        } else {
                            new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(), "LiveActwebFragment");
                        }
                    }
                });
                gonggao_layout.setVisibility(View.VISIBLE);

                gonggao_layout.setFocusable(true);
                gonggao_tv.setFocusable(true);
                gonggao_tv.setSelected(true);
                /**
                 * Hides the announcement banner when its animation ends. INVISIBLE keeps the banner's layout
                 * space.
                 */
                new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 3500, true, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gonggao_layout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                }, gonggao_layout).startAnim();
                handler.sendEmptyMessageDelayed(1, FLY_MSG_TIME);
            });
        } else {
            mFlyMsgQueue.offer(gameMsg);
        }
    }

    private LiveCommonDialog closeDialog;

    /**
     * Confirms leaving the room to play a square game. Each call replaces the earlier dialog.
     * Confirming opens the web game with the game id, then leaves the room. The dialog is not
     * shown while the activity is finishing.
     */
    final void showCloseDialog2(String msg, final String gameid) {
        if (closeDialog != null) {
            if (closeDialog.isShowing()) {
                closeDialog.dismiss();
            }
            closeDialog = null;
        }
        if (closeDialog == null) {
            closeDialog = new LiveCommonDialog(this);
        }
        closeDialog.setMessages(msg);
        closeDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
        closeDialog.setLeftButton("\u53d6\u6d88", v -> {
            closeDialog.dismiss();
        });
        closeDialog.setRightButton("\u786e\u5b9a", v -> {
            closeDialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(this, WebActivity.class);
            intent.putExtra("WebTitle", "home_game");
            intent.putExtra("WebURL", "");
            intent.putExtra("GameID", gameid);
            this.startActivity(intent);

            pensenter.leaveRoom();
        });
        if (!this.isFinishing()) {
            closeDialog.show();
        }
    }

    /**
     * Game entry posted from elsewhere, routed the same way as the banner's go link: gametype "0"
     * opens the turntable for gameid "1" and the egg page for other ids, and any other gametype is
     * a square game.
     */
    @Subscribe
    public void onEventMainThread(LiveChatBean.GameMsg gameMsg) {
        if (gameMsg.getGametype().equals("0")) {
            if (gameMsg.getGameid().equals("1")) {
                new LiveTurntableFragment(userid, mTimRoomID).show(getSupportFragmentManager(), "");
            } else {
                new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(), "LiveActwebFragment");
            }
        } else {
            if (Integer.parseInt(userlevel) >= 1) {
                if (!isAnchor) {
                    showCloseDialog2("\u5e7f\u573a\u6e38\u620f\u9700\u9000\u51fa\u76f4\u64ad\u95f4", gameMsg.getGameid());
                }
            } else {
                ToastUtil.show("\u60a8\u7684\u7ea7\u522b\u592a\u4f4e,\u5347\u7ea7\u540e\u5373\u53ef\u89e3\u9501!");
            }
        }
    }

    /**
     * Second banner strip for all-room messages. Unlike the top banner, the next message is
     * started by each animation's end callback through nextAllFlyMsg, not by a timer.
     */
    @Override
    public void SendAllRoomFlyMsg(String msg, String liveuid, String roomid) {
        if (!showAllRoomMsg) {
            runOnUiThread(() -> {
                showAllRoomMsg = true;
                this.allFlgmsg_liveuid = liveuid;
                this.allFlgmsg_roomid = roomid;
                gonggao_tv2.setText(msg);
                gonggao_layout2.setVisibility(View.VISIBLE);

                gonggao_layout2.setFocusable(true);
                gonggao_tv2.setFocusable(true);
                gonggao_tv2.setSelected(true);
                /**
                 * Hides the second banner, then moves on so the next fly message starts only after this one has
                 * finished.
                 */
                new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gonggao_layout2.setVisibility(View.INVISIBLE);
                        nextAllFlyMsg();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                }, gonggao_layout2).startAnim();

            });
        } else {
            mAllRoomFlyMsgQueue.offer(new AllRoomFlyBean(msg, liveuid, roomid));
        }
    }

    private boolean showAllRoomMsg = false;

    /**
     * Shows the next queued all-room message. When the queue is empty it clears showAllRoomMsg, so
     * the next incoming message is shown directly instead of being queued.
     */
    final void nextAllFlyMsg() {
        AllRoomFlyBean bean = mAllRoomFlyMsgQueue.poll();
        if (bean != null) {
            runOnUiThread(() -> {
                showAllRoomMsg = true;
                allFlgmsg_liveuid = bean.getLiveuid();
                allFlgmsg_roomid = bean.getRoomid();
                gonggao_tv2.setText(bean.getMsg());
                gonggao_layout2.setVisibility(View.VISIBLE);
                gonggao_layout2.setFocusable(true);
                gonggao_tv2.setFocusable(true);
                gonggao_tv2.setSelected(true);
                /**
                 * Hides the second banner, then moves on so the next fly message starts only after this one has
                 * finished.
                 */
                new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gonggao_layout2.setVisibility(View.INVISIBLE);
                        nextAllFlyMsg();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                }, gonggao_layout2).startAnim();
            });
        } else {
            showAllRoomMsg = false;
        }
    }

    private void showAudienceListDialog(boolean isHoldMic, int seatid) {
    }

    private void showRedBagList() {
    }

    /**
     * Releases in order: activity stack and EventBus first, then seat and host animations, banner
     * queues, the animation presenter, the chat list, pending handler messages, the finish dialog,
     * the presenter and finally the player and its view. The host path never created the player or
     * its view, so those two steps are skipped for hosts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
        EventBus.getDefault().unregister(this);

        if (speakViews != null) {
            for (int i = 0; i < speakViews.length; i++) {
                speakViews[i].hideAnim();
                speakViews[i].closeView();
                speakViews[i] = null;
            }
            speakViews = null;
        }

        if (Homeowner_avatar != null) {
            Homeowner_avatar.hideAnim();
            Homeowner_avatar.closeView();
        }
        if (mFlyMsgQueue != null) {
            mFlyMsgQueue.clear();
            mFlyMsgQueue = null;
        }
        if (mAllRoomFlyMsgQueue != null) {
            mAllRoomFlyMsgQueue.clear();
            mAllRoomFlyMsgQueue = null;
        }

        if (mLiveAnimPresenter != null) {
            mLiveAnimPresenter.clearAnimQueue();
            mLiveAnimPresenter= null;
        }

        room_chat_rv.setAdapter(null);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mChatListAdapter != null) {
            mChatListAdapter.clear();
            mChatListAdapter = null;
        }

        if (uiDialog != null) {
            if (uiDialog.isShowing()) {
                uiDialog.dismiss();
            }
            uiDialog = null;
        }

        timPensenter = null;

        if (pensenter != null) {
            pensenter.destroy();
            pensenter = null;
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
            mLivePlayer = null;
        }
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }
    }

    /**
     * Opens the host menu. The avatar and nick come from the current user's stored profile, and
     * the room type and password come from the current fields. The activity is set as the callback
     * after show().
     */
    public void showAnchorMenu(boolean isAnchor) {
        VoiceAnchorMenuFragment fragment = new VoiceAnchorMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAnchor", isAnchor);
        bundle.putString("anchorId", Anchor_id);
        bundle.putString("anchorAvatar", avatar);
        bundle.putString("anchorNick", nickname);
        bundle.putString("roomtype", roomType);
        bundle.putString("roompwd", roompwd);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "VoiceAnchorMenuFragment");
        fragment.setCallBackValue(VoiceLiveActivity.this);
    }

    /**
     * Opens the seat menu with the seat's lock and ban states and this user's manager flag. The
     * speaker's id, avatar and nick are added only for an occupied seat.
     */
    public void showAudienceMenu(boolean isAnchor, String voice_state, String seat_state, boolean user_state, int room_seatid, String speak_userid, String speak_avatar, String speak_userNick) {
        VoiceAudienceMenuFragment fragment = new VoiceAudienceMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAnchor", isAnchor);
        bundle.putString("banState", seat_state);
        bundle.putString("lockState", voice_state);
        bundle.putInt("seatId", room_seatid);
        bundle.putBoolean("haveUserState", user_state);
        bundle.putString("ismanger", this.ismanger);
        if (user_state) {
            bundle.putString("speakUserId", speak_userid);
            bundle.putString("toAvatar", speak_avatar);
            bundle.putString("toNick", speak_userNick);
        }
        bundle.putString("live_logid", live_logid);
        bundle.putString("groupid", mTimRoomID);
        bundle.putString("hidestate", hidestate);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "VoiceAudienceMenuFragment");

        fragment.setCallBackValue(VoiceLiveActivity.this);
    }

    @Override
    public void showGiftFragment() {
        showVoiceGiftFragment(Anchor_id, "\u4e3b\u64ad", "\u4e3b\u64ad");
    }

    @Override
    public void showAnchorFragment() {
        showAudienceFragment(Anchor_id, Anchor_id, mTimRoomID, live_logid, "","");
    }

    /**
     * Opens the gift panel aimed at one user. The panel gets the live seat widgets, so it can
     * offer the other seats too.
     */
    public void showVoiceGiftFragment(String anchor_userid, String toNick, String seatNick) {
        VoiceGiftFragment fragment = new VoiceGiftFragment();
        fragment.setToUID(anchor_userid);
        fragment.setToNick(toNick);
        fragment.setSeatNick(seatNick);
        fragment.setAnchorUID(Anchor_id);
        fragment.setUserList(speakViews);
        fragment.setLiveRoomID(mTimRoomID);
        fragment.show(getSupportFragmentManager(), "VoiceGiftFragment");
    }

    /**
     * Seat menu callback: gifts to the seated user, labelled by seat number.
     */
    @Override
    public void sendGiftToUser(String speakid, String userNick, int seatNum) {
        showVoiceGiftFragment(speakid, userNick, seatNum + "\u53f7\u4f4d");
    }

    /**
     * Seat menu callbacks that pass lock, step-down, ban and kick actions straight to the
     * presenter.
     */
    @Override
    public void lockMic(String room_seatid, String type) {
        pensenter.lockMic(room_seatid, type);
    }

    @Override
    public void downMic(String room_seatid, String uid, String type) {
        pensenter.downMic(room_seatid, uid, type);
    }

    @Override
    public void banMic(String room_seatid, String type) {
        pensenter.banMick(room_seatid, type);
    }

    @Override
    public void getOut(String uid) {
        pensenter.getOut(uid);
    }

    @Override
    public void showInviteFragment() {
        pensenter.showShareDialog();
    }


    /**
     * Requests storage write permission before the animation presenter is created. Before Android
     * M, and when it is already granted, it counts as granted. Denial still creates the presenter;
     * it only turns off SVGA playback.
     */
    private void requestMP() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            havePermission = true;
            setAnimPresenter();
            return;
        }
        int permissionResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

            requestRunPermisssion(permissions, new PermissionListener() {
                @Override
                public void onGranted() {
                    havePermission = true;
                    setAnimPresenter();
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    havePermission = false;
                    setAnimPresenter();
                    ToastUtil.show("\u60a8\u62d2\u7edd\u4e86\u6587\u4ef6\u8bfb\u5199\u6743\u9650,\u5c06\u65e0\u6cd5\u64ad\u653e\u90e8\u5206\u52a8\u753b\u6548\u679c");
                }
            });
        } else {
            havePermission = true;
            setAnimPresenter();
        }
    }

    /**
     * The animation container is set twice, first to the root view and then to the SVGA view.
     */
    private void setAnimPresenter() {
        mLiveAnimPresenter = new VoiceAnimPresenter(VoiceLiveActivity.this);
        mLiveAnimPresenter.setAnimContainer(root_view);
        mLiveAnimPresenter.setEnterRoomView(enter_room_anim);
        mLiveAnimPresenter.setAnimContainer(voice_room_svga);
    }

    /**
     * Requests only the permissions still missing and keeps the listener for the result. When
     * nothing is missing, onGranted runs at once.
     */
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            mPermissionListener = listener;
            ActivityCompat.requestPermissions(this, permissionList.toArray(new
                    String[permissionList.size()]), PERMISSION_REQUESTCODE);
        } else {
            listener.onGranted();
        }
    }

    private PermissionListener mPermissionListener;

    /**
     * The listener is cleared before it is called, so one request gets one answer. An empty
     * result, as when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUESTCODE || mPermissionListener == null) {
            return;
        }
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        PermissionListener listener = mPermissionListener;
        mPermissionListener = null;
        if (grantResults.length > 0 && deniedList.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(deniedList);
        }
    }

    private TextView tv_level;
    private ImageView iv_level_bg;
    private ImageView iv_gender;
    private ImageView iv_vip;

    /**
     * Opens a user's profile dialog. Its @ action opens the chat input with "@ " plus the nickname
     * already filled in. Silence and manager actions come back through this activity's callbacks.
     */
    private void showAudienceFragment(String userid, String anchorid, String mTimRoomID, String live_logid, String hidestate, String mNickname) {
        fragment = new UserPersonalInfoDialogFragment(userid, anchorid, mTimRoomID, live_logid,hidestate,null);
        fragment.show(getSupportFragmentManager(), "UserListFragment");
        fragment.setCallBackValue(nickname -> {
            addLayoutListener();
            currentAtrName = "@ " + nickname;
            input_edit.setText(currentAtrName);
            return null;
        });
        fragment.setSilenceCallBack(this);
        fragment.setLiveMangerCallBack(this);
    }

    @Override
    public void setSilence(String silenceUserId, String nick, String silenceType) {
        if (pensenter != null) {
            pensenter.sendAudienceSilenceMSG(silenceUserId, nick, silenceType);
        }
    }

    @Override
    public void setLiveManger(String type, String nick, String touid) {
        if (pensenter != null) {
            pensenter.sendLiveMangerMSG(type, nick);
        }
    }


    /**
     * postion is an adapter position into mDatas, so the list must still match what the adapter
     * shows.
     */
    public void getAudienceInfo(final int postion) {
        showAudienceFragment(mDatas.get(postion).getUid(), Anchor_id, mTimRoomID, live_logid,mDatas.get(postion).getHidestate(),mDatas.get(postion).getNickname());
    }

    private boolean isFlyMsg = false;


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public void reNameLive(final String name) {
    }

    private int heightPixels;
    private RelativeLayout rl_gong_gao;

    // Shows the chat input above the soft keyboard and hides it when the keyboard closes
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Visible frame height, compared with the last one so repeated layout passes do
            // nothing. The keyboard height is screen height minus visible height minus status bar.
            // Example: 2000 - 1150 - 50 = 800.
            mDecorView.getWindowVisibleDisplayFrame(mRect);
            int visibleHeight = mRect.height();
            if (mVisibleHeight == visibleHeight) {
                return;
            }
            mVisibleHeight = visibleHeight;
            int realHeight = mScreenHeight - mVisibleHeight - status_bar_height;

            if (realHeight > 0) {
                if (!mSoftInputShowed) {
                    mSoftInputShowed = true;
                    // Five extra pixels are added. The same height lifts the input bar and sizes
                    // the quick-word panel, so the panel can fill exactly the keyboard's space.
                    realHeight += 5;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) input_layout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, realHeight);
                    room_chat_layout.setVisibility(View.VISIBLE);
                    input_layout.setVisibility(View.VISIBLE);
                    input_layout.setLayoutParams(layoutParams);

                    input_edit.setFocusable(true);
                    input_edit.setFocusableInTouchMode(true);
                    input_edit.requestFocus();

                    ViewGroup.LayoutParams emojiLayoutParams = fastMsgMoreLayout.getLayoutParams();
                    emojiLayoutParams.height = realHeight;

                    fastMsgMoreLayout.setLayoutParams(emojiLayoutParams);
                    isClickMore = false;
                    fastMsgMoreLayout.setVisibility(View.GONE);
                }
            } else {
                // Keyboard closed. If the quick-word panel opened, it stays up and only the
                // listener is removed. Otherwise the input bar hides and the listener is removed,
                // once per opening.
                input_layout.setVisibility(View.GONE);
                if (isClickMore) {
                    mSoftInputShowed = false;
                    removeLayoutListener();
                } else {
                    if (mSoftInputShowed) {
                        mSoftInputShowed = false;
                        input_layout.setVisibility(View.GONE);
                        removeLayoutListener();
                    }
                }
            }

        }
    };

    /**
     * Restarts the red bag countdown from time seconds and shows the packet count. Pending ticks
     * are removed first, so only one countdown runs.
     */
    @Override
    public void showPrizeButton(String time, String num) {
        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 1000);
        redBagTime = Integer.parseInt(time);
        redBagLayout.setVisibility(View.VISIBLE);
        redBagTimeTv.setText(time + "s");
        redBagNumTv.setText(num);
    }

    @Override
    public void showPrizeDialog(List<PrizeRed.ListBean> list) {
        new LivePrizeRedFragment(list).show(getSupportFragmentManager(), "LivePrizeRedFragment");
    }

    /**
     * After a follow succeeds the follow button hides.
     */
    @Override
    public void setFollowView() {
        room_follow.setVisibility(View.GONE);

    }

    /**
     * Top-user tap: opens that user's profile by position.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        getAudienceInfo(position);
    }
}
