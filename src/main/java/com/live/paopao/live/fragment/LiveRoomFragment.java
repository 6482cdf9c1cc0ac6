/*
 * Runs the chat and overlay layer of a live room for both the anchor and an audience member. It
 * reads its setup from fragment arguments and SPUtils, listens to the Tencent IM group named by
 * GroupID, and turns each incoming custom or text message into chat lines, animations, PK score
 * updates or calls on the host activity. Outgoing actions (chat, danmu, gifts, entry, follow, mute
 * and manager notices) are built as JSON payloads, sent to that group with offline push disabled,
 * and echoed into the local chat list on success. Gift and danmu sends first go through HttpUtil
 * and post the IM message only when the server reports success. A single Handler drives the PK
 * countdown and the activity pager carousel, and requestAct refills that pager from the server.
 */
package com.live.paopao.live.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.CloseOrOpenEvent;
import com.live.paopao.bean.DiamondEvent;
import com.live.paopao.bean.General;
import com.live.paopao.bean.ListBean;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.chat.presentation.viewfeatures.GroupManageMessageView;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.interfaces.PermissionListener;
import com.live.paopao.live.activity.QNBaseActivity;
import com.live.paopao.live.activity.QNLiveActivity;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.adapter.LiveActAdapter;
import com.live.paopao.live.adapter.LiveChatListAdapter;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.AudienceEnterLiveBean;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.bean.OpenBoxBean;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.presenter.LiveAnimPresenter;
import com.live.paopao.live.widget.PkFrameAnimImageView;
import com.live.paopao.lives.bean.PkLiveRankBean;
import com.live.paopao.lives.bean.WelcomewordsBean;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.MyLifecycleHandler;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.GridDecoration;
import com.norrarel.paopao.framework.utils.DisplayUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements GroupManageMessageView with empty callbacks and View.OnClickListener for the
 * auto-message button only. The host activity must be a QNBaseActivity (cast in onCreate) and must
 * also implement MsgCallBack (cast in onAttach); otherwise those casts throw ClassCastException.
 */
public class LiveRoomFragment extends Fragment implements GroupManageMessageView, View.OnClickListener {
    /**
     * GroupID is both the IM group whose conversation this fragment sends to and the peer that
     * Analysis_msg filters incoming group messages by. AnchorID is sent as liveuid or touid in
     * every HttpUtil request and is compared with winner and star ids during PK.
     */
    private String GroupID, AnchorID;
    private View view;
    private String avatar, nickname, guardlevel, gonggao, u_level, AnchorNick;
    private String tolivestar, tonick, frompklevel;
    private String userid;
    private Intent intent;
    private Gson gson;
    private RecyclerView room_chatrvview;
    private String userpwd;
    private String data;
    private String fromlivestar;
    private String touid;
    private String toroomid;
    /**
     * PK fields filled by initData from arguments only for an audience member whose "ispk"
     * argument is "1". setPkData reads them once, and the three ids are then copied into the
     * final* fields.
     */
    private String pkid = "";
    private String pktype;
    private String time;
    /**
     * Starts empty and is replaced by the "ispk" argument for audience members. setPkData calls
     * equals on it, so an audience member's arguments must contain "ispk".
     */
    private String ispk = "";
    private RelativeLayout automsgLayout;
    /**
     * Per-user profile flags copied into outgoing payloads. seatid and isfollow get fixed values
     * for the anchor in initData. isfollow is checked by the delayed follow hint and set to "1" by
     * sendFollowMsg. silenceMsg and contextmsg hold the last mute notice text for their senders.
     */
    private String automsg, fansteamname, specialeffects, isfansteam, isfollow, followmsg, contextmsg, silenceMsg, seatid, minute_s, monthTag, weekTag;
    private TextView automsgTv;
    private ImageView automsgBtn;
    private String toavatar;
    private ArrayList<Fragment> mFragmentList;
    private ViewPager live_act_page;
    private LinearLayout page_dot;
    private LiveActAdapter mLiveActAdapter;
    private TextView live_vsnum_1, live_vsnum_2, pk_toNick, enter_room;
    private RelativeLayout live_pk_layout, live_activity_layout, wrap;
    private TextView pk_time_tv;
    private int minute;
    private int second;
    /**
     * Whole seconds parsed from the "freegifttime" argument. Its only use is the derivation of
     * RECEIVE_GIFT_TIME.
     */
    private int mFreegifttime;

    /**
     * Free-gift interval in milliseconds. It starts at 180000 and initData replaces it with
     * mFreegifttime * 1000, so an argument of "120" gives 120000.
     */
    private int RECEIVE_GIFT_TIME = 3 * 60 * 1000;
    /**
     * Scratch index for the carousel step in handler case 2. It holds the pager's current item
     * before the wrap-around step and the target item after it.
     */
    private int vp_pageindex = 0;
    private ImageView pk_level_num;
    private QNBaseActivity activity;
    /**
     * Together with lastClickTime, debounces taps on live_pk_layout. A tap is accepted only when
     * more than this many milliseconds have passed since the last accepted tap.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * Opponent ids read by the live_pk_layout click handler when it opens LiveAnchorFragment.
     * setPkData seeds them from the arguments, and each StartPk message overwrites finalPkid,
     * finalTouid and finalToroomid with the newest values.
     */
    private String finalPkid = "", finalTouid = "", finalToroomid = "", livelogid = "";
    private String mLiveLevel = "";
    private List<LiveroomactBean.LiveActivity> activitylist;
    /**
     * One-shot guards for online PK messages. Each counter is 0 when its branch may act and is
     * incremented after acting, so repeated StartPk (state 1 or 2) and StartPkBj messages run only
     * once. LiveEndPk and EndPk with pktype "1" reset all three counters, endPk resets
     * RECEIVE_STARTPK, and setStartPkTime sets RECEIVE_STARTPK.
     */
    private int RECEIVE_STARTPK = 0, RECEIVE_BAOJI = 0, RECEIVE_CHENGFA = 0;
    /**
     * Defaults that only last until initData, which overwrites both from the arguments. hideState
     * "1" later switches this user's displayed nickname and avatar to the hidden-user values.
     */
    private String iscompany = "0", hideState = "0";
    private String isvip = "0";

    private String Anchor_Avatar;
    /**
     * One dot ImageView per pager page, in page order. setDot rebuilds the list, and
     * onPageSelected indexes it by page number, so it must stay the same size as mFragmentList.
     */
    private ArrayList<ImageView> mDotView = new ArrayList<ImageView>();

    /**
     * Chat list adapter created in initView. Almost every chat insertion checks it for null
     * because onDestroy clears and nulls it while IM or HTTP callbacks may still arrive.
     */
    LiveChatListAdapter mChatListAdapter;

    /**
     * Kept so that removeTIMListener or onDestroy can unregister exactly the listener that
     * setIMListener added to TIMManager.
     */
    private TIMMessageListener timMessageListener;

    /*
     *是否是主播
     */
    boolean isAnchor = false;

    private static final String TAG = "LiveRoomFragment";
    /**
     * Group conversation for GroupID, fetched in initView for both roles. Every send method
     * returns quietly when it is null, and onDestroy nulls it.
     */
    private TIMConversation conversation;
    /**
     * Shared parse target written by several Analysis_msg branches and by the text-message
     * callback. The generic msgtype branch shadows it with a local variable.
     */
    private JSONObject jsonObj = null;
    /**
     * Host activity seen through MsgCallBack, assigned in onAttach. Analysis_msg and requestAct
     * call it for banners, activities, fly messages, star values and the lottery timer.
     */
    private MsgCallBack callBackValue;

    /**
     * Null until setAnimPresenter runs after storage permission is granted. onDestroy clears its
     * queue and nulls it again, so every caller checks it first.
     */
    LiveAnimPresenter mLiveAnimPresenter;

    private String isGuard = "0";
    private String ismanage = "0";
    /**
     * Seconds left in a link-mic PK. Handler case 1 decrements it once per tick while it is above
     * zero. A value of 0 or -1 makes the next tick hide the PK layout.
     */
    private int Pk_time = 30;
    /**
     * Entry-source code sent in the add_videogroup payload and used to choose the entry wording.
     * Values 1 to 4 select specific texts and any other value selects the generic one.
     */
    private int fromtype = 0;
    /**
     * Set to true only at the end of setAnimPresenter and set back to false when the permission is
     * denied. SVGA playback and most animations check it together with mLiveAnimPresenter.
     */
    boolean havePre = false;//防止没有文件读写权限而无法播放动画时使用的标记

    /**
     * Callbacks the host activity must provide. Analysis_msg calls the fly-message, star, lottery
     * and cross-room methods for incoming system messages, and requestAct calls initBanner,
     * initActivity and initIdo after a successful activity fetch.
     */
    public interface MsgCallBack {
        void SendFlyMsg(String msg);

        void SendAllRoomFlyMsg(String msg, String liveuid, String roomid, String gametype, String picturetype);

        void showXingGuang(String star);

        void initBanner(List<LiveroomactBean.ResultBean.Relationactivity> bannerList);

        void initActivity(List<LiveroomactBean.LiveActivity> live_act_list);

        void initIdo(String imgurl);

        void showZhuanPan(String price, String shenyu, String winmult, String winprice);
    }

    /**
     * Raises the stored user and anchor levels but never lowers them. With u_level "5", a
     * userLevel of "7" is stored and "3" is ignored. A non-numeric value on either side throws
     * inside the try, the empty catch swallows it, and any update done before the throw is kept.
     */
    public void setUserLevelData(String userLevel, String anchorLevel) {
        try {
            if (Integer.parseInt(userLevel) >= Integer.parseInt(u_level)) {
                u_level = userLevel;
                SPUtils.put(getContext(), "u_level", "" + userLevel);
            }
            if (Integer.parseInt(anchorLevel) >= Integer.parseInt(mLiveLevel)) {
                mLiveLevel = anchorLevel;
                SPUtils.put(getContext(), "u_level", "" + userLevel);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host to MsgCallBack here so callBackValue exists before onViewCreated starts
        // parsing IM messages.
        callBackValue = (MsgCallBack) getActivity();
    }

    /**
     * Bubble style value from the "qipao" argument. It is attached to this user's own chat lines
     * and entry beans and to incoming entry lines.
     */
    String qipao;

    /**
     * Marks the user as a fan-team member, so every payload built afterwards sends isfansteam "1".
     */
    public void setFans() {
        isfansteam = "1";
    }

    List<WelcomewordsBean> welcomewords;

    /**
     * Welcome phrases for the anchor. When set and non-empty, each new audience entry triggers one
     * randomly chosen phrase sent back with an @ mention.
     */
    public void setWelcomeMsgList(List<WelcomewordsBean> data) {
        welcomewords = data;
    }

    /**
     * Rearms the online-PK start guard so the next StartPk with pkstate "1" is acted on again.
     */
    public void endPk() {
        RECEIVE_STARTPK = 0;
    }

    /**
     * Lets the host unregister the IM listener before the fragment is destroyed. Nulling the field
     * makes a later call here or in onDestroy do nothing.
     */
    public void removeTIMListener() {
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
            timMessageListener = null;
        }
    }

    public static LiveRoomFragment newInstance() {
        return new LiveRoomFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the host as QNBaseActivity. Analysis_msg and requestAct call PK, close, prize and
        // task methods on this field directly.
        activity = (QNBaseActivity) getActivity();
        gson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_room, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because the later steps read the fields it fills. initAnim finds
        // live_pk_layout, live_activity_layout and pk_level_num, which setPkData inside initView
        // uses, so swapping those two calls would hit null views. requestMP runs last because
        // setAnimPresenter reads views found by initAnim.
        initData();
        initAnim(view);//这个方法要放在initView的前面
        initView(view);
        setIMListener();
        requestMP();
    }

    /**
     * Copies launch arguments and stored profile values into fields. getArguments must not be
     * null, and it must hold "part" and a numeric "freegifttime". For audience members it must
     * also hold "fromtype" and "ispk", or a NullPointerException or NumberFormatException ends
     * view creation.
     */
    private void initData() {
        Bundle bundle = getArguments();
        // A "part" value of "1" marks the anchor. Any other value means an audience member.
        if (bundle.getString("part").equals("1")) {
            //主播
            isAnchor = true;
        } else isAnchor = false;
        qipao = bundle.getString("qipao");
        specialeffects = bundle.getString("specialeffects");
        monthTag = bundle.getString("monthTag");
        weekTag = bundle.getString("weekTag");
        GroupID = bundle.getString("groupID");
        AnchorID = bundle.getString("AnchorID");
        isGuard = bundle.getString("isGuard");
        ismanage = bundle.getString("ismanage");
        Anchor_Avatar = bundle.getString("Anchor_Avatar");
        livelogid = bundle.getString("livelogid");
        AnchorNick = bundle.getString("AnchorNick");

        mLiveLevel = bundle.getString("mLiveLevel");
        iscompany = bundle.getString("iscompany");
        hideState = bundle.getString("hideState");
        followmsg = bundle.getString("followmsg");
        automsg = bundle.getString("automsg");
        guardlevel = bundle.getString("guardlevel");

        isopenfreegift = bundle.getString("isopenfreegift");
        freegifttime = bundle.getString("freegifttime");

        // Integer.parseInt throws on a missing or non-numeric "freegifttime", so the argument must
        // be numeric. "180" gives 180 here and 180000 ms below.
        mFreegifttime = Integer.parseInt(freegifttime);
        RECEIVE_GIFT_TIME = mFreegifttime * 1000;

        // Identity comes from SPUtils, not from the arguments. userid is compared with kick
        // targets, and nickname and avatar go into every outgoing payload.
        userid = (String) SPUtils.get(getContext(), "u_id", "");
        avatar = (String) SPUtils.get(getContext(), "u_avatar", "");
        nickname = (String) SPUtils.get(getContext(), "u_nickname", "");

        isvip = (String) SPUtils.get(getContext(), "is_vip", "0");

        intent = getActivity().getIntent();


        //如果是隐形人
        if (hideState.equals("1")) {
            nickname = "神秘人";
        }
        // Starts from the stored level, defaulting to "0". setUserLevelData may raise it later.
        u_level = (String) SPUtils.get(getActivity(), "u_level", "0");
        // Only audience members carry fan-team, seat, follow and PK arguments. The anchor gets the
        // stored fan-team name and fixed "0" or empty values.
        if (!isAnchor) {
            fansteamname = bundle.getString("fansteamname");
            // An empty fan-team name falls back to the anchor's nickname. sendAddGroupMSG applies
            // the same fallback before sending.
            if (TextUtils.isEmpty(fansteamname)) {
                fansteamname = AnchorNick;
            }
            isfansteam = bundle.getString("isfansteam");
            seatid = bundle.getString("seatid");
            isfollow = bundle.getString("isfollow");
            fromtype = Integer.parseInt(bundle.getString("fromtype"));

            ispk = bundle.getString("ispk");
            // Reads the PK arguments only for an audience member joining while a PK is running.
            // Otherwise the PK fields keep their defaults and setPkData shows the activity area.
            if (ispk.equals("1")) {
                //如果在连麦pk中，需要获取信息
                pkid = bundle.getString("pkid");
                pktype = bundle.getString("pktype");
                time = bundle.getString("time");
                fromlivestar = bundle.getString("fromlivestar");
                tolivestar = bundle.getString("tolivestar");
                touid = bundle.getString("touid");
                toroomid = bundle.getString("toroomid");
                tonick = bundle.getString("tonick");
                toavatar = bundle.getString("toavatar");
                frompklevel = bundle.getString("frompklevel");
            }
        } else {
            fansteamname = (String) SPUtils.get(getContext(), "FanSteamName", "");
            isfansteam = "0";
            seatid = "";
            isfollow = "0";
        }
        // fromtype finally comes from the launching Intent's "live_entertype" extra. A numeric
        // extra is used, while an absent, empty or unparsable one gives 0; for example "3" yields
        // 3 and "x" yields 0.
        String live_entertype = intent.getStringExtra("live_entertype");
        if (live_entertype != null && !live_entertype.equals("")) {
            try {
                fromtype = Integer.parseInt(live_entertype);
            } catch (Exception e) {
                fromtype = 0;
            }
        } else fromtype = 0;
        // Compares the stored day of the last first chat message with today's yyyy-MM-dd. A match
        // means today's first-chat report already went out, so sendMsg will not report again.
        String time = (String) SPUtils.get(getContext(), "FirstSendMsgTime", "2017-04-08");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String nowtime = format.format(new Date());
        if (time.equals(nowtime)) {
            isFirstSendMsg = false;
        }
    }

    /**
     * Builds the chat list, posts the notice line, and for audience members loads recent history,
     * schedules the auto-message and follow hints and announces entry. It then sets up the
     * activity pager, its carousel and dots, and requests activity data.
     */
    private void initView(View view) {

        automsgLayout = (RelativeLayout) view.findViewById(R.id.live_room_automsg_layout);
        automsgTv = (TextView) view.findViewById(R.id.live_room_automsg_tv);
        automsgBtn = (ImageView) view.findViewById(R.id.live_room_automsg_btn);
        automsgBtn.setOnClickListener(this);

        room_chatrvview = (RecyclerView) view.findViewById(R.id.room_chatrvview);

        room_chatrvview.setLayoutManager(new LinearLayoutManager(getActivity()));
        final int color = getResources().getColor(R.color.sign_bg);
        // Item decoration that puts a 3-unit offset in the sign_bg color on only the last of the
        // four sides for every item.
        GridDecoration gd = new GridDecoration(getActivity(),3,color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPostion) {
                return new boolean[]{false, false, false, true};
            }
        };
        room_chatrvview.addItemDecoration(gd);
        mChatListAdapter = new LiveChatListAdapter(getActivity(), fansteamname);
        mChatListAdapter.bindFragment(this);
        room_chatrvview.setAdapter(mChatListAdapter);
        // Taps on type 0 items are ignored. A non-clickable item becomes clickable on its first
        // tap and opens the card only on the second. A clickable item opens the audience card for
        // its id when its text contains "@" and the id is non-empty, otherwise for its sender's
        // fromid.
        mChatListAdapter.setOnItemClickListener((item, position) -> {
            if (item.getType() == 0) return;
            if (item.clickable) {
                FragmentActivity activity = getActivity();
                if (item.getMsg_context().contains("@") && !TextUtils.isEmpty(item.getId())) {
                    if (activity instanceof QNLiveActivity) {
                        ((QNLiveActivity) activity).showWebAudienceFragment(item.getId());
                    } else if (activity instanceof QNlivePlayActivity) {
                        ((QNlivePlayActivity) activity).showWebAudienceFragment(item.getId());
                    }
                } else if (activity instanceof QNLiveActivity) {
                    ((QNLiveActivity) activity).showWebAudienceFragment(item.getFromid());
                } else if (activity instanceof QNlivePlayActivity) {
                    ((QNlivePlayActivity) activity).showWebAudienceFragment(item.getFromid());
                }
            } else {
                item.clickable = true;
            }
        });
        // The room notice comes from SPUtils with a built-in default. It becomes the first chat
        // line, and the GameRoomFlyMsg branch reuses it.
        gonggao = (String) SPUtils.get(MyApplication.getContext(), "live_gonggao", "提倡绿色文明直播，巡管24小时在线巡查，直播内容涉及吸烟、低俗、色情、暴露等都将直接封号");
        if (mChatListAdapter != null)
            mChatListAdapter.insertItem(new LiveChatBean("", "" + gonggao, 0, "", false, "", "", "", "", true, true, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, false, "0"));
        if (!isAnchor) {
            // Audience members load the last five group messages. On success they go through
            // Analysis_msg with isFromHistory true, which suppresses animations and most system
            // handling.
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupID);
            //获取最近的5条消息
            if (conversation != null) {
                TIMConversationExt conExt = new TIMConversationExt(conversation);
                conExt.getMessage(5, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String errMsg) {
                        Log.d("msg", "get message failed. code:" + code + " errmsg:" + errMsg);
                        // When the IM login status is 6004 after a failed history fetch, this
                        // calls V2TIMManager.login and ignores its outcome. The history is not
                        // fetched again.
                        if (TIMManager.getInstance().getLoginStatus() == 6004) {
                            V2TIMManager.getInstance().login("", "", new V2TIMCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> msgs) {
                        Analysis_msg(msgs, true);
                    }
                });
            }

            // The SPUtils key is livelogid itself. The auto-message is offered only while that key
            // still reads "0", and onClick writes "1" after sending, so it shows at most once per
            // live session id.
            if (((String) SPUtils.get(getActivity(), livelogid, "0")).equals("0")) {
                if (automsg != null && !automsg.equals("")) {
                    //5秒之后显示自动发言
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAutoMsg(automsg);
                        }
                    }, 5000);
                }
            }
            // The follow hint is scheduled only when a follow message exists, and it checks
            // isfollow when it fires. Following within the 10 s sets isfollow to "1" in
            // sendFollowMsg, so no hint appears.
            if (followmsg != null && !followmsg.equals("")) {
                //10秒钟后显示关注提示
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isfollow.equals("0")) {
                            //未关注,需提示
                            if (mChatListAdapter != null)
                                mChatListAdapter.insertItem(new LiveChatBean("", "关注主播不迷路，主播开播实时提醒!", 0, "0", false, "", "", "", "", true, false, false, false, "", false, ismanage, "", "", "", "", "0", "", true, "", null, false, "0"));
                        }
                    }
                }, 10000);
            }
            // Announces this audience member to the group. The anchor never sends an entry
            // message.
            sendAddGroupMSG();
        } else {
            // The anchor only needs the conversation for sending. Entry is not announced and
            // history is not loaded.
            conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupID);
        }
        live_act_page = (ViewPager) view.findViewById(R.id.live_act_page);
        page_dot = (LinearLayout) view.findViewById(R.id.page_dot);
        // Pages are child fragments, so they belong to this fragment's lifecycle. Their list is
        // filled later by requestAct.
        mLiveActAdapter = new LiveActAdapter(getChildFragmentManager());
        live_act_page.setAdapter(mLiveActAdapter);

        live_vsnum_1 = (TextView) view.findViewById(R.id.live_vsnum_1);

        live_vsnum_2 = (TextView) view.findViewById(R.id.live_vsnum_2);
        pk_toNick = (TextView) view.findViewById(R.id.pk_toNick);
        pk_time_tv = (TextView) view.findViewById(R.id.pk_time_tv);
        // On first creation mFragmentList is still null, so this only clears page_dot. Real dots
        // appear after requestAct calls setDot.
        setDot(0);
        // Starts the carousel: handler case 2 advances the pager and reposts itself every 6 s.
        handler.sendEmptyMessageDelayed(2, 6 * 1000);
        live_act_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Marks the dot at i modulo the page count as selected and all others as
                // unselected. With 3 pages, selecting page 4 marks dot 1.
                for (int j = 0; j < mFragmentList.size(); j++) {
                    if (i % mFragmentList.size() == j) {
                        mDotView.get(j).setBackgroundResource(R.drawable.dot_sel);
                    } else {
                        mDotView.get(j).setBackgroundResource(R.drawable.dot_nosel);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Fetches activities, banners and task progress once. The pager stays empty until that
        // response arrives.
        requestAct();
        // Only audience members apply PK state from the arguments and look at the free-gift
        // switch. The anchor keeps the layout visibility from the inflated layout.
        if (!isAnchor) {
            setPkData();
            if (isopenfreegift.equals("1")) {
                handler.sendEmptyMessageDelayed(4, 1000);
            }
        }
        // Kept for changeChatHeight, which shifts this entry-animation view down during online PK.
        enter_room = view.findViewById(R.id.enter_room_anim);
    }

    /**
     * Finds the overlay container and PK views and wires their click handlers. It must run before
     * initView, whose setPkData touches live_pk_layout, live_activity_layout and pk_level_num.
     */
    private void initAnim(View view) {
        wrap = (RelativeLayout) view.findViewById(R.id.wrap);
        // A tap on the overlay container posts a CloseOrOpenEvent with state "close" on the
        // default EventBus, so subscribers elsewhere react to it.
        wrap.setOnClickListener(v -> {
            CloseOrOpenEvent event = new CloseOrOpenEvent();
            event.setState("close");
            EventBus.getDefault().post(event);
        });

        if (havePre) {
            mLiveAnimPresenter = new LiveAnimPresenter(getActivity());
            mLiveAnimPresenter.setAnimContainer(wrap);
            mLiveAnimPresenter.setBoxImg(view.findViewById(R.id.openbox_box), view.findViewById(R.id.openbox_gift));
            mLiveAnimPresenter.setOpenBoxAnim(view.findViewById(R.id.openbox_msg_layout), view.findViewById(R.id.openbox_avatar), view.findViewById(R.id.openbox_msg1), view.findViewById(R.id.openbox_msg2));
            mLiveAnimPresenter.setTrueView(view.findViewById(R.id.truelovestory_anim_msg1), view.findViewById(R.id.truelovestory_anim_msg2));
            mLiveAnimPresenter.setEnterRoomView((TextView) view.findViewById(R.id.enter_room_anim));
            mLiveAnimPresenter.setOnlinePkAnimView((PkFrameAnimImageView) view.findViewById(R.id.online_pk_frame_anim));
            mLiveAnimPresenter.setAnimContainer((SVGAImageView) view.findViewById(R.id.svga_img));
            mLiveAnimPresenter.playTrueLove("第一行", "第二行");
        }
        live_activity_layout = (RelativeLayout) view.findViewById(R.id.live_activity_layout);
        live_pk_layout = (RelativeLayout) view.findViewById(R.id.live_pk_layout);
        live_pk_layout.setOnClickListener(v -> {
            try {
                long currentClickTime = Calendar.getInstance().getTimeInMillis();
                // Example: with lastClickTime 4500 a tap at 5000 is 500 ms later and is ignored,
                // while a tap at 5600 is accepted and becomes the new lastClickTime. Exceptions
                // while opening the sheet are swallowed.
                if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime;
                    new LiveAnchorFragment(finalTouid, AnchorID, GroupID, finalToroomid).show(getActivity().getSupportFragmentManager(), "LiveAnchorFragment");
                }
            } catch (Exception e) {
            }
        });
        pk_level_num = (ImageView) view.findViewById(R.id.pk_level_num);
    }

    private void setIMListener() {
        // Every batch of new IM messages goes to Analysis_msg as live input (isFromHistory false).
        // The lambda returns false to the SDK.
        timMessageListener = list -> {
            Log.e("LiveRoomFragment", "5");
            Analysis_msg(list, false);
            return false;
        };
        Log.e("LiveRoomFragment", "6");
        TIMManager.getInstance().addMessageListener(timMessageListener);
        Log.e("LiveRoomFragment", "7");
    }

    /**
     * Applies PK state from the arguments. pktype "0" shows the link-mic score bar and starts the
     * countdown, "1" plays the online PK animation and hides both areas, and other types show the
     * activity area. With no PK the activity area shows. frompklevel must be numeric whenever ispk
     * is "1".
     */
    private void setPkData() {
        if (ispk.equals("1")) {
            //pk中
            live_vsnum_1.setText("" + fromlivestar);
            live_vsnum_2.setText("" + tolivestar);
            pk_toNick.setText(tonick + ":");
            pk_toNick.setFocusable(true);
            pk_toNick.setFocusableInTouchMode(true);
            if (pktype.equals("0")) {
                //连麦pk中
                live_pk_layout.setVisibility(View.VISIBLE);
                live_activity_layout.setVisibility(View.GONE);
                page_dot.setVisibility(View.GONE);
                try {
                    // The countdown starts from the "time" argument in seconds. A non-numeric
                    // value falls back to 360.
                    Pk_time = Integer.parseInt(time);
                } catch (Exception e) {
                    Pk_time = 360;
                }
                // First countdown tick after 1 s; handler case 1 then reposts itself every second
                // while Pk_time is positive.
                handler.sendEmptyMessageDelayed(1, 1000);
            } else if (pktype.equals("1")) {
                //在线pk中
                if (mLiveAnimPresenter != null)
                    mLiveAnimPresenter.playOnlinePkAnim();
                live_pk_layout.setVisibility(View.GONE);
                live_activity_layout.setVisibility(View.GONE);
                page_dot.setVisibility(View.GONE);
            } else {
                live_activity_layout.setVisibility(View.VISIBLE);
                page_dot.setVisibility(View.VISIBLE);
            }
            // Picks the PK rank badge: 0 maps to threw0, 1–5 to threw1–threw5, 6–10 to two1–two5
            // and 11–15 to one1–one5. For example 12 gives one2. Values below 0 or above 15 leave
            // the image unchanged. The StartPk branch uses the same mapping, so both must change
            // together.
            int fromlevel = Integer.parseInt(frompklevel);
            if (fromlevel == 0) {
                pk_level_num.setImageResource(R.mipmap.even_wheat_threw0);
            } else if (fromlevel > 0 && fromlevel <= 5) {
                if (fromlevel == 1) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw1);
                } else if (fromlevel == 2) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw2);
                } else if (fromlevel == 3) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw3);
                } else if (fromlevel == 4) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw4);
                } else if (fromlevel == 5) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw5);
                }
            } else if (fromlevel >= 6 && fromlevel <= 10) {
                if (fromlevel == 6) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_two1);
                } else if (fromlevel == 7) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_two2);
                } else if (fromlevel == 8) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_two3);
                } else if (fromlevel == 9) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_two4);
                } else if (fromlevel == 10) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_two5);
                }
            } else if (fromlevel >= 11 && fromlevel <= 15) {
                if (fromlevel == 11) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_one1);
                } else if (fromlevel == 12) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_one2);
                } else if (fromlevel == 13) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_one3);
                } else if (fromlevel == 14) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_one4);
                } else if (fromlevel == 15) {
                    pk_level_num.setImageResource(R.mipmap.even_wheat_one5);
                }
            }

        } else {
            live_pk_layout.setVisibility(View.GONE);
            live_activity_layout.setVisibility(View.VISIBLE);
            page_dot.setVisibility(View.VISIBLE);
        }
        // Copies the opponent ids for the live_pk_layout click handler. When not in PK these are
        // the empty pkid and null touid and toroomid.
        finalPkid = pkid;
        finalTouid = touid;
        finalToroomid = toroomid;
    }

    /*
     *请求权限
     */
    private void requestMP() {
        // Animation setup depends on WRITE_EXTERNAL_STORAGE on API 23+. Below API 23, or when the
        // permission is already granted, the presenter is created at once; otherwise the request
        // goes through QNBaseActivity.requestRunPermisssion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int pre = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (pre != PackageManager.PERMISSION_GRANTED) {
                ((QNBaseActivity) getActivity()).requestRunPermisssion(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        setAnimPresenter();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        // On denial mLiveAnimPresenter stays null and havePre false, so every
                        // animation path is skipped for the rest of the fragment's life.
                        havePre = false;
                        ToastUtil.show("您拒绝了文件读取权限,将无法播放部分动画效果");
                    }
                });
            } else {
                setAnimPresenter();
            }
        } else {
            setAnimPresenter();
        }
    }

    /**
     * Creates the animation presenter and hands it the overlay views. It reads wrap from initAnim
     * and the root view from onCreateView, so it must not run before onViewCreated. Setting
     * havePre last enables the SVGA paths.
     */
    private void setAnimPresenter() {
        mLiveAnimPresenter = new LiveAnimPresenter(getActivity());
        mLiveAnimPresenter.setAnimContainer(wrap);
        mLiveAnimPresenter.setBoxImg(view.findViewById(R.id.openbox_box), view.findViewById(R.id.openbox_gift));
        mLiveAnimPresenter.setOpenBoxAnim(view.findViewById(R.id.openbox_msg_layout), view.findViewById(R.id.openbox_avatar), view.findViewById(R.id.openbox_msg1), view.findViewById(R.id.openbox_msg2));
        mLiveAnimPresenter.setEnterRoomView((TextView) view.findViewById(R.id.enter_room_anim));
        mLiveAnimPresenter.setOnlinePkAnimView((PkFrameAnimImageView) view.findViewById(R.id.online_pk_frame_anim));
        mLiveAnimPresenter.setAnimContainer((SVGAImageView) view.findViewById(R.id.svga_img));
        havePre = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_room_automsg_btn:
                sendAutoMSG(automsg);
                automsgLayout.setVisibility(View.GONE);
                // Records that the auto-message for this livelogid was used, so initView will not
                // offer it again on re-entry.
                SPUtils.put(getActivity(), livelogid, "1");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the VIP flag each time the fragment resumes, so payloads built afterwards carry
        // the current stored value.
        isvip = (String) SPUtils.get(getContext(), "is_vip", "0");
    }

    /**
     * Rebuilds the page indicator with one dot per page in mFragmentList and marks dot poi as
     * selected. Without an activity or a page list it only clears the old dots.
     */
    private void setDot(int poi) {
        if (mDotView != null) {
            mDotView.clear();
            page_dot.removeAllViews();
        }
        if (getActivity() != null && mFragmentList != null) {
            for (int j = 0; j < mFragmentList.size(); j++) {
                ImageView imageview = new ImageView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Margins are raw pixels, 10 on each side of every dot.
                params.leftMargin = 10;
                params.rightMargin = 10;
                if (j == poi) {
                    imageview.setBackgroundResource(R.drawable.dot_sel);
                } else {
                    imageview.setBackgroundResource(R.drawable.dot_nosel);
                }
                page_dot.addView(imageview, params);
                mDotView.add(j, imageview);
            }
        }
    }

    /**
     * Shows the prompt bar with the suggested text. Sending waits for the user to tap automsgBtn.
     */
    private void showAutoMsg(String automsg) {
        automsgLayout.setVisibility(View.VISIBLE);
        automsgTv.setText(automsg);

    }

    /**
     * Returns a random int from start up to but not including end, or 0 when end does not exceed
     * start. getNum(0, 4) returns 0, 1, 2 or 3, and getNum(0, 0) returns 0.
     */
    public int getNum(int start, int end) {
        if (end > start) {
            return new Random().nextInt(end - start) + start;
        }
        return 0;
    }

    /**
     * Dispatches each IM message that belongs to this room. Custom elements are routed by their
     * description: entry, combo gift, gift, mute, manager, kick and follow have dedicated
     * branches, and everything else is routed by the JSON "msgtype" field. Text elements are chat
     * or danmu lines. isFromHistory marks the five messages loaded at start, which skip animations
     * and system handling.
     */
    private void Analysis_msg(List<TIMMessage> msgs, boolean isFromHistory) {
        for (int i = 0; i < msgs.size(); i++) {
            Log.e("LiveRoomFragment", "1=" + msgs.get(i).getConversation().getType());
            if (msgs.get(i).getConversation().getType() == TIMConversationType.Group) {
                Log.e("LiveRoomFragment", "2=" + msgs.get(i).getConversation().getPeer());
                Log.e("LiveRoomFragment", "3=" + GroupID);
                // Only group messages whose peer is this room's GroupID are handled. Messages from
                // other conversations pass through untouched.
                if (msgs.get(i).getConversation().getPeer().equals(GroupID)) {
                    // The field records this message's timestamp so the LiveStarValue branch can
                    // compare it with mTimestamp.
                    timestamp = msgs.get(i).timestamp();
                    // Only the first element of each message is examined. Any further elements are
                    // ignored.
                    TIMElem elem = msgs.get(i).getElement(0);
                    int position = i;
                    Log.e("LiveRoomFragment", "4=" + elem.getType());
                    if (elem.getType() == TIMElemType.Custom) {
                        TIMCustomElem el = (TIMCustomElem) elem;
                        String msg = el.getDesc();
                        String json = new String(el.getData());
                        Log.e("LiveRoomFragment", "msg=" + msg);
                        if (msg.equals("add_videogroup")) {
                            try {
                                jsonObj = new JSONObject(json);
                                // The keys level, isGuard, ismanage, keynickname, hideState,
                                // monthTag and weekTag are required. If any is missing, getString
                                // throws and the outer catch drops the whole entry message. The
                                // optional keys below fall back to defaults.
                                String level = jsonObj.getString("level");

                                String isGuard = jsonObj.getString("isGuard");
                                String ismanage = jsonObj.getString("ismanage");
                                String keynickname = jsonObj.getString("keynickname");
                                String hideState = jsonObj.getString("hideState");
                                String live_level;
                                try {
                                    live_level = jsonObj.getString("live_level");
                                } catch (Exception e) {
                                    live_level = "";
                                }
                                String iscompany;
                                try {
                                    iscompany = jsonObj.getString("iscompany");
                                    Log.e("LiveRoomFragment", "iscompany=" + iscompany);
                                    jsonObj.getString("hideState");
                                } catch (Exception e) {
                                    Log.e("LiveRoomFragment", "done");
                                    iscompany = "0";
                                }
                                String guardlevel = "0";
                                try {
                                    guardlevel = jsonObj.getString("guardlevel");
                                } catch (Exception e) {

                                }
                                String isfansteam;
                                String fansteamname;
                                String seatid;
                                // These three share one try, so a missing fansteamName or seatid
                                // also resets isfansteam to "0". For example, isfansteam "1" with
                                // no fansteamName gives isfansteam "0", fansteamname "" and seatid
                                // "".
                                try {
                                    isfansteam = jsonObj.getString("isfansteam");
                                    fansteamname = jsonObj.getString("fansteamName");
                                    if (TextUtils.isEmpty(fansteamname)) {
                                        fansteamname = AnchorNick;
                                    }
                                    seatid = jsonObj.getString("seatid");
                                } catch (Exception e) {
                                    isfansteam = "0";
                                    fansteamname = "";
                                    seatid = "";
                                }
                                int fromtype = 0;
                                try {
                                    fromtype = jsonObj.getInt("fromtype");
                                } catch (Exception e) {
                                }
                                String isvip;
                                try {
                                    isvip = jsonObj.getString("isvip");
                                } catch (Exception e) {
                                    isvip = "0";
                                }

                                String specialeffects = "";
                                try {
                                    specialeffects = jsonObj.getString("specialeffects");
                                } catch (Exception e) {
                                }

                                String monthTag = jsonObj.getString("monthTag");
                                String weekTag = jsonObj.getString("weekTag");

                                // Copies into effectively-final locals so the lambda and the
                                // profile callback below can capture them.
                                String finalLive_level = live_level;
                                String finalIscompany = iscompany;
                                String finalGuardlevel = guardlevel;
                                String finalseatid = seatid;
                                String finalisfansteam = isfansteam;
                                String finalFansteamname = fansteamname;
                                int finalFromtype = fromtype;
                                String finalIsvip = isvip;
                                String finalSpecialeffects = specialeffects;
                                // Switches to the UI thread and then asks the SDK for the sender
                                // profile. All chat and animation work happens in the profile
                                // callback, and a profile error drops the entry line.
                                getActivity().runOnUiThread(() -> {
                                    msgs.get(position).getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                        @Override
                                        public void onError(int code, String desc) {
                                        }

                                        @Override
                                        public void onSuccess(TIMUserProfile profile) {
                                            // Uses the profile nickname and falls back to the
                                            // payload's keynickname when the profile has none.
                                            String finalNickname = profile.getNickName().toString();
                                            if (TextUtils.isEmpty(finalNickname)) {
                                                finalNickname = keynickname;
                                            }
                                            String finalAvatar = profile.getFaceUrl();

                                            //是神秘人处理
                                            if (hideState.equals("1")) {
                                                finalAvatar = (String) SPUtils.get(getActivity(), "mystery", "");
                                                finalNickname = "神秘人";
                                            }

                                            String fromId = profile.getIdentifier();
                                            int levelInt = 0;
                                            try {
                                                levelInt = Integer.parseInt(level);
                                            } catch (Exception e) {
                                            }
                                            // Animations run only for live messages, and only once
                                            // the presenter exists and permission was granted. A
                                            // seat SVGA (type "2") plays when seatid is non-empty
                                            // and not "0", and a guard SVGA (type "3") when
                                            // guardlevel is non-empty and not "0".
                                            if (mLiveAnimPresenter != null && !isFromHistory && havePre) {
                                                mLiveAnimPresenter.playEnterRoomAnim(new UserBean(fromId, finalNickname, levelInt, isGuard, finalGuardlevel, finalAvatar, "", finalSpecialeffects));
                                                //座驾
                                                if (finalseatid != null && !finalseatid.equals("") && !finalseatid.equals("0")) {
                                                    mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("2", finalseatid, "", "", 0, "", finalNickname, finalAvatar, "", ""));
                                                }
                                                //守护
                                                if (finalGuardlevel != null && !finalGuardlevel.equals("") && !finalGuardlevel.equals("0")) {
                                                    mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("3", finalGuardlevel, "", "", 0, "", finalNickname, finalAvatar, "", ""));
                                                }
                                            }
                                            if (mChatListAdapter != null) {
                                                String des;
                                                // Entry wording by source: 1 short video, 2
                                                // live-start reminder, 3 follow list, 4 share link,
                                                // anything else the plain entered-the-room text.
                                                if (finalFromtype == 1) {
                                                    des = ":通过短视频进入了直播间!";
                                                } else if (finalFromtype == 2) {
                                                    des = ":通过开播提醒进入了直播间!";
                                                } else if (finalFromtype == 3) {
                                                    des = ":通过关注列表进入了直播间!";
                                                } else if (finalFromtype == 4) {
                                                    des = ":通过分享链接进入了直播间!";
                                                } else des = ":进入了直播间!";
                                                LiveChatBean bean = new LiveChatBean(finalNickname, des, levelInt, isGuard, false, "", "", "", "", false, false, false, false, fromId, false, ismanage, finalLive_level, finalIscompany, hideState, "", finalisfansteam, finalFansteamname, false, "", null, false, finalIsvip);
                                                bean.setMontgTag(monthTag);
                                                bean.setWeekTag(weekTag);
                                                bean.setQipao(qipao);
                                                mChatListAdapter.insertItem(bean);
                                            }
                                            // In the anchor's own room every entry, history
                                            // entries included, is answered with a random welcome
                                            // phrase plus "@nickname". It goes through sendMsg
                                            // with the newcomer's id as atUserId, so it also
                                            // counts toward the first-message-of-the-day report.
                                            if (isAnchor) {
                                                if (welcomewords != null && welcomewords.size() > 0) {
                                                    int num = getNum(0, welcomewords.size());
                                                    sendMsg(false, welcomewords.get(num).getWord() + "@" + finalNickname, "@" + finalNickname, fromId, "", "", "");
                                                }
                                            }
                                        }
                                    });
                                });
                            } catch (Exception e) {

                            }

                        } else if (msg.equals("live_sendgift_totalliansong")) {
                            try {
                                // Every key here except isvip is required, including the unused
                                // gifttype and price reads. If any is missing the combo line is
                                // dropped and the stack trace logged.
                                jsonObj = new JSONObject(json);
                                String giftid = jsonObj.getString("giftid");
                                String giftname = jsonObj.getString("giftname");
                                String gifturl = jsonObj.getString("gifturl");
                                String giftnum = jsonObj.getString("giftnum");
                                String level = jsonObj.getString("level");
                                String isGuard = jsonObj.getString("isGuard");
                                String ismanage = jsonObj.getString("ismanage");
                                jsonObj.getString("gifttype");
                                String live_level = jsonObj.getString("live_level");
                                String iscompany = jsonObj.getString("iscompany");
                                String hideState = jsonObj.getString("hideState");
                                String isfansteam = jsonObj.getString("isfansteam");
                                String fansteamname = jsonObj.getString("fansteamName");
                                jsonObj.getString("price");
                                String isvip;
                                try {
                                    isvip = jsonObj.getString("isvip");
                                } catch (Exception e) {
                                    isvip = "0";
                                }
                                String monthTag = jsonObj.getString("monthTag");
                                String weekTag = jsonObj.getString("weekTag");

                                String finalIsvip = isvip;

                                getActivity().runOnUiThread(() -> {
                                    msgs.get(position).getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {

                                        @Override
                                        public void onError(int code, String desc) {

                                        }

                                        @Override
                                        public void onSuccess(TIMUserProfile profile) {
                                            String finalNickname = profile.getNickName().toString();
                                            String fromId = profile.getIdentifier();
                                            //是神秘人处理
                                            if (hideState.equals("1")) {
                                                Log.e("LiveRoomFragment", "fromavatar=" + (String) SPUtils.get(getActivity(), "mystery", ""));
                                                finalNickname = "神秘人";
                                            }
                                            int levelInt = 0;
                                            try {
                                                levelInt = Integer.parseInt(level);
                                            } catch (Exception e) {
                                            }
                                            if (mChatListAdapter != null) {
                                                LiveChatBean bean = new LiveChatBean(finalNickname, ":连送给主播" + giftname, levelInt, isGuard, true, giftname, gifturl, giftnum, giftid, false, false, false, false, fromId, false, ismanage, live_level, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, finalIsvip);
                                                bean.setMontgTag(monthTag);
                                                bean.setWeekTag(weekTag);
                                                mChatListAdapter.insertItem(bean);
                                            }
                                        }
                                    });
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (msg.equals("live_sendgift")) {
                            try {
                                Log.e("Group", "json:" + json);
                                // The keys giftid, giftname, gifturl, giftnum, level, isGuard,
                                // ismanage, avatar, monthTag and weekTag are required. gifttype,
                                // live_level, iscompany, hideState, the fan-team pair, price and
                                // isvip have fallbacks.
                                jsonObj = new JSONObject(json);
                                String giftid = jsonObj.getString("giftid");
                                String giftname = jsonObj.getString("giftname");
                                String gifturl = jsonObj.getString("gifturl");
                                String giftnum = jsonObj.getString("giftnum");
                                String level = jsonObj.getString("level");
                                String isGuard = jsonObj.getString("isGuard");
                                String ismanage = jsonObj.getString("ismanage");
                                String avatar = jsonObj.getString("avatar");
                                String monthTag = jsonObj.getString("monthTag");
                                String weekTag = jsonObj.getString("weekTag");

                                // The default "0" matters for the chat filter below: a gift
                                // outside the fixed id list whose payload has no gifttype never
                                // gets a chat line.
                                String gifttype = "0";

                                try {
                                    gifttype = jsonObj.getString("gifttype");
                                } catch (Exception e) {

                                }

                                String live_level;
                                try {
                                    live_level = jsonObj.getString("live_level");
                                } catch (Exception e) {
                                    live_level = "";
                                }

                                String iscompany;
                                try {
                                    iscompany = jsonObj.getString("iscompany");
                                } catch (Exception e) {
                                    iscompany = "0";
                                }

                                String hideState;
                                try {
                                    hideState = jsonObj.getString("hideState");
                                } catch (Exception e) {
                                    hideState = "0";
                                }

                                String isfansteam;
                                String fansteamname;
                                try {
                                    isfansteam = jsonObj.getString("isfansteam");
                                    fansteamname = jsonObj.getString("fansteamName");
                                } catch (Exception e) {
                                    isfansteam = "0";
                                    fansteamname = "";
                                }
                                String price = "0";
                                try {
                                    price = jsonObj.getString("price");
                                } catch (Exception e) {
                                }
                                String isvip;
                                try {
                                    isvip = jsonObj.getString("isvip");
                                } catch (Exception e) {
                                    isvip = "0";
                                }
                                String finalLive_level = live_level;
                                String finalIscompany = iscompany;
                                String finalHideState = hideState;
                                String finalIsfansteam = isfansteam;
                                String finalFansteamname = fansteamname;
                                String finalIsvip = isvip;
                                String finalPrice = price;
                                String finalGifttype = gifttype;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgs.get(position).getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                            @Override
                                            public void onError(int code, String desc) {

                                            }

                                            @Override
                                            public void onSuccess(TIMUserProfile profile) {
                                                String nickname = profile.getNickName().toString();
                                                String faceUrl = profile.getFaceUrl();
                                                // When the sender profile has no face URL, the
                                                // avatar from the payload is used for the animation.
                                                if (TextUtils.isEmpty(faceUrl)) {
                                                    faceUrl = avatar;
                                                }
                                                int giftnum_int = 0;
                                                try {
                                                    giftnum_int = Integer.parseInt(giftnum);
                                                } catch (Exception e) {

                                                }
                                                if (finalHideState.equals("1")) {
                                                    faceUrl = (String) SPUtils.get(getActivity(), "mystery", "");
                                                    Log.e("LiveRoomFragment", "fromavatar=" + faceUrl);
                                                    nickname = "神秘人";
                                                }

                                                String fromid = profile.getIdentifier();
                                                // Gift SVGA type "1" plays only for live messages
                                                // once the presenter and permission exist. giftnum
                                                // falls back to 0 when it is not numeric.
                                                if (mLiveAnimPresenter != null && !isFromHistory && havePre) {
                                                    mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("1", giftid, giftname, gifturl, giftnum_int, fromid, nickname, faceUrl, finalPrice, ""));
                                                }
                                                int levelInt = 0;
                                                try {
                                                    levelInt = Integer.parseInt(level);
                                                } catch (Exception e) {
                                                }
                                                LiveChatBean bean = new LiveChatBean(nickname, ":送给主播" + giftname, levelInt, isGuard, true, giftname, gifturl, giftnum, giftid, false, false, false, false, fromid, false, ismanage, finalLive_level, finalIscompany, finalHideState, "", finalIsfansteam, finalFansteamname, false, "", null, false, finalIsvip);
                                                bean.setMontgTag(monthTag);
                                                bean.setWeekTag(weekTag);
                                                // Gifts with these ids always get a chat line; any
                                                // other gift gets one only when gifttype is not "0".
                                                // SendGift and SendPackgeGift repeat the same id
                                                // list for local echoes, so all three must stay in
                                                // sync.
                                                if (giftid.equals("4") || giftid.equals("5") || giftid.equals("6") || giftid.equals("7") || giftid.equals("8") || giftid.equals("16") || giftid.equals("19") || giftid.equals("23") || giftid.equals("25") || giftid.equals("26") || giftid.equals("27") || giftid.equals("28") || giftid.equals("29") || giftid.equals("34") || giftid.equals("36") || giftid.equals("38") || giftid.equals("41") || giftid.equals("44")) {
                                                    mChatListAdapter.insertItem(bean);
                                                } else {
                                                    if (!finalGifttype.equals("0")) {
                                                        mChatListAdapter.insertItem(bean);
                                                    }
                                                }
                                            }
                                        });

                                    }

                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            // Mute notices appear only for live messages. A silence value of "1"
                            // means the mute was lifted and any other value means the user was
                            // muted. The text is kept in silenceMsg before the UI post.
                            if (msg.equals("audience_silence")) {
                                //禁言消息
                                if (!isFromHistory) {
                                    try {
                                        JSONObject object = new JSONObject(json);
                                        String nickname = object.getString("nickname");
                                        String silence = object.getString("silence");
                                        if (silence.equals("1")) {
                                            silenceMsg = "被解除禁言!";
                                        } else {
                                            silenceMsg = "被禁言!";
                                        }
                                        if (mChatListAdapter != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mChatListAdapter.insertItem(new LiveChatBean("", nickname + silenceMsg, 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (msg.equals("audience_manger")) {
                                // Manager notices appear only for live messages. Type "0" means
                                // the user was made a manager and any other type means the role
                                // was removed.
                                if (!isFromHistory) {
                                    try {
                                        JSONObject object = new JSONObject(json);
                                        String nickname = object.getString("nickname");
                                        String type = object.getString("type");
                                        String mesgs;
                                        if (type.equals("0")) {
                                            mesgs = "被主播设置为管理员";
                                        } else {
                                            mesgs = "被主播取消管理员权限";
                                        }
                                        if (mChatListAdapter != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mChatListAdapter.insertItem(new LiveChatBean("", nickname + " " + mesgs, 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (msg.equals("getout_live")) {
                                //踢出直播间消息
                                try {
                                    JSONObject object = new JSONObject(json);
                                    String touserid = object.getString("touserid");
                                    String nickname = object.getString("nickname");
                                    if (mChatListAdapter != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs for history as well as live messages. When
                                                // this device's user is the kicked one and is not
                                                // the anchor, the activity is finished; the kick
                                                // line is still inserted.
                                                if (touserid.equals(userid)) {
                                                    if (!isAnchor) {
                                                        //被踢的是自己
                                                        getActivity().finish();
                                                    }
                                                }
                                                mChatListAdapter.insertItem(new LiveChatBean("", nickname + "被踢出直播间", 0, "0", false, "", "", "", "", true, true, false, false, "", true, ismanage, "", "", "", "", "0", "", false, "", null, false, "0"));
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else if (msg.equals("follow_msg")) {
                                //关注消息
                                try {
                                    // Follow notices are shown for history as well as live
                                    // messages, with the payload's own ismanage flag.
                                    JSONObject object = new JSONObject(json);
                                    String followText = object.getString("msg");
                                    String ismanage = object.getString("ismanage");
                                    if (mChatListAdapter != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mChatListAdapter.insertItem(new LiveChatBean("", followText, 0, "0", false, "", "", "", "", true, true, false, false, "", true, ismanage, "", "", "", "", "0", "", false, "", null, false, "0"));
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Everything routed by msgtype is skipped for history messages. A
                                // payload without "msgtype", or one whose branch lacks a required
                                // key, is dropped by the catch below with its stack trace printed.
                                JSONObject jsonObj;
                                String msgtype = "";
                                try {
                                    jsonObj = new JSONObject(json);
                                    msgtype = jsonObj.getString("msgtype");
                                    Log.e("Sys_MSG", "msgtype=" + msgtype + "     &Data=" + json);
                                    Log.e("MYSTYPE_MSG", msgtype);
                                    if (msgtype != null && !isFromHistory) {
                                        if (msgtype.equals("ChatSysMsg")) {
                                            String m = jsonObj.getString("msg");
                                            //系统广播消息
                                            mChatListAdapter.insertItem(new LiveChatBean("", m, 0, "0", false, "", "", "", "", true, false, false, false, "", false, ismanage, "", "", "", "", "0", "", false, "", null, false, "0"));
                                        } else if (msgtype.equals("ShowPkYuYanH5")) {
                                            JSONArray uids = jsonObj.getJSONArray("showuid");
                                            // ShowPkYuYanH5 passes the "showuid" array to the host
                                            // unchanged.
                                            activity.showYuyan(uids);
                                            Log.e("LiveRoomFragment", "uids=" + uids.toString());
                                        } else if (msgtype.equals("LotteryTimer")) {
                                            // LotteryTimer fields are passed to showZhuanPan in
                                            // this order: lotterytype as price, showtime as
                                            // shenyu, giftname as winmult and giftmultiple as
                                            // winprice.
                                            String price = jsonObj.getString("lotterytype");
                                            String shenyu = jsonObj.getString("showtime");
                                            String winmult = jsonObj.getString("giftname");
                                            String winprice = jsonObj.getString("giftmultiple");
                                            callBackValue.showZhuanPan(price, shenyu, winmult, winprice);
                                        } else if (msgtype.equals("FlySysMsg")) {
                                            String m = jsonObj.getString("msg");
                                            //系统飞屏消息
                                            callBackValue.SendFlyMsg(m);
                                        } else if (msgtype.equals("LiveStarValue")) {
                                            //星光值
                                            String star = jsonObj.getString("star");
                                            // Star values apply only when this message is newer
                                            // than the last applied one. With mTimestamp 100, a
                                            // message stamped 90 is dropped and one stamped 120 is
                                            // shown and becomes the new mark.
                                            if (timestamp > mTimestamp) {
                                                mTimestamp = timestamp;
                                                callBackValue.showXingGuang(star);
                                            }
                                        } else if (msgtype.equals("GiftFlyMsg")) {
                                            //礼物飞屏消息
                                            String msgss = jsonObj.getString("msg");
                                            String liveuid = jsonObj.getString("liveuid");
                                            String roomid = jsonObj.getString("roomid");
                                            String gametype = jsonObj.getString("roomtype");
                                            String picturetype = jsonObj.getString("livetype");
                                            callBackValue.SendAllRoomFlyMsg(msgss, liveuid, roomid, gametype, picturetype);
                                        } else if (msgtype.equals("AdminEndLive")) {
                                            //后台关播
                                            String msgss = jsonObj.getString("msg");
                                            // Three close signals map to three host methods:
                                            // AdminEndLive carries a message for the host, EndLive
                                            // and CtrlEndLive carry none.
                                            activity.recieveServerCloseLive(msgss);
                                        } else if (msgtype.equals("EndLive")) {
                                            //主播自己关播
                                            Log.e("LiveRoomFragment", "EndLive");
                                            activity.recieveAnchorCloseLive();
                                        } else if (msgtype.equals("CtrlEndLive")) {
                                            activity.recieveCtrlCloseLive();
                                        } else if (msgtype.equals("KickUser")) {
                                            //踢人
                                            String msgss = jsonObj.getString("msg");
                                            String uid = jsonObj.getString("uid");
                                            // KickUser closes the activity only when its uid
                                            // equals this device's user id, whether anchor or
                                            // audience.
                                            if (uid.equals(userid)) {
                                                //如果是自己就直接将自己踢出去
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.finish();
                                                    }
                                                });
                                            }
                                        } else if (msgtype.equals("PopMsg")) {
                                            String msgss = jsonObj.getString("msg");
                                            String uid = jsonObj.getString("uid");
                                            if (uid.equals(userid)) {

                                            }
                                        } else if (msgtype.equals("InvitePK")) {
                                            //邀请连麦
                                            try {
                                                // All seven fields and "forbidmsg" must be present.
                                                // forbidmsg is read only as a check, and a missing
                                                // key silently drops the invitation through the
                                                // inner catch.
                                                String pkid = jsonObj.getString("pkid");
                                                String fromuid = jsonObj.getString("fromuid");
                                                String fromroomid = jsonObj.getString("fromroomid");
                                                String fromnick = jsonObj.getString("fromnick");
                                                String fromavatar = jsonObj.getString("fromavatar");
                                                String pktype = jsonObj.getString("pktype");
                                                String time = jsonObj.getString("time");
                                                jsonObj.getString("forbidmsg");
                                                activity.rec_pk_invite(pkid, fromuid, fromroomid, fromnick, fromavatar, pktype, time);
                                            } catch (Exception e) {
                                            }
                                        } else if (msgtype.equals("EndInvitePK")) {
                                            //取消邀请连麦
                                            activity.endInvitePK();
                                            // A cancelled invitation restores the activity area
                                            // and zeroes both score labels.
                                            live_pk_layout.setVisibility(View.GONE);
                                            live_vsnum_1.setText("0");
                                            live_vsnum_2.setText("0");
                                            live_activity_layout.setVisibility(View.VISIBLE);
                                            page_dot.setVisibility(View.VISIBLE);
                                        } else if (msgtype.equals("LiveGiftTaskProcess")) {
                                            //送礼进度
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        Log.e("QnlivePlayActivity", "LiveGiftTaskProcess");
                                                        String todaygiftcount = jsonObj.getString("todaygiftcount");
                                                        List<AudienceEnterLiveBean.ResultBean.LivegiftprocessBean.ListBean> processList = gson.fromJson(json, AudienceEnterLiveBean.ResultBean.LivegiftprocessBean.class).getList();
                                                        Log.e("QnlivePlayActivity", "lists=" + processList);
                                                        lists.clear();
                                                        for (int j = 0; j < processList.size(); j++) {
                                                            ListBean listBean = new ListBean();
                                                            listBean.setGiftcount(processList.get(j).getGiftcount());
                                                            lists.add(j, listBean);
                                                        }
                                                        activity.updateTaskGiftNum(todaygiftcount, lists, "1");
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });

                                        } else if (msgtype.equals("LiveEndPk")) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        String pkid = jsonObj.getString("pkid");
                                                        String pktype = jsonObj.getString("pktype");
                                                        String endMsg = jsonObj.getString("msg");
                                                        // LiveEndPk with pktype "0" sets Pk_time to -1, so
                                                        // the next countdown tick hides the score bar.
                                                        // pktype "1" rearms all three online-PK guards and
                                                        // tells the host through matchFlee.
                                                        if (pktype.equals("0")) {
                                                            //连麦pk
                                                            Pk_time = -1;
                                                        } else if (pktype.equals("1")) {
                                                            RECEIVE_STARTPK = 0;
                                                            RECEIVE_CHENGFA = 0;
                                                            RECEIVE_BAOJI = 0;
                                                            activity.matchFlee(endMsg);
                                                        }
                                                        live_pk_layout.setVisibility(View.GONE);
                                                        live_activity_layout.setVisibility(View.VISIBLE);
                                                        page_dot.setVisibility(View.VISIBLE);
                                                        live_vsnum_1.setText("0");
                                                        live_vsnum_2.setText("0");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        } else if (msgtype.equals("StartPk")) {
                                            //开始在线pk/连麦pk
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Stores the new pkid and opponent ids in the final*
                                                        // fields, so a tap on the score bar opens the
                                                        // current opponent.
                                                        finalPkid = jsonObj.getString("pkid");
                                                        String pktype = jsonObj.getString("pktype");
                                                        String pkstate = jsonObj.getString("pkstate");
                                                        String time = jsonObj.getString("time");
                                                        String selfpklevel = jsonObj.getString("selfpklevel");
                                                        finalTouid = jsonObj.getString("touid");
                                                        finalToroomid = jsonObj.getString("toroomid");
                                                        String tonick = jsonObj.getString("tonick");
                                                        String toavatar = jsonObj.getString("toavatar");
                                                        String winuid = "" + jsonObj.getString("winuid");
                                                        String startliveuid = "" + jsonObj.getString("startliveuid");
                                                        if (pktype.equals("0")) {
                                                            //连麦pk开始返回
                                                            live_pk_layout.setVisibility(View.VISIBLE);
                                                            live_activity_layout.setVisibility(View.GONE);
                                                            page_dot.setVisibility(View.GONE);
                                                            pk_toNick.setText(tonick + ":");
                                                            // pkstate "2" ends a link-mic PK: it stops the
                                                            // countdown, restores the activity area and opens
                                                            // the result dialog with both star totals. Any other
                                                            // state restarts the countdown from "time".
                                                            if (pkstate.equals("2")) {
                                                                //结束
                                                                Pk_time = 0;
                                                                handler.removeMessages(1);
                                                                live_pk_layout.setVisibility(View.GONE);
                                                                live_vsnum_1.setText("0");
                                                                live_vsnum_2.setText("0");
                                                                live_activity_layout.setVisibility(View.VISIBLE);
                                                                page_dot.setVisibility(View.VISIBLE);
                                                                String selflivestar = jsonObj.getString("selflivestar");
                                                                String tolivestar = jsonObj.getString("tolivestar");
                                                                boolean iswin = false;
                                                                boolean isdogfall = false;
                                                                // winuid equal to AnchorID means this room won, and
                                                                // winuid "0" means a draw. For winuid "0" with any
                                                                // other anchor id, iswin is false and isdogfall
                                                                // true.
                                                                if (winuid.equals(AnchorID)) {
                                                                    //自己赢
                                                                    iswin = true;
                                                                } else {
                                                                    iswin = false;
                                                                }
                                                                if (winuid.equals("0")) {
                                                                    //平局
                                                                    isdogfall = true;
                                                                } else {
                                                                    isdogfall = false;
                                                                }
                                                                new live_pkresule_dialog(Anchor_Avatar, toavatar, selflivestar, tolivestar, iswin, isdogfall).show(getActivity().getSupportFragmentManager(), "live_pkresule_dialog");
                                                            } else {
                                                                try {
                                                                    // A non-numeric "time" gives 0, so the first tick
                                                                    // immediately hides the bar.
                                                                    Pk_time = Integer.parseInt(time);
                                                                } catch (Exception e) {
                                                                    Pk_time = 0;
                                                                }
                                                                // Removing pending ticks before posting keeps a
                                                                // single countdown chain. Without it, two chains
                                                                // would each decrement Pk_time, so it would fall
                                                                // twice per second.
                                                                handler.removeMessages(1);
                                                                handler.sendEmptyMessageDelayed(1, 1000);
                                                                live_pk_layout.setVisibility(View.VISIBLE);
                                                                live_activity_layout.setVisibility(View.GONE);
                                                                page_dot.setVisibility(View.GONE);
                                                            }
                                                            int fromlevel = Integer.parseInt(selfpklevel);
                                                            if (fromlevel == 0) {
                                                                pk_level_num.setImageResource(R.mipmap.even_wheat_threw0);
                                                            } else if (fromlevel > 0 && fromlevel <= 5) {
                                                                if (fromlevel == 1) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw1);
                                                                } else if (fromlevel == 2) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw2);
                                                                } else if (fromlevel == 3) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw3);
                                                                } else if (fromlevel == 4) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw4);
                                                                } else if (fromlevel == 5) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_threw5);
                                                                }
                                                            } else if (fromlevel >= 6 && fromlevel <= 10) {
                                                                if (fromlevel == 6) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_two1);
                                                                } else if (fromlevel == 7) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_two2);
                                                                } else if (fromlevel == 8) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_two3);
                                                                } else if (fromlevel == 9) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_two4);
                                                                } else if (fromlevel == 10) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_two5);
                                                                }
                                                            } else if (fromlevel >= 11 && fromlevel <= 15) {
                                                                if (fromlevel == 11) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_one1);
                                                                } else if (fromlevel == 12) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_one2);
                                                                } else if (fromlevel == 13) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_one3);
                                                                } else if (fromlevel == 14) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_one4);
                                                                } else if (fromlevel == 15) {
                                                                    pk_level_num.setImageResource(R.mipmap.even_wheat_one5);
                                                                }
                                                            }
                                                        } else if (pktype.equals("1")) {
                                                            //在线pk开始返回
                                                            String toliveurl = jsonObj.getString("toliveurl");
                                                            String touid = jsonObj.getString("touid");
                                                            String toroomid = jsonObj.getString("toroomid");
                                                            if (pkstate.equals("1")) {
                                                                // Online PK start (pkstate "1") is acted on once: it
                                                                // plays the animation, moves the entry animation
                                                                // down and starts the host's online PK. Later
                                                                // duplicates are ignored until a PK end rearms the
                                                                // counter.
                                                                if (RECEIVE_STARTPK == 0) {
                                                                    if (mLiveAnimPresenter != null)
                                                                        mLiveAnimPresenter.playOnlinePkAnim();
                                                                    changeChatHeight(true);
                                                                    activity.startOnlinePK(GroupID, time, pkstate, toliveurl, toroomid, touid, toavatar, tonick, finalPkid, startliveuid);
                                                                    RECEIVE_STARTPK++;
                                                                }
                                                            } else if (pkstate.equals("2")) {
                                                                // Online PK result (pkstate "2") shows the winner
                                                                // and starts the penalty time once per PK.
                                                                if (RECEIVE_CHENGFA == 0) {
                                                                    activity.showPKResult(winuid);
                                                                    activity.pkChengFaTime(time, winuid);
                                                                    RECEIVE_CHENGFA++;
                                                                }
                                                            }
                                                            // During online PK both the score bar and the
                                                            // activity area stay hidden for either pkstate.
                                                            live_pk_layout.setVisibility(View.GONE);
                                                            live_vsnum_1.setText("0");
                                                            live_vsnum_2.setText("0");
                                                            live_activity_layout.setVisibility(View.GONE);
                                                            page_dot.setVisibility(View.GONE);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // A missing key hides the PK and activity areas, the
                                                        // same as the online-PK outcome. The non-JSON
                                                        // exceptions that this catch does not cover, such as
                                                        // a bad selfpklevel, are not handled here.
                                                        live_pk_layout.setVisibility(View.GONE);
                                                        live_vsnum_1.setText("0");
                                                        live_vsnum_2.setText("0");
                                                        live_activity_layout.setVisibility(View.GONE);
                                                        page_dot.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                        } else if (msgtype.equals("StartPkBj")) {
                                            //连麦pk惩罚开始返回
                                            if (RECEIVE_BAOJI == 0) {
                                                String time = jsonObj.getString("time");
                                                activity.pkBaoJiTime(time);
                                                RECEIVE_BAOJI++;
                                                live_pk_layout.setVisibility(View.GONE);
                                                live_vsnum_1.setText("0");
                                                live_vsnum_2.setText("0");
                                                live_activity_layout.setVisibility(View.GONE);
                                                page_dot.setVisibility(View.GONE);
                                            }
                                        } else if (msgtype.equals("PkLiveStar")) {
                                            //pk中途更新自己与对方的星光值
                                            getActivity().runOnUiThread(() -> {
                                                try {
                                                    String liveuid = jsonObj.getString("liveuid");
                                                    String livestar = jsonObj.getString("livestar");
                                                    String pktype = jsonObj.getString("pktype");
                                                    String toliveuid = jsonObj.getString("toliveuid");
                                                    String tolivestar = jsonObj.getString("tolivestar");

                                                    //连麦pk
                                                    if (pktype.equals("0")) {
                                                        live_pk_layout.setVisibility(View.VISIBLE);
                                                        live_activity_layout.setVisibility(View.GONE);
                                                        page_dot.setVisibility(View.GONE);
                                                        if (liveuid.equals(AnchorID)) {
                                                            live_vsnum_1.setText("" + livestar);
                                                        } else {
                                                            live_vsnum_2.setText("" + livestar);
                                                        }
                                                    } else if (pktype.equals("1")) {
                                                        live_pk_layout.setVisibility(View.GONE);
                                                        live_vsnum_1.setText("0");
                                                        live_vsnum_2.setText("0");
                                                        live_activity_layout.setVisibility(View.GONE);
                                                        page_dot.setVisibility(View.GONE);
                                                        activity.updateStar(liveuid, livestar, toliveuid, tolivestar);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            });

                                        } else if (msgtype.equals("PkLiveContributorRank")) {
                                            //返回pk时的贡献榜
                                            PkLiveRankBean rankBean = new Gson().fromJson(jsonObj.toString(), PkLiveRankBean.class);
                                            activity.showPkRankResult(rankBean);

                                        } else if (msgtype.equals("EndPk")) {
                                            //结束pk
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        String pkid = jsonObj.getString("pkid");
                                                        String pktype = jsonObj.getString("pktype");
                                                        live_pk_layout.setVisibility(View.GONE);
                                                        live_vsnum_1.setText("0");
                                                        live_vsnum_2.setText("0");
                                                        live_activity_layout.setVisibility(View.VISIBLE);
                                                        page_dot.setVisibility(View.VISIBLE);
                                                        // Any EndPk restores the activity area and shows a
                                                        // toast. Only pktype "1" also rearms the guards,
                                                        // ends the host's online PK and moves the entry
                                                        // animation back up.
                                                        if (pktype.equals("0")) {
                                                            //连麦pk
                                                        } else if (pktype.equals("1")) {
                                                            //在线PK结束
                                                            RECEIVE_STARTPK = 0;
                                                            RECEIVE_CHENGFA = 0;
                                                            RECEIVE_BAOJI = 0;
                                                            activity.endOnlinePk();
                                                            changeChatHeight(false);
                                                        }
                                                        ToastUtil.show("PK结束");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                        } else if (msgtype.equals("OpenGuard")) {
                                            //开通特权动画
                                            if (isFromHistory)
                                                continue;
                                            // A guard purchase plays guard SVGA type "3" with the
                                            // buyer's nickname and avatar from the payload.
                                            String fromnick = jsonObj.getString("fromnick");
                                            String fromavatar = jsonObj.getString("fromavatar");
                                            String guardlevel = jsonObj.getString("guardlevel");
                                            if (havePre && mLiveAnimPresenter != null)
                                                mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("3", guardlevel, "", "", 0, "", fromnick, fromavatar, "", ""));
                                        } else if (msgtype.equals("LiveBoxOpen")) {
                                            // Box openings require all eight keys and play the
                                            // presenter's star-light animation only when
                                            // permission was granted.
                                            String uid = jsonObj.getString("uid");
                                            String nickname = jsonObj.getString("nickname");
                                            String avatar = jsonObj.getString("avatar");
                                            String giftname = jsonObj.getString("giftname");
                                            String giftimg = jsonObj.getString("giftimg");
                                            String boxtype = jsonObj.getString("boxtype");
                                            String msg1 = jsonObj.getString("msg1");
                                            String msg2 = jsonObj.getString("msg2");
                                            if (havePre && mLiveAnimPresenter != null)
                                                mLiveAnimPresenter.playStarLightAnim(new OpenBoxBean(uid, nickname, avatar, giftname, giftimg, boxtype, msg1, msg2));
                                        } else if (msgtype.equals("GetTrueLoveLevelProcess")) {
                                            String reward = jsonObj.getString("reward");
                                            String m = jsonObj.getString("msg");
                                            // "msg" must hold at least two comma-separated parts:
                                            // "a,b" gives "a" and "b", while a message without a
                                            // comma throws and is dropped. The animation plays
                                            // only when "reward" is non-empty.
                                            String[] split = m.split(",");
                                            String msg01 = split[0];
                                            String msg02 = split[1];
                                            if (!TextUtils.isEmpty(reward)) {
                                                if (mLiveAnimPresenter != null)
                                                    mLiveAnimPresenter.playTrueLove(msg01, msg02);
                                            }
                                        } else if (msgtype.equals("ShowEffect")) {
                                            try {
                                                // "fileid" is required but unused; the fly message
                                                // is sent only when "msg" is non-empty.
                                                jsonObj.getString("fileid");
                                                String m = jsonObj.getString("msg");
                                                if (m != null && !m.equals(""))
                                                    callBackValue.SendFlyMsg(m);
                                            } catch (Exception e) {

                                            }
                                        } else if (msgtype.equals("LuckyGiftDiamand")) {
                                            //幸运礼物钻石飘屏
                                            getActivity().runOnUiThread(() -> {
                                                // Lucky-gift wins become a danmu-style item in the
                                                // presenter; a missing key drops it.
                                                try {
                                                    String nickname = jsonObj.getString("nickname");
                                                    String avatar = jsonObj.getString("avatar");
                                                    String mult = jsonObj.getString("mult");
                                                    String giftname = jsonObj.getString("giftname");
                                                    String awardmsg = jsonObj.getString("awardmsg");
                                                    String luckyaward = jsonObj.getString("luckyaward");
                                                    if (mLiveAnimPresenter != null)
                                                        mLiveAnimPresenter.addBackDriDanmu(new LuckyGiftDiamandBean(avatar, nickname, mult, giftname, awardmsg, luckyaward));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            });

                                        } else if (("GameRoomFlyMsg").equals(msgtype)) {
                                            // Game fly messages go to the host and also add a chat
                                            // line that carries the room notice text with the
                                            // GameMsg attached.
                                            String msgss = jsonObj.getString("msg");
                                            String icourl = jsonObj.getString("icourl");
                                            String gametype = jsonObj.getString("gametype");
                                            String gameid = jsonObj.getString("gameid");
                                            activity.SendFlyMsg1(new LiveChatBean.GameMsg(msgss, icourl, gametype, gameid));
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", "" + gonggao, 0, "", false, "", "", "", "", true, true, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", new LiveChatBean.GameMsg(msgss, icourl, gametype, gameid), false, "0"));
                                        } else if (msgtype.equals("LiveRedbagTimer")) {
                                            // Red-bag countdown data goes straight to the host's
                                            // prize button.
                                            String showtime = jsonObj.getString("showtime");
                                            String redcount = jsonObj.getString("redcount");
                                            activity.showPrizeButton(showtime, redcount);

                                        } else if (msgtype.equals("LiveRedbagChat")) {
                                            String showmsg = jsonObj.getString("showmsg");
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", showmsg, 0, "", false, "", "", "", "", false, false, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, true, "0"));
                                        } else if (msgtype.equals("LiveRedbagResult")) {
                                            // The whole payload is parsed as PrizeRed and its list
                                            // is handed to the prize dialog.
                                            PrizeRed prizeRed = gson.fromJson(json, PrizeRed.class);
                                            List prizeList = prizeRed.getList();
                                            Log.e("LiveRoomFragment", "prizeList=" + prizeList.toString());
                                            activity.showPrizeDialog(prizeList);
                                        } else if (msgtype.equals("RedBagSendMsg")) {
                                            // These broadcast lines differ by the trailing integer
                                            // passed to LiveChatBean: LuckTurnTable 1, Looting 2,
                                            // LuckGift 3, StarlightGem 4, TrueLoveStory 5 and
                                            // RedBagSendMsg 6. RedBagSendMsg also fills roomid,
                                            // livetype, roomtype and liveuid slots.
                                            String msgText = jsonObj.getString("msg");
                                            String roomid = jsonObj.getString("roomid");
                                            String liveType = jsonObj.getString("livetype");
                                            String roomtype = jsonObj.getString("roomtype");
                                            String liveuid = jsonObj.getString("liveuid");
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", msgText, 0, "", false, "", "", "", roomid, true, false, false, false, userid, false, ismanage, "", liveType, roomtype, liveuid, "0", "", false, "", null, true, "0", 6));
                                        } else if (msgtype.equals("LuckTurnTableSendMsg")) {
                                            String msgText = jsonObj.getString("msg");
                                            if (mChatListAdapter == null) continue;
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", msgText, 0, "", false, "", "", "", "", true, false, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, true, "0", 1));
                                        } else if (msgtype.equals("LootingSendMsg")) {
                                            String msgText = jsonObj.getString("msg");
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", msgText, 0, "", false, "", "", "", "", true, false, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, true, "0", 2));
                                        } else if (msgtype.equals("LuckGiftSendMsg")) {
                                            String msgText = jsonObj.getString("msg");
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", msgText, 0, "", false, "", "", "", "", true, false, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, true, "0", 3));
                                        } else if (msgtype.equals("StarlightGem")) {
                                            String msgText = jsonObj.getString("msg");
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", msgText, 0, "", false, "", "", "", "", true, false, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, true, "0", 4));
                                        } else if (msgtype.equals("TrueLoveStory")) {
                                            String msgText = jsonObj.getString("msg");
                                            if (mChatListAdapter != null)
                                                mChatListAdapter.insertItem(new LiveChatBean("", msgText, 0, "", false, "", "", "", "", true, false, false, false, userid, false, ismanage, "", "", "", "", "0", "", false, "", null, true, "0", 5));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (elem.getType() == TIMElemType.Text) {
                        // Text elements hold chat JSON. The sender profile is fetched first, then
                        // the parsed values are posted to the UI thread. A profile error or any
                        // missing required key drops the line.
                        String json = ((TIMTextElem) elem).getText().toString();
                        msgs.get(i).getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                            @Override
                            public void onError(int code, String s) {

                            }

                            @Override
                            public void onSuccess(TIMUserProfile timUserProfile) {
                                try {
                                    String fromId = timUserProfile.getIdentifier();
                                    // Required keys are level, msg, isDanmu, isGuard and ismanage.
                                    // atUserId, atStr, live_level, iscompany with hideState, the
                                    // fan-team pair and isvip are optional.
                                    jsonObj = new JSONObject(json);
                                    String level = jsonObj.getString("level");
                                    String msg = jsonObj.getString("msg");
                                    String isDanmu = jsonObj.getString("isDanmu");
                                    String isGuard = jsonObj.getString("isGuard");
                                    String ismanage = jsonObj.getString("ismanage");
                                    // A one-slot array holds atUserId so the later Runnable can
                                    // read a value that is only sometimes assigned. An absent key
                                    // leaves it null.
                                    String[] atUserId = new String[1];
                                    if (jsonObj.has("atUserId")) {
                                        atUserId[0] = jsonObj.getString("atUserId");
                                    }

                                    String atStr;
                                    try {
                                        atStr = jsonObj.getString("atStr");
                                        Log.e("LiveRoomFragment", "atStr=" + atStr);
                                    } catch (Exception e) {
                                        atStr = "";
                                    }

                                    String live_level;
                                    try {
                                        live_level = jsonObj.getString("live_level");
                                    } catch (Exception e) {
                                        live_level = "";
                                    }

                                    String iscompany;
                                    String hideState;
                                    // iscompany and hideState share one try, so a payload lacking
                                    // hideState also resets iscompany to "0".
                                    try {
                                        iscompany = jsonObj.getString("iscompany");

                                        hideState = jsonObj.getString("hideState");
                                    } catch (Exception e) {
                                        iscompany = "0";
                                        hideState = "0";
                                    }

                                    String isfansteam;
                                    String fansteamname;
                                    try {
                                        isfansteam = jsonObj.getString("isfansteam");
                                        fansteamname = jsonObj.getString("fansteamName");
                                    } catch (Exception e) {
                                        isfansteam = "0";
                                        fansteamname = "";
                                    }

                                    String isvip;
                                    try {
                                        isvip = jsonObj.getString("isvip");
                                    } catch (Exception e) {
                                        isvip = "0";
                                    }

                                    String finalLive_level = live_level;
                                    String finalIscompany = iscompany;
                                    String finalHideState = hideState;
                                    String faceUrl = timUserProfile.getFaceUrl();
                                    String finalAtStr = atStr;
                                    String nick;
                                    //是神秘人处理
                                    if (finalHideState.equals("1")) {
                                        faceUrl = (String) SPUtils.get(getActivity(), "mystery", "");
                                        nick = "神秘人";
                                    } else {
                                        nick = timUserProfile.getNickName().toString();
                                    }
                                    String finalIsfansteam = isfansteam;
                                    String finalFansteamname = fansteamname;
                                    String finalIsvip = isvip;
                                    String fromnick = nick;
                                    String fromavatar = faceUrl;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int levelInt = 0;
                                            try {
                                                levelInt = Integer.parseInt(level);
                                            } catch (Exception e) {
                                                levelInt = 0;
                                            }
                                            LiveChatBean bean;
                                            // isDanmu "1" adds a scrolling danmu through the
                                            // presenter and a chat line with the danmu flag set.
                                            // Any other value adds a normal chat line.
                                            if (isDanmu.equals("1")) {
                                                //是弹幕
                                                if (mLiveAnimPresenter != null) {
                                                    mLiveAnimPresenter.addDanmu(new ReceiveDanMuBean(fromId, "", "", "", "", "", 1, "", "", fromnick, fromavatar, msg, finalHideState));
                                                }
                                                bean = new LiveChatBean(fromnick, ":" + msg, levelInt, isGuard, false, "", "", "", "", false, false, false, true, fromId, false, ismanage, finalLive_level, finalIscompany, finalHideState, "", finalIsfansteam, finalFansteamname, false, finalAtStr, null, false, finalIsvip);
                                                mChatListAdapter.insertItem(bean);
                                            } else {
                                                // The extra atUserId constructor argument is used
                                                // only when the payload named a target user.
                                                if (TextUtils.isEmpty(atUserId[0])) {
                                                    bean = new LiveChatBean(fromnick, ":" + msg, levelInt, isGuard, false, "", "", "", "", false, false, false, false, fromId, false, ismanage, finalLive_level, finalIscompany, finalHideState, "", finalIsfansteam, finalFansteamname, false, finalAtStr, null, false, finalIsvip);
                                                } else {
                                                    bean = new LiveChatBean(fromnick, ":" + msg, levelInt, isGuard, false, "", "", "", "", false, false, false, false, fromId, false, ismanage, finalLive_level, finalIscompany, finalHideState, "", finalIsfansteam, finalFansteamname, false, finalAtStr, null, false, finalIsvip, atUserId[0]);
                                                }
                                                mChatListAdapter.insertItem(bean);

                                            }
                                        }
                                    });
                                } catch (Exception e) {

                                }
                            }
                        });

                    }

                }
            }
        }
    }

    /**
     * Run by LiveRoomEnterMessageTask: looks up the sender of an "enter room" message (list.get(index))
     * and then, like Analysis_msg's add_videogroup branch, adds the enter line to the chat, greets the
     * newcomer when this is the anchor's room, and plays the enter animations (not when roaming in
     * from history).
     */
    void addEnterMessage(List list, int index, String name, int fromtype, String level, String isguard, String ismanage,
                      String liveLevel, String isCompany, String hideState, String isfansteam, String fansteamname,
                      String isvip, String monthTag, String weekTag, boolean isRoaming, String guardLevel,
                      String seatid, String specialeffects) {
        ((TIMMessage) list.get(index)).getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile profile) {
                String id = profile.getIdentifier();
                String img = profile.getFaceUrl();
                // For hidden senders only the avatar is swapped; name is used exactly as passed
                // in.
                if ("1".equals(hideState)) {
                    img = (String) SPUtils.get(getActivity(), "mystery", "");
                }
                String des;
                if (fromtype == 1) {
                    des = ":通过短视频进入了直播间!";
                } else if (fromtype == 2) {
                    des = ":通过开播提醒进入了直播间!";
                } else if (fromtype == 3) {
                    des = ":通过关注列表进入了直播间!";
                } else if (fromtype == 4) {
                    des = ":通过分享链接进入了直播间!";
                } else {
                    des = ":进入了直播间!";
                }
                int lv = 0;
                try {
                    lv = Integer.parseInt(level);
                } catch (Exception e) {
                }
                LiveChatBean enterChatBean = new LiveChatBean(name, des, lv, isguard, false, "", "", "", "", false, false, false, false, id, false, ismanage, liveLevel, isCompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip);
                enterChatBean.setMontgTag(monthTag);
                enterChatBean.setWeekTag(weekTag);
                enterChatBean.setQipao(qipao);
                mChatListAdapter.insertItem(enterChatBean);
                if (isAnchor) {
                    if (welcomewords != null && welcomewords.size() > 0) {
                        int num = getNum(0, welcomewords.size());
                        sendMsg(false, welcomewords.get(num).getWord() + "@" + name, "@" + name, id, "", "", "");
                    }
                }
                // isRoaming suppresses all animations. The seat and guard SVGAs also need havePre
                // and either guard flag "1" or a seatid that is not empty and not "0".
                if (mLiveAnimPresenter != null && !isRoaming) {
                    mLiveAnimPresenter.playEnterRoomAnim(new UserBean(id, name, lv, isguard, guardLevel, img, seatid, specialeffects));
                    // Example: isguard "0", seatid "12", guardLevel "0" passes the outer test and
                    // plays only the seat SVGA (type "2").
                    if (havePre && (isguard.equals("1") || (!seatid.equals("") && !seatid.equals("0")))) {
                        if (seatid != null && !seatid.equals("") && !seatid.equals("0")) {
                            mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("2", seatid, "", "", 0, "", name, img, "", ""));
                        }
                        if (guardLevel != null && !guardLevel.equals("") && !guardLevel.equals("0")) {
                            mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("3", guardLevel, "", "", 0, "", name, img, "", ""));
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Run by LiveRoomComboGiftMessageTask: looks up the sender of a "combo gift" message (list.get(index))
     * and adds its line to the chat, like Analysis_msg's live_sendgift_totalliansong branch.
     */
    void addComboGiftMessage(List list, int index, String hideState, String level, String giftname, String isguard,
                      String gifturl, String giftnum, String giftid, String ismanage, String liveLevel,
                      String isCompany, String isfansteam, String fansteamname, String isvip, String monthTag,
                      String weekTag) {
        ((TIMMessage) list.get(index)).getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onSuccess(TIMUserProfile profile) {
                // The profile nickname is used unless hideState is "1", in which case the fixed
                // hidden nickname replaces it.
                String name = profile.getNickName().toString();
                if (hideState.equals("1")) {
                    Log.e("LiveRoomFragment", "fromavatar=" + (String) SPUtils.get(getActivity(), "mystery", ""));
                    name = "神秘人";
                }
                String id = profile.getIdentifier();
                int lv = 0;
                try {
                    lv = Integer.parseInt(level);
                } catch (Exception e) {
                }
                LiveChatBean comboChatBean = new LiveChatBean(name, ":连送给主播" + giftname, lv, isguard, true, giftname, gifturl, giftnum, giftid, false, false, false, false, id, false, ismanage, liveLevel, isCompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip);
                comboChatBean.setMontgTag(monthTag);
                comboChatBean.setWeekTag(weekTag);
                mChatListAdapter.insertItem(comboChatBean);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the presenter's queue before dropping it, so queued animations do not outlive the
        // view.
        if (mLiveAnimPresenter != null) {
            mLiveAnimPresenter.clearAnimQueue();
            mLiveAnimPresenter = null;
        }

        // Unregisters the IM listener so Analysis_msg stops receiving messages for this dead
        // fragment.
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
            timMessageListener = null;
        }
        if (mChatListAdapter != null) {
            mChatListAdapter.clear();
            mChatListAdapter = null;
        }
        if (conversation != null) {
            conversation = null;
        }

        // Removes every pending tick (countdown, carousel, delayed hints) before dropping the
        // handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /*
     * 在线pk时下移进场动画
     */
    private void changeChatHeight(boolean isPk) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) enter_room.getLayoutParams();
        if (isPk) {
            // Online PK pushes the entry animation 50 dp down, converted to pixels by DisplayUtil,
            // and the end of PK restores a 0 top margin. enter_room must already be set by
            // initView.
            layoutParams.topMargin = DisplayUtil.INSTANCE.dp2px(requireActivity(), 50.0F);
        } else {
            layoutParams.topMargin = 0;
        }
        enter_room.setLayoutParams(layoutParams);
    }

    public void setStartPkTime(int poi) {
        // Lets the host set the online-PK start guard directly: 0 allows the next StartPk with
        // pkstate "1" to act, and any other value blocks it.
        RECEIVE_STARTPK = poi;
    }

    /**
     * Announces this audience member's entry to the group. Its keys match those read by
     * Analysis_msg's add_videogroup branch, which needs level, isGuard, ismanage, keynickname,
     * hideState, monthTag and weekTag. On success the member's own entry line and animations are
     * shown locally.
     */
    private void sendAddGroupMSG() {
        TIMMessage msg = new TIMMessage();

        TIMCustomElem elem = new TIMCustomElem();
        // Applies the anchor-nickname fallback to the field itself, so later payloads carry the
        // same fan-team name.
        if (TextUtils.isEmpty(fansteamname)) {
            fansteamname = AnchorNick;
        }

        try {
            JSONObject mjsonObject = new JSONObject();

            mjsonObject.put("msg", "add_videogroup");
            mjsonObject.put("msgtype", "add_videogroup");
            mjsonObject.put("level", u_level);
            mjsonObject.put("isGuard", isGuard);
            mjsonObject.put("ismanage", ismanage);
            mjsonObject.put("live_level", mLiveLevel);
            mjsonObject.put("iscompany", iscompany);
            mjsonObject.put("hideState", hideState);
            mjsonObject.put("isfansteam", isfansteam);
            mjsonObject.put("fansteamName", fansteamname);
            mjsonObject.put("guardlevel", guardlevel);
            mjsonObject.put("seatid", seatid);
            mjsonObject.put("fromtype", fromtype);
            mjsonObject.put("isvip", isvip);
            mjsonObject.put("keynickname", nickname);
            mjsonObject.put("specialeffects", specialeffects);
            mjsonObject.put("monthTag", monthTag);
            mjsonObject.put("weekTag", weekTag);
            mjsonObject.put("qipao", qipao);

            elem.setData(mjsonObject.toString().getBytes());
            elem.setDesc("add_videogroup");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();

        // Offline push is disabled, as in every send in this fragment.
        settings.setEnabled(false);

        msg.setOfflinePushSettings(settings);

        // A non-zero result from addElement aborts the send and logs the failure.
        if (msg.addElement(elem) != 0) {
            Log.e("Group", "添加消息体失败");
            return;
        }
        if (conversation == null) return;

        TIMValueCallBack callback = new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {
                // Send errors are toasted only for the anchor; audience entry failures stay
                // silent.
                if (isAnchor) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                        }
                    });
                }
            }


            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The stored level string becomes the chat level; a non-numeric value gives 0.
                int userLevel = 0;
                try {
                    userLevel = Integer.parseInt(u_level);
                } catch (Exception e) {
                    userLevel = 0;
                }
                if (mChatListAdapter != null) {
                    Log.e(TAG, "加群成功");
                    String des = "";
                    if (fromtype == 1) {
                        des = ":通过短视频进入了直播间!";
                    } else if (fromtype == 2) {
                        des = ":通过开播提醒进入了直播间!";
                    } else if (fromtype == 3) {
                        des = ":通过关注列表进入了直播间!";
                    } else if (fromtype == 4) {
                        des = ":通过分享链接进入了直播间!";
                    } else des = ":进入了直播间!";
                    LiveChatBean bean = new LiveChatBean(nickname, des, userLevel, isGuard, false, "", "", "", "", false, false, false, false, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip);
                    bean.setQipao(qipao);
                    bean.setMontgTag(monthTag);
                    bean.setWeekTag(weekTag);
                    mChatListAdapter.insertItem(bean);
                }
                if (mLiveAnimPresenter != null) {
                    mLiveAnimPresenter.playEnterRoomAnim(new UserBean(userid, nickname, userLevel, isGuard, guardlevel, avatar, "", specialeffects));
                    // Like addEnterMessage, seat and guard SVGAs need havePre and either guard
                    // flag "1" or a non-empty seatid that is not "0". The outer test calls
                    // seatid.equals, so seatid must be non-null here.
                    if (havePre && (isGuard.equals("1") || (!seatid.equals("") && !seatid.equals("0")))) {
                        //防止没有文件读写权限导致的崩溃
                        //是守护或是座驾
                        if (seatid != null && !seatid.equals("") && !seatid.equals("0")) {
                            mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("2", seatid, "", "", 0, "", nickname, avatar, "", ""));
                        }
                        if (guardlevel != null && !guardlevel.equals("") && !guardlevel.equals("0")) {
                            mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("3", guardlevel, "", "", 0, "", nickname, avatar, "", ""));
                        }
                    }
                }
            }
        };

        conversation.sendMessage(msg, callback);


    }

    /**
     * Sends the suggested auto-message as an ordinary text chat line with isDanmu "0". Receivers
     * parse it in Analysis_msg's text branch, and on success the line is echoed locally.
     */
    private void sendAutoMSG(String automsg) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        try {
            JSONObject mjsonObject = new JSONObject();
            mjsonObject.put("isDanmu", "0");
            mjsonObject.put("msg", automsg);
            mjsonObject.put("level", u_level);
            mjsonObject.put("isGuard", isGuard);
            mjsonObject.put("ismanage", ismanage);
            mjsonObject.put("live_level", mLiveLevel);
            mjsonObject.put("iscompany", iscompany);
            mjsonObject.put("hideState", hideState);
            mjsonObject.put("isfansteam", isfansteam);
            mjsonObject.put("fansteamName", fansteamname);
            mjsonObject.put("msgtype", fansteamname);
            mjsonObject.put("isvip", isvip);
            elem.setText(mjsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();

        settings.setEnabled(false);

        msg.setOfflinePushSettings(settings);

        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) return;
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnchor) {
                            ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                        } else {
                            // Audience send failures show a fixed toast that says the text
                            // contains banned words or the user is muted. The anchor sees the raw
                            // code and description.
                            ToastUtil.show("无法发言!您文字中含有违规字或已被管理员禁言");
                        }
                    }
                });

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (mChatListAdapter != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int userLevel = 0;
                            try {
                                userLevel = Integer.parseInt(u_level);
                            } catch (Exception e) {
                                userLevel = 0;
                            }
                            mChatListAdapter.insertItem(new LiveChatBean(nickname, ":" + automsg, userLevel, isGuard, false, "", "", "", "", false, false, false, false, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip));
                        }
                    });
                }
            }
        });
    }

    /**
     * Broadcasts a mute change for another user with silence "1" for lifting and anything else for
     * muting. Receivers use only nickname and silence from this payload. The notice text is stored
     * in contextmsg so the success callback can echo it.
     */
    public void sendAudienceSilenceMSG(String touserid, String nickname, String silence) {
        //禁言
        TIMMessage msg = new TIMMessage();
        if (silence.equals("1")) {
            contextmsg = "被解除禁言!";
        } else {
            contextmsg = "被禁言!";
        }
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject mjsonObject = new JSONObject();
            mjsonObject.put("touserid", touserid);
            mjsonObject.put("nickname", nickname);
            mjsonObject.put("ismanage", ismanage);
            mjsonObject.put("msgtype", "audience_silence");
            mjsonObject.put("live_level", mLiveLevel);
            mjsonObject.put("silence", silence);
            mjsonObject.put("iscompany", iscompany);
            mjsonObject.put("hideState", hideState);
            mjsonObject.put("isvip", isvip);
            elem.setData(mjsonObject.toString().getBytes());
            elem.setDesc("audience_silence");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();

        settings.setEnabled(false);

        msg.setOfflinePushSettings(settings);

        if (msg.addElement(elem) != 0) {
            Log.e("Group", "添加消息体失败");
            return;
        }
        if (conversation == null) return;

        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnchor) {
                            ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                //显示
                try {
                    Log.e("Group", "发送消息成功");
                    // Echoes the notice locally; any exception while inserting is swallowed.
                    if (mChatListAdapter != null)
                        mChatListAdapter.insertItem(new LiveChatBean("", nickname + contextmsg, 0, "0", false, "", "", "", "", true, false, false, false, "", false, ismanage, "", iscompany, hideState, "", "0", "", false, "", null, false, isvip));
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Broadcasts a manager role change: type "0" appoints the user and any other type removes the
     * role. The success callback echoes the notice locally.
     */
    public void sendLiveMangerMSG(String type, String nickname, String touserid) {
        TIMMessage msg = new TIMMessage();
        String mesgs = "";
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject mjsonObject = new JSONObject();
            if (type.equals("0")) {
                mesgs = "被主播设为管理员!";

            } else {
                mesgs = "被主播取消管理员权限!";
            }
            mjsonObject.put("nickname", nickname);
            mjsonObject.put("touserid", touserid);
            mjsonObject.put("type", type);
            mjsonObject.put("msgtype", "audience_manger");
            mjsonObject.put("ismanage", ismanage);
            mjsonObject.put("live_level", mLiveLevel);
            mjsonObject.put("isvip", isvip);
            elem.setData(mjsonObject.toString().getBytes());
            elem.setDesc("audience_manger");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msg.setOfflinePushSettings(settings);
        if (msg.addElement(elem) != 0) {
            Log.e("LiveAudience", "添加消息体失败");
            return;
        }
        if (conversation == null) return;
        final String finalMesgs = mesgs;
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnchor) {
                            ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                try {
                    if (mChatListAdapter != null)
                        mChatListAdapter.insertItem(new LiveChatBean("", nickname + " " + finalMesgs, 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", iscompany, "", "", "0", "", false, "", null, false, isvip));
                } catch (Exception e) {
                }
            }
        });
    }


    public void sendFollowMsg() {
        // Marks the user as following before sending, which also cancels a still-pending follow
        // hint from initView.
        isfollow = "1";
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            elem.setDesc("follow_msg");
            JSONObject mjsonObject = new JSONObject();
            mjsonObject.put("msg", nickname + "关注了主播,下次直播会收到提醒!");
            mjsonObject.put("ismanage", ismanage);
            mjsonObject.put("live_level", mLiveLevel);
            mjsonObject.put("msgtype", "follow_msg");
            mjsonObject.put("isvip", isvip);
            elem.setData(mjsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msg.setOfflinePushSettings(settings);
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) return;
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnchor) {
                            ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (mChatListAdapter != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mChatListAdapter.insertItem(new LiveChatBean("", nickname + "关注了主播, 下次直播会收到提醒!", 0, "0", false, "", "", "", "", true, true, false, false, "", true, ismanage, "", iscompany, "", "", "0", "", false, "", null, false, isvip));
                        }
                    });
                }
            }
        });
    }

    /**
     * True until this user's first chat or danmu of the day. initData sets it false when the
     * stored day already equals today.
     */
    private boolean isFirstSendMsg = true;//当天首次发送消息

    /**
     * Danmu goes through sendDanMu, which needs server approval. Plain chat is sent directly as
     * text JSON with the @-mention fields. Either way, the first call of the day stores today's
     * date and reports through sendRoomChatMsg, even when the send later fails.
     */
    public void sendMsg(boolean isDanmu, final String msg, String atrNick, String id, String monthTag, String weekTag, String qipao) {
        if (isDanmu) {
            //是弹幕
            sendDanMu(msg);
        } else {
            //不是弹幕
            //发送直播间消息
            TIMMessage msg1 = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            try {
                JSONObject mjsonObject = new JSONObject();
                mjsonObject.put("isDanmu", "0");
                mjsonObject.put("msg", msg);
                mjsonObject.put("level", u_level);
                mjsonObject.put("isGuard", isGuard);
                mjsonObject.put("ismanage", ismanage);
                mjsonObject.put("live_level", mLiveLevel);
                mjsonObject.put("iscompany", iscompany);
                mjsonObject.put("hideState", hideState);
                mjsonObject.put("isfansteam", isfansteam);
                mjsonObject.put("fansteamName", fansteamname);
                mjsonObject.put("atStr", atrNick);
                mjsonObject.put("isvip", isvip);
                // id is the mentioned user's id. Receivers use it to build an @-line that opens
                // that user's card when tapped.
                mjsonObject.put("atUserId", id);
                mjsonObject.put("monthTag", monthTag);
                mjsonObject.put("weekTag", weekTag);
                mjsonObject.put("qipao", qipao);
                elem.setText(mjsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            settings.setEnabled(false);
            msg1.setOfflinePushSettings(settings);
            if (msg1.addElement(elem) != 0) {
                return;
            }
            if (conversation == null) return;
            conversation.sendMessage(msg1, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // Errors are shown only while the host activity exists and is not finishing.
                    if (getActivity() == null || getActivity().isFinishing()){
                        return;
                    }
                    getActivity().runOnUiThread(() -> ToastUtil.show(desc));
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {

                    if (mChatListAdapter != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int userLevel = 0;
                                try {
                                    userLevel = Integer.parseInt(u_level);
                                } catch (Exception e) {
                                    userLevel = 0;
                                }
                                try {
                                    LiveChatBean bean = new LiveChatBean(nickname, ":" + msg, userLevel, isGuard, false, "", "", "", "", false, false, false, false, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, atrNick, null, false, isvip, id);
                                    bean.setMontgTag(monthTag);
                                    bean.setWeekTag(weekTag);
                                    bean.setQipao(qipao);
                                    mChatListAdapter.insertItem(bean);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                }
            });
        }
        // Runs once per day across launches because the stored date is compared in initData.
        if (isFirstSendMsg) {
            //当前时间与之前的时间不一样了,过新的一天
            isFirstSendMsg = false;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String nowtime = format.format(new Date());
            SPUtils.put(getContext(), "FirstSendMsgTime", nowtime);
            sendRoomChatMsg();
        }
    }

    private void sendRoomChatMsg() {

        String data = "";
        try {
            // Builds the query with anchor, room and livelogid and passes it through
            // DESUtrl.encryptDESWithId. If that throws, data stays empty and the request is still
            // sent.
            data = DESUtrl.encryptDESWithId("liveuid=" + AnchorID + "&roomid=" + GroupID + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendRoomChatMsg(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    // A null body or code ends in the empty catch; only code "1" is logged.
                    if (response.body().getCode().equals("1")) {
                        //成功
                        Log.e("sendRoomChatMsg", "每天首次打字聊天时调一次");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }

    /**
     * Danmu needs server approval first. HttpUtil.sendFlyMsg must return rescode "1" before the IM
     * text with isDanmu "1" is sent and the local danmu and chat line appear.
     */
    private void sendDanMu(String msg) {
        try {
            // Writes the shared data field, which SendGift and requestAct also overwrite with
            // their own query.
            data = DESUtrl.encryptDESWithId("liveuid=" + AnchorID + "&roomid=" + GroupID + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendFlyMsg(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) return;
                Log.e("Group", "onResponse:" + data);
                if (response.body().getRescode() == null) return;
                // Any body without rescode "1", including a null one, ends silently. Only a
                // network failure is toasted.
                if (response.body().getRescode().equals("1")) {
                    TIMMessage msg1 = new TIMMessage();
                    TIMTextElem elem = new TIMTextElem();
                    try {
                        JSONObject mjsonObject = new JSONObject();
                        mjsonObject.put("isDanmu", "1");
                        mjsonObject.put("msg", msg);
                        mjsonObject.put("level", u_level);
                        mjsonObject.put("isGuard", isGuard);
                        mjsonObject.put("ismanage", ismanage);
                        mjsonObject.put("live_level", mLiveLevel);
                        mjsonObject.put("iscompany", iscompany);
                        mjsonObject.put("hideState", hideState);
                        mjsonObject.put("isfansteam", isfansteam);
                        mjsonObject.put("fansteamName", fansteamname);
                        mjsonObject.put("isvip", isvip);
                        elem.setText(mjsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                    settings.setEnabled(false);
                    msg1.setOfflinePushSettings(settings);
                    if (msg1.addElement(elem) != 0) {
                        return;
                    }
                    if (conversation == null) return;
                    conversation.sendMessage(msg1, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAnchor) {
                                        ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            Log.e("Group", "发送消息成功");
                            if (mChatListAdapter != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int userLevel = 0;
                                        try {
                                            userLevel = Integer.parseInt(u_level);
                                        } catch (Exception e) {
                                            userLevel = 0;
                                        }
                                        if (mLiveAnimPresenter != null) {
                                            // The own danmu uses this user's avatar field and
                                            // hideState and goes into the presenter before the
                                            // chat line.
                                            mLiveAnimPresenter.addDanmu(new ReceiveDanMuBean(userid, "", "", "", "", "", 1, "", "", nickname, avatar, msg,hideState));
                                        }
                                        mChatListAdapter.insertItem(new LiveChatBean(nickname, ":" + msg, userLevel, isGuard, false, "", "", "", "", false, false, false, true, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip));
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * Sends a paid gift. The HttpUtil.sendGift call runs first; only code "1" leads to the
     * live_sendgift IM message, the diamond-balance event and the local echo. Every other outcome
     * hides the host's fast-send control, and code "-1" with a zero diamond balance opens the
     * payment dialog.
     */
    public void SendGift(final String giftname, final String gifturl, final String giftid, final String giftnum, final String gifttype, final String price, String monthTag, String weekTag, String qipao) {
/*
    * touid             主播id
    * giftid            送的礼物id
    * giftnum           数量
  * */
        try {
            // The query names the anchor as both touid and liveuid and marks a live gift with
            // live=1.
            data = DESUtrl.encryptDESWithId("touid=" + AnchorID + "&giftid=" + giftid + "&giftnum=" + giftnum + "&live=1" + "&roomid=" + GroupID + "&liveuid=" + AnchorID + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.sendGift(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body() == null) {
                        ((QNBaseActivity) getActivity()).hideFastSendGift();
                        return;
                    }
                    if (response.body().getCode() == null) {
                        ((QNBaseActivity) getActivity()).hideFastSendGift();
                        return;
                    }
                    // Code "1" is success. A null body or null code only hides the fast-send
                    // control.
                    if (response.body().getCode().equals("1")) {
                        try {
                            ((QNBaseActivity) getActivity()).toTalGiftNumPlus();

                            // Posts the remaining diamond balance from the response so EventBus
                            // subscribers can refresh it, and records that a gift has been sent.
                            EventBus.getDefault().post(new DiamondEvent("" + response.body().getDiamand()));
                            SPUtils.put(getContext(), "first_sendgift", "1");
                            TIMMessage msg = new TIMMessage();
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setDesc("live_sendgift");
                            JSONObject mjsonObject = new JSONObject();
                            mjsonObject.put("giftid", giftid);
                            mjsonObject.put("giftname", giftname);
                            mjsonObject.put("gifturl", gifturl);
                            mjsonObject.put("giftnum", giftnum);
                            mjsonObject.put("level", u_level);
                            mjsonObject.put("isGuard", isGuard);
                            mjsonObject.put("ismanage", ismanage);
                            mjsonObject.put("live_level", mLiveLevel);
                            mjsonObject.put("iscompany", iscompany);
                            mjsonObject.put("hideState", hideState);
                            mjsonObject.put("isfansteam", isfansteam);
                            mjsonObject.put("fansteamName", fansteamname);
                            mjsonObject.put("gifttype", gifttype);
                            mjsonObject.put("avatar", avatar);
                            mjsonObject.put("price", price);
                            mjsonObject.put("isvip", isvip);
                            mjsonObject.put("msgtype", "live_sendgift");
                            mjsonObject.put("monthTag", monthTag);
                            mjsonObject.put("weekTag", weekTag);
                            mjsonObject.put("qipao", qipao);
                            elem.setData(mjsonObject.toString().getBytes());
                            //神秘人使用神秘头像
                            if (hideState.equals("1")) {
                                // The payload above already holds the real avatar. A hidden user's
                                // avatar field is then replaced by the stored "mystery" value, and
                                // every later use of avatar in this fragment sees that value.
                                avatar = (String) SPUtils.get(getActivity(), "mystery", "");
                            }

                            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                            settings.setEnabled(false);
                            msg.setOfflinePushSettings(settings);
                            if (msg.addElement(elem) != 0) return;
                            if (conversation == null) return;
                            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onError(int code, String desc) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAnchor) {
                                                ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(TIMMessage timMessage) {
                                    if (mChatListAdapter != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                int userLevel = 0;
                                                try {
                                                    userLevel = Integer.parseInt(u_level);
                                                } catch (Exception e) {
                                                    userLevel = 0;
                                                }

                                                LiveChatBean bean = new LiveChatBean(nickname, ":送给主播" + giftname, userLevel, isGuard, true, giftname, gifturl, giftnum, giftid, false, false, false, false, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip);
                                                bean.setMontgTag(monthTag);
                                                bean.setWeekTag(weekTag);
                                                bean.setQipao(qipao);
                                                // Same chat filter as the live_sendgift branch in
                                                // Analysis_msg: listed ids always show, others only
                                                // when gifttype is not "0".
                                                if (giftid.equals("4") || giftid.equals("5") || giftid.equals("6") || giftid.equals("7") || giftid.equals("8")
                                                        || giftid.equals("16") || giftid.equals("19") || giftid.equals("23") || giftid.equals("25")
                                                        || giftid.equals("26") || giftid.equals("27") || giftid.equals("28") || giftid.equals("29")
                                                        || giftid.equals("34") || giftid.equals("36") || giftid.equals("38") || giftid.equals("41")
                                                        || giftid.equals("44")) {
                                                    mChatListAdapter.insertItem(bean);
                                                } else {
                                                    if (!gifttype.equals("0")) {
                                                        mChatListAdapter.insertItem(bean);
                                                    }
                                                }
                                                if (mLiveAnimPresenter != null && havePre) {
                                                    // The local gift SVGA needs the presenter and
                                                    // permission. giftnum must be numeric here.
                                                    mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("1", giftid, giftname, gifturl, Integer.parseInt(giftnum), userid, nickname, avatar, price, "主播"));
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ((QNBaseActivity) getActivity()).hideFastSendGift();
                        // Code "-1" with diamond "0" opens the payment dialog and toasts a balance
                        // message. Any other "-1" returns silently, and all other codes toast the
                        // server message.
                        if (response.body().getCode().equals("-1")) {
                            if (response.body().getDiamand().equals("0")) {
                                new DiamantPayDialogFragment().show(getActivity().getSupportFragmentManager(), "");
                                ToastUtil.show("钻石余额不足");
                            }
                            return;
                        }
                        ToastUtil.show(response.body().getMsg());
                    }
                } catch (Exception e) {
                    ((QNBaseActivity) getActivity()).hideFastSendGift();
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                if (getActivity() != null)
                    ((QNBaseActivity) getActivity()).hideFastSendGift();
            }
        });
    }


    /**
     * Sends a backpack gift. It differs from SendGift by adding isbag=1 to the query, posting no
     * diamond event, leaving out msgtype, and echoing the line with the gift count instead of the
     * gift name.
     */
    public void SendPackgeGift(final String giftname, final String gifturl, final String giftid, final String giftnum, final String gifttype, final String price, String monthTag, String weekTag, String qipao) {
/*
    * touid             主播id
    * giftid            送的礼物id
    * giftnum           数量
    * isbag             背包礼物
    * */
        try {
            // isbag=1 marks the gift as taken from the backpack.
            data = DESUtrl.encryptDESWithId("touid=" + AnchorID + "&giftid=" + giftid + "&giftnum=" + giftnum + "&live=1" + "&roomid=" + GroupID + "&liveuid=" + AnchorID + "&isbag=1" + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.sendGift(data, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body() == null) {
                        if (getActivity() != null)
                            ((QNBaseActivity) getActivity()).hideFastSendGift();
                        return;
                    }
                    if (response.body().getCode() == null) {
                        if (getActivity() != null)
                            ((QNBaseActivity) getActivity()).hideFastSendGift();
                        return;
                    }
                    if (response.body().getCode().equals("1")) {
                        try {
                            ((QNBaseActivity) getActivity()).toTalGiftNumPlus();
                            SPUtils.put(getContext(), "first_sendgift", "1");
                            TIMMessage msg = new TIMMessage();
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setDesc("live_sendgift");
                            JSONObject mjsonObject = new JSONObject();
                            mjsonObject.put("giftid", giftid);
                            mjsonObject.put("giftname", giftname);
                            mjsonObject.put("gifturl", gifturl);
                            mjsonObject.put("giftnum", giftnum);
                            mjsonObject.put("level", u_level);
                            mjsonObject.put("isGuard", isGuard);
                            mjsonObject.put("ismanage", ismanage);
                            mjsonObject.put("live_level", mLiveLevel);
                            mjsonObject.put("iscompany", iscompany);
                            mjsonObject.put("hideState", hideState);
                            mjsonObject.put("isfansteam", isfansteam);
                            mjsonObject.put("fansteamName", fansteamname);
                            mjsonObject.put("gifttype", gifttype);
                            mjsonObject.put("avatar", avatar);
                            mjsonObject.put("price", price);
                            mjsonObject.put("isvip", isvip);
                            mjsonObject.put("monthTag", monthTag);
                            mjsonObject.put("weekTag", weekTag);
                            mjsonObject.put("qipao", qipao);
                            elem.setData(mjsonObject.toString().getBytes());
                            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                            settings.setEnabled(false);
                            msg.setOfflinePushSettings(settings);
                            if (msg.addElement(elem) != 0) return;
                            if (conversation == null) return;
                            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                @Override
                                public void onError(int code, String desc) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isAnchor) {
                                                ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(TIMMessage timMessage) {
                                    if (mChatListAdapter != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                int userLevel = 0;
                                                try {
                                                    userLevel = Integer.parseInt(u_level);
                                                } catch (Exception e) {
                                                    userLevel = 0;
                                                }
                                                // The echo text shows the count, for example "3"
                                                // gives a line ending in 3个.
                                                LiveChatBean bean = new LiveChatBean(nickname, ":送给主播" + giftnum + "个", userLevel, isGuard, true, giftname, gifturl, giftnum, giftid, false, false, false, false, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip);
                                                bean.setMontgTag(monthTag);
                                                bean.setWeekTag(weekTag);
                                                bean.setQipao(qipao);
                                                if (giftid.equals("4") || giftid.equals("5") || giftid.equals("6") || giftid.equals("7") || giftid.equals("8")
                                                        || giftid.equals("16") || giftid.equals("19") || giftid.equals("23") || giftid.equals("25")
                                                        || giftid.equals("26") || giftid.equals("27") || giftid.equals("28") || giftid.equals("29")
                                                        || giftid.equals("34") || giftid.equals("36") || giftid.equals("38") || giftid.equals("41")
                                                        || giftid.equals("44")) {
                                                    mChatListAdapter.insertItem(bean);
                                                } else {
                                                    if (!gifttype.equals("0")) {
                                                        mChatListAdapter.insertItem(bean);
                                                    }
                                                }
                                                if (mLiveAnimPresenter != null && havePre) {
                                                    mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("1", giftid, giftname, gifturl, Integer.parseInt(giftnum), userid, nickname, avatar, price, "主播"));
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (getActivity() != null)
                                ((QNBaseActivity) getActivity()).hideFastSendGift();
                        }
                        // Returns after the success path. Any code other than "1" falls through to
                        // hide the host's fast-send control.
                        return;
                    }
                    if (getActivity() != null)
                        ((QNBaseActivity) getActivity()).hideFastSendGift();
                } catch (Exception e) {
                    if (getActivity() != null)
                        ((QNBaseActivity) getActivity()).hideFastSendGift();
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                if (getActivity() != null)
                    ((QNBaseActivity) getActivity()).hideFastSendGift();
            }
        });
    }

    public void moveOutView(int movewidth) {
        // Moves the chat list with MoveInAndOutAnim; moveInView passes the same arguments with 0
        // and movewidth swapped, so the two calls mirror each other.
        new MoveInAndOutAnim(25, 0, 0, 0, movewidth, 25, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, room_chatrvview).startAnim();
    }

    public void moveInView(int movewidth) {
        // Mirror of moveOutView: the pair of position arguments runs from movewidth back to 0.
        new MoveInAndOutAnim(25, 0, 0, movewidth, 0, 25, false, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }, room_chatrvview).startAnim();
    }

    /**
     * Defaults stay in effect only until initData reads the arguments. Only "1" in isopenfreegift
     * triggers the free-gift message post in initView.
     */
    private String isopenfreegift = "0";//是否开启免费礼物功能
    private String freegifttime = "180";//完成任务领取小福利间隔时间（秒）
    /**
     * Gift-count list rebuilt by the LiveGiftTaskProcess branch and handed to the host.
     */
    private List<ListBean> lists = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Message what codes: 1 is the PK countdown tick, 2 the carousel step, 3 the activity refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            //每分钟刷新直播间活动
            case 3:
                // Reposts itself before the foreground check, so the 60 s chain keeps running in
                // the background and only the request is skipped.
                handler.sendEmptyMessageDelayed(3, 60 * 1000L);
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    requestAct();
                }
                break;

            //直播间活动轮播
            case 2:
                if (MyLifecycleHandler.isApplicationInForeground()) {
                    if (mLiveActAdapter != null) {
                        int count = mLiveActAdapter.getCount();
                        if (count > 1) {
                            vp_pageindex = live_act_page.getCurrentItem();
                            // Advances one page with wrap-around: with 3 pages and page 2 current,
                            // (2 + 1) % 3 moves to page 0. One page or none is left alone.
                            vp_pageindex = (vp_pageindex + 1) % count;
                            live_act_page.setCurrentItem(vp_pageindex, true);
                        }
                    }
                }
                handler.sendEmptyMessageDelayed(2, 3 * 2 * 1000L);
                break;

            //连麦pk倒计时
            case 1:
                // Example with Pk_time 3: three ticks show 2, 1 and 0, and the fourth tick finds
                // 0, hides the score bar and zeroes the scores without reposting.
                if (Pk_time > 0) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                    live_pk_layout.setVisibility(View.VISIBLE);
                    live_activity_layout.setVisibility(View.GONE);
                    page_dot.setVisibility(View.GONE);
                    Pk_time--;
                    pk_time_tv.setText("" + Pk_time);
                } else {
                    live_pk_layout.setVisibility(View.GONE);
                    live_vsnum_1.setText("0");
                    live_vsnum_2.setText("0");
                    live_activity_layout.setVisibility(View.VISIBLE);
                    page_dot.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    };

    /**
     * Timestamp of the last applied LiveStarValue message; 0 lets the first one through.
     */
    private long mTimestamp = 0;
    private long timestamp;

    /**
     * Sends a combo gift straight to the group with no server call. Receivers handle it in the
     * live_sendgift_totalliansong branch, and on success the combo line is echoed locally.
     */
    public void SendFastGift(final String giftname, final String gifturl, final String giftid, final String giftnum, final String gifttype, final String price, String monthTag, String weekTag, String qipao) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("live_sendgift_totalliansong");
        JSONObject mjsonObject = new JSONObject();
        try {
            mjsonObject.put("giftid", giftid);
            mjsonObject.put("giftname", giftname);
            mjsonObject.put("gifturl", gifturl);
            mjsonObject.put("giftnum", giftnum);
            mjsonObject.put("level", u_level);
            mjsonObject.put("isGuard", isGuard);
            mjsonObject.put("ismanage", ismanage);
            mjsonObject.put("live_level", mLiveLevel);
            mjsonObject.put("iscompany", iscompany);
            mjsonObject.put("hideState", hideState);
            mjsonObject.put("isfansteam", isfansteam);
            mjsonObject.put("fansteamName", fansteamname);
            mjsonObject.put("gifttype", gifttype);
            mjsonObject.put("avatar", avatar);
            mjsonObject.put("price", price);
            mjsonObject.put("isvip", isvip);
            mjsonObject.put("monthTag", monthTag);
            mjsonObject.put("weekTag", weekTag);
            mjsonObject.put("qipao", qipao);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        elem.setData(mjsonObject.toString().getBytes());
        //神秘人使用神秘头像
        if (hideState.equals("1")) {
            // As in SendGift, the payload is built first with the real avatar, then a hidden
            // user's avatar field is swapped for the stored "mystery" value.
            avatar = (String) SPUtils.get(getActivity(), "mystery", "");
        }
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msg.setOfflinePushSettings(settings);
        if (msg.addElement(elem) != 0) {
            return;
        }
        if (conversation == null) return;
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAnchor) {
                            ToastUtil.show("ErrorCode:" + code + "---ErrorMsg:" + desc);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (mChatListAdapter != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int userLevel = 0;
                            try {
                                userLevel = Integer.parseInt(u_level);
                            } catch (Exception e) {
                                userLevel = 0;
                            }
                            LiveChatBean bean = new LiveChatBean(nickname, ":连送给主播" + giftname, userLevel, isGuard, true, giftname, gifturl, giftnum, giftid, false, false, false, false, userid, false, ismanage, mLiveLevel, iscompany, hideState, "", isfansteam, fansteamname, false, "", null, false, isvip);
                            bean.setMontgTag(monthTag);
                            bean.setWeekTag(weekTag);
                            bean.setQipao(qipao);
                            mChatListAdapter.insertItem(bean);
                        }
                    });
                }
            }
        });
    }

    /**
     * Group pendency callbacks required by GroupManageMessageView; this fragment ignores them.
     */
    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem item, long seq) {

    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> msgs) {

    }

    /*
     * 请求 直播间活动及预告 数据
     * */
    private void requestAct() {
        // Writes the shared data field with anchor, room and livelogid before fetching the room's
        // activities; handler case 3 also calls this.
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + AnchorID + "&roomid=" + GroupID + "&livelogid=" + livelogid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getRoomActList(data, new Callback<LiveroomactBean>() {
            // Response-scoped state kept in the anonymous callback. Its lists shadows the
            // fragment's lists field, so this rebuild does not touch the list used by
            // LiveGiftTaskProcess.
            private LiveroomactBean.ResultBean.FansfireBean fansfire;
            private String currentTaskGift;
            private List<LiveroomactBean.ResultBean.LivegiftprocessBean.ListBean> list;
            private LiveroomactBean.ResultBean.BoxBean box;
            private List<ListBean> lists = new ArrayList<>();
            private String showProgress;

            @Override
            public void onResponse(Call<LiveroomactBean> call, Response<LiveroomactBean> response) {
                if (response.body() == null) return;
                // Only code "1" rebuilds anything. Other codes keep the current pages, and a null
                // body returns early.
                if (response.body().getCode().equals("1")) {
                    // The page list is created lazily and cleared on each success, so every
                    // response replaces the pages instead of appending.
                    if (mFragmentList == null) mFragmentList = new ArrayList<>();
                    mFragmentList.clear();
                    List<LiveroomactBean.ResultBean.ActivitygiftlistBean> activitygiftlist = response.body().getResult().getActivitygiftlist();
                    activitylist = response.body().getResult().getLiveactivity();

                    List<LiveroomactBean.ResultBean.Relationactivity> bannerList = response.body().getResult().getRelationactivity();
                    if (bannerList != null && !bannerList.isEmpty()) {
                        callBackValue.initBanner(bannerList);
                    }
                    if (activitylist != null && !activitylist.isEmpty()) {
                        callBackValue.initActivity(activitylist);
                    }
                    LiveroomactBean.Idogift idogift = response.body().getResult().getIdogift();
                    if (idogift != null) {
                        callBackValue.initIdo(idogift.getImgurl());
                    }

                    box = response.body().getResult().getBox();
                    fansfire = response.body().getResult().getFansfire();

                    //任务小福利送礼进度

                    list = response.body().getResult().getLivegiftprocess().getList();

                     // Today's gift count and the show-progress flag go to the host together with
                     // the per-step counts built below.
                     currentTaskGift = response.body().getResult().getLivegiftprocess().getTodaygiftcount();

                     showProgress = response.body().getResult().getShowlivegiftprocess();

                    lists.clear();

                    //获取当前已经送出的礼物数量
                    for (int i = 0; i < list.size(); i++) {
                        ListBean listBean = new ListBean();
                        listBean.setGiftcount(list.get(i).getGiftcount());
                        lists.add(i, listBean);
                    }

                    activity.updateTaskGiftNum(currentTaskGift, lists, showProgress);

                    // Pages go in fixed order: one LiveGiftActFragment per activity gift, then the
                    // hunt page when isbox is "1", then the huoli page when showfire is "1". Two
                    // activity gifts with isbox "1" and showfire "0" give 3 pages.
                    for (int i = 0; i < activitygiftlist.size(); i++) {
                        mFragmentList.add(LiveGiftActFragment.newInstance(GroupID, activitygiftlist.get(i)));
                    }
                    if (response.body().getResult().getIsbox().equals("1")) {
                        mFragmentList.add(LiveHuntactFragment.newInstance(GroupID, box));
                    }
                    if (response.body().getResult().getShowfire().equals("1")) {
                        mFragmentList.add(LiveHuoliActFragment.newInstance(fansfire));
                    }

                    if (mLiveActAdapter != null) {
                        // Passes the rebuilt list to the adapter so the pager shows the new pages.
                        mLiveActAdapter.notifyDataSetChanged(mFragmentList);
                    }

                    if (live_act_page != null) {
                        // Redraws the dots for the new page count, keeping the current item
                        // selected.
                        setDot(live_act_page.getCurrentItem());
                    }

                }
            }

            @Override
            public void onFailure(Call<LiveroomactBean> call, Throwable t) {
            }
        });
    }
}
