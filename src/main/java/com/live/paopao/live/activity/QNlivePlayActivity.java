package com.live.paopao.live.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.syvozo.netstatelibrary.NetworkManager;
import com.syvozo.netstatelibrary.listener.NetChangeObserver;
import com.syvozo.netstatelibrary.type.NetType;
import com.syvozo.netstatelibrary.util.NetworkUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.adapter.PagerAdapter;
import com.live.paopao.anim.AnimatorPath;
import com.live.paopao.anim.PathEvaluator;
import com.live.paopao.anim.PathPoint;
import com.live.paopao.bean.CloseOrOpenEvent;
import com.live.paopao.bean.FastChatBean;
import com.live.paopao.bean.General;
import com.live.paopao.bean.GroupDeleteEvent;
import com.live.paopao.bean.ListBean;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.bean.SysFollowMsg;
import com.live.paopao.bean.TIMLoginEvent;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.chat.presentation.presenter.GroupManagerPresenter;
import com.live.paopao.chat.presentation.viewfeatures.GroupManageMessageView;
import com.live.paopao.eventbus.PaySuccessEvent;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.fragment.OnePaySixDialog;
import com.live.paopao.fragment.ShareDialog;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.adapter.ActivityViewPagerAdapter;
import com.live.paopao.live.adapter.LiveEndAdapter;
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter;
import com.live.paopao.live.adapter.LuckyViewPagerAdapter;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.AllRoomFlyBean;
import com.live.paopao.live.bean.AudienceEnterLiveBean;
import com.live.paopao.live.bean.Box;
import com.live.paopao.live.bean.CloseEvent;
import com.live.paopao.live.bean.DirectionEvent;
import com.live.paopao.live.bean.ItemClickRxEvent;
import com.live.paopao.live.bean.LiveActEvent;
import com.live.paopao.live.bean.LiveChatNameClickEvent;
import com.live.paopao.live.bean.LiveListBean;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;
import com.live.paopao.live.bean.LiveUserListResult;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.bean.RedTypeEvent;
import com.live.paopao.live.bean.SendAnim;
import com.live.paopao.live.bean.Trueloveinfo;
import com.live.paopao.live.bean.Urllist;
import com.live.paopao.live.bean.UserInfo;
import com.live.paopao.live.bean.UserSimpleInfo;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.live.fragment.CloseLiveDialogFragment2;
import com.live.paopao.live.fragment.FirstChargeDialogFragment;
import com.live.paopao.live.fragment.IndulgenceGiftDialogFragment;
import com.live.paopao.live.fragment.JumpAnchorRoomDialogFragment;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveAnchorFragment;
import com.live.paopao.live.fragment.LiveEmptyFragment;
import com.live.paopao.live.fragment.LiveEndDialog;
import com.live.paopao.live.fragment.LiveFansDialogFragment;
import com.live.paopao.live.fragment.LiveGuardDialogFragment;
import com.live.paopao.live.fragment.LivePkRankFragment;
import com.live.paopao.live.fragment.LivePrizeRedFragment;
import com.live.paopao.live.fragment.LiveRankFragment;
import com.live.paopao.live.fragment.LiveRedPackeFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.LiveTurntableFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment2;
import com.live.paopao.live.fragment.LiveYuyanFragment;
import com.live.paopao.live.fragment.LoginGiftDialogFragment;
import com.live.paopao.live.fragment.LuckyDrawRouletteFragment;
import com.live.paopao.live.fragment.LuckyPackageDialogFragment;
import com.live.paopao.live.fragment.PayDialogFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.widget.FlowLayout;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.live.widget.OverScrollLayout;
import com.live.paopao.lives.bean.PkLiveRankBean;
import com.live.paopao.lives.bean.QuickwordsBean;
import com.live.paopao.lives.middleware.LiveMiddleware;
import com.live.paopao.lives.viewmodel.MiddleWareViewModel;
import com.live.paopao.lives.widget.PKProgress;
import com.live.paopao.lives.widget.PKRankSeat;
import com.live.paopao.main.activity.SplashActivity;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.ui.AnimUtil;
import com.live.paopao.ui.WebActivity;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.DoubleClickUtils;
import com.live.paopao.util.MyLifecycleHandler;
import com.live.paopao.util.RxBus;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.TimeUtil;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.live.paopao.util.WindowsUtil;
import com.live.paopao.widget.CustomProgress;
import com.live.paopao.widget.MarqueeView;
import com.norrarel.paopao.framework.utils.DisplayUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QNlivePlayActivity extends QNBaseActivity implements View.OnClickListener, LiveGiftFragment.GiftCallBack, LiveRoomFragment.MsgCallBack, GroupManageMessageView, OnePaySixDialog.OnePaySixCallBacck, NetChangeObserver, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack {
    /**
     * Handler message 3 is posted this many milliseconds after a room banner starts, and only when
     * it runs does nextFlyMsg clear isFlyMsg and show the next queued banner. Changing it changes
     * how long each banner holds the slot, whatever length the banner's own animation has.
     */
    private static final int FLY_MSG_TIME = 4700;
    /**
     * Values of LiveChatBean.GameMsg.getGametype(). The GameMsg event handler tests for FLY_GAME
     * and opens an in-room game fragment chosen by game id; any other type goes through the level
     * check to showCloseDialog2. The banner's go button makes the same split but tests for
     * FLY_OTHER.
     */
    private static final String FLY_GAME = "0";
    private static final String FLY_OTHER = "1";

    private ActivityViewPagerAdapter activityAdapter;
    private PagerAdapter adapter;
    /**
     * Target of the all-room banner now on screen: anchor id, room id, room type and live type.
     * They are overwritten whenever a new all-room banner is shown and read when gonggao_layout2
     * is tapped, so a tap jumps to the banner visible at that moment.
     */
    private String allFlgmsg_liveuid;
    private String allFlgmsg_roomid;
    private String allFlyMsg_roomtype;
    private String allFlyMsg_livetype;
    /**
     * Taken from the live_uid intent extra in joinTimGroup and copied to MyApplication.touserid.
     * Winner ids are compared against it to decide which PK side won, and updateStar compares the
     * star owner against it.
     */
    private String anchorId;//主播ID
    private String anchor_avatar;
    private String anchor_nickname;
    private ImageView anchoravatar;
    private AnimationDrawable anim;
    private String autosaymsg;
    private RelativeLayout baojiTimeLayout;
    private TextView baojiTimer;
    private RelativeLayout bottom;
    private TextView btn_send;
    /**
     * Set by PaySuccessEvent and cleared by initIdo. While it is true, handler message 10 skips
     * the lucky package dialog.
     */
    private boolean buyIdo;
    private String bzImgUrl;
    private RelativeLayout chat;
    private String chat_msg;
    private RelativeLayout chengfaTimeLayout;
    private TextView chengfaTimer;
    private ImageView close;
    private LiveCommonDialog closeDialog;
    private AlertDialog.Builder conflictBuilder;
    /**
     * The gift most recently sent through SendGift or SendPackegGift. It is kept as strings so the
     * floating send button can resend it, and so handler message 7 and sendFastGiftMessage can
     * multiply currentGiftNum by the combo count.
     */
    private String currentGiftId;
    private String currentGiftName;
    private String currentGiftNum;
    private String currentGiftType;
    private String currentGiftUrl;
    private String currentPrice;
    private Switch danmu;
    /**
     * Shared holder for the parameter string of getFastChatData, getUserList, getNextRoom and
     * getNewNextRoom. Each call overwrites it just before handing it to HttpUtil, so it carries
     * nothing between requests. If DESUtrl.encryptDESWithId throws, the stack trace is printed and
     * the request goes out with the previous value.
     */
    private String data;
    private CloseLiveDialogFragment2 dialog;
    private String eggUrl;
    private TextView endOnlinePkIv;
    private String enterType;
    private String fansTeamName;
    private HorizontalScrollView fastChatLayout;
    /**
     * After getFastChatData it holds only the phrases beyond the first three. These are the ones
     * showFastChatDialog lays out in the more panel. It stays null until that response arrives.
     */
    private ArrayList<QuickwordsBean> fastChatList;
    private TextView fastMsg1;
    private TextView fastMsg2;
    private TextView fastMsg3;
    private TextView fastMsgMore;
    private ScrollView fastMsgMoreLayout;
    private LottieAnimationView first_charge_lottie;
    private FlowLayout flowLayout;
    private String followmsg;
    private UserPersonalInfoDialogFragment fragment;
    private ArrayList<Fragment> fragments;
    private String fromlivestar;
    private String frompklevel;
    private ImageView gift;
    private TextView goOn;
    private TextView gonggao_go;
    private ImageView gonggao_iv;
    private LinearLayout gonggao_layout;
    private RelativeLayout gonggao_layout2;
    private TextView gonggao_tv;
    private String groupId;
    /**
     * URL-encoded copy of groupId. It is used only as the roomid query value of eggUrl.
     */
    private String groupId1;
    private String guardlevel;
    private String hidestate;
    private TextView hourXgRank;
    private InputMethodManager imm;
    /**
     * Built in onCreate from the stored user id and levels. getRoomData adds the entry response's
     * user data to it, and every profile dialog opened by showAudienceFragment receives it.
     */
    private UserInfo info;
    private EditText input;
    private LinearLayout input_layout;
    private String isBagGift;
    /**
     * True while the more-phrases panel is standing in for the keyboard. The layout listener reads
     * it so that the keyboard closing because the panel opened does not hide the input bar.
     */
    private boolean isClickMore;
    private String isShowGesture;
    private String iscompany;
    private String isfansteam; //是否加入粉丝团
    private String isfollow;
    private String isguard;
    private String ismanage;
    private String ispay;
    private String ispk;
    private ImageView ivDraw;
    private ImageView iv_anim_left;
    private ImageView iv_anim_right;
    private ImageView iv_bottom_chest;
    private ImageView iv_charge_back;
    private View iv_charm_rank;
    private ImageView iv_fans;
    private ImageView iv_flow;
    private GifImageView iv_lucky_package;
    private View iv_tyrant_rank;
    private View left1;
    private View left2;
    private AnimatorPath leftPath;
    private List<LiveListBean.LivelistBean> list;
    private LiveEmptyFragment liveEmptyFragment;
    private LiveRoomFragment liveRoomFragment;//聊天的fragment
    private ImageView live_cover;
    private TextView live_gg2_tv;
    private ImageView live_guard;
    private String live_level;
    private ImageView live_more;
    private ImageView live_pay;
    private ImageView live_zhuanpan;
    private RelativeLayout live_zhuanpan_layout;
    private TextView live_zhuanpan_name;
    private TextView live_zhuanpan_time;
    /**
     * Filled only when showlivegiftprocess is "1". taskBeanList is its list, and lists mirrors
     * that list's gift counts in the same order.
     */
    private AudienceEnterLiveBean.ResultBean.LivegiftprocessBean livegiftprocess;
    private String livelogid;
    private String livetitle;
    private String liveurl;
    private LinearLayout ll_pk_click;
    private LinearLayout ll_pk_rank;
    private LuckyPackageDialogFragment luckyPackageDialogFragment;
    /**
     * Latest top-viewer list. Each poll replaces it, onItemClick indexes it, and onDestroy clears
     * and nulls it.
     */
    private List<UserlistItem> mDatas;
    private View mDecorView;
    /**
     * Loading dialog shown before a jump from the all-room banner. getRoomData and onDestroy
     * dismiss it if it is still showing.
     */
    private CustomProgress mDialog;
    private boolean mIsScrolled;
    private LiveEndAdapter mLiveEndAdapter;
    private TXLivePlayer mLivePlayer;
    /**
     * Full height of root, read through root.post once the layout has run. The layout listener
     * subtracts the visible window height from it to get the keyboard height.
     */
    private int mScreenHeight;
    private boolean mSoftInputShowed;
    private TXCloudVideoView mVideoView;
    /**
     * The last visible-frame height the layout listener acted on. Layout passes that report the
     * same height return early.
     */
    private int mVisibleHeight;
    private MediaPlayer mediaPlayer;
    private String mlivelevle;
    private LinearLayout mobileNet;
    private String monthTag;
    private TextView more;
    private MarqueeView mq_rate;
    private MarqueeView mq_storm;
    private String msg1;
    private String msg2;
    private String msg3;
    private NetType netType;
    private String nextliveuid;
    private String nextroomid;
    private String num;
    private PayDialogFragment payDialogFragment;
    private String payurl;
    private ImageView pkDrawResult;
    /**
     * Set from the user-list response only when its rescode is "1". pkLevelUrl is the page
     * LivePkRankFragment opens.
     */
    private String pkLevelIcon;
    private String pkLevelUrl;
    private ImageView pkLocalResult;
    private ImageView pkRemoteResult;
    private RelativeLayout pkTimeLayout;
    private TextView pkTimer;
    private PKRankSeat pk_seat;
    /**
     * PK details from the entry response, read by setLiveChat and initView when ispk is "1".
     * startOnlinePK overwrites pkid, touid and toroomid when a new PK begins.
     */
    private String pkid;
    private String pkstate;
    private String pktime;
    private String pktype;
    private GroupManagerPresenter presenter;
    private PKProgress progress;
    private String qipao;
    private ViewPager qn_chatpager;
    private LinearLayout rankLayout;
    private View rate;
    private View rate_background;
    private RelativeLayout redBagLayout;
    private TextView redBagNumTv;
    private TextView redBagTimeTv;
    private View right1;
    private View right2;
    private AnimatorPath rightPath;
    private RelativeLayout rl_pk;
    private View rl_pk_rank;
    private RelativeLayout rl_rank_left;
    private RelativeLayout rl_rank_right;
    private ImageView room_close_bgimg;
    private TextView room_name;
    private OverScrollLayout root;
    private RecyclerView rvRankLeft;
    private RecyclerView rvRankRight;
    private String score;
    private String seatid;
    private SVGAImageView send;
    private String share_img;
    private String share_msg;
    private String share_title;
    private String share_url;
    private String showlivegiftprocess;
    /**
     * Keyboard height in pixels from the last layout change. It is also the height given to the
     * more-phrases panel, so swapping the keyboard and the panel does not move the input bar.
     */
    private int softInputHeight;
    private boolean specialFreeGiftBagState;
    private String specialeffects;
    private Disposable subscribe;
    /**
     * RxBus subscriptions made in onCreate and disposed in onDestroy.
     */
    private Disposable lookTaskDisposable;
    private Disposable itemClickDisposable;
    /**
     * Watch task from the entry response or from a Looklivetask RxBus event. initTask reads
     * nextmustcount and hasfinish, and finishTask reads taskid.
     */
    private AudienceEnterLiveBean.Looklivetask task;
    private List<AudienceEnterLiveBean.ResultBean.LivegiftprocessBean.ListBean> taskBeanList;
    /**
     * Seconds left on the watch-task countdown. Handlers message 2 decrements it once a second,
     * and it starts at nextmustcount × 60.
     */
    private int times;
    private ImageView toAvatar;
    private RelativeLayout toInfoLayout;
    private TextView toNick;
    private String toUId;
    private String toavatar;
    private String tolivestar;
    private String tonick;
    private RelativeLayout top;
    private RelativeLayout topLayout;
    /**
     * Opponent anchor and room during a PK, set on entry or by startOnlinePK. The opponent-info
     * tap and the jump to the opponent's room read them.
     */
    private String toroomid;
    private String touid;
    private TextView tv_bottom_chest_countdown_time;
    private TextView tv_pk_rank;
    private TextView tv_rank;
    private TextView tv_rate_content;
    private TextView tv_rate_title;
    private TextView tv_storm_content;
    private TextView tv_storm_title;
    /**
     * Base egg page address read from SPUtils. joinTimGroup extends it into eggUrl with the user
     * id and the encoded room id.
     */
    private String url;
    private LiveRoomTopUserAdapter userListAdapter;
    private RecyclerView user_list;
    private String usercount;
    private String userid;
    private String userlevel;
    private View view_background;
    private View view_other;
    private View view_rate;
    private LuckyViewPagerAdapter vpAdapter;
    private ViewPager vp_activity;
    private ViewPager vp_lucky;
    private String weekTag;
    private int widthPixels;
    private String winuid;
    private TextView xingguang_num;
    private ImageView yuyan;
    /**
     * Kept so showYuyan can tell whether a yuyan dialog is already showing before opening another.
     */
    private LiveYuyanFragment yuyanFragment;
    private String yuyanimg;
    private String yuyanurl;
    /**
     * Blocks a second slide while one is running. It is set when the slide starts and cleared when
     * it ends.
     */
    private boolean isShowNextAnim = false;
    /**
     * Room-banner slot. It is true from the moment a banner is shown until handler message 3 runs
     * nextFlyMsg, and while it is true SendFlyMsg and SendFlyMsg1 queue instead of showing.
     */
    private boolean isFlyMsg = false;
    /**
     * All-room banner slot. Unlike isFlyMsg, it is cleared by nextAllFlyMsg when the queue is
     * empty at the end of an animation rather than by a timer.
     */
    private boolean showAllRoomMsg = false;
    /**
     * Pending room banners. Plain-text ones are stored as GameMsg with an empty game id, which is
     * how nextFlyMsg tells them apart from game banners. Both queues are cleared and nulled in
     * onDestroy.
     */
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<AllRoomFlyBean> mAllRoomFlyMsgQueue = new ConcurrentLinkedQueue<>();
    private String[] datas = {"1", "2", "3", "4"};
    /**
     * Reused by the layout listener as the target of getWindowVisibleDisplayFrame on each layout
     * pass.
     */
    private Rect rect = new Rect();
    /**
     * Turntable countdown in seconds. showZhuanPan sets it and handler message 1 decrements it.
     */
    private int time = 0;
    /**
     * Lottery type of the turntable countdown on screen. While it is "2", showZhuanPan ignores
     * other types; message 1 puts it back to "1" once the count reaches zero.
     */
    private String this_lotterytype = "1";
    /**
     * One-second debounce for the all-room banner jump and the yuyan, turntable and opponent-info
     * taps. They share lastClickTime, so a tap on any of them also blocks the others for a second.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private String first_sendmsg = "";
    /**
     * Next positions for the lucky and activity pagers. Each handlers tick moves the pager to the
     * current value and adds one; the value is not reset here.
     */
    private int page = 1;
    private int index = 1;
    /**
     * One entry per tap on the floating send button. The left and right animation lanes each
     * remove one entry per run until the list is empty.
     */
    private List<SendAnim> animList = new LinkedList<>();
    /**
     * Seconds left in the PK fight, chengfa and baoji countdowns, decremented by handler messages
     * 4, 5 and 6. Each is replaced by the server's time when its phase starts.
     */
    private int pkNormalTime = 30, pkChengfaTime = 30, pkBaoJiTime = 30;
    private Animation baojiTimeAnimation = null;
    /**
     * "1" while the PK fight phase runs and "0" otherwise. It is handed to each LiveGiftFragment
     * the activity opens.
     */
    private String pking = "0";
    /**
     * Web pages keyed 1 to 14, filled on every getUserList response from Urllist with the anchor
     * id added: 1 anchorlist, 2 pklist, 3 nouveauricheurl, 4 charmlist, 5 passlist, 6 prismstone,
     * 7 daytask, 8 rechargeone, 9 openguard, 10 dayrecharge, and 11 to 14 the anchor, PK, tycoon
     * and charm rules. Until the first response arrives, get returns null for every key.
     */
    private SparseArray<String> urlMap = new SparseArray<>();
    private int nextRoomStartCount = 0;
    /**
     * The "@ name" prefix put into the input by the profile dialog. A send passes it as the
     * mention only while the typed text still contains it, and every send resets it to "".
     */
    private String currentAtrName = "";
    /**
     * Ticks left in the fast-send window, one spent per 100 ms handler message 7. showFastSendView
     * sets it to 30, which gives about three seconds.
     */
    private int fastSendTimeNum = 0;
    /**
     * Combo count of gifts in the current fast-send window, raised by toTalGiftNumPlus. When the
     * window closes with more than one, a single SendFastGift reports mTotalGiftNum ×
     * currentGiftNum.
     */
    private int mTotalGiftNum = 0;
    private List<ListBean> lists = new ArrayList<>();
    /**
     * Copied from the entry response into the chat fragment's arguments by setLiveChat.
     */
    private String isopenfreegift = "0";
    private String freegifttime = "180";
    /**
     * Whether the last send came from the bag. If it did, the send button counts mRemainingNum
     * down and hides itself when the count reaches zero.
     */
    private boolean isBagSend = false;
    private int mRemainingNum = 0;
    /**
     * Red-bag state kept by showPrizeButton. redBagTime is the server time from the latest call,
     * nowTimer the seconds on the visible countdown (0 means none is running), and bigNum the
     * largest count seen.
     */
    private long redBagTime = 0;
    private long nowTimer = 0;
    private long bigNum = 0;
    /**
     * Set when state is saved, so handler message 8 does not show OnePaySixDialog after that.
     */
    private boolean isSaveInstance = false;
    /**
     * The two pages each marquee rotates. getUserList updates text and bars inside these inflated
     * views.
     */
    private List<View> leftViews = new ArrayList<>();
    private List<View> rightViews = new ArrayList<>();
    /**
     * Makes initBanner and initActivity build their pagers once. initBanner sets isFist back to
     * true when it finds no pager, so a later call can try again.
     */
    private boolean isFist = true;
    /**
     * Activity page reopened by RxBus item-click type 2. It holds the first non-empty URL from
     * initBanner, or the last page opened through showWebDialog.
     */
    private String snatchUrl = "";
    private int count = 0;
    private boolean isFistTwo = true;
    /**
     * Whether the left and right gift-animation lanes are free. startAnim tries the left lane
     * first.
     */
    private boolean left = true;
    private boolean right = true;
    /**
     * Set when the entering user has three or fewer logins. initView then skips the 5-second
     * first-pay dialog, leaving room for the login-gift flow.
     */
    private boolean showNewPersonal = false;

    /**
     * Second handler, for the banner pagers and the watch task: message 0 advances the lucky
     * pager, 1 advances the activity pager, and 2 runs the task countdown. The pager messages come
     * from repeating runnables posted in initBanner and initActivity, and onDestroy drops
     * everything queued on it.
     */
    private Handler handlers = new Handler(message -> {
        switch (message.what) {
            case 0:
                if (vp_lucky != null && vp_lucky.getAdapter() != null) {
                    vp_lucky.setCurrentItem(page++);
                }
                break;
            case 1:
                if (vp_activity != null && vp_activity.getAdapter() != null) {
                    vp_activity.setCurrentItem(index++);
                }
                break;
            case 2:
                // Each message 2 shows the remaining time, then posts a runnable that one second
                // later decrements times and sends message 2 again; at zero the task is reported.
                // Example: nextmustcount "2" gives times 120, so finishTask runs after about 120
                // seconds.
                if (times == 0) {
                    finishTask();
                } else {
                    tv_bottom_chest_countdown_time.setText(TimeUtil.formatSeconds(times));
                    this.handlers.postDelayed(() -> {
                        times--;
                        this.handlers.sendEmptyMessage(2);
                    }, 1000);
                }
                break;
        }
        return true;
    });

    /**
     * True until the first entry response. Later getRoomData calls, made from the pay dialogs'
     * callbacks, only refresh ispay and the pay animation.
     */
    private boolean isFirst = true;

    /**
     * The blurred cover set in initView stays until the player reports event 2003, and is then
     * hidden. Network status reports are ignored.
     */
    ITXLivePlayListener livePlayListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == 2003) {
                live_cover.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };

    /**
     * 软键盘弹出/收起时调整输入框位置
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Finds the keyboard from the window's visible frame: the gap between mScreenHeight and
        // the visible height is taken as its height. Example: a 2000 px root and a 1200 px visible
        // frame give softInputHeight 800, so the input bar is lifted 805 px and the more panel is
        // sized to 800 px. When the gap returns to zero, either the more panel took the keyboard's
        // place (isClickMore) and only the listener is removed, or input ended and the bar is
        // hidden.
        @Override
        public void onGlobalLayout() {
            mDecorView.getWindowVisibleDisplayFrame(rect);
            int height = rect.height();
            // Skips layout passes that did not change the visible height, so the branches below
            // run once per keyboard change.
            if (mVisibleHeight == height) {
                return;
            }
            mVisibleHeight = height;
            softInputHeight = mScreenHeight - mVisibleHeight;
            if (softInputHeight > 0) {
                if (!mSoftInputShowed) {
                    mSoftInputShowed = true;
                    // view_other stops taking taps while typing. It becomes clickable again when
                    // the keyboard closes without the more panel.
                    view_other.setClickable(false);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) input_layout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, softInputHeight + 5);
                    input_layout.setLayoutParams(layoutParams);
                    input_layout.setVisibility(View.VISIBLE);
                    input.setFocusable(true);
                    input.setFocusableInTouchMode(true);
                    input.requestFocus();
                    // Sizing the panel to the keyboard height lets it fill exactly the space the
                    // keyboard leaves when showFastChatDialog swaps them.
                    ViewGroup.LayoutParams moreParams = fastMsgMoreLayout.getLayoutParams();
                    moreParams.height = softInputHeight;
                    fastMsgMoreLayout.setLayoutParams(moreParams);
                    isClickMore = false;
                    fastMsgMoreLayout.setVisibility(View.GONE);
                }
            } else if (isClickMore) {
                mSoftInputShowed = false;
                removeLayoutListener();
            } else if (mSoftInputShowed) {
                mSoftInputShowed = false;
                input_layout.setVisibility(View.GONE);
                removeLayoutListener();
                view_other.setClickable(true);
            }
        }
    };

    /**
     * Main handler. Each countdown case queues its own next message before updating, and the code
     * that starts or ends a phase clears it with removeMessages. The what values are: 0 user-list
     * poll, 1 turntable, 2 title banner, 3 next room banner, 4 to 6 PK phases, 7 fast-send window,
     * 8 OnePaySixDialog, 9 red bag, 10 lucky package. onDestroy clears it and sets it to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Polls the viewer list every 20 seconds. While the app is in the background the
                // request is skipped, but the loop keeps running.
                case 0:
                    handler.sendEmptyMessageDelayed(0, 20 * 1000);
                    if (MyLifecycleHandler.isApplicationInForeground()) {
                        getUserList();
                    }
                    break;
                case 1:
                    // Turntable tick: time drops by one each second. Above zero the layout shows
                    // "Ns"; at zero or below it hides and the lottery type goes back to "1". The
                    // next tick is queued before this check, and showZhuanPan removes pending
                    // ticks before it starts a new count.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    time = time - 1;
                    runOnUiThread(() -> {
                        if (time > 0) {
                            live_zhuanpan_layout.setVisibility(View.VISIBLE);
                            live_zhuanpan_time.setText(time + "s");
                        } else {
                            this_lotterytype = "1";
                            live_zhuanpan_layout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 2:
                    // Repeats the room title as a banner every ten minutes. A blank title is
                    // skipped, but the timer continues.
                    handler.sendEmptyMessageDelayed(2, 10 * 60 * 1000);
                    if (livetitle != null && !livetitle.trim().equals("")) {
                        SendFlyMsg(livetitle);
                    }
                    break;
                case 3:
                    nextFlyMsg();
                    break;
                case 4:
                    // PK fight countdown. At zero the timer layout hides; the ticks go on until
                    // endOnlinePk, matchFlee or a new startOnlinePK removes message 4.
                    handler.sendEmptyMessageDelayed(4, 1000);
                    pkNormalTime = pkNormalTime - 1;
                    runOnUiThread(() -> {
                        if (pkNormalTime > 0) {
                            pkTimer.setText(pkNormalTime + "s");
                        } else {
                            pkTimeLayout.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 5:
                    // Chengfa countdown. At zero the result images and the layout hide and
                    // matchFlee("pk结束") ends the PK; matchFlee also removes messages 4, 5 and 6,
                    // which stops this loop.
                    handler.sendEmptyMessageDelayed(5, 1000);
                    pkChengfaTime = pkChengfaTime - 1;
                    runOnUiThread(() -> {
                        if (pkChengfaTime > 0) {
                            chengfaTimer.setText(pkChengfaTime + "s");
                        } else {
                            pkDrawResult.setVisibility(View.GONE);
                            pkLocalResult.setVisibility(View.GONE);
                            pkRemoteResult.setVisibility(View.GONE);
                            chengfaTimeLayout.setVisibility(View.GONE);
                            matchFlee("pk结束");
                        }
                    });
                    break;
                case 6:
                    // Baoji countdown. At zero the layout hides and its scale animation is
                    // cancelled. baojiTimeAnimation is set here because only pkBaoJiTime sends
                    // message 6, and it loads the animation within the one-second delay.
                    handler.sendEmptyMessageDelayed(6, 1000);
                    pkBaoJiTime = pkBaoJiTime - 1;
                    runOnUiThread(() -> {
                        if (pkBaoJiTime > 0) {
                            baojiTimeLayout.setVisibility(View.VISIBLE);
                            baojiTimer.setText("暴击时刻" + pkBaoJiTime + "s");
                        } else {
                            baojiTimeLayout.setVisibility(View.GONE);
                            baojiTimeAnimation.cancel();
                            baojiTimeLayout.clearAnimation();
                        }
                    });
                    break;
                case 7:
                    // Fast-send window. While ticks remain, one is spent every 100 ms. When they
                    // run out the button hides, and if the combo holds more than one gift a single
                    // summary is sent. Example: four gifts of currentGiftNum "10" give
                    // mTotalGiftNum 4 and a summary count of "40".
                    if (fastSendTimeNum > 0) {
                        handler.sendEmptyMessageDelayed(7, 100);
                        fastSendTimeNum = fastSendTimeNum - 1;
                        break;
                    }
                    send.setVisibility(View.GONE);
                    fastSendTimeNum = 0;
                    handler.removeMessages(7);
                    if (mTotalGiftNum > 1) {
                        liveRoomFragment.SendFastGift(currentGiftName, currentGiftUrl, currentGiftId,
                                "" + mTotalGiftNum * Integer.parseInt(currentGiftNum), "", "",
                                monthTag, weekTag, qipao);
                        mTotalGiftNum = 0;
                    }
                    break;
                case 8:
                    // Committing a DialogFragment after the state is saved throws
                    // IllegalStateException, so the flag from onSaveInstanceState holds the dialog
                    // back.
                    if (!isSaveInstance) {
                        new OnePaySixDialog().show(getSupportFragmentManager(), "");
                    }
                    break;
                case 9:
                    // Red-bag countdown in seconds. At zero nowTimer is forced to 0, which
                    // showPrizeButton reads as "no countdown running", the layout hides and the
                    // ticks stop.
                    handler.sendEmptyMessageDelayed(9, 1000);
                    nowTimer = nowTimer - 1;
                    if (nowTimer > 0) {
                        redBagLayout.setVisibility(View.VISIBLE);
                        redBagTimeTv.setText(TimeUtil.formatSeconds(nowTimer));
                        break;
                    }
                    nowTimer = 0;
                    redBagLayout.setVisibility(View.GONE);
                    handler.removeMessages(9);
                    break;
                case 10:
                    // Shows the lucky package dialog unless the user already bought it, reusing
                    // one dialog instance. It then stores today's date under "ido"+userid so
                    // initIdo does not schedule the dialog again the same day.
                    if (!buyIdo) {
                        if (luckyPackageDialogFragment == null) {
                            luckyPackageDialogFragment = new LuckyPackageDialogFragment();
                        }
                        luckyPackageDialogFragment.show(getSupportFragmentManager(), "LuckyPackageDialogFragment");
                        SPUtils.put(QNlivePlayActivity.this, "ido" + userid, TimeUtil.getCurrentDay());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void updateTaskGiftNum(String s, List<ListBean> list, String s1) {

    }

    /**
     * Dispatches RxBus item-click events by type: 1 opens the roulette, 2 the stored activity
     * page, 3 the gift panel by clicking the gift button, and 4 and 5 the rank pages stored under
     * urlMap keys 6 and 5. Unknown types do nothing.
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
                gift.performClick();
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
     * position indexes mDatas, which each getUserList response replaces with the latest list, so
     * it matches the adapter's current rows.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        showAudienceFragment(mDatas.get(position).getUid(), anchorId, groupId, livelogid, mDatas.get(position).getHidestate());
    }

    private void showRedBagList() {
    }

    /**
     * Builds the chat fragment from the room fields getRoomData set, so it has to run after that
     * response; ispk must be non-null here, and PK arguments are added only when it is "1". The
     * pager holds LiveEmptyFragment at 0 and the chat at 1 and opens on the chat, so swiping to
     * page 0 shows the empty page instead.
     */
    private void setLiveChat() {
        liveRoomFragment = LiveRoomFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("qipao", qipao);
        bundle.putString("specialeffects", specialeffects);
        bundle.putString("monthTag", monthTag);
        bundle.putString("weekTag", weekTag);
        bundle.putString("part", "2");
        bundle.putString("groupID", groupId);
        bundle.putString("AnchorID", anchorId);
        bundle.putString("isGuard", isguard);
        bundle.putString("ismanage", ismanage);
        bundle.putString("Anchor_Avatar", anchor_avatar);
        bundle.putString("livelogid", livelogid);
        bundle.putString("AnchorNick", anchor_nickname);
        bundle.putString("mLiveLevel", mlivelevle);
        bundle.putString("iscompany", iscompany);
        bundle.putString("hideState", hidestate);
        bundle.putString("followmsg", followmsg);
        bundle.putString("automsg", autosaymsg);
        bundle.putString("guardlevel", guardlevel);
        bundle.putString("fansteamname", fansTeamName);
        bundle.putString("isfansteam", isfansteam);
        bundle.putString("seatid", seatid);
        bundle.putString("isfollow", isfollow);
        bundle.putString("fromtype", enterType);
        bundle.putString("ispk", ispk);
        bundle.putString("frompklevel", enterType);
        bundle.putString("isopenfreegift", isopenfreegift);
        bundle.putString("freegifttime", freegifttime);
        if (ispk.equals("1")) {
            bundle.putString("pkid", pkid);
            bundle.putString("pktype", pktype);
            bundle.putString("pkstate", pkstate);
            bundle.putString("time", pktime);
            bundle.putString("fromlivestar", fromlivestar);
            bundle.putString("tolivestar", tolivestar);
            bundle.putString("touid", touid);
            bundle.putString("toroomid", toroomid);
            bundle.putString("tonick", tonick);
            bundle.putString("tonick", tonick);
            bundle.putString("frompklevel", frompklevel);
        }
        liveRoomFragment.setArguments(bundle);
        liveEmptyFragment = new LiveEmptyFragment();
        fragments = new ArrayList<>();
        fragments.add(liveEmptyFragment);
        fragments.add(liveRoomFragment);
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        qn_chatpager.setAdapter(adapter);
        qn_chatpager.setCurrentItem(1);
    }

    @Subscribe
    public void onEventMainThread(LiveChatNameClickEvent event) {
        if (event.getUserid() != null) {
            showWebAudienceFragment(event.getUserid());
        }
    }

    @Subscribe
    public void onEventMainThread(SysFollowMsg msg) {
        requestFollowData();
    }

    @Subscribe
    public void onEventMainThread(CloseEvent event) {
        if (event.getClose() != null && event.getClose().equals("close_live")) {
            Log.e("QNlivePlayActivity", "done6");
            finish();
        }
    }

    /**
     * Chat-fragment callback: s is the user id and s1 its hide state, both handed to the profile
     * dialog together with the room ids.
     */
    @Override
    public void getAudienceList(String s, String s1, String s2) {
        showAudienceFragment(s, anchorId, groupId, livelogid, s1);
    }

    /**
     * The anchor's card opens straight away with hide state "0". Any other user needs its hide
     * state from the server first, so the card opens only after resquestUDatas returns.
     */
    public void showWebAudienceFragment(String touserId) {
        if (touserId.equals(anchorId)) {
            showAudienceFragment(touserId, anchorId, groupId, livelogid, "0");
        } else {
            resquestUDatas(touserId, anchorId, groupId);
        }
    }

    /**
     * Fetches the target's hide state, using touid, liveuid and roomid passed through
     * DESUtrl.encryptDESWithId, then opens the profile card. Any code other than "1", or a failed
     * call, shows a toast instead. If the parameter step throws, params stays null and the request
     * is still sent.
     */
    private void resquestUDatas(String touserId, String liveuid, String roomid) {
        String params = null;
        try {
            params = DESUtrl.encryptDESWithId("touid=" + touserId + "&liveuid=" + liveuid + "&roomid=" + roomid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getUserSimpleInfo(params, new Callback<UserSimpleInfo>() {
            @Override
            public void onResponse(Call<UserSimpleInfo> call, Response<UserSimpleInfo> response) {
                if (response.body().getCode().equals("1")) {
                    String hidestate = response.body().getResult().getHidestate();
                    showAudienceFragment(touserId, anchorId, groupId, livelogid, hidestate);
                } else {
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
     * An empty id opens nothing. The callback fires when the dialog asks to mention the user: it
     * opens the input through addLayoutListener, fills "@ name" and stores the user as toUId.
     * Every later chat send targets that user until another mention replaces it.
     */
    public void showAudienceFragment(String touserid, String liveuid, String groupId, String logId, String hidestate) {
        if (TextUtils.isEmpty(touserid)) {
            return;
        }
        fragment = new UserPersonalInfoDialogFragment(touserid, liveuid, groupId, logId, hidestate, info);
        fragment.show(getSupportFragmentManager(), "LiveAudienceFragment");
        fragment.setCallBackValue(name -> {
            addLayoutListener();
            currentAtrName = "@ " + name;
            input.setText("@ " + name);
            toUId = touserid;
            return null;
        });
        fragment.setSilenceCallBack(this);
    }

    @Override
    public void setSilence(String touserid, String nick, String isSilence) {
        if (liveRoomFragment != null) {
            liveRoomFragment.sendAudienceSilenceMSG(touserid, nick, isSilence);
        }
    }

    private void showDiamantPayDialog() {
        new DiamantPayDialogFragment().show(getSupportFragmentManager(), "diapay_dialog");
    }

    @Override
    public void toTalGiftNumPlus() {
        mTotalGiftNum++;
    }

    @Override
    public void showPkRankResult(PkLiveRankBean rankBean) {
        pk_seat.setData(rankBean);
    }

    /**
     * Any earlier dialog is dismissed and dropped, so one is shown at a time. Confirming opens
     * WebActivity for the given game id and calls leaveLive, which finishes the room once the
     * leave request returns or fails. Nothing is shown while the activity is finishing.
     */
    private void showCloseDialog2(String title, String GameID) {
        if (closeDialog != null) {
            if (closeDialog.isShowing())
                closeDialog.dismiss();
            closeDialog = null;
        }
        closeDialog = new LiveCommonDialog(this);
        closeDialog.setMessages(title);
        closeDialog.setTitle("温馨提示");
        closeDialog.setLeftButton("取消", v -> closeDialog.dismiss());
        closeDialog.setRightButton("确定", v -> {
            closeDialog.dismiss();
            Intent intent1 = new Intent();
            intent1.setClass(this, WebActivity.class);
            intent1.putExtra("WebTitle", "home_game");
            intent1.putExtra("WebURL", "");
            intent1.putExtra("GameID", GameID); //游戏ID
            startActivity(intent1);
            leaveLive();
        });
        if (!isFinishing()) {
            closeDialog.show();
        }
    }

    private void showDiaLog() {
        mDialog = CustomProgress.show(QNlivePlayActivity.this, "正在获取直播间信息", false, null);
    }

    /**
     * Follows the anchor unless already following. Code "1" swaps the follow button for the fans
     * button, sets isfollow and tells the chat fragment; any other non-null code swaps the buttons
     * without changing isfollow. iv_flow is enabled again in both callbacks because the follow tap
     * disabled it.
     */
    private void requestFollowData() {
        if (isfollow.equals("1")) return;
        String params = "";
        try {
            params = DESUtrl.encryptDESWithId("touserid=" + anchorId + "&type=1" + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postFollow(params, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body().getCode() != null) {
                    if (response.body().getCode().equals("1")) {
                        iv_flow.setVisibility(View.GONE);
                        iv_fans.setVisibility(View.VISIBLE);
                        isfollow = "1";
                        if (liveRoomFragment != null) {
                            liveRoomFragment.sendFollowMsg();
                        }
                    } else {
                        iv_flow.setVisibility(View.GONE);
                        iv_fans.setVisibility(View.VISIBLE);
                    }
                }
                iv_flow.setEnabled(true);
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                iv_flow.setEnabled(true);
                ToastUtil.show("操作失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null && mLivePlayer != null) {
            mLivePlayer.pause();
        }
    }

    /**
     * Reports leaving and finishes in both callbacks, so closing waits for the server but still
     * happens if the request fails. A parameter failure leaves params null and the request is
     * still sent.
     */
    private void leaveLive() {
        String params = null;
        try {
            params = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId + "&livelogid=" +
                    livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.leaveLive(params, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                Log.e("QNlivePlayActivity", "done8");
                finish();
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                Log.e("QNlivePlayActivity", "done9");
                finish();
            }
        });
    }

    /**
     * Same leave report without waiting for it. It is used when the activity switches rooms and
     * finishes at once, so the result is ignored.
     */
    private void leaveLive2() {
        String params = null;
        try {
            params = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId + "&livelogid=" +
                    livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.leaveLive(params, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the quick phrases. The first three fill buttons 1 to 3, and buttons 2 and 3 hide when
     * there are fewer phrases; the rest stay in fastChatList for the more panel. Example: five
     * phrases show 1 to 3 as buttons and leave 4 and 5 in the list, while one phrase shows one
     * button and leaves the list empty. An empty result or a failed call hides the whole row.
     */
    private void getFastChatData() {
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getFastChat(data, new Callback<FastChatBean>() {
            @Override
            public void onResponse(Call<FastChatBean> call, Response<FastChatBean> response) {
                if (response.body().getCode().equals("1")) {
                    fastChatList = (ArrayList) response.body().getResult().getQuickwords();
                    if (fastChatList.size() > 0) {
                        fastChatLayout.setVisibility(View.VISIBLE);
                        msg1 = fastChatList.get(0).getWord();
                        msg2 = fastChatList.size() > 1 ? fastChatList.get(1).getWord() : "";
                        msg3 = fastChatList.size() > 2 ? fastChatList.get(2).getWord() : "";
                        fastMsg1.setText(msg1);
                        fastMsg2.setText(msg2);
                        fastMsg2.setVisibility(fastChatList.size() > 1 ? View.VISIBLE : View.GONE);
                        fastMsg3.setText(msg3);
                        fastMsg3.setVisibility(fastChatList.size() > 2 ? View.VISIBLE : View.GONE);
                        // 前三条已单独显示，从更多列表中移除
                        fastChatList.subList(0, Math.min(3, fastChatList.size())).clear();
                    } else {
                        fastChatLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<FastChatBean> call, Throwable t) {
                fastChatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取用户列表
     */
    public void getUserList() {
        // Refreshes room state. It is called once from getRoomData and then every 20 seconds by
        // handler message 0. One response updates the PK level link, urlMap, the anchor and PK
        // ranks, both marquee progress bars, the live state, the level data given to the chat
        // fragment, and the top viewer list.
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getUserList(data, new Callback<LiveUserListInfoWithOther>() {
            private String livelevel;
            private String userlevel;
            private String liveState;

            @Override
            public void onResponse(Call<LiveUserListInfoWithOther> call, Response<LiveUserListInfoWithOther> response) {
                LiveUserListResult bean = response.body().getResult();
                // Only the PK level values depend on rescode "1"; the rest of the response is read
                // whatever the code.
                if (response.body().getRescode().equals("1")) {
                    pkLevelIcon = response.body().getResult().getLiveinfo().getPklevel();
                    pkLevelUrl = response.body().getResult().getLiveinfo().getPkrankurl();
                }

                Urllist urllist = bean.getUrllist();

                // Every link gets the anchor id added; key 9 goes through addParaWithUrl2 instead.
                // The map is overwritten on each poll, so pages opened later use the latest links.
                urlMap.put(1, UrlUtils.INSTANCE.addParaWithUrl(urllist.getAnchorlist(), anchorId));
                urlMap.put(2, UrlUtils.INSTANCE.addParaWithUrl(urllist.getPklist(), anchorId));
                urlMap.put(3, UrlUtils.INSTANCE.addParaWithUrl(urllist.getNouveauricheurl(), anchorId));
                urlMap.put(4, UrlUtils.INSTANCE.addParaWithUrl(urllist.getCharmlist(), anchorId));
                urlMap.put(5, UrlUtils.INSTANCE.addParaWithUrl(urllist.getPasslist(), anchorId));
                urlMap.put(6, UrlUtils.INSTANCE.addParaWithUrl(urllist.getPrismstone(), anchorId));
                urlMap.put(7, UrlUtils.INSTANCE.addParaWithUrl(urllist.getDaytask(), anchorId));
                urlMap.put(8, UrlUtils.INSTANCE.addParaWithUrl(urllist.getRechargeone(), anchorId));
                urlMap.put(9, UrlUtils.INSTANCE.addParaWithUrl2(urllist.getOpenguard(), anchorId, ""));
                urlMap.put(10, UrlUtils.INSTANCE.addParaWithUrl(urllist.getDayrecharge(), anchorId));
                urlMap.put(11, UrlUtils.INSTANCE.addParaWithUrl(urllist.getAnchorrule(), anchorId));
                urlMap.put(12, UrlUtils.INSTANCE.addParaWithUrl(urllist.getPkrule(), anchorId));
                urlMap.put(13, UrlUtils.INSTANCE.addParaWithUrl(urllist.getTycoonrule(), anchorId));
                urlMap.put(14, UrlUtils.INSTANCE.addParaWithUrl(urllist.getCharmrule(), anchorId));

                // A day rank of 0 means the room is not ranked and shows the not-ranked text. Any
                // other number is shown as a position.
                if (bean.getLiveanchorrank().getDayrank() == 0) {
                    hourXgRank.setText("未上榜");
                } else {
                    hourXgRank.setText("第" + bean.getLiveanchorrank().getDayrank() + "名");
                }
                if (bean.getPkrank().getDayrank() == 0) {
                    tv_pk_rank.setText("未上榜");
                } else {
                    tv_pk_rank.setText("第" + bean.getPkrank().getDayrank() + "名");
                }

                Trueloveinfo trueloveinfo = bean.getTrueloveinfo();
                // Storm page text: current level over total levels, and the total count of the
                // gift to collect.
                tv_storm_title.setText(trueloveinfo.getLevel() + "/" + trueloveinfo.getTotallevel() + "关");
                tv_storm_content.setText("收集" + trueloveinfo.getTotalcount() + "个" + trueloveinfo.getGiftname());
                if (trueloveinfo.getGiftcount().equals("0")) {
                    view_rate.setVisibility(View.GONE);
                } else {
                    view_rate.setVisibility(View.VISIBLE);
                    // Bar width is giftcount/totalcount of the background width, multiplied before
                    // dividing because the arithmetic is integer. Example: a 600 px background,
                    // giftcount 3 and totalcount 10 give 180 px. The measured width is 0 until the
                    // marquee has laid this page out, so the bar can stay at 0 until a later poll.
                    int width = view_background.getMeasuredWidth();
                    ViewGroup.LayoutParams layoutParams = view_rate.getLayoutParams();
                    layoutParams.width = width * Integer.parseInt(trueloveinfo.getGiftcount()) / Integer.parseInt
                            (trueloveinfo.getTotalcount());
                    view_rate.setLayoutParams(layoutParams);
                }

                if (trueloveinfo.getDayrank().equals("0")) {
                    tv_rank.setText("未上榜");
                } else {
                    tv_rank.setText("第" + trueloveinfo.getDayrank() + "名");
                }
                Box box = bean.getBox();
                tv_rate_title.setText(box.getLefttxt());
                tv_rate_content.setText(box.getText1() + box.getText2());
                // process is a fraction string. Example: a 400 px background and "0.25" give a 100
                // px bar. "0" hides the bar.
                if (box.getProcess().equals("0")) {
                    rate.setVisibility(View.GONE);
                } else {
                    rate.setVisibility(View.VISIBLE);
                    int width = rate_background.getMeasuredWidth();
                    ViewGroup.LayoutParams layoutParams = rate.getLayoutParams();
                    layoutParams.width = (int) (width * Float.parseFloat(box.getProcess()));
                    rate.setLayoutParams(layoutParams);
                }

                liveState = response.body().getResult().getLivestate();
                // Live state "0" means the broadcast is over, so this poll also detects a room
                // that has ended.
                if (liveState.equals("0")) {
                    live_end();
                }
                userlevel = response.body().getResult().getUserlevel();
                livelevel = response.body().getResult().getLivelevel();
                if (liveRoomFragment != null) {
                    liveRoomFragment.setUserLevelData(userlevel, livelevel);
                }
                mDatas = response.body().getResult().getUserlist();
                more.setText("" + response.body().getResult().getUsercount());

                // The adapter is built once, with this activity as the row click listener. Later
                // polls swap its data in place.
                if (userListAdapter == null) {
                    userListAdapter = new LiveRoomTopUserAdapter(R.layout.item_live_room_user, mDatas);
                    userListAdapter.setOnItemClickListener(QNlivePlayActivity.this);
                    user_list.setAdapter(userListAdapter);
                } else {
                    userListAdapter.getData().clear();
                    userListAdapter.addData(mDatas);
                }
                userListAdapter.notifyDataSetChanged();
                // The count label ends up showing the size of the returned list, replacing the
                // usercount written above.
                more.setText(String.valueOf(mDatas.size()));
            }

            @Override
            public void onFailure(Call<LiveUserListInfoWithOther> call, Throwable t) {
                Log.e("QNlive", "获取直播间观众失败");
            }
        });
    }

    @Override
    public void recieveServerCloseLive(String reason) {
        live_end();
    }

    @Override
    public void showYuyan(JSONArray userIdArr) {
        // Opens the yuyan page when this user's uid is in the array, unless a yuyan dialog is
        // already showing. An entry that fails to parse is skipped.
        for (int i = 0; i < userIdArr.length(); i++) {
            try {
                if (userIdArr.getJSONObject(i).getString("uid").equals(userid)) {
                    if (yuyanFragment == null || yuyanFragment.getDialog() == null || !yuyanFragment.getDialog
                            ().isShowing()) {
                        yuyanFragment = new LiveYuyanFragment(yuyanurl);
                        yuyanFragment.show(getSupportFragmentManager(), "LiveYuyanFragment");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showPrizeDialog(List<PrizeRed.ListBean> list) {
        LivePrizeRedFragment prizeRedFragment = new LivePrizeRedFragment();
        prizeRedFragment.bindData(list);
        prizeRedFragment.show(getSupportFragmentManager(), "LivePrizeRedFragment");
    }

    @Override
    public void showPrizeButton(String time, String num) {
        // Red-bag button. bigNum keeps the largest count seen, and the tick restarts one second
        // after the latest call. With no countdown running the new time is taken; otherwise the
        // shorter of the running and the new time wins. Example: 50 s running and a new 30 s
        // switch the countdown to 30, while 20 s running and a new 60 s keep 20 and only refresh
        // the count.
        int leftNum = Integer.parseInt(num);
        if (bigNum <= leftNum) {
            bigNum = leftNum;
        }

        handler.removeMessages(9);
        handler.sendEmptyMessageDelayed(9, 1000);
        redBagTime = Long.parseLong(time);
        if (nowTimer == 0) {
            nowTimer = redBagTime;
        } else {
            if (nowTimer <= redBagTime) {
                redBagNumTv.setText(String.valueOf(bigNum));
                return;
            }
            nowTimer = redBagTime;
            redBagLayout.setVisibility(View.VISIBLE);
            redBagTimeTv.setText(TimeUtil.formatSeconds(nowTimer));
            redBagNumTv.setText(String.valueOf(bigNum));
        }
    }

    @Override
    public void recieveAnchorCloseLive() {
        Log.e("LiveRoomFragment", "recieveAnchorCloseLive");
        live_end();
    }

    @Override
    public void recieveCtrlCloseLive() {
        live_end();
    }

    /**
     * pk开始
     */
    @Override
    public void startOnlinePK(String pktype, String time, String fromlivestar, String tolivestar, String
            toroomid, String touid, String toAvatar, String toNick, String pkId, String message) {
        // Starts the PK fight phase. The countdown restarts from time, ispk and pking become "1",
        // the opponent's avatar and name show, and the star bar resets to 0 : 0. yuyanimg must
        // already be set by getRoomData, since it is compared here.
        pkid = pkId;
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 1000);
        ispk = "1";
        pking = "1";
        this.touid = touid;
        this.toroomid = toroomid;
        this.toInfoLayout.setVisibility(View.VISIBLE);
        ImgLoader.displayCircle(toAvatar, this.toAvatar);
        this.toNick.setText(toNick);
        pkTimeLayout.setVisibility(View.VISIBLE);
        pkNormalTime = Integer.parseInt(time);
        pkTimer.setText(time + "s");
        top.setVisibility(View.VISIBLE);
        bottom.setVisibility(View.VISIBLE);
        ll_pk_rank.setVisibility(View.VISIBLE);
        if (!yuyanimg.equals("")) {
            yuyan.setVisibility(View.VISIBLE);
            ImgLoader.display(yuyanimg, yuyan);
        } else {
            yuyan.setVisibility(View.GONE);
        }
        view_other.setVisibility(View.VISIBLE);
        rl_pk.setVisibility(View.VISIBLE);
        progress.setData(0, 0);
        pk_seat.setVisibility(View.VISIBLE);
        pk_seat.revertPk();
    }

    /**
     * pk结束
     */
    @Override
    public void endOnlinePk() {
        // Clears the PK screen and stops the three PK countdowns. Unlike matchFlee, it shows no
        // toast and does not notify the chat fragment.
        ispk = "0";
        pking = "0";
        pkRemoteResult.setVisibility(View.GONE);
        pkLocalResult.setVisibility(View.GONE);
        pkDrawResult.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        yuyan.setVisibility(View.GONE);
        pkTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.clearAnimation();
        chengfaTimeLayout.setVisibility(View.GONE);
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);
        ll_pk_rank.setVisibility(View.GONE);
        toInfoLayout.setVisibility(View.GONE);
        view_other.setVisibility(View.GONE);
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
    }

    /**
     * pk逃跑
     */
    @Override
    public void matchFlee(String msg) {
        // Ends the PK after a flee message: it shows the toast, resets the same views and timers
        // as endOnlinePk and tells the chat fragment. Handler message 5 also calls it when the
        // chengfa countdown runs out.
        ToastUtil.show(msg);
        ispk = "0";
        pking = "0";
        pkRemoteResult.setVisibility(View.GONE);
        pkLocalResult.setVisibility(View.GONE);
        pkDrawResult.setVisibility(View.GONE);
        pkTimeLayout.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        baojiTimeLayout.clearAnimation();
        baojiTimeLayout.setVisibility(View.GONE);
        yuyan.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
        pkTimeLayout.setVisibility(View.GONE);
        chengfaTimeLayout.setVisibility(View.GONE);
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);
        ll_pk_rank.setVisibility(View.GONE);
        toInfoLayout.setVisibility(View.GONE);
        view_other.setVisibility(View.GONE);
        if (handler != null) {
            handler.removeMessages(4);
            handler.removeMessages(5);
            handler.removeMessages(6);
        }
        if (liveRoomFragment != null) {
            liveRoomFragment.endPk();
        }
    }

    @Override
    public void pkChengFaTime(String time, String winuid) {
        // Switches from the fight to the chengfa phase. pking drops to "0", the chengfa countdown
        // starts and the result images show. winuid "0" shows only the draw image; winuid equal to
        // anchorId marks this room's side as the winner, and any other id marks the opponent.
        pking = "0";
        handler.removeMessages(5);
        handler.sendEmptyMessageDelayed(5, 1000);
        chengfaTimeLayout.setVisibility(View.VISIBLE);
        pkTimeLayout.setVisibility(View.GONE);
        pkChengfaTime = Integer.parseInt(time);
        chengfaTimer.setText("惩罚时间" + time + "s");
        pkDrawResult.setVisibility(View.VISIBLE);
        pkLocalResult.setVisibility(View.VISIBLE);
        pkRemoteResult.setVisibility(View.VISIBLE);
        if (winuid.equals("0")) {
            ImgLoader.display(R.mipmap.online_pk_draw, pkDrawResult);
            pkRemoteResult.setVisibility(View.GONE);
            pkLocalResult.setVisibility(View.GONE);
        } else {
            if (anchorId.equals(winuid)) {
                //本地获胜
                ImgLoader.display(R.mipmap.online_pk_win, pkLocalResult);
                ImgLoader.display(R.mipmap.online_pk_lose, pkRemoteResult);
                pkDrawResult.setVisibility(View.GONE);
            } else {
                ImgLoader.display(R.mipmap.online_pk_win, pkRemoteResult);
                ImgLoader.display(R.mipmap.online_pk_lose, pkLocalResult);
                pkDrawResult.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPKResult(String winuid) {
        // Sets the seat result only during a PK: winuid "0" gives 0, this viewer's user id gives
        // 1, and any other id gives 2.
        if (ispk.equals("1")) {
            if (winuid.equals("0")) {
                pk_seat.setWinner(0);
            } else if (userid.equals(winuid)) {
                pk_seat.setWinner(1);
            } else {
                pk_seat.setWinner(2);
            }
        }
    }

    @Override
    public void pkBaoJiTime(String time) {
        // Starts the baoji countdown and its scale animation. The chengfa layout hides, so only
        // the baoji timer is visible.
        handler.removeMessages(6);
        handler.sendEmptyMessageDelayed(6, 1000);
        baojiTimeLayout.setVisibility(View.VISIBLE);
        chengfaTimeLayout.setVisibility(View.GONE);
        baojiTimeAnimation = AnimationUtils.loadAnimation(this, R.anim.balloonscale);
        baojiTimeLayout.setAnimation(baojiTimeAnimation);
        baojiTimeAnimation.start();
        pkBaoJiTime = Integer.parseInt(time);
        baojiTimer.setText("暴击时刻" + time + "s");

    }

    @Override
    public void updateStar(String starUid, String livestar, String otherUid, String otherLivestar) {
        // Feeds the PK bar with this room's stars first, whichever side starUid names; empty
        // values count as 0. Example: starUid is the opponent with livestar "300" and
        // otherLivestar "500", which gives setData(500, 300).
        int fromStar = 0;
        int toStar = 0;
        if (!TextUtils.isEmpty(livestar)) {
            fromStar = Integer.parseInt(livestar);
        }
        if (!TextUtils.isEmpty(otherLivestar)) {
            toStar = Integer.parseInt(otherLivestar);
        }
        if (starUid.equals(anchorId)) {
            progress.setData(fromStar, toStar);
        } else {
            progress.setData(toStar, fromStar);
        }
    }

    private void showDialog(String msg) {
        // Handles a login from another device: it logs out, stores isLogin "0" and shows a dialog
        // that cannot be cancelled. Its button calls AppManager's finishAllActivity and opens
        // SplashActivity. The builder is kept in a field and reset when the button is pressed.
        MyApplication.loginOut();
        if (conflictBuilder == null) {
            conflictBuilder = new AlertDialog.Builder(this);
        }
        conflictBuilder.setTitle("下线通知");
        conflictBuilder.setMessage(msg);
        SPUtils.put(this, "isLogin", "0");
        conflictBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                conflictBuilder = null;
                AppManager.getInstance().finishAllActivity();
                startActivity(new Intent(QNlivePlayActivity.this, SplashActivity.class));
                dialogInterface.dismiss();
            }
        });
        conflictBuilder.setCancelable(false);
        conflictBuilder.create().show();
    }

    @Subscribe
    public void onEventMainThread(String s) {
        // String events: "shareComplete" reports the share to the server, and
        // "showredbaglistfragment" goes to showRedBagList. Other strings are ignored.
        if (s.equals("shareComplete")) {
            requestshareLive();
        } else if (s.equals("showredbaglistfragment")) {
            showRedBagList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        isSaveInstance = true;
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void requestshareLive() {
        // Tells the server the room was shared. The result is only logged, and a failure is
        // ignored.
        String params = "";
        try {
            params = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId + "&livelogid=" +
                    livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.shareLive(params, new Callback<General>() {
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

    @Subscribe
    public void onEventMainThread(RedTypeEvent event) {
        // Red-packet prompts: "0" follows the anchor, "1" opens the share dialog, and any other
        // value opens the gift panel and flushes an open gift combo, the same as the gift button.
        if (event.getRedtype().equals("0")) {
            requestFollowData();
        } else if (event.getRedtype().equals("1")) {
            new ShareDialog(share_img, share_url, share_title, null, share_msg, "", "")
                    .show(getSupportFragmentManager(), "ShareDialog");
        } else {
            new LiveGiftFragment(pking, groupId, ispay, false).show(getSupportFragmentManager(), "GiftFragment");
            sendFastGiftMessage();
        }
    }

    @Subscribe
    public void onEventMainThread(CloseOrOpenEvent event) {
        // "close" hides the keyboard and the more panel. "closeOtherLive" finishes this room
        // without a leave report.
        if (event.getState().equals("close")) {
            closeInput();
        } else if (event.getState().equals("closeOtherLive")) {
            Log.e("QNlivePlayActivity", "done10");
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(GroupDeleteEvent event) {
        // Only deleting this room's own group ends the live.
        if (event.getGroupID().equals(groupId)) {
            live_end();
        }
    }

    @Subscribe
    public void onEventMainThread(LiveActEvent event) {
        if (event.getActUrl() != null && !event.getActUrl().equals("")) {
            new LiveActwebFragment(event.getActUrl()).show(getSupportFragmentManager(), "LiveActwebFragment");
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        // After a purchase the lucky package button hides, and buyIdo stops the timed lucky
        // dialog. luckyPackageDialogFragment must already exist when this event arrives.
        luckyPackageDialogFragment.dismiss();
        iv_lucky_package.setVisibility(View.GONE);
        buyIdo = true;
    }

    private void getRoomData(String liveuid, String GroupID, String mEnterType) {
        // Loads the room. It runs at startup after the group join succeeds, and later from the pay
        // dialogs' callbacks. The loading dialog is closed in both callbacks, and a failed call
        // finishes the room.
        String params = null;
        try {
            params = DESUtrl.encryptDESWithId("liveuid=" + liveuid + "&roomid=" + GroupID + "&fromtype=" +
                    mEnterType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.enterLive(params, new Callback<AudienceEnterLiveBean>() {
            @Override
            public void onResponse(Call<AudienceEnterLiveBean> call, Response<AudienceEnterLiveBean> responses) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // isFirst is cleared before parsing, so every later call takes the short refresh
                // branch, even when this first response turns out not to be "1".
                if (!isFirst) {
                    ispay = responses.body().getResult().getUserinfo().getIspay();
                    setPayDialog();
                } else {
                    isFirst = false;
                    if (responses.body().getRescode() != null) {
                        if (responses.body().getRescode().equals("1")) {
                            // Users with three or fewer logins enter the login-gift flow, and
                            // showNewPersonal holds back the first-pay dialog that initView would
                            // otherwise schedule.
                            if (responses.body().getResult().getUserinfo().getLogincount() <= 3) {
                                showNewPersonal = true;
                                getNewPerson();
                            }
                            AudienceEnterLiveBean.ResultBean result = responses.body().getResult();
                            qipao = result.getUserinfo().getQipao();
                            specialeffects = result.getUserinfo().getSpecialeffects();
                            monthTag = result.getUserinfo().getMonthTag();
                            weekTag = result.getUserinfo().getWeekTag();
                            fansTeamName = responses.body().getResult().getCompereinfo().getFansteamname();
                            ispay = responses.body().getResult().getUserinfo().getIspay();
                            livetitle = responses.body().getResult().getCompereinfo().getLivetitle();
                            Log.e("QNlivePlayActivity", "done1");
                            mlivelevle = responses.body().getResult().getUserinfo().getLivelevel();
                            livetitle = responses.body().getResult().getCompereinfo().getLivetitle();
                            liveurl = responses.body().getResult().getRoominfo().getLiveurl();
                            anchor_nickname = responses.body().getResult().getCompereinfo().getNickname();
                            anchor_avatar = responses.body().getResult().getCompereinfo().getAvatar();
                            usercount = responses.body().getResult().getRoominfo().getUsercount();
                            isguard = responses.body().getResult().getCompereinfo().getIsguard() + "";
                            share_img = responses.body().getResult().getShareinfo().getShareimg() + "";
                            share_title = responses.body().getResult().getShareinfo().getSharetitle() + "";
                            // The share link gets the anchor id added, like the urlMap pages.
                            share_url = UrlUtils.INSTANCE.addParaWithUrl(responses.body().getResult().getShareinfo()
                                    .getShareurl(), anchorId);
                            share_msg = responses.body().getResult().getShareinfo().getSharecontent();
                            isfollow = responses.body().getResult().getCompereinfo().getIsfollow() + "";
                            score = responses.body().getResult().getCompereinfo().getScore() + "";
                            ismanage = responses.body().getResult().getUserinfo().getIsmanage() + "";
                            ispk = responses.body().getResult().getIspk();
                            hidestate = responses.body().getResult().getUserinfo().getHidestate();
                            iscompany = responses.body().getResult().getUserinfo().getIscompany();
                            livelogid = responses.body().getResult().getRoominfo().getLivelogid();
                            // the room's dialogs (fans, ranks, online viewers, guard) read the room from the view model
                            LiveMiddleware room = new LiveMiddleware();
                            room.getParams().setRoomId(groupId);
                            room.getParams().setLiveLogId(livelogid);
                            room.getParams().getAnchorInfo().setUserId(anchorId);
                            room.getParams().getMyInfo().setUserId(userid);
                            new ViewModelProvider(QNlivePlayActivity.this).get(MiddleWareViewModel.class).getViewModel().setValue(room);
                            autosaymsg = responses.body().getResult().getUserinfo().getAutosaymsg();
                            isfansteam = responses.body().getResult().getUserinfo().getIsfansteam();
                            seatid = responses.body().getResult().getUserinfo().getSeatid();
                            followmsg = responses.body().getResult().getUserinfo().getFollowmsg();
                            // followmsg is also stored in SPUtils under "followmsg".
                            SPUtils.put(QNlivePlayActivity.this, "followmsg", followmsg);
                            guardlevel = responses.body().getResult().getCompereinfo().getGuardlevel();
                            yuyanurl = responses.body().getResult().getPkyuyanurl();
                            yuyanimg = responses.body().getResult().getPkyuyanimg();
                            showlivegiftprocess = responses.body().getResult().getShowlivegiftprocess();
                            isopenfreegift = responses.body().getResult().getIsopenfreegift();
                            freegifttime = responses.body().getResult().getFreegifttime();
                            AudienceEnterLiveBean.ResultBean.UserinfoBean userinfo = responses.body().getResult().getUserinfo();
                            // The profile-dialog user info gets the full entry user data.
                            info.setData(userinfo);
                            // When gift progress is shown, lists is rebuilt with one ListBean per
                            // task, each holding only that task's gift count, in the same order.
                            if (showlivegiftprocess.equals("1")) {
                                livegiftprocess = responses.body().getResult().getLivegiftprocess();
                                taskBeanList = livegiftprocess.getList();
                                lists.clear();
                                for (int i = 0; i < taskBeanList.size(); i++) {
                                    ListBean listBean = new ListBean();
                                    listBean.setGiftcount(taskBeanList.get(i).getGiftcount());
                                    lists.add(i, listBean);
                                }
                            }
                            // PK fields are filled only for a room in PK; setLiveChat and initView
                            // read them only when ispk is "1".
                            if (responses.body().getResult().getIspk().equals("1")) {
                                pkid = "" + responses.body().getResult().getPkinfo().getPkid();
                                pktype = "" + responses.body().getResult().getPkinfo().getPktype();
                                pkstate = "" + responses.body().getResult().getPkinfo().getPkstate();
                                pktime = "" + responses.body().getResult().getPkinfo().getTime();
                                fromlivestar = "" + responses.body().getResult().getPkinfo().getFromlivestar();
                                tolivestar = "" + responses.body().getResult().getPkinfo().getTolivestar();
                                touid = "" + responses.body().getResult().getPkinfo().getTouid();
                                toroomid = "" + responses.body().getResult().getPkinfo().getToroomid();
                                tonick = "" + responses.body().getResult().getPkinfo().getTonick();
                                toavatar = responses.body().getResult().getPkinfo().getToavatar();
                                frompklevel = "" + responses.body().getResult().getPkinfo().getFrompklevel();
                                winuid = responses.body().getResult().getPkinfo().getWinuid();
                            }
                            // The user level is stored under u_level, which onCreate reads as
                            // userlevel on the next entry.
                            SPUtils.put(MyApplication.getContext(), "u_level", responses.body().getResult().getUserinfo().getLevel() + "");
                            specialFreeGiftBagState = responses.body().getResult().getUserinfo().isSpecialFreeGiftBagState();

                            // initView needs every field above, so it runs after them. The watch
                            // task, the quick phrases and the first user-list load follow.
                            initView();
                            task = responses.body().getResult().getLooklivetask();
                            initTask();
                            getFastChatData();
                            // The star count is shown as is below 10000, otherwise in units of
                            // 10000 to one decimal. Example: 12345 gives 1.2345, 12.345 rounds to
                            // 12, and "1.2万" is shown.
                            int num1 = Integer.parseInt(score);
                            if (num1 < 10000) {
                                num = score + "";
                            } else {
                                float num2 = (float) num1 / (float) 10000;
                                float num3 = (float) (Math.round(num2 * 10)) / 10;
                                num = num3 + "" + "万";
                            }

                            if (xingguang_num != null) {
                                xingguang_num.setText(num);
                            }

                            getUserList();
                        } else {
                            // root is shown again in case a room-switch slide hid it before this
                            // response.
                            if (root != null) {
                                root.setVisibility(View.VISIBLE);
                            }
                            ToastUtil.show(responses.body().getResmsg());
                            Log.e("QNlivePlayActivity", "done2");
                            finish();
                        }
                    } else {
                        // A response with no result code keeps the room open with a toast, whereas
                        // a code other than "1" finishes it.
                        if (root != null) {
                            root.setVisibility(View.VISIBLE);
                        }
                        ToastUtil.show("主播开了个小差,去其他直播间看看");
                    }
                }
            }

            @Override
            public void onFailure(Call<AudienceEnterLiveBean> call, Throwable t) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                ToastUtil.show("获取直播间信息失败，请重试");
                Log.e("QNlivePlayActivity", "done4");
                finish();
            }
        });
    }

    /**
     * Asks for the login gift state. If the gift is unfinished and has not been shown today for
     * this user, the day is marked under "gift"+day+userid and the gift dialog opens.
     */
    private void getNewPerson() {
        String data = "";
        try {
            data = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
        }
        RetrofitHelper.Companion.getInstance().getLoginGift(data)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fuliBean -> {
                    if (fuliBean.getCode().equals("1")) {
                        if (!fuliBean.getIsfinish().equals("1")) {
                            if ((Boolean) SPUtils.get(MyApplication.getContext(), "gift" + TimeUtil.getCurrentDay() + userid, true)) {
                                SPUtils.put(MyApplication.getContext(), "gift" + TimeUtil.getCurrentDay() + userid, false);
                                showNewGiftDialog();
                            }
                        }
                    }
                });
    }

    @Override
    public void gopay() {
        showDiamantPayDialog();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Reports the watch task by its taskid. Any returned result turns the chest label into the
     * claim text.
     */
    private void finishTask() {
        String cunsumeString = "";
        try {
            cunsumeString = DESUtrl.encryptDESWithId("taskid=" + task.taskid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitHelper.Companion.getInstance().finishTask(cunsumeString)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    tv_bottom_chest_countdown_time.setText("领取");
                });
    }

    /**
     * Sets up the watch-task chest: nextmustcount "-1" only sets the label, hasfinish "0" counts
     * down nextmustcount minutes, and "1" reports at once. A nextmustcount that does not parse
     * falls back to the label. It runs at entry and on each Looklivetask RxBus event, and a null
     * task does nothing.
     */
    private void initTask() {
        if (task == null) return;
        if (task.nextmustcount.equals("-1")) {
            tv_bottom_chest_countdown_time.setText("任务");
        } else {
            if (task.hasfinish.equals("0")) {
                try {
                    times = Integer.parseInt(task.nextmustcount) * 60;
                    handlers.sendEmptyMessage(2);
                } catch (Exception e) {
                    tv_bottom_chest_countdown_time.setText("任务");
                }
            } else if (task.hasfinish.equals("1")) {
                finishTask();
            }
        }
    }

    /**
     * Entry point: full-screen window, screen width for the banner animations, layout, network
     * listener, user fields from SPUtils and EventBus registration, then joinTimGroup starts the
     * chain that loads the room. Views other than close are wired later in initView, after room
     * data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_qnlive_play2);

        // The close button works before room data arrives; initView sets the same listener again.
        findViewById(R.id.close).setOnClickListener(this);

        NetworkManager.getDefault().setListener(this);
        netType = NetworkUtil.getNetworkType(this);
        AppManager.getInstance().addActivity(this);
        userid = (String) SPUtils.get(getApplicationContext(), "u_id", "");
        userlevel = (String) SPUtils.get(getApplicationContext(), "u_level", "");
        live_level = (String) SPUtils.get(getApplicationContext(), "u_level", "");
        url = (String) SPUtils.get(getApplicationContext(), "live_eggurl", "");
        bzImgUrl = SPUtils.get(getApplicationContext(), "bz_img", "") + "gift/zhangsheng.png";
        presenter = new GroupManagerPresenter(this);
        info = new UserInfo();
        info.setUserId(userid);
        info.setUserLevel(userlevel);
        info.setLiveLevel(live_level);
        EventBus.getDefault().register(this);
        joinTimGroup();

        // Both RxBus streams are subscribed here and disposed in onDestroy.
        lookTaskDisposable = RxBus.getInstance().toObservable(AudienceEnterLiveBean.Looklivetask.class).subscribeOn(Schedulers.newThread()).subscribe(looklivetask -> {
            task = looklivetask;
            initTask();
        }, Throwable::printStackTrace);

        itemClickDisposable = RxBus.getInstance().toObservable(ItemClickRxEvent.class).subscribeOn(Schedulers.newThread()).subscribe(itemClickRxEvent -> {
            shoItemCLickResult(itemClickRxEvent);
        }, Throwable::printStackTrace);
        // The gift-animation paths depend only on screen density, so they are built once here.
        setRightPath();
        setLeftPath();
    }

    private void joinTimGroup() {
        // Intent extras written by navToQNlivePlay. groupId is URL-encoded for eggUrl's query; for
        // example, a space becomes "+".
        anchorId = getIntent().getStringExtra("live_uid");
        MyApplication.touserid = anchorId;
        groupId = getIntent().getStringExtra("live_groupid");
        try {
            groupId1 = URLEncoder.encode(groupId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        eggUrl = url + "?userid=" + userid + "&userpwd=" + "&liveuid=" + userid + "&roomid=" +
                groupId1;
        enterType = getIntent().getStringExtra("live_entertype");
        // Room data is requested only after the chat group join succeeds. On error only a toast
        // shows and the room is never loaded.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.show("连接主播聊天系统失败,请退出重试");
            }

            @Override
            public void onSuccess() {
                getRoomData(anchorId, groupId, enterType);
            }
        });
    }

    /**
     * Starts the room for an anchor and a group. Room switches pass enterType "0", and callers
     * that also finish the current room call overridePendingTransition after it.
     */
    public static void navToQNlivePlay(Context cxt, String anchorID, String groupID, String enterType) {
        Intent intent = new Intent();
        intent.setClass(cxt, QNlivePlayActivity.class);
        intent.putExtra("live_uid", anchorID);
        intent.putExtra("live_groupid", groupID);
        intent.putExtra("live_entertype", enterType);
        cxt.startActivity(intent);
        Log.i("json", "uid: " + anchorID + "=====roomid:" + groupID);
    }

    /**
     * Asks for the neighbouring room in direction type ("0" after the downward slide, "1" after
     * the upward one) and records whether that swipe stays allowed. On success it jumps to that
     * room. nextRoomStartCount lets only the first successful response start a room. overridePendingTransition
     * right after startActivity drops the switch animation.
     */
    public void getNextRoom(final String type) {
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId + "&type=" +
                    type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getNextRoom(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // Code "1" means a room exists in that direction; any other code disables the
                // swipe that way. A failed call leaves the swipe setting unchanged.
                if (response.body().getCode().equals("1")) {
                    if (type.equals("0")) {
                        root.setCanScrollDown(true);
                    } else {
                        root.setCanScrollUp(true);
                    }
                    nextliveuid = response.body().getLiveuid();
                    nextroomid = response.body().getRoomid();
                    if (nextRoomStartCount == 0) {
                        // leaveLive2 does not wait for the server, because finish follows right
                        // away.
                        leaveLive2();
                        navToQNlivePlay(QNlivePlayActivity.this, nextliveuid, nextroomid, "0");
                        overridePendingTransition(0, 0);
                        nextRoomStartCount++;
                        finish();
                    }
                } else {
                    if (type.equals("0")) {
                        root.setCanScrollDown(false);
                    } else {
                        root.setCanScrollUp(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                Log.e("QNlive", "获取直播间失败");
            }
        });
    }

    /**
     * Only probes whether a room exists in the given direction and sets the matching swipe
     * permission. initView calls it for both directions, so the first swipe follows what the
     * server reported.
     */
    public void getNewNextRoom(final String type) {
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + anchorId + "&roomid=" + groupId + "&type=" +
                    type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getNextRoom(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body().getCode().equals("1")) {
                    if (type.equals("0")) {
                        root.setCanScrollDown(true);
                    } else {
                        root.setCanScrollUp(true);
                    }
                } else {
                    if (type.equals("0")) {
                        root.setCanScrollDown(false);
                    } else {
                        root.setCanScrollUp(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                Log.e("QNlive", "获取直播间失败");
            }
        });
    }

    /**
     * Binds the views and starts playback once room data is loaded. It reads fields set by
     * getRoomData, such as liveurl, ispk and the PK fields, isfollow, ispay, yuyanimg and
     * livetitle, so it must run after them.
     */
    private void initView() {
        // "0" until the user sends a first chat message; after that the more button shows a
        // different icon.
        first_sendmsg = (String) SPUtils.get(MyApplication.getContext(), "first_sendmsg", "0");
        mDecorView = getWindow().getDecorView();
        room_close_bgimg = findViewById(R.id.room_close_bgimg);
        iv_lucky_package = findViewById(R.id.iv_lucky_package);
        vp_lucky = findViewById(R.id.lucky_viewpager);
        vp_activity = findViewById(R.id.vp_activity);
        fastChatLayout = findViewById(R.id.fast_chat_layout);
        send = findViewById(R.id.send);
        send.setOnClickListener(this);
        send.setVisibility(View.GONE);
        iv_lucky_package.setOnClickListener(this);

        vp_lucky.setVisibility(View.VISIBLE);

        List<Object> images = new ArrayList<>();
        images.add(R.mipmap.icon_live_lucky);
        images.add(R.mipmap.icon_live_lucky);
        topLayout = findViewById(R.id.top_layout);
        live_cover = findViewById(R.id.live_cover);
        // The blurred anchor avatar covers the video until the player listener hides it.
        ImgLoader.displayBlur(anchor_avatar, live_cover);
        tv_bottom_chest_countdown_time = findViewById(R.id.tv_bottom_chest_countdown_time);
        fastMsg1 = findViewById(R.id.fast_chat_msg1);
        fastMsg2 = findViewById(R.id.fast_chat_msg2);
        fastMsg3 = findViewById(R.id.fast_chat_msg3);
        fastMsgMore = findViewById(R.id.fast_chat_more);
        fastMsgMoreLayout = findViewById(R.id.fast_chat_more_layout);
        flowLayout = findViewById(R.id.flowLayout);
        fastMsg1.setOnClickListener(this);
        fastMsg2.setOnClickListener(this);
        fastMsg3.setOnClickListener(this);
        fastMsgMore.setOnClickListener(this);

        root = findViewById(R.id.root);
        // Height read after layout. The keyboard listener uses it as the full height.
        root.post(() -> mScreenHeight = root.getHeight());
        /**
         * 不锁屏
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        /**
         * 支付
         */
        live_pay = findViewById(R.id.live_pay);
        live_pay.setOnClickListener(this);

        /**
         * PK 布局
         */
        top = findViewById(R.id.top);
        bottom = findViewById(R.id.bottom);
        pkTimeLayout = findViewById(R.id.live_pk_time_layout);
        chengfaTimeLayout = findViewById(R.id.live_pk_chengfa_layout);
        baojiTimeLayout = findViewById(R.id.live_pk_baoji_layout);
        pkTimer = findViewById(R.id.live_pk_time);
        chengfaTimer = findViewById(R.id.live_pk_chengfa_time);
        baojiTimer = findViewById(R.id.live_pk_baoji_time);

        pkLocalResult = findViewById(R.id.pk_local_result);
        pkRemoteResult = findViewById(R.id.pk_remote_result);
        pkDrawResult = findViewById(R.id.pk_draw_result);
        toInfoLayout = findViewById(R.id.toinfo);
        toInfoLayout.setOnClickListener(this);
        toAvatar = findViewById(R.id.toavatar);
        toNick = findViewById(R.id.toname);
        hourXgRank = findViewById(R.id.hour_xg_rank);
        tv_pk_rank = findViewById(R.id.tv_pk_rank);
        rankLayout = findViewById(R.id.rl_rank);
        rl_pk_rank = findViewById(R.id.rl_pk_rank);
        iv_tyrant_rank = findViewById(R.id.iv_tyrant_rank);
        iv_charm_rank = findViewById(R.id.iv_charm_rank);
        rankLayout.setOnClickListener(this);
        rl_pk_rank.setOnClickListener(this);
        iv_tyrant_rank.setOnClickListener(this);
        iv_charm_rank.setOnClickListener(this);

        anchoravatar = findViewById(R.id.anchoravatar);
        Glide.with(MyApplication.getContext()).load(anchor_avatar).apply(RequestOptions
                        .circleCropTransform()).into(anchoravatar);
        anchoravatar.setOnClickListener(this);

        room_name = findViewById(R.id.room_name);
        room_name.setText(anchor_nickname);
        xingguang_num = findViewById(R.id.num);
        iv_flow = findViewById(R.id.iv_flow);
        iv_fans = findViewById(R.id.iv_fans);
        iv_bottom_chest = findViewById(R.id.iv_bottom_chest);
        iv_flow.setOnClickListener(this);
        iv_fans.setOnClickListener(this);
        iv_bottom_chest.setOnClickListener(this);
        more = findViewById(R.id.more_num);
        more.setOnClickListener(this);
        user_list = findViewById(R.id.rv_user_list);

        /**
         * 输入框
         */
        input_layout = findViewById(R.id.input_layout);
        danmu = findViewById(R.id.danmu);
        input = findViewById(R.id.input);
        btn_send = findViewById(R.id.btn_send);
        chat = findViewById(R.id.chat);
        iv_anim_left = findViewById(R.id.iv_anim_left);
        iv_anim_right = findViewById(R.id.iv_anim_right);
        yuyan = findViewById(R.id.live_yuyan);
        gift = findViewById(R.id.gift);
        close = findViewById(R.id.close);
        live_more = findViewById(R.id.live_more);
        view_other = findViewById(R.id.view_right_anchor);
        ll_pk_click = findViewById(R.id.ll_pk_click);
        view_other.setOnClickListener(this);
        qn_chatpager = findViewById(R.id.qn_chatpager);

        live_zhuanpan_layout = findViewById(R.id.live_zhuanpan_layout);
        live_zhuanpan = findViewById(R.id.live_zhuanpan);
        live_zhuanpan_time = findViewById(R.id.live_zhuanpan_time);
        live_zhuanpan_name = findViewById(R.id.live_zhuanpan_name);
        // Stores "1" under isShowGesture on the first visit.
        isShowGesture = (String) SPUtils.get(this, "isShowGesture", "0");
        if (isShowGesture.equals("0")) {
            SPUtils.put(this, "isShowGesture", "1");
        }

        live_zhuanpan_layout.setOnClickListener(this);

        yuyan.setOnClickListener(this);
        live_more.setOnClickListener(this);

        gonggao_tv = findViewById(R.id.gonggao_tv);
        gonggao_go = findViewById(R.id.gonggao_go);
        gonggao_go.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gonggao_iv = findViewById(R.id.gonggao_iv);

        iv_charge_back = findViewById(R.id.iv_charge_back);
        iv_charge_back.setOnClickListener(this);
        gonggao_layout = findViewById(R.id.gonggao_layout);
        gonggao_layout2 = findViewById(R.id.gonggao_layout2);
        live_gg2_tv = findViewById(R.id.live_gg2_tv);
        live_guard = findViewById(R.id.live_guard);
        first_charge_lottie = findViewById(R.id.first_charge_lottie);
        redBagLayout = findViewById(R.id.redbag_layout);
        redBagLayout.setOnClickListener(this);
        redBagNumTv = findViewById(R.id.redbag_num_tv);
        redBagTimeTv = findViewById(R.id.redbag_time_tv);
        mobileNet = findViewById(R.id.net_mobile);
        goOn = findViewById(R.id.go_on);
        goOn.setOnClickListener(this);

        // setLiveChat needs the room fields and qn_chatpager, both ready at this point.
        setLiveChat();
        gift.setOnClickListener(this);
        chat.setOnClickListener(this);
        close.setOnClickListener(this);
        input.setOnClickListener(this);
        // The send button is disabled and greyed while the input is empty.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equals("")) {
                    btn_send.setBackgroundResource(R.drawable.shape_live_chat_send_bg);
                    btn_send.setEnabled(false);
                } else {
                    btn_send.setBackgroundResource(R.drawable.shape_live_chat_send_background);
                    btn_send.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Enter sends on key up the same way btn_send does, then clears the input and closes the
        // panel, the bar and the keyboard. Returning true for both key actions keeps Enter from
        // reaching the EditText. currentAtrName "" is contained in any text, so without a mention
        // the first branch also passes "".
        input.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    chat_msg = input.getText().toString();
                    if (!chat_msg.equals("")) {
                        if (chat_msg.contains(currentAtrName)) {
                            liveRoomFragment.sendMsg(danmu.isChecked(), chat_msg, currentAtrName, toUId,
                                    monthTag, weekTag, qipao);
                        } else {
                            liveRoomFragment.sendMsg(danmu.isChecked(), chat_msg, "", toUId, monthTag,
                                    weekTag, qipao);
                        }
                        if (first_sendmsg.equals("0")) {
                            SPUtils.put(MyApplication.getContext(), "first_sendmsg", "1");
                            live_more.setImageResource(R.mipmap.live_more_ok);
                        }
                    }
                    input.setText("");
                    currentAtrName = "";
                    fastMsgMoreLayout.setVisibility(View.GONE);
                    input_layout.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return true;
            }
            return false;
        });
        btn_send.setOnClickListener(this);
        live_guard.setOnClickListener(this);
        gonggao_layout2.setOnClickListener(this);
        // The danmu switch changes only the input hint here; its state is read at send time
        // through danmu.isChecked().
        danmu.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                input.setHint("开启弹幕:1泡币/条");
            } else {
                input.setHint("与主播聊聊…");
            }
        });

        /**
         * 直播
         */
        mVideoView = (TXCloudVideoView) this.findViewById(R.id.video_view);
        mVideoView.enableHardwareDecode(true);
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(livePlayListener);
        TXLivePlayConfig _config = new TXLivePlayConfig();
        _config.setAutoAdjustCacheTime(false);
        _config.setCacheTime(5);
        _config.enableAEC(true);
        _config.setRtmpChannelType(1);
        _config.setVideoBlockThreshold(500);
        mLivePlayer.setConfig(_config);
        mLivePlayer.startPlay(liveurl, 5);

        rl_pk = findViewById(R.id.rl_pk);
        progress = findViewById(R.id.progress_view);
        pk_seat = findViewById(R.id.pk_seat);
        pk_seat.setOnClickListener(this);
        // PK views start reset and hidden, and are shown below only when the room is in a PK on
        // entry.
        pk_seat.revertPk();
        rl_pk.setVisibility(View.GONE);
        pk_seat.setVisibility(View.GONE);

        // Resumes a PK that was running on entry, only for pktype "1". pkstate "1" is the fight
        // phase, with its countdown and star bar; "2" is the chengfa phase, with the result
        // images.
        if (ispk.equals("1") && pktype.equals("1")) {
            if (!yuyanimg.equals("")) {
                yuyan.setVisibility(View.VISIBLE);
                ImgLoader.display(yuyanimg, yuyan);
            } else {
                yuyan.setVisibility(View.GONE);
            }
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
            toInfoLayout.setVisibility(View.VISIBLE);
            ImgLoader.displayCircle(toavatar, toAvatar);
            toNick.setText(tonick);

            if (pkstate.equals("1")) {
                pking = "1";
                pkTimeLayout.setVisibility(View.VISIBLE);
                rl_pk.setVisibility(View.VISIBLE);
                pk_seat.setVisibility(View.VISIBLE);
                pkNormalTime = Integer.parseInt(pktime);
                pkTimer.setText(pktime);
                handler.sendEmptyMessageDelayed(4, 1000);
                int fromliveStart = 0;
                if (!TextUtils.isEmpty(fromlivestar)) {
                    fromliveStart = Integer.parseInt(fromlivestar);
                }
                int toliveStart = 0;
                if (!TextUtils.isEmpty(tolivestar)) {
                    toliveStart = Integer.parseInt(tolivestar);
                }
                progress.setData(fromliveStart, toliveStart);
            } else if (pkstate.equals("2")) {
                pking = "0";
                chengfaTimeLayout.setVisibility(View.VISIBLE);
                ll_pk_rank.setVisibility(View.GONE);
                pkChengfaTime = Integer.parseInt(pktime);
                chengfaTimer.setText(pktime);
                handler.sendEmptyMessageDelayed(5, 1000);
                if (winuid.equals("0")) {
                    ImgLoader.display(R.mipmap.online_pk_draw, pkDrawResult);
                } else {
                    if (anchorId.equals(winuid)) {
                        //本地获胜
                        ImgLoader.display(R.mipmap.online_pk_win, pkLocalResult);
                        ImgLoader.display(R.mipmap.online_pk_lose, pkRemoteResult);
                    } else {
                        ImgLoader.display(R.mipmap.online_pk_win, pkRemoteResult);
                        ImgLoader.display(R.mipmap.online_pk_lose, pkLocalResult);
                    }
                }
            }
        }

        // Horizontal viewer strip; the adapter is attached by the first getUserList response.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        user_list.setLayoutManager(layoutManager);
        // The first queued poll runs in 20 seconds; getRoomData loads the list once right after
        // initView.
        handler.sendEmptyMessageDelayed(0, 20 * 1000);
        // The follow and fans buttons are mutually exclusive, chosen by isfollow from the entry
        // response.
        if (isfollow.equals("1")) {
            iv_flow.setVisibility(View.GONE);
            iv_fans.setVisibility(View.VISIBLE);
        } else {
            iv_flow.setVisibility(View.VISIBLE);
            iv_fans.setVisibility(View.GONE);
        }
        // Title banner now, then every 10 minutes through message 2.
        SendFlyMsg("" + livetitle);
        handler.sendEmptyMessageDelayed(2, 10 * 60 * 1000);

        // On CMWAP, while MyApplication.first is set, the stream pauses, the mobile-network banner
        // shows and the flag is cleared; otherwise playback continues through goOn's click
        // handler. onConnect applies the same rule when the network changes.
        if (netType.equals(NetType.CMWAP)) {
            if (MyApplication.first) {
                mobileNet.setVisibility(View.VISIBLE);
                MyApplication.first = false;
                if (mLivePlayer != null) {
                    mLivePlayer.pause();
                }
            } else {
                goOn.performClick();
            }
        }

        // The marquee pages are inflated here. getUserList writes into their children, and tapping
        // them opens the rank pages at urlMap keys 5 and 6.
        mq_storm = findViewById(R.id.mq_storm);
        mq_rate = findViewById(R.id.mq_rate);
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
        mq_storm.setOnItemClickListener((position, textView) -> {
            new LiveWebRankFragment(urlMap.get(5)).show(getSupportFragmentManager(), "stormRankFragment");
        });
        mq_rate.setOnItemClickListener((position, textView) -> {
            new LiveWebRankFragment(urlMap.get(6)).show(getSupportFragmentManager(), "rateRankFragment");
        });

        // Sets the swipe permissions for both neighbours without leaving the room.
        getNewNextRoom("0");
        getNewNextRoom("1");
        setPayDialog();
        // Non-payers get two daily prompts: the charge page after 2 minutes, once per day under
        // today's date key, and the first-pay dialog after 5 seconds under the date plus "1",
        // skipped during the login-gift flow. Both are posted on handler, so onDestroy cancels
        // them if they have not run.
        if (!ispay.equals("1")) {
            if ((Boolean) SPUtils.get(MyApplication.getContext(), TimeUtil.getCurrentDay(), true)) {
                handler.postDelayed(() -> {
                    showChargeDialog();
                    SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay(), false);
                }, 120000);
            }
            if ((Boolean) SPUtils.get(MyApplication.getContext(), TimeUtil.getCurrentDay() + "1", true)) {
                if (!showNewPersonal) {
                    handler.postDelayed(() -> {
                        showFirstPayDialog();
                        SPUtils.put(MyApplication.getContext(), TimeUtil.getCurrentDay() + "1", false);
                    }, 5000);
                }
            }
        }
    }

    /**
     * Picks the pay-entry animation: payers get the done or the indulgence animation depending on
     * specialFreeGiftBagState, and non-payers the first-charge one. It loops, and a tap on it goes
     * to onClick.
     */
    private void setPayDialog() {
        if (ispay.equals("1")) {
            if (specialFreeGiftBagState) {
                first_charge_lottie.setImageAssetsFolder("images/done");
                first_charge_lottie.setAnimation("indulgence_done.json");
            } else {
                first_charge_lottie.setImageAssetsFolder("images/indulgence");
                first_charge_lottie.setAnimation("indulgence.json");
            }
        } else {
            first_charge_lottie.setImageAssetsFolder("images/firstCharge");
            first_charge_lottie.setAnimation("first_charge.json");
        }
        first_charge_lottie.loop(true);
        first_charge_lottie.playAnimation();
        first_charge_lottie.setOnClickListener(this);

    }

    /**
     * Tip bubble centred above the pay animation, for non-payers only, dismissed after 2 s.
     * measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) measures without constraints so the size is known before showing. Example: an
     * animation at x 900, width 120, y 1500 and a 200 × 150 bubble put the bubble at (860, 1350).
     */
    private void setPopupWindow() {
        if (ispay.equals("1")) {
            return;
        }
        @SuppressLint("InflateParams") View popupView =
                LayoutInflater.from(this).inflate(R.layout
        .popupwindow_live_money, null);
        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        int[] location = new int[2];
        // 设置Outside可点击
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        first_charge_lottie.getLocationOnScreen(location);
        popupWindow.showAtLocation(first_charge_lottie, Gravity.NO_GRAVITY, (location[0] +
                first_charge_lottie.getWidth() / 2) - popupWidth / 2, location[1]
                - popupHeight);
        handler.postDelayed(popupWindow::dismiss, 2000);
    }

    @Subscribe
    public void onEventMainThread(TIMLoginEvent event) {
        ToastUtil.show("" + event.getMsg());
        showDialog("同一帐号已在其他设备登录!");
    }

    public void live_end() {
        // Posts to the UI thread, so callers on any thread can end the room. Playback stops and
        // the last frame is cleared before the end screen shows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
                }
                requestTJAVLive();
            }
        });
    }

    /**
     * Shows the closed-room background and the end dialog, and stores showLiveEnd "1".
     */
    private synchronized void requestTJAVLive() {
        room_close_bgimg.setVisibility(View.VISIBLE);
        SPUtils.put(MyApplication.getContext(), "showLiveEnd", "1");
        new LiveEndDialog().show(getSupportFragmentManager(), "LiveEndDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null && mLivePlayer != null) {
            mLivePlayer.resume();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mVideoView != null) {
            mLivePlayer.stopPlay(true); // true代表清除最后一帧画面
        }
    }

    @Override
    protected void onDestroy() {
        // Order: the activity is removed from AppManager, pending handler work and RxBus
        // subscriptions are dropped, EventBus is unregistered, the player, lists and queues are
        // released, and the content view is replaced with an empty layout. handler is set to null
        // here, so nothing may post to it afterwards.
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
        if (handler != null) {
            // Passing null removes every pending message and posted runnable, including the
            // delayed prompts and countdowns.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (lookTaskDisposable != null) {
            lookTaskDisposable.dispose();
            lookTaskDisposable = null;
        }
        if (itemClickDisposable != null) {
            itemClickDisposable.dispose();
            itemClickDisposable = null;
        }
        // Stops the pager auto-advance runnables and the watch-task countdown.
        handlers.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (mVideoView != null) {
            mLivePlayer.stopPlay(true); // true 代表清除最后一帧画面
            mVideoView.onDestroy();
            mVideoView = null;
            mLivePlayer = null;
        }

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }

        if (liveRoomFragment != null) {
            liveRoomFragment = null;

        }

        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }

        if (userListAdapter != null) {
            userListAdapter = null;
        }
        if (qn_chatpager != null) {
            qn_chatpager = null;
        }

        if (list != null) {
            list.clear();
            list = null;
        }

        if (mLiveEndAdapter != null) {
            mLiveEndAdapter = null;
        }

        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        if (mFlyMsgQueue != null) {
            mFlyMsgQueue.clear();
            mFlyMsgQueue = null;
        }

        if (mAllRoomFlyMsgQueue != null) {
            mAllRoomFlyMsgQueue.clear();
            mAllRoomFlyMsgQueue = null;
        }

        setContentView(R.layout.null_layout);
    }

    /**
     * Ends input after a quick phrase. It drops isClickMore so the layout listener treats the
     * keyboard closing as the end of input, empties the more panel and hides the keyboard.
     */
    private void closeInput() {
        isClickMore = false;
        flowLayout.removeAllViews();
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

    }

    /**
     * Toggles the more panel. When opening, it fills the panel with one tappable view per phrase
     * left in fastChatList, shows it, sets isClickMore and toggles the keyboard away so the panel
     * takes its place. When closing, it hides the panel and toggles the keyboard back.
     */
    private void showFastChatDialog() {
        if (fastMsgMoreLayout.getVisibility() == View.VISIBLE) {
            isClickMore = false;
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            fastMsgMoreLayout.setVisibility(View.GONE);
        } else {
            if (flowLayout != null) {
                flowLayout.removeAllViews();
            }
            for (int i = 0; i < fastChatList.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(fastChatList.get(i).getWord());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setGravity(Gravity.CENTER);
                textView.setBackground(getResources().getDrawable(R.drawable
                        .shape_live_chat_more_check_text));
                int paddingHorizontal = DisplayUtil.INSTANCE.dp2px(this, 12);
                int paddingVertical = DisplayUtil.INSTANCE.dp2px(this, 10);
                textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                flowLayout.addView(textView);
                // Copy of i, so the click lambda captures a fixed index.
                int phraseIndex = i;
                textView.setOnClickListener(view -> {
                    liveRoomFragment.sendMsg(false, fastChatList.get(phraseIndex).getWord(), "", userid,
                            monthTag, weekTag, qipao);
                    closeInput();
                });
            }
            fastMsgMoreLayout.setVisibility(View.VISIBLE);
            isClickMore = true;
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Attaches the keyboard listener and toggles the keyboard; the listener then shows and focuses
     * the input bar. The listener removes itself when the keyboard goes, so each input session
     * attaches it again.
     */
    public void addLayoutListener() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void removeLayoutListener() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void SendGift(String name, String url, String giftid, String giftNum, String giftType, String
            price) {
        mTotalGiftNum = 0;
        if (liveRoomFragment != null) {
            liveRoomFragment.SendGift(name, url, giftid, giftNum, giftType, price, monthTag, weekTag, qipao);
        }
        isBagSend = false;
        showFastSendView(name, url, giftid, giftNum, giftType, price, "0");
    }

    @Override
    public void SendPackegGift(String name, String url, String giftid, int giftNum, String giftType, String
            price, int remainingNum) {
        // Bag gift: remainingNum is what the bag still holds, and the send button counts it down.
        // isBagGift "1" makes repeats go through SendPackgeGift.
        mTotalGiftNum = 0;
        if (liveRoomFragment != null) {
            liveRoomFragment.SendPackgeGift(name, url, giftid, "" + giftNum, giftType, price, monthTag, weekTag, qipao);
        }
        mRemainingNum = remainingNum;
        isBagSend = true;
        showFastSendView(name, url, giftid, "" + giftNum, giftType, price, "1");
    }

    @Override
    public void hideFastSendGift() {
        send.setVisibility(View.GONE);
    }

    public void showFastSendView(String currentGiftName, String currentGiftUrl, String currentGiftId,
                                 String currentGiftNum, String currentGiftType, String currentPrice,
                                 String isBagGift) {
        // Opens or extends the fast-send window: pending ticks are removed, 30 ticks of 100 ms are
        // set, the animated button restarts, and the gift is stored for the next tap.
        handler.removeMessages(7);
        fastSendTimeNum = 30;
        send.setVisibility(View.VISIBLE);
        initSend();
        handler.sendEmptyMessageDelayed(7, 100);
        this.currentGiftName = currentGiftName;
        this.currentGiftUrl = currentGiftUrl;
        this.currentGiftId = currentGiftId;
        this.currentGiftNum = currentGiftNum;
        this.currentGiftType = currentGiftType;
        this.currentPrice = currentPrice;
        this.isBagGift = isBagGift;
    }

    /**
     * Decodes the button's SVGA asset on every call. onFinished restarts the animation, so it
     * loops while the button is shown.
     */
    private void initSend() {
        SVGAParser parser = new SVGAParser(MyApplication.getContext());
        parser.decodeFromAssets("send_gift.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                Log.e("svga_gift", "解析错误");
            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                if (send != null) {
                    send.setImageDrawable(drawable);
                    send.startAnimation();
                    send.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            send.startAnimation();
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void SendFlyMsg(String msg) {
        if (!isFlyMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFlyMsg = true;
                    gonggao_tv.setText(msg);
                    gonggao_layout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable
                            .harem_shape3));
                    ImgLoader.display(R.mipmap.icon_live_gg, gonggao_iv);
                    gonggao_layout.setVisibility(View.VISIBLE);
                    gonggao_go.setVisibility(View.GONE);
                    gonggao_layout.setFocusable(true);
                    gonggao_tv.setFocusable(true);
                    gonggao_tv.setSelected(true);
                    MoveInAndOutAnim moveInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0,
                            0, 0, 3500, true, new Animation
                            .AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE hides the banner but keeps its layout space.
                            gonggao_layout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }, gonggao_layout);
                    moveInAndOutAnim.startAnim();
                    handler.sendEmptyMessageDelayed(3, FLY_MSG_TIME);
                }
            });
        } else {
            mFlyMsgQueue.offer(new LiveChatBean.GameMsg(msg, "", "", ""));
        }
    }

    @Override
    public void SendFlyMsg1(LiveChatBean.GameMsg gameMsg) {
        if (!isFlyMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFlyMsg = true;
                    String gametype = gameMsg.getGametype();
                    String gameID = gameMsg.getGameid();
                    if (gametype.equals(FLY_OTHER)) {
                        gonggao_layout.setBackground(ContextCompat.getDrawable(QNlivePlayActivity.this,
                                R.mipmap.live_gonggao_gcgame));
                    } else {
                        if (gameID.equals("1")) {
                            gonggao_layout.setBackground(ContextCompat.getDrawable(QNlivePlayActivity.this,
                                    R.drawable.button_shape28));
                        } else {
                            gonggao_layout.setBackground(ContextCompat.getDrawable(QNlivePlayActivity.this,
                                    R.drawable.button_shape29));
                        }
                    }
                    gonggao_tv.setText(gameMsg.getMsg());
                    ImgLoader.display(gameMsg.getIcourl(), gonggao_iv);
                    gonggao_go.setVisibility(View.VISIBLE);
                    gonggao_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (gametype.equals(FLY_OTHER)) {
                                // Square-type games need level 1 or more, read from the stored
                                // userlevel, before the exit dialog shows.
                                if (Integer.parseInt(userlevel) >= 1) {
                                    showCloseDialog2("广场游戏需退出直播间", gameMsg.getGameid());
                                } else {
                                    ToastUtil.show("您的级别太低,升级后即可解锁!");
                                }
                            } else {
                                if (gameID.equals("1")) {
                                    new LiveTurntableFragment(userid, groupId).show(getSupportFragmentManager(),
                                            "");
                                } else {
                                    new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(),
                                            "LiveActwebFragment");
                                }
                            }
                        }
                    });
                    gonggao_layout.setVisibility(View.VISIBLE);
                    gonggao_layout.setFocusable(true);
                    gonggao_tv.setFocusable(true);
                    gonggao_tv.setSelected(true);

                    MoveInAndOutAnim moveInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0,
                            0, 0, 3500, true, new Animation
                            .AnimationListener() {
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
                    moveInAndOutAnim.startAnim();
                    handler.sendEmptyMessageDelayed(3, FLY_MSG_TIME);
                }
            });
        } else {
            mFlyMsgQueue.offer(gameMsg);
        }
    }

    /**
     * Frees the room-banner slot and shows the next queued message; an empty game id means plain
     * text. When the queue is empty the slot stays free until the next banner.
     */
    private void nextFlyMsg() {
        isFlyMsg = false;
        LiveChatBean.GameMsg poll = mFlyMsgQueue.poll();
        if (poll != null) {
            if (poll.getGameid().equals("")) {
                SendFlyMsg(poll.getMsg());
            } else {
                SendFlyMsg1(poll);
            }
        }
    }

    /**
     * 全站飞屏消息
     */
    @Override
    public void SendAllRoomFlyMsg(String msg, String liveuid, String roomid, String roomtype, String livetype) {
        // A separate slot from SendFlyMsg. The next entry is taken when the animation ends, not on
        // a timer. Queued entries keep msg, liveuid, roomid and the room's two types.
        if (!showAllRoomMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAllRoomMsg = true;
                    // Remembers the target room, so a tap on the banner jumps to the one being
                    // shown.
                    allFlgmsg_liveuid = liveuid;
                    allFlgmsg_roomid = roomid;
                    allFlyMsg_roomtype = roomtype;
                    allFlyMsg_livetype = livetype;
                    live_gg2_tv.setText(msg);
                    gonggao_layout2.setVisibility(View.VISIBLE);
                    gonggao_layout2.setFocusable(true);
                    live_gg2_tv.setFocusable(true);
                    live_gg2_tv.setSelected(true);
                    MoveInAndOutAnim moveInAndOutAnim = new MoveInAndOutAnim(500, widthPixels,
                            0, 0, 0, 4000, true, new Animation
                            .AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout2.setVisibility(View.INVISIBLE);
                            nextAllFlyMsg();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }, gonggao_layout2);
                    moveInAndOutAnim.startAnim();
                }
            });
        } else {
            mAllRoomFlyMsgQueue.offer(new AllRoomFlyBean(msg, liveuid, roomid, roomtype, livetype));
        }
    }

    private void nextAllFlyMsg() {
        // Runs when each all-room banner's animation ends and shows the next queued one. When the
        // queue is empty it frees the slot.
        AllRoomFlyBean poll = mAllRoomFlyMsgQueue.poll();
        if (poll != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAllRoomMsg = true;
                    allFlgmsg_liveuid = poll.getLiveuid();
                    allFlgmsg_roomid = poll.getRoomid();
                    allFlyMsg_roomtype = poll.getRoomtype();
                    allFlyMsg_livetype = poll.getLivetype();
                    live_gg2_tv.setText(poll.getMsg());
                    gonggao_layout2.setVisibility(View.VISIBLE);
                    gonggao_layout2.setFocusable(true);
                    live_gg2_tv.setFocusable(true);
                    live_gg2_tv.setSelected(true);
                    MoveInAndOutAnim moveInAndOutAnim = new MoveInAndOutAnim(500, widthPixels,
                            0, 0, 0, 4000, true, new Animation
                            .AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout2.setVisibility(View.INVISIBLE);
                            nextAllFlyMsg();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    }, gonggao_layout2);
                    moveInAndOutAnim.startAnim();
                }
            });
        } else {
            showAllRoomMsg = false;
        }
    }

    /**
     * Same star formatting as getRoomData's score. Example: "25000" gives 2.5 and shows "2.5万",
     * while "9999" is shown as is.
     */
    @Override
    public void showXingGuang(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int num1 = Integer.parseInt(msg);
                String xingguangnum = null;
                if (num1 < 10000) {
                    xingguangnum = msg + "";
                } else {
                    float num2 = (float) num1 / (float) 10000;
                    float num3 = (float) (Math.round(num2 * 10)) / 10;
                    xingguangnum = num3 + "" + "万";
                }
                if (xingguang_num != null) {
                    xingguang_num.setText(xingguangnum);
                }
            }
        });
    }

    @Override
    public void showZhuanPan(String type, String time, String giftname, String num) {
        // Turntable banner: type "2" always starts a new countdown; other types start one only
        // when no type-2 countdown is running. Example: a type "1" call during a type "2"
        // countdown is ignored; once message 1 reaches zero, this_lotterytype is "1" and the next
        // call counts again.
        if (type.equals("2")) {
            this.time = Integer.parseInt(time);
            live_zhuanpan_layout.setVisibility(View.VISIBLE);
            live_zhuanpan_name.setText(giftname + "x" + num);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            this_lotterytype = type;
        } else {
            if (!this_lotterytype.equals("2")) {
                this.time = Integer.parseInt(time);
                live_zhuanpan_layout.setVisibility(View.VISIBLE);
                live_zhuanpan_name.setText(giftname + "x" + num);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                this_lotterytype = type;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the leave report and finishes when it returns, instead of finishing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            leaveLive();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onEventMainThread(DirectionEvent event) {
        // Vertical swipes from OverScrollLayout slide the room out and then ask for the
        // neighbouring room.
        if (event.getDirection() == OverScrollLayout.DIRECTION_DOWN) {
            downRoomAnim();
        } else if (event.getDirection() == OverScrollLayout.DIRECTION_UP) {
            upRoomAnim();
        }
    }

    @Subscribe
    public void onEventMainThread(LiveChatBean.GameMsg gameMsg) {
        // Same split as the banner's go button: game id "1" opens the turntable and other ids open
        // the egg page; other types need level 1 or more for the exit dialog.
        if (gameMsg.getGametype().equals(FLY_GAME)) {
            if (gameMsg.getGameid().equals("1")) {
                new LiveTurntableFragment(userid, groupId).show(getSupportFragmentManager(), "");
            } else {
                new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(), "LiveActwebFragment");
            }
        } else {
            if (Integer.parseInt(userlevel) >= 1) {
                showCloseDialog2("广场游戏需退出直播间", gameMsg.getGameid());
            } else {
                ToastUtil.show("您的级别太低,升级后即可解锁!");
            }
        }
    }

    public void downRoomAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slides root down by the window height in 500 ms, then asks for the room with
                // type "0" and hides root. isShowNextAnim ignores further swipes during the slide.
                if (isShowNextAnim) return;
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, WindowsUtil.getWindowHeight
                        (QNlivePlayActivity.this));
                animation.setDuration(500);
                root.setAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isShowNextAnim = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getNextRoom("0");
                        root.setVisibility(View.GONE);
                        isShowNextAnim = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                root.startAnimation(animation);
            }
        });
    }

    public void upRoomAnim() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Upward counterpart of downRoomAnim, asking for the room with type "1".
                if (isShowNextAnim) return;
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -WindowsUtil.getWindowHeight
                        (QNlivePlayActivity.this));
                animation.setDuration(500);
                root.setAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isShowNextAnim = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getNextRoom("1");
                        root.setVisibility(View.GONE);
                        isShowNextAnim = false;

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                root.startAnimation(animation);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // Sends the typed text, with the mention when it is still present. Unlike Enter,
                // it leaves the keyboard and the input bar open.
                chat_msg = input.getText().toString();
                if (chat_msg != null && !chat_msg.equals("")) {
                    if (chat_msg.contains(currentAtrName)) {
                        liveRoomFragment.sendMsg(danmu.isChecked(), chat_msg, currentAtrName, toUId,
                                monthTag, weekTag, qipao);
                    } else {
                        liveRoomFragment.sendMsg(danmu.isChecked(), chat_msg, "", toUId, monthTag, weekTag,
                                qipao);
                    }
                    if (first_sendmsg.equals("0")) {
                        SPUtils.put(MyApplication.getContext(), "first_sendmsg", "1");
                        live_more.setImageResource(R.mipmap.live_more_ok);
                    }
                }
                input.setText("");
                currentAtrName = "";
                break;
            case R.id.fast_chat_more:
                showFastChatDialog();
                break;
            case R.id.fast_chat_msg1:
                // Quick-phrase buttons send without danmu, to the stored toUId, and then close the
                // input.
                liveRoomFragment.sendMsg(false, msg1, "", toUId, monthTag, weekTag, qipao);
                closeInput();
                break;
            case R.id.fast_chat_msg2:
                liveRoomFragment.sendMsg(false, msg2, "", toUId, monthTag, weekTag, qipao);
                closeInput();
                break;
            case R.id.fast_chat_msg3:
                liveRoomFragment.sendMsg(false, msg3, "", toUId, monthTag, weekTag, qipao);
                closeInput();
                break;
            case R.id.first_charge_lottie:
                // Taps on the pay animation: non-payers get the first-charge dialog and payers the
                // indulgence dialog. Both callbacks call getRoomData, which, with isFirst false,
                // only refreshes ispay and the animation.
                if (!ispay.equals("1")) {
                    FirstChargeDialogFragment firstChargeDialogFragment = new FirstChargeDialogFragment();
                    firstChargeDialogFragment.setCallBack(new Function0() {
                        @Override
                        public Object invoke() {
                            getRoomData(anchorId, groupId, enterType);
                            return null;
                        }
                    });
                    firstChargeDialogFragment.show(getSupportFragmentManager(), "firstChargeDialogFragment");
                } else {
                    IndulgenceGiftDialogFragment indulgenceGiftDialogFragment = new IndulgenceGiftDialogFragment();
                    indulgenceGiftDialogFragment.setCallBack(new Function0() {
                        @Override
                        public Object invoke() {
                            getRoomData(anchorId, groupId, enterType);
                            return null;
                        }
                    });
                    indulgenceGiftDialogFragment.show(getSupportFragmentManager(), "IndulgenceGiftDialogFragment");

                }
                break;
            case R.id.go_on://3g4g网络：继续播放
                // Resumes a stream paused on a mobile network and hides the banner.
                mLivePlayer.resume();
                mobileNet.setVisibility(View.GONE);
                break;
            case R.id.gonggao_layout2:
                // Jumps to the room in the all-room banner: loading dialog, leave report, then
                // VoiceLiveActivity for livetype "1" or a new instance of this activity, with no
                // transition animation. The one-second debounce stops double jumps.
                long time = Calendar.getInstance().getTimeInMillis();
                if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    showDiaLog();
                    lastClickTime = time;
                    leaveLive2();
                    if ("1".equals(allFlyMsg_livetype)) {
                        VoiceLiveActivity.navToVoiceLive(this, false, allFlgmsg_liveuid,
                                allFlgmsg_roomid, "0", allFlyMsg_roomtype);
                    } else {
                        navToQNlivePlay(this, allFlgmsg_liveuid, allFlgmsg_roomid, "0");
                    }
                    overridePendingTransition(0, 0);
                    finish();
                }
                break;
            case R.id.anchoravatar://主播信息
                showAudienceFragment(anchorId, anchorId, groupId, livelogid, "");
                break;
            case R.id.iv_bottom_chest:
                // The chest opens the day-task page at urlMap key 7.
                new LiveWebRankFragment(urlMap.get(7)).show(getSupportFragmentManager(), "taskFragment");
                break;
            case R.id.close://点击关闭
                // DoubleClickUtils drops fast repeat taps. The close dialog is built once, and its
                // confirm sends the leave report before finishing.
                if (DoubleClickUtils.isFastClick()) {
                    return;
                }
                if (dialog == null) {
                    dialog = new CloseLiveDialogFragment2();
                    dialog.setCloseListener(new Function0() {
                        @Override
                        public Object invoke() {
                            leaveLive();
                            return null;
                        }
                    });
                }
                dialog.show(getSupportFragmentManager(), "closeLiveDialogFragment");
                break;
            case R.id.gift://点击礼物
                // Opening the gift panel flushes any open combo as one summary.
                new LiveGiftFragment(pking, groupId, ispay, false).show(getSupportFragmentManager(), "GiftFragment");
                sendFastGiftMessage();
                break;
            case R.id.live_more://点击更多
                showPopuWindow(view);
                break;
            case R.id.iv_charge_back:
                // Rank-type pages take a list link and a rule link from urlMap: charm uses 4 and
                // 14, tyrant 3 and 13, anchor 1 and 11, and PK 2 and 12.
                new LiveWebRankFragment(urlMap.get(10)).show(getSupportFragmentManager(), "moneyBackFragment");
                break;
            case R.id.iv_charm_rank:
                new LiveWebRankFragment2(urlMap.get(4), false, urlMap.get(14), "魅力榜")
                        .show(getSupportFragmentManager(), "charmRankFragment");
                break;
            case R.id.iv_fans:
                new LiveFansDialogFragment().show(getSupportFragmentManager(), "liveFansDialogFragment");
                break;
            case R.id.iv_flow:
                // Flips to the fans button at once and disables follow until requestFollowData's
                // callback enables it again.
                AnimUtil.FlipAnimatorXViewShow(iv_flow, iv_fans, 300);
                iv_flow.setEnabled(false);
                requestFollowData();
                break;
            case R.id.live_guard://开通守护
                new LiveGuardDialogFragment(true).show(getSupportFragmentManager(), "LiveGuardFragment");
                break;
            case R.id.iv_lucky_package://点击利是
                if (luckyPackageDialogFragment == null) {
                    luckyPackageDialogFragment = new LuckyPackageDialogFragment();
                }
                luckyPackageDialogFragment.show(getSupportFragmentManager(), "LuckyPackageDialogFragment");
                break;
            case R.id.iv_tyrant_rank:
                new LiveWebRankFragment2(urlMap.get(3), false, urlMap.get(13), "土豪榜")
                        .show(getSupportFragmentManager(), "tyrantRankFragment");
                break;
            case R.id.live_pay:
                showDiamantPayDialog();
                break;
            case R.id.redbag_layout:
                showRedBagList();
                break;
            case R.id.live_yuyan:
                long time2 = Calendar.getInstance().getTimeInMillis();
                if (time2 - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time2;
                    yuyanFragment = new LiveYuyanFragment(yuyanurl);
                    yuyanFragment.show(getSupportFragmentManager(), "LiveYuyanFragment");
                }
                break;
            case R.id.live_zhuanpan_layout://点击转盘
                long time1 = Calendar.getInstance().getTimeInMillis();
                if (time1 - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time1;
                    new LiveTurntableFragment(anchorId, groupId).show(getSupportFragmentManager(), "LiveTurntableFragment");
                }
                break;
            case R.id.rl_rank:
                new LiveWebRankFragment2(urlMap.get(1), false, urlMap.get(11), "主播榜")
                        .show(getSupportFragmentManager(), "anchorRankFragment");
                break;
            case R.id.pk_level:
                new LivePkRankFragment(pkLevelUrl).show(getSupportFragmentManager(), "LivePkRankFragment");
                break;
            case R.id.chat:
                // Opens the keyboard; the layout listener then shows the input bar.
                addLayoutListener();
                break;
            case R.id.rl_pk_rank:
                new LiveWebRankFragment2(urlMap.get(2), false, urlMap.get(12), "PK榜")
                        .show(getSupportFragmentManager(), "pkRankFragment");
                break;
            case R.id.send:
                // Repeat send from the floating button. A gift must have been sent first, because
                // isBagGift stays null until then. Each tap queues a flying animation and restarts
                // the window. For bag gifts the count drops first; at zero the button hides and
                // nothing is sent. Example: mRemainingNum 2 sends on the first tap, leaving 1, and
                // hides the button on the second.
                if (isBagGift == null || TextUtils.isEmpty(isBagGift)) return;
                animList.add(new SendAnim());
                startAnim();
                if (isBagSend) {
                    mRemainingNum--;
                    if (mRemainingNum <= 0) {
                        hideFastSendGift();
                        return;
                    }
                }
                showFastSendView(currentGiftName, currentGiftUrl, currentGiftId, currentGiftNum, currentGiftType, currentPrice, isBagGift);
                if (liveRoomFragment != null) {
                    if (isBagGift.equals("0")) {
                        liveRoomFragment.SendGift(currentGiftName, currentGiftUrl, currentGiftId, currentGiftNum,
                                currentGiftType, currentPrice, monthTag, weekTag, qipao);
                    } else {
                        liveRoomFragment.SendPackgeGift(currentGiftName, currentGiftUrl, currentGiftId,
                                currentGiftNum, currentGiftType, currentPrice, monthTag, weekTag, qipao);
                    }
                }
                break;
            case R.id.toinfo:
                long time3 = Calendar.getInstance().getTimeInMillis();
                if (time3 - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = time3;
                    // Opens the opponent's anchor card with both room ids.
                    new LiveAnchorFragment(touid, anchorId, groupId, toroomid).show(getSupportFragmentManager(),
                        "LiveAnchorFragment");
                }
                break;
            case R.id.more_num://点击查看更多
                final FragmentManager mFragmentManager = this.getSupportFragmentManager();
                if (mFragmentManager == null) {
                    return;
                }
                //观众列表
                new LiveRankFragment(anchorId).show(mFragmentManager, "liveRankFragment");
                break;
            case R.id.view_right_anchor:
                // Works only during a PK. Confirming opens the opponent's room and finishes this
                // one; a missing name gets a placeholder first.
                if (ispk.equals("1")) {
                    if (TextUtils.isEmpty(tonick)) {
                        tonick = "对面主播";
                    }
                    JumpAnchorRoomDialogFragment fragment = new JumpAnchorRoomDialogFragment(tonick);
                    fragment.setCloseListener(new Function0() {
                        @Override
                        public Object invoke() {
                            navToQNlivePlay(QNlivePlayActivity.this, touid, toroomid, "0");
                            finish();
                            return null;
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "jumpAnchorRoomDialogFragment");
                }
                break;
            default:
                break;
        }
    }

    /**
     * One MediaPlayer is reused: for each gift animation it is reset, loaded with the asset and
     * started. Any failure stops it and drops it, so the next call creates a new one.
     */
    private void playVoice() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            AssetFileDescriptor descriptor = getAssets().openFd("voice_send_gift.mp3");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                    descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    /**
     * 弹出查看更多和分享
     */
    private void showPopuWindow(View view) {
        // Bottom popup, full width and 250 px high, with share and red-packet buttons; each button
        // dismisses the popup before opening its dialog.
        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(this).inflate(R.layout
                .live_play_popuwindow, null);

        // 设置宽度和高度
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                250);
        popupView.findViewById(R.id.live_share).setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new ShareDialog(share_img, share_url, share_title, null, share_msg, "", "")
                    .show(getSupportFragmentManager(), "ShareDialog");
        });

        popupView.findViewById(R.id.red_package).setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            LiveRedPackeFragment redPackeFragment = new LiveRedPackeFragment(anchorId, groupId, livelogid);
            redPackeFragment.show(getSupportFragmentManager(), "liveRedPackeFragment");
        });

        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 声明一个长度为2的数组
        int[] location = new int[2];
        // 获取控件在屏幕上的位置，赋值到数组中
        view.getLocationInWindow(location);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置PopupWindow的背景
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    private void showNewGiftDialog() {
        // Login gift dialog. Closing it schedules the charge page 5 seconds later.
        LoginGiftDialogFragment loginGiftDialogFragment = new LoginGiftDialogFragment();
        loginGiftDialogFragment.setCallBack(new Function0() {
            @Override
            public Object invoke() {
                handler.postDelayed(() -> showChargeDialog(), 5000);
                return null;
            }
        });
        loginGiftDialogFragment.show(getSupportFragmentManager(), "loginGiftDialogFragment");
    }

    private void showChargeDialog() {
        // The delayed prompts check isFinishing, since they can run after the user has left the
        // room.
        if (!isFinishing()) {
            new LiveWebRankFragment(MyApplication.rechargetwo).show(getSupportFragmentManager(), "liveWebRankFragment");
        }
    }

    private void showFirstPayDialog() {
        if (!isFinishing()) {
            new FirstChargeDialogFragment().show(getSupportFragmentManager(), "firstChargeDialogFragment");
        }
    }

    @Override
    public void initBanner(List<LiveroomactBean.ResultBean.Relationactivity> list) {
        // Builds the lucky banner once. snatchUrl takes the first non-empty activity URL, and taps
        // with an empty URL open the roulette. The pager auto-advances every 5 s through handlers
        // message 0. If no pager is found, isFist is reset so a later call can retry.
        if (isFist && !isFinishing()) {
            isFist = false;
            vpAdapter = new LuckyViewPagerAdapter(this, list);
            for (LiveroomactBean.ResultBean.Relationactivity relationactivity : list) {
                if (!TextUtils.isEmpty(relationactivity.getActivityurl())) {
                    snatchUrl = relationactivity.getActivityurl();
                    break;
                }
            }
            vpAdapter.setOnClickListener(activityUrl -> {
                if (TextUtils.isEmpty(activityUrl)) {
                    showLucky();
                } else {
                    showWebDialog(activityUrl);
                }
                return null;
            });
            if (vp_lucky == null) {
                vp_lucky = findViewById(R.id.lucky_viewpager);
            }
            if (vp_lucky != null && vpAdapter != null) {
                vp_lucky.setAdapter(vpAdapter);
                // The runnable reposts itself every 5 s until onDestroy clears handlers.
                handlers.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlers.sendEmptyMessage(0);
                        handlers.postDelayed(this, 5000);
                    }
                }, 5000);
                return;
            }
            isFist = true;
        }
    }

    @Override
    public void initActivity(List<LiveroomactBean.LiveActivity> list) {
        // Builds the activity pager once, with taps opening the activity page; it auto-advances
        // every 5 s through handlers message 1.
        if (isFistTwo) {
            isFistTwo = false;
            activityAdapter = new ActivityViewPagerAdapter(this, list);
            activityAdapter.setOnClickListener(activityUrl -> {
                showWebDialog(activityUrl);
                return null;
            });
            vp_activity.setAdapter(activityAdapter);
            handlers.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlers.sendEmptyMessage(1);
                    handlers.postDelayed(this, 5000);
                }
            }, 5000);
        }
    }

    @Override
    public void initIdo(String imageUrl) {
        // Shows the lucky package button and, unless today's date is stored under "ido"+userid,
        // queues the dialog after 2 minutes through message 10.
        buyIdo = false;
        iv_lucky_package.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageUrl).into(iv_lucky_package);
        if (!SPUtils.get(this, "ido" + userid, "").toString().equals(TimeUtil.getCurrentDay())) {
            handler.sendEmptyMessageDelayed(10, 120000);
        }
    }

    private void showWebDialog(String snatchUrl) {
        // Also stores the URL, so RxBus item-click type 2 reopens the same page.
        this.snatchUrl = snatchUrl;
        new LiveWebRankFragment(UrlUtils.INSTANCE.addParaWithUrl(snatchUrl))
                .show(getSupportFragmentManager(), "LiveWebRankFragment");
    }

    private void showLucky() {
        // The roulette gets the day-task page at urlMap key 7.
        LuckyDrawRouletteFragment rouletteFragment = new LuckyDrawRouletteFragment(groupId, anchorId);
        rouletteFragment.setUrl(urlMap.get(7));
        rouletteFragment.show(getSupportFragmentManager(), "luckyDrawRouletteFragment");
    }

    @Override
    public void onConnect(NetType type) {
        // Network change: CMWAP repeats initView's rule, and any other type only hides the banner.
        // mobileNet is null before initView, so early changes are ignored.
        if (type.equals(NetType.CMWAP)) {
            if (mobileNet != null) {
                if (MyApplication.first) {
                    mobileNet.setVisibility(View.VISIBLE);
                    MyApplication.first = false;
                    if (mLivePlayer != null) {
                        mLivePlayer.pause();
                    }
                } else {
                    goOn.performClick();
                }

            }
        } else {
            if (mobileNet != null) {
                mobileNet.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDisConnect() {
    }

    @Override
    public void getSelfInfo(TIMGroupSelfInfo info) {

    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> msgList) {

    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem msg, long unreadCount) {

    }

    @Override
    public void endInvitePK() {
    }

    @Override
    public void rec_pk_invite(String s, String s1, String s2, String s3, String s4, String s5, String s6) {
    }

    public void sendFastGiftMessage() {
        // Flushes an open combo when the gift panel opens. With the window open and more than one
        // gift counted, the button hides, its timer stops and one summary is sent. Example: three
        // gifts of "1" send "3". Afterwards the count is 1 and the window is closed.
        if (fastSendTimeNum > 0) {
            if (mTotalGiftNum > 1) {
                send.setVisibility(View.GONE);
                handler.removeMessages(7);
                liveRoomFragment.SendFastGift(currentGiftName, currentGiftUrl, currentGiftId, ""
                        + (mTotalGiftNum * Integer.parseInt(currentGiftNum)), "", "",
                        monthTag, weekTag, qipao);
                mTotalGiftNum = 1;
                fastSendTimeNum = 0;
            }
        }
    }

    public void setPay(String pay) {
        // Updates the pay state and swaps the pay animation to match.
        ispay = pay;
        setPayDialog();
    }

    public void setLeftPath() {
        // Path for the left lane: it starts at the image's origin and adds a curve through the dp
        // offsets below. The points feed an ObjectAnimator with property "left", which calls
        // setLeft(PathPoint) by reflection, so setLeft and setRight must keep their names and
        // signatures.
        leftPath = new AnimatorPath();
        leftPath.moveTo(0, 0);
        leftPath.secondBesselCurveTo(-DisplayUtil.INSTANCE.dp2px(this, 15), -DisplayUtil.INSTANCE.dp2px(this, 15),
                DisplayUtil.INSTANCE.dp2px(this, 30), -DisplayUtil.INSTANCE.dp2px(this, 30));
    }

    public void setRightPath() {
        rightPath = new AnimatorPath();
        rightPath.moveTo(0, 0);
        rightPath.secondBesselCurveTo(DisplayUtil.INSTANCE.dp2px(this, 15), DisplayUtil.INSTANCE.dp2px(this, 15),
                -DisplayUtil.INSTANCE.dp2px(this, 30), -DisplayUtil.INSTANCE.dp2px(this, 30));
    }

    public void setLeft(PathPoint newLoc) {
        // Setter the "left" animator calls on each frame; it moves the left image by the path
        // point.
        iv_anim_left.setTranslationX(newLoc.mX);
        iv_anim_left.setTranslationY(newLoc.mY);
    }

    public void setRight(PathPoint newLoc) {
        iv_anim_right.setTranslationX(newLoc.mX);
        iv_anim_right.setTranslationY(newLoc.mY);
    }

    private void startLeftAnim() {
        // Runs the left lane: marks it busy, loads the gift image and takes one pending entry.
        // With no entries left, it frees the lane and hides the image. The animator's end calls
        // this again, so the lane drains the list.
        if (isFinishing()) {
            return;
        }

        left = false;
        Glide.with(this).load(currentGiftUrl).into(iv_anim_left);
        iv_anim_left.setVisibility(View.VISIBLE);
        if (animList != null && animList.size() > 0) {
            synchronized (this) {
                if (animList != null && animList.size() > 0) {
                    animList.remove(0);
                }
            }
            startLeftAnimatorPath(iv_anim_left, "left", leftPath);
        } else {
            left = true;
            iv_anim_left.setVisibility(View.GONE);
        }
    }

    private void startRightAnim() {
        // Right-lane counterpart of startLeftAnim.
        right = false;
        if (isFinishing()) {
            return;
        }
        Glide.with(this).load(currentGiftUrl).into(iv_anim_right);
        iv_anim_right.setVisibility(View.VISIBLE);
        if (animList != null && animList.size() > 0) {
            synchronized (this) {
                if (animList != null && animList.size() > 0) {
                    animList.remove(0);
                }
            }
            startRightAnimatorPath(iv_anim_right, "right", rightPath);
        } else {
            right = true;
            iv_anim_right.setVisibility(View.GONE);
        }

    }

    private void startAnim() {
        // Starts a lane for a new entry: the left lane if it is free, else the right. With both
        // busy, the entry waits for the next lane to finish. Example: three fast taps run left,
        // then right, then left again when the first run ends.
        if (isFinishing()) {
            return;
        }

        if (left) {
            startLeftAnim();
        } else if (right) {
            startRightAnim();
        }
    }

    private void startLeftAnimatorPath(View view, String str, AnimatorPath path) {
        // Path motion plus a fade and shrink to 0 over one second. The send sound plays at the
        // start, and the end runs startLeftAnim for the next entry.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, str, new PathEvaluator(),
                path.getPoints().toArray());
        anim.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.9f, 0.7f, 0.4f
                , 0f);
        animator1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f, 0.7f, 0.4f
                , 0f);
        animator2.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f, 0.7f, 0.4f
                , 0f);
        animator3.setInterpolator(new DecelerateInterpolator());
        set.play(anim).with(animator1).with(animator2).with(animator3);
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playVoice();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startLeftAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void startRightAnimatorPath(View view, String str, AnimatorPath path) {
        // Right-lane counterpart of startLeftAnimatorPath, ending with startRightAnim.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, str, new PathEvaluator(),
                path.getPoints().toArray());
        anim.setInterpolator(new DecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.9f, 0.7f, 0.4f
                , 0f);
        animator1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.9f, 0.7f, 0.4f
                , 0f);
        animator2.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.9f, 0.7f, 0.4f
                , 0f);
        animator3.setInterpolator(new DecelerateInterpolator());
        set.play(anim).with(animator1).with(animator2).with(animator3);
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                playVoice();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRightAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    public void showGiftGuide() {
        // Gift guide with the gift button highlighted. Closing it opens the gift panel; if the
        // guide is not shown, the first-pay dialog follows 5 s later.
        NewbieGuide.with(this)
                .setLabel("liveGiftGuide")//设置引导层标示区分多个引导层
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(gift)//添加高亮的view
                        .setEverywhereCancelable(true)
                        .setLayoutRes(R.layout.layout_guide_gift1))//引导页布局
                .setOnGuideNotShowListener(() -> handler.postDelayed(() -> showFirstPayDialog(), 5000))
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        MyApplication.showGiftGuide = true;
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        gift.performClick();
                    }
                })
                .show();

    }

    public void showFirstChargeDelayed() {
        // First-pay dialog 5 s later, posted on handlers.
        handlers.postDelayed(() -> showFirstPayDialog(), 5000);
    }
}
