/*
 * Runs one voice live room for either the anchor or an audience member, tying together a Tencent
 * IM group chat, the app's HTTP endpoints and an Agora RTC audio channel, and pushing results to a
 * VoiceLiveContract.View. The constructor reads the cached login values, opens the IM group
 * conversation and registers itself as a message listener. Then startVoiceLive (anchor) or
 * enterRoom (audience) loads room state into the fields and starts a 20 second MyHandler loop that
 * refreshes the top user list and the seats. Role, level, guard and VIP fields filled from server
 * replies are copied into every outgoing IM JSON payload, and onNewMessages parses incoming
 * payloads by their desc or msgtype. Agora joining, CDN push and teardown depend on the seat id
 * and join flag, and destroy must run last to stop the loop and release the engine.
 */
package com.live.paopao.live.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.AudioLiveSeatListBean;
import com.live.paopao.bean.DiamondEvent;
import com.live.paopao.bean.FastChatBean;
import com.live.paopao.bean.General;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.fragment.ShareDialog;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.live.bean.AudienceEnterLiveBean;
import com.live.paopao.live.bean.CloseEvent;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.lives.bean.ShareinfoBean;
import com.live.paopao.lives.bean.WelcomewordsBean;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.xuexiang.xui.utils.ResUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the room presenter and as the TIM message listener; the constructor registers it
 * with TIMManager and destroy removes it, so messages reach onNewMessages only between those two
 * calls.
 */
public class VoiceLivePensenter implements VoiceLiveContract.Pensenter, TIMMessageListener {
    /**
     * Tag for the Log.e calls in this class, taken from the simple class name.
     */
    private String LOG_TAG = VoiceLivePensenter.class.getSimpleName();

    //基础参数
    private VoiceLiveContract.View view;
    /**
     * Hosting activity, used for dialogs, navigation, finish and runOnUiThread; destroy sets it to
     * null, which is why the network callbacks check it before use.
     */
    private AppCompatActivity activity;
    /**
     * Role flag fixed at construction; it picks the constructor path, decides whether
     * creatAgoraRoom joins Agora, and selects branches in the mic, end-live, PK and RTC callbacks.
     */
    private boolean isAnchor;     //是否是主播
    /**
     * Message code that MyHandler reacts to; one message of this code is kept pending at a time
     * and each handling reposts it 20 seconds later.
     */
    private final int WHAT_TOP_USERLIST = 0;//定时更新顶部排行榜
    /**
     * For the anchor this is set to the own user id; for the audience it starts as the constructor
     * argument and is then replaced by the compere uid from the enterLive reply. It is sent as
     * liveuid in most requests.
     */
    private String anchor_id;     // 主播ID
    private String anchor_nickname; //主播昵称
    private String anchor_avatar; //主播头像
    /**
     * Entry source sent to enterLive and in the add_videogroup payload; receivers turn 1 to 4 into
     * a specific entry line and anything else into the plain one.
     */
    private String fromtype = "0";//进入直播间的默认来源
    /**
     * Holds a numeric string, because chat beans are built with Integer.parseInt(userlevel); it
     * starts at "0" and is refreshed by startLive, enterLive and the user list reply.
     */
    private String userlevel = "0";//用户自己的等级
    private String livelevel = "0";//直播等级
    private String score = "0";//主播的心光
    /**
     * "1" makes requestFollowData return at once, and a successful follow request sets it to "1".
     */
    private String isfollow = "0";//是否关注,1=已关注，0=未关注
    /**
     * Guard flag copied into outgoing payloads; sendAddGroupMSG also uses "1" here as one of the
     * conditions for playing entry animations.
     */
    private String isguard = "0"; //是否是守护
    private String livestar = "0";//心光值
    private String guardlevel = "0"; //守护等级
    private String userid;
    private String userpwd;
    private String avatar;
    private String nickname;
    private String city;
    private String livetitle = "";//直播标题
    private String fansteamname = "";//粉丝团名称
    /**
     * Password for a locked room, sent unchanged as roompwd when entering.
     */
    private String roomPassWord; //房间密码
    /**
     * Mystery avatar read from preferences; after a paid or fast gift is sent while hidestate is
     * "1", it replaces the avatar field.
     */
    private String steryman_avatar;//神秘人头像
    private String usercount = "0";//直播间人数
    private String liveurl = "";
    private String ismanager = "0";//是否是管理，0=不是 1=是
    /**
     * Live record id; it stays null until the startLive or enterLive reply sets it, and most later
     * requests send it as livelogid.
     */
    private String live_logid;//直播记录ID
    private String ispay = "0";// 是否扣费 0=正常 1=扣费
    /**
     * "1" marks the user as hidden: outgoing gifts then switch the avatar, and receivers show a
     * fixed anonymous name for hidden senders.
     */
    private String hidestate = "0";//是否隐身 1=隐身 0=正常
    private String iscompany = "0";//是否是公会成员，0=否，1=是
    private String isfansteam = "0";// 是否是粉丝团成员
    /**
     * Mount id from the enterLive reply; a value other than empty or "0" plays the type "2" entry
     * animation for this user locally and on other clients.
     */
    private String seatid = "";//座驾ID
    private String followmsg = "";
    /**
     * Current mic seat of this user: "0" for the anchor, "-1" when not on a seat. It selects the
     * seat for speaking messages and animations, and an audience value of "-1" makes
     * setmRoomSeatID leave the Agora channel.
     */
    private String mRoomSeatID = "-1";
    private String isvip = "0";

    //语音连麦直播
    public MyHandler mHandler;
    private Gson gson;
    /**
     * Created lazily by initializeAgoraEngine and set to null in destroy, so the RTC helpers check
     * it before each call.
     */
    private RtcEngine mRtcEngine;
    /**
     * CDN mix layout built by addPublishCDNStream; the anchor's onUserJoined and onUserOffline
     * callbacks add and remove users in it and then push it again.
     */
    private LiveTranscoding transcoding;
    /**
     * Milliseconds since the last speaking message; each volume callback adds 500, matching the
     * 500 ms reporting interval requested in joinChannel.
     */
    private int interval = 0;
    /**
     * Id of the IM group, which also serves as the Agora channel name and as roomid in the HTTP
     * requests.
     */
    private String mTimRoomID;//IM群聊id
    private TIMConversation mTIMConversation; //会话对象
    /**
     * Top user list handed to the view; getUserList refills this same list, so the view keeps one
     * reference across refreshes.
     */
    private List<UserlistItem> userlist;//直播间排行榜用户列表
    /**
     * Timestamp of the newest LiveStarValue message shown so far, used to drop older updates that
     * arrive out of order.
     */
    private long mTimestamp = 0;

    //广告参数
    private List<WelcomewordsBean> welcomewords;//欢迎语集合
    private String shareimg;
    private String shareurl;
    private String sharetitle;
    private String sharecontent;
    private String autosaymsg;
    private String contextmsg;
    /**
     * Counter that lets getNextRoom navigate to another room at most once per presenter.
     */
    private int isNext = 0;
    /**
     * Ad switch; when it is false, startVoiceLive sends an empty livecity instead of the cached
     * city.
     */
    private boolean open_ads = true; //是否是开启广告

    //切换直播间
    private String nextliveuid;//下一直播间主播的id
    /**
     * Room id of the room to switch to, filled from the getNextRoom reply.
     */
    private String nextroomid;//下一直播间的id
    /**
     * Stream type of the next room; "1" opens VoiceLiveActivity and any other value opens
     * QNlivePlayActivity.
     */
    private String nextlivetype;// 0代表qn推流，1代表agr推流
    /**
     * Room type of the next room, passed on to VoiceLiveActivity when switching.
     */
    private String nextroomtype;//下一直播间的房间类型

    //开启直播
    private String roomtype;
    /**
     * Room password returned by the startLive reply and handed to view.roomCreated together with
     * the room type.
     */
    private String roompwd;

    //推流
    private String mCDN_PUSHURL;
    /**
     * Set to true after a successful seat request of type "1" and to false after any other
     * successful seat request in setAudioLiveMic.
     */
    private boolean isUpMic = false;
    /**
     * Set by joinChannel and cleared by leaveChannel; setmRoomSeatID reads it so it does not join
     * twice. joinChannel sets it even when no engine exists.
     */
    private boolean isjoinChannel = false;
    /**
     * Handler passed to RtcEngine.create; it is kept in a field and built by
     * initIRtcEngineEventHandler.
     */
    private IRtcEngineEventHandler iRtcEngineEventHandler;

    /**
     * Returns the fans team name that enterRoom stored from the compere info.
     */
    public String getFansteamname() {
        return fansteamname;
    }

    /**
     * Has to be called before startVoiceLive to change the city that the request sends.
     */
    public void setOpenAds(boolean open_ads) {
        this.open_ads = open_ads;
    }

    /**
     * Reports the current ad switch that startVoiceLive reads.
     */
    public boolean isOpen_ads() {
        return open_ads;
    }

    /**
     * Audience callers pass the room anchor id; for the anchor that argument is ignored and the
     * own user id is used. mCDN_PUSHURL matters only for a broadcaster that pushes to CDN.
     */
    public VoiceLivePensenter(VoiceLiveContract.View view, AppCompatActivity activity, boolean isAnchor, String anchor_id, String mTimRoomID
            , String fromtype, String mCDN_PUSHURL, String roomPassWord) {
        // Cached login values are cast to String, so the preference entries must be stored as
        // strings; missing keys give empty strings, and is_vip defaults to "0".
        userid = (String) SPUtils.get(MyApplication.sInstance, "u_id", "");
        userpwd = (String) SPUtils.get(MyApplication.sInstance, "u_pwd", "");
        avatar = (String) SPUtils.get(MyApplication.sInstance, "u_avatar", "");
        nickname = (String) SPUtils.get(MyApplication.sInstance, "u_nickname", "");
        steryman_avatar = (String) SPUtils.get(MyApplication.sInstance, "mystery", "");
        city = (String) SPUtils.get(MyApplication.sInstance, "city", "");
        isvip = (String) SPUtils.get(MyApplication.sInstance, "is_vip", "0");

        this.view = view;
        this.activity = activity;
        this.isAnchor = isAnchor;
        this.mTimRoomID = mTimRoomID;
        this.mCDN_PUSHURL = mCDN_PUSHURL;
        this.fromtype = fromtype;
        this.roomPassWord = roomPassWord;
        // A Handler made with the no-argument constructor attaches to the Looper of the
        // constructing thread, so the presenter must be built on a thread that has one, normally
        // the main thread.
        mHandler = new MyHandler();
        userlist = new ArrayList<>();
        gson = new Gson();

        // The anchor sits on seat "0" and is its own room owner, so anchor_id and anchor_nickname
        // come from the own cached profile instead of the arguments.
        if (isAnchor) {
            mRoomSeatID = "0";
            this.anchor_id = userid;
            anchor_nickname = SPUtils.get(MyApplication.getContext(), "u_nickname", "").toString();

        } else {
            this.anchor_id = anchor_id;
            //用户进入IM群聊
            TIMGroupManager.getInstance().applyJoinGroup(mTimRoomID, "", new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.show("连接主播聊天系统失败,请退出重试");
                }

                @Override
                public void onSuccess() {
                }
            });
        }

        //获取Conversation对象，基于该对象进行消息发送和聊天记录存取
        mTIMConversation = TIMManager.getInstance().getConversation(
                TIMConversationType.Group,
                this.mTimRoomID);
        // From here on every incoming IM message is delivered to onNewMessages, which filters them
        // by this room id.
        TIMManager.getInstance().addMessageListener(this);

        // Quick-chat data is loaded once at construction, after anchor_id and the room id have
        // been set because both go into the request.
        getFastChatData();
    }

    //开启语音直播
    @Override
    public void startVoiceLive(String roomid, String livetitle, String notice) {
        String livecity;
        // The city is shown only with ads on; otherwise an empty string is encoded in its place.
        if (open_ads) {    //开启广告
            livecity = city;
        } else {
            livecity = "";
        }

        // If the parameter building throws, the request still goes out with an empty parastr and
        // the server reply decides what happens.
        String parastr = "";
        try {
            // Title and city are URL encoded as UTF-8 before the query string is passed to
            // DESUtrl.encryptDESWithId; roomid and notice are appended as they are, and livetype=1
            // is fixed.
            parastr = DESUtrl.encryptDESWithId("roomid=" + roomid
                    + "&livetitle=" + URLEncoder.encode(livetitle, "UTF-8") + "&livecity=" + URLEncoder.encode(livecity, "UTF-8")
                    + "&notice=" + notice + "&livetype=1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.startLive(parastr, new Callback<OpenLiveBean>() {
            @Override
            public void onResponse(Call<OpenLiveBean> call, Response<OpenLiveBean> response) {
                if (response.body() != null) {
                    // Code "1" stores the log id, levels, share data, welcome words, room type and
                    // password; any other code shows the server message and sets nothing.
                    if (response.body().getCode().equals("1")) {
                        OpenLiveBean startLiveBean = response.body();
                        live_logid = startLiveBean.getLivelogid();
                        userlevel = startLiveBean.getUserlevel();
                        livelevel = startLiveBean.getLivelevel();
                        livestar = startLiveBean.getLivestar();
                        sharecontent = startLiveBean.getShareinfo().getSharecontent();//分享内容
                        shareimg = startLiveBean.getShareinfo().getShareimg();//分享图片
                        sharetitle = startLiveBean.getShareinfo().getSharetitle();//分享标题
                        shareurl = startLiveBean.getShareinfo().getShareurl();//分享url
                        welcomewords = startLiveBean.getWelcomewords();//进房欢迎语集合
                        roomtype = startLiveBean.getRoomtype();
                        roompwd = startLiveBean.getRoompwd();
                        // The view can be null once destroy has run, so the room-created callback
                        // is skipped then.
                        if (VoiceLivePensenter.this.view != null) {
                            String u_nickname = SPUtils.get(MyApplication.getContext(), "u_nickname", "").toString();
                            VoiceLivePensenter.this.view.roomCreated(u_nickname, live_logid, roomtype, roompwd);
                        }
                    } else {
                        ToastUtil.show(response.body().getMsg());
                    }
                }

                // The success test is repeated so that polling starts only after a code "1" reply,
                // and the null handler check keeps a destroyed presenter from scheduling more
                // work.
                if (response.body() == null || !"1".equals(response.body().getCode()) || mHandler == null) {
                    return;
                }
                getUserList();
                getAudioLiveSeatList();//获取麦序数据
                // First scheduled refresh after 20 seconds; MyHandler then reposts itself, so this
                // single call starts an endless loop until destroy.
                mHandler.sendEmptyMessageDelayed(WHAT_TOP_USERLIST, 20 * 1000); //定时获取直播间顶部用户列表
            }

            @Override
            public void onFailure(Call<OpenLiveBean> call, Throwable t) {
                // Network failures of the start request only show a toast; no state is changed and
                // no polling starts.
                ToastUtil.show("服务器开了个小差,请重试");
            }
        });
    }

    //获取直播间用户列表
    public void getUserList() {

        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getUserList(parastr, new Callback<LiveUserListInfoWithOther>() {
            // The callback's own usercount field shadows the presenter field, so this reply
            // updates the value passed to the view but leaves the presenter's usercount as it was.
            String liveState;
            String usercount;

            @Override
            public void onResponse(Call<LiveUserListInfoWithOther> call, Response<LiveUserListInfoWithOther> response) {
                // An empty body or a missing rescode ends the callback silently; the next refresh
                // still comes from the handler loop.
                if (response.body() == null) {
                    return;
                }

                if (response.body().getRescode() == null) {
                    return;
                }

                // On rescode "1" the levels are refreshed and the user list is replaced in place,
                // or the reply list is taken over if the field has been cleared to null.
                if (response.body().getRescode().equals("1")) {
                    liveState = response.body().getResult().getLivestate();
                    liveState.equals("0");
                    userlevel = response.body().getResult().getUserlevel();
                    livelevel = response.body().getResult().getLivelevel();
                    usercount = response.body().getResult().getUsercount();
                    if (userlist != null) {
                        userlist.clear();
                        userlist.addAll(response.body().getResult().getUserlist());
                    } else {
                        userlist = response.body().getResult().getUserlist();
                    }
                    String nitice = response.body().getResult().getNitice();
                    // The guard page URL gets the anchor id added through
                    // UrlUtils.addParaWithUrl2, and the daily task URL goes through
                    // UrlUtils.addParaWithUrl, before both are passed to the view.
                    String guardUrl = UrlUtils.INSTANCE.addParaWithUrl2(response.body().getResult().getUrllist().getOpenguard(), anchor_id, "");
                    String dayUrl = UrlUtils.INSTANCE.addParaWithUrl(response.body().getResult().getUrllist().getDaytask());

                    if (VoiceLivePensenter.this.view != null) {
                        VoiceLivePensenter.this.view.loadRoomTopUser(userlist, usercount, guardUrl, dayUrl, nitice);
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveUserListInfoWithOther> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the seat list for the current live record and passes it to view.updataSeat; the
     * request is built and queued on a new thread, and callers include the startup paths and the
     * loop.
     */
    public void getAudioLiveSeatList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String parastr = "";
                try {
                    parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&livelogid=" + live_logid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpUtil.getAudioLiveSeatList(parastr, new Callback<AudioLiveSeatListBean>() {
                    @Override
                    public void onResponse(Call<AudioLiveSeatListBean> call, Response<AudioLiveSeatListBean> response) {
                        if (response.body() == null) {
                            return;
                        }
                        // A code of "1" updates the seats; any other code shows the server message
                        // through showMessageError, which needs a live activity.
                        if (response.body().getCode() != null && response.body().getCode().equals("1")) {
                            if (VoiceLivePensenter.this.view != null) {
                                VoiceLivePensenter.this.view.updataSeat(response.body().getSeatlist());
                            }
                        } else {
                            showMessageError("" + response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<AudioLiveSeatListBean> call, Throwable t) {
                    }
                });
            }
        }).start();
    }

    //关闭直播间
    @Override
    public void closeRoom() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other requests, parastr starts as null here, so a failed parameter
                // build sends null to closeLive.
                String parastr = null;
                try {
                    parastr = DESUtrl.encryptDESWithId("roomid=" + mTimRoomID + "&livelogid=" + live_logid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUtil.closeLive(parastr, new retrofit2.Callback<General>() {
                    String mHour;
                    String mMinute;
                    String mSecond;

                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {
                        if (response.body() == null) {
                            ToastUtil.show("服务器开了个小差,请重试");
                            return;
                        }

                        if (response.body().getRescode() == null) {
                            ToastUtil.show("服务器开了个小差,请重试");
                            return;
                        }

                        // Only rescode "1" shows the close summary; an empty body, missing code or
                        // other code all show the same retry toast.
                        if (response.body().getRescode().equals("1")) {
                            ToastUtil.show("结束直播成功!");
                            // The server returns the live length in whole seconds as a string, and
                            // it is parsed into an int before formatting.
                            int livelength = Integer.parseInt(response.body().getLivelength());

                            // Splits the seconds into zero-padded parts, e.g. 3725 gives Hour 1 as
                            // "01", Minute (3725-3600)/60 = 2 as "02" and Second 125 % 60 = 5 as
                            // "05", so "01:02:05"; hours of 100 or more simply print three digits.
                            int Hour = livelength / 60 / 60;
                            if (Hour < 10) {
                                mHour = "0" + Hour;
                            } else {
                                mHour = "" + Hour;

                            }
                            int Minute = (livelength - Hour * 60 * 60) / 60;
                            if (Minute < 10) {
                                mMinute = "0" + Minute;
                            } else {
                                mMinute = "" + Minute;
                            }

                            int Second = (livelength - Hour * 60 * 60) % 60;
                            if (Second < 10) {
                                mSecond = "0" + Second;
                            } else {
                                mSecond = "" + Second;
                            }

                            if (view != null) {
                                // The viewer count is given a unit suffix before it is handed to
                                // the view together with the time string and the score.
                                VoiceLivePensenter.this.view.roomClosed(mHour + ":" + mMinute + ":" + mSecond, response.body().getScore(), response.body().getUsercount() + "人");
                            }

                        } else {
                            ToastUtil.show("服务器开了个小差,请重试");
                        }

                    }

                    @Override
                    public void onFailure(Call<General> call, Throwable t) {
                        ToastUtil.show("网络异常");
                    }
                });
            }
        }).start();
    }

    //用户赠送礼物
    @Override
    public void sendGift(String toUID, String giftname, String gifturl, String giftid, String giftnum, String gifttype, String price, String toUserNick) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String parastr = "";
                try {
                    // The query carries the receiver, gift, count, live=1 and the room
                    // identifiers; a failed parameter build leaves parastr empty but the request
                    // is still sent.
                    parastr = DESUtrl.encryptDESWithId("touid=" + toUID + "&giftid=" + giftid
                            + "&giftnum=" + giftnum
                            + "&live=1&roomid=" + mTimRoomID + "&liveuid=" + anchor_id + "&livelogid=" + live_logid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUtil.sendGift(parastr, new Callback<General>() {
                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {

                        try {
                            // Every failure path, from an empty body or missing code to any
                            // exception in the outer try, hides the fast-send UI so the user can
                            // try again.
                            if (response.body() == null) {
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                                return;
                            }

                            if (response.body().getCode() == null) {
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                                return;
                            }

                            // Any code other than "1" is treated as a balance problem: the
                            // fast-send UI is hidden and the diamond pay dialog is opened on the
                            // activity's fragment manager.
                            if (!response.body().getCode().equals("1")) {
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                                DiamantPayDialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
                                diamantPayDialogFragment.show(activity.getSupportFragmentManager(), "");
                                return;
                            }

                            try {

                                // The new diamond balance is posted on EventBus so other screens
                                // can update, and first_sendgift is stored as "1" in preferences.
                                EventBus.getDefault().post(new DiamondEvent(response.body().getDiamand() + ""));
                                SPUtils.put(MyApplication.sInstance, "first_sendgift", "1");

                                TIMMessage msg = new TIMMessage();

                                //添加文本内容
                                TIMCustomElem elem = new TIMCustomElem();
                                // The desc value selects the live_sendgift branch of onNewMessages
                                // on receiving clients, and the JSON keys below must match the
                                // names that branch reads.
                                elem.setDesc("live_sendgift");

                                JSONObject data = new JSONObject();
                                data.put("giftid", giftid);
                                data.put("giftname", giftname);
                                data.put("gifturl", gifturl);
                                data.put("giftnum", giftnum);
                                data.put("level", userlevel);
                                data.put("isGuard", isguard);
                                data.put("ismanage", ismanager);
                                data.put("live_level", livelevel);
                                data.put("iscompany", iscompany);
                                data.put("hideState", hidestate);
                                data.put("isfansteam", isfansteam);
                                data.put("fansteamName", fansteamname);
                                data.put("gifttype", gifttype);
                                data.put("avatar", avatar);
                                data.put("price", price);
                                data.put("receiveGiftUserName", toUserNick);
                                data.put("isvip", isvip);
                                elem.setData(data.toString().getBytes());
                                // The avatar is swapped after the payload has been built, so this
                                // gift still carries the previous avatar while the local animation
                                // and later messages use the mystery one; the field keeps the
                                // swapped value afterwards.
                                if (hidestate.equals("1")) {
                                    avatar = steryman_avatar;
                                }

                                // Offline push is turned off so room chatter does not reach
                                // offline members as notifications; every send method in this
                                // class does the same.
                                TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                                settings.setEnabled(false);
                                msg.setOfflinePushSettings(settings);

                                // A non-zero result from addElement means the element was not
                                // added, so nothing is sent and the fast-send UI is not hidden.
                                if (msg.addElement(elem) != 0) {
                                    return;
                                }
                                if (mTIMConversation == null) {
                                    return;
                                }
                                // The gift is shown locally only after IM reports a successful
                                // send; a send error is ignored and nothing appears.
                                mTIMConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onError(int i, String s) {
                                    }

                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        if (view != null) {
                                            // Gift type "0" adds no chat line but still plays the
                                            // animation; the level and count are parsed as ints,
                                            // so both must be numeric strings.
                                            if (!gifttype.equals("0")) {     //全局播放
                                                view.showIMMsg(new LiveChatBean(nickname, ":送给" + toUserNick + giftname, Integer.parseInt(userlevel), isguard, true, giftname, gifturl, giftnum, giftid
                                                        , false, false, false, false, userid, false, ismanager, livelevel, iscompany, hidestate, "", isfansteam, fansteamname, false, "", null, false, isvip));
                                            }
                                            view.playSVGA(new SVGA_AnimBean("1", giftid, giftname, gifturl, Integer.parseInt(giftnum), userid, nickname, avatar, price, toUserNick));
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            if (view != null) {
                                view.hideFastSendGift();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<General> call, Throwable t) {
                        if (view != null) {
                            view.hideFastSendGift();
                        }
                    }
                });
            }
        }).start();
    }

    //背包礼物赠送
    @Override
    public void sendPackegGift(String toUID, String giftname, String gifturl, String giftid, int giftnum, String gifttype, String price, int nowPackegCount, String toUserNick) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String parastr = "";
                try {
                    // isbag=1 tells the server to take the gift from the backpack; nowPackegCount
                    // is not part of the request.
                    parastr = DESUtrl.encryptDESWithId("touid=" + toUID + "&giftid=" + giftid
                            + "&giftnum=" + giftnum
                            + "&live=1&roomid=" + mTimRoomID + "&liveuid=" + anchor_id + "&isbag=1&livelogid=" + live_logid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUtil.sendGift(parastr, new Callback<General>() {
                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {
                        try {
                            if (response.body() == null) {
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                                return;
                            }
                            if (response.body().getCode() == null) {
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                                return;
                            }
                            // A failed backpack send only hides the fast-send UI, because no
                            // diamonds are involved.
                            if (!response.body().getCode().equals("1")) {
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                                return;
                            }
                            try {
                                SPUtils.put(MyApplication.sInstance, "first_sendgift", "1");
                                TIMMessage msg = new TIMMessage();
                                TIMCustomElem elem = new TIMCustomElem();
                                elem.setDesc("live_sendgift");
                                JSONObject data = new JSONObject();
                                data.put("giftid", giftid);
                                data.put("giftname", giftname);
                                data.put("gifturl", gifturl);
                                // The int count is turned into a string so receivers can read it
                                // with getString like a paid gift's count.
                                data.put("giftnum", giftnum + "");
                                data.put("level", userlevel);
                                data.put("isGuard", isguard);
                                data.put("ismanage", ismanager);
                                data.put("live_level", livelevel);
                                data.put("iscompany", iscompany);
                                data.put("hideState", hidestate);
                                data.put("isfansteam", isfansteam);
                                data.put("fansteamName", fansteamname);
                                data.put("gifttype", gifttype);
                                data.put("avatar", avatar);
                                data.put("price", price);
                                data.put("receiveGiftUserName", toUserNick);
                                data.put("isvip", isvip);
                                elem.setData(data.toString().getBytes());

                                TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                                settings.setEnabled(false);
                                msg.setOfflinePushSettings(settings);

                                if (msg.addElement(elem) != 0) {
                                    return;
                                }
                                if (mTIMConversation == null) {
                                    return;
                                }
                                mTIMConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onError(int i, String s) {
                                    }

                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        if (view != null) {
                                            if (!gifttype.equals("0")) {     //全局播放
                                                // The local chat line shows the gift count instead
                                                // of the gift name, e.g. a count of 3 gives the
                                                // receiver nick followed by 3 and a unit suffix.
                                                view.showIMMsg(new LiveChatBean(nickname, ":送给" + toUserNick + giftnum + "个", Integer.parseInt(userlevel), isguard, true, giftname, gifturl, giftnum + "", giftid
                                                        , false, false, false, false, userid, false, ismanager, livelevel, iscompany, hidestate, "", isfansteam, fansteamname, false, "", null, false, isvip));
                                            }
                                            view.playSVGA(new SVGA_AnimBean("1", giftid, giftname, gifturl, giftnum, userid, nickname, avatar, price, toUserNick));
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.hideFastSendGift();
                                }
                            }
                        } catch (Exception e) {

                            if (view != null) {
                                view.hideFastSendGift();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<General> call, Throwable t) {
                        if (view != null) {
                            view.hideFastSendGift();
                        }
                    }
                });
            }
        }).start();
    }

    //连击礼物发送
    @Override
    public void sendFastGift(String giftname, String gifturl, String giftid, String giftnum, String gifttype, String price, String toUserNick) {

        TIMMessage msg = new TIMMessage();

        //添加文本内容
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("live_sendgift_totalliansong");

        JSONObject data = new JSONObject();
        // A JSONException while filling the payload is only logged, so a partly filled payload is
        // still sent.
        try {
            data.put("giftid", giftid);
            data.put("giftname", giftname);
            data.put("gifturl", gifturl);
            data.put("giftnum", giftnum);
            data.put("level", userlevel);
            data.put("isGuard", isguard);
            data.put("ismanage", ismanager);
            data.put("live_level", livelevel);
            data.put("iscompany", iscompany);
            data.put("hideState", hidestate);
            data.put("isfansteam", isfansteam);
            data.put("fansteamName", fansteamname);
            data.put("gifttype", gifttype);
            data.put("avatar", avatar);
            data.put("price", price);
            data.put("receiveGiftUserName", toUserNick);
            data.put("isvip", isvip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        elem.setData(data.toString().getBytes());
        // As in sendGift, a hidden sender's avatar field is switched to the mystery avatar after
        // the payload is encoded.
        if (hidestate.equals("1")) {
            avatar = steryman_avatar;
        }

        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msg.setOfflinePushSettings(settings);

        if (msg.addElement(elem) != 0) {
            return;
        }
        if (mTIMConversation == null) {
            return;
        }
        mTIMConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
            }

            // Only the chat line is echoed locally; combo notices never play an SVGA animation
            // here.
            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (view != null) {
                    view.showIMMsg(new LiveChatBean(nickname, ":连送给" + toUserNick + giftname, Integer.parseInt(userlevel), isguard, true, giftname, gifturl, giftnum, giftid,
                            false, false, false, false, userid, false, ismanager, livelevel, iscompany, hidestate, "", isfansteam, fansteamname, false, "", null, false, isvip));
                }
            }
        });

    }

    //获取快捷聊天数据
    private void getFastChatData() {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getFastChat(parastr, new Callback<FastChatBean>() {
            @Override
            public void onResponse(Call<FastChatBean> call, Response<FastChatBean> response) {
                if (response.body().getCode().equals("1")) {
                    view.setFastChat(response.body());

                }
            }

            @Override
            public void onFailure(Call<FastChatBean> call, Throwable t) {

            }
        });

    }

    //进入直播间
    @Override
    public void enterRoom() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String parastr = "";
                try {
                    // fromtype and the room password are sent as they are, without encoding.
                    parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&fromtype=" + fromtype + "&roompwd=" + roomPassWord);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpUtil.enterLive(parastr, new Callback<AudienceEnterLiveBean>() {
                    @Override
                    public void onResponse(Call<AudienceEnterLiveBean> call, Response<AudienceEnterLiveBean> response) {
                        Log.e(LOG_TAG, "进入直播间");

                        // A reply arriving after destroy (null activity) or with an empty body is
                        // dropped.
                        if (activity == null) {
                            return;
                        }
                        AudienceEnterLiveBean audienceEnterLiveBean = response.body();

                        if (audienceEnterLiveBean == null) {
                            return;
                        }

                        // Code "1" means the user may stay; the dialog is closed first, then each
                        // sub-object of the result is copied into the fields.
                        if (audienceEnterLiveBean.getCode().equals("1")) {
                            view.closeDialog();
                            AudienceEnterLiveBean.ResultBean result = audienceEnterLiveBean.getResult();

                            AudienceEnterLiveBean.ResultBean.CompereinfoBean compereinfo = result.getCompereinfo();
                            // The server's compere uid replaces the anchor id given to the
                            // constructor, so later requests use the server's value.
                            anchor_id = compereinfo.getUid();
                            anchor_nickname = compereinfo.getNickname();
                            anchor_avatar = compereinfo.getAvatar();
                            Log.e(LOG_TAG, anchor_nickname + "anchor_avatar=" + anchor_avatar);
                            score = compereinfo.getScore();
                            isfollow = compereinfo.getIsfollow();
                            isguard = compereinfo.getIsguard();
                            guardlevel = compereinfo.getGuardlevel();
                            livetitle = compereinfo.getLivetitle();
                            fansteamname = compereinfo.getFansteamname();

                            AudienceEnterLiveBean.ResultBean.RoominfoBean roominfo = result.getRoominfo();
                            usercount = roominfo.getUsercount();
                            live_logid = roominfo.getLivelogid();
                            liveurl = roominfo.getLiveurl();

                            AudienceEnterLiveBean.ResultBean.UserinfoBean userinfo = result.getUserinfo();
                            // Both the user level and the live level are set from
                            // userinfo.getLevel here, while the user list reply later sets them
                            // from separate fields.
                            userlevel = userinfo.getLevel();
                            livelevel = userinfo.getLevel();
                            ismanager = userinfo.getIsmanage();
                            hidestate = userinfo.getHidestate();
                            iscompany = userinfo.getIscompany();
                            autosaymsg = userinfo.getAutosaymsg();
                            isfansteam = userinfo.getIsfansteam();
                            seatid = userinfo.getSeatid();
                            followmsg = userinfo.getFollowmsg();

                            ShareinfoBean shareinfo = result.getShareinfo();
                            shareimg = shareinfo.getShareimg();
                            shareurl = shareinfo.getShareurl();
                            sharecontent = shareinfo.getSharecontent();
                            sharetitle = shareinfo.getSharetitle();

                            ispay = userinfo.getIspay();
                            // The anchor score must be numeric; it is shown as is below 10000 and
                            // in units of ten thousand with one decimal otherwise, e.g. 123456
                            // gives 123456/10000 = 12.3456, times 10 rounds to 123, divided by 10
                            // is 12.3.
                            int score1 = Integer.parseInt(score);

                            String scoreStr;
                            if (score1 < 10000) {
                                scoreStr = score + "";
                            } else {
                                scoreStr = (Math.round(score1 / 10000.0f * 10) / 10.0f) + "万";
                            }
                            VoiceLivePensenter.this.view.showXinGuang(scoreStr);
                            // The same refresh and polling start as in startVoiceLive, so the list
                            // and seats are loaded right away and then every 20 seconds.
                            getUserList();
                            getAudioLiveSeatList();
                            mHandler.sendEmptyMessageDelayed(WHAT_TOP_USERLIST, 20 * 1000); //定时获取直播间顶部用户列表

                            if (VoiceLivePensenter.this.view != null) {
                                VoiceLivePensenter.this.view.setLiveUData(anchor_nickname, anchor_avatar, liveurl, livetitle, ismanager,
                                        live_logid, isfollow, ispay);
                            }
                            // The entry broadcast reads the fields filled above, so it must run
                            // after them.
                            sendAddGroupMSG();

                        } else {
                            // A refused entry shows the server message and closes the activity,
                            // and a network failure does the same with a fixed message.
                            showMessageError("" + audienceEnterLiveBean.getMsg());

                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AudienceEnterLiveBean> call, Throwable t) {
                        showMessageError("网络错误,进入直播间失败");
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }
        }).start();
    }
    //离开直播间

    @Override
    public void leaveRoom() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String parastr = "";
                try {
                    parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&livelogid=" + live_logid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUtil.leaveLive(parastr, new Callback<General>() {
                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<General> call, Throwable t) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
            }
        }).start();
    }

    //切换直播间使用2
    public void leaveRoom2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String parastr = "";
                try {
                    parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&livelogid=" + live_logid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HttpUtil.leaveLive(parastr, new Callback<General>() {
                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {

                    }

                    @Override
                    public void onFailure(Call<General> call, Throwable t) {

                    }
                });
            }
        }).start();
    }

    //切换该直播间
    @Override
    public void getNextRoom(String type) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getNextRoom(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body().getCode().equals("1")) {

                        nextliveuid = response.body().getLiveuid();
                        nextroomid = response.body().getRoomid();
                        nextlivetype = response.body().getLivetype();
                        nextroomtype = response.body().getRoomtype();

                        // isNext blocks a second switch when more replies arrive before finish
                        // takes effect; it is incremented after navigation.
                        if (isNext == 0) {      //防止重复切换房间
                            leaveRoom2();               //断开直播

                            // The next room's stream type chooses the screen: "1" opens the voice
                            // room as audience (false), any other value opens the Qiniu player.
                            if (nextlivetype.equals("1")) {     //0代表qn的视频推流，1代表agr的推流

                                VoiceLiveActivity.navToVoiceLive(activity, false, nextliveuid, nextroomid, "0", nextroomtype);

                            } else {     //qn的直播
                                QNlivePlayActivity.navToQNlivePlay(activity, nextliveuid, nextroomid, "0");
                            }
                            // The transition animation is turned off before finish so the switch
                            // looks instant.
                            activity.overridePendingTransition(0, 0);
                            isNext++;
                            activity.finish();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                Log.e("QNlive", "获取直播间失败");
            }
        });
    }

    /*=====
    * ==
    * == Agora Live
    * =================================================================================================================
    ======*/
    @Override
    public void creatAgoraRoom() {

        if (isAnchor) {
            initializeAgoraEngine();
            joinChannel();//上麦
        }

    }

    //配置Agora
    public void initializeAgoraEngine() {
        if (mRtcEngine == null) {
            try {
                // 初始化RTC引擎。
                mRtcEngine = RtcEngine.create(activity, MyApplication.appID, initIRtcEngineEventHandler());
                Log.e(LOG_TAG, "Agora版本:" + RtcEngine.getSdkVersion());
            } catch (Exception e) {
                Log.e(LOG_TAG, Log.getStackTraceString(e));
                // A failure to create the engine is rethrown as a RuntimeException, so it stops
                // the app instead of leaving a null engine.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // 设置频道模式。
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            //设置默认初始音量
            mRtcEngine.adjustRecordingSignalVolume(200);
            // The recording and playback volumes are both set to 200 after the channel profile is
            // set to live broadcasting.
            mRtcEngine.adjustPlaybackSignalVolume(200);
        }
    }

    //设置要加入的频道
    public void joinChannel() {

        if (mRtcEngine != null) {
            mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);//主播可以直播
            // Integer.parseInt requires userid to be a number within int range, and
            // onJoinChannelSuccess compares it with the uid reported back.
            mRtcEngine.joinChannel(null, mTimRoomID, "", Integer.parseInt(userid));
            // Asks for volume reports every 500 ms with a smoothing factor of 4; these reports
            // drive onAudioVolumeIndication and its interval counter.
            mRtcEngine.enableAudioVolumeIndication(500, 4);
        }

        // The flag is set even when the engine is null, so setmRoomSeatID will not try again until
        // leaveChannel clears it.
        isjoinChannel = true;
    }

    //离开频道
    public void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        isjoinChannel = false;
    }

    /**
     * 添加推流地址
     */
    public void addPublishCDNStream() {
        transcoding = new LiveTranscoding();

        //音频采样率与声道数
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100;
        // 44.1 kHz stereo is used for the mixed audio.
        transcoding.audioChannels = 2;

        //画面宽高
        transcoding.width = 16;
        // The video canvas is set to 16 by 16 pixels at 15 fps with the HIGH codec profile.
        transcoding.height = 16;
        //帧率
        transcoding.videoFramerate = 15;
        //视频编码档次
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH;

        // The anchor is placed at 0,0 with the full 16 by 16 area and audio channel 0; remote
        // users added later get the same placement, so they are stacked on top of each other.
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = Integer.parseInt(userid);
        user.x = 0;
        user.audioChannel = 0;
        user.y = 0;
        user.width = 16;
        user.height = 16;
        transcoding.addUser(user);
        mRtcEngine.setLiveTranscoding(transcoding);

        // mCDN_PUSHURL 为 CDN 推流地址
        mRtcEngine.addPublishStreamUrl(mCDN_PUSHURL, true);
        Log.e(LOG_TAG, "旁路推流开始,CDN地址:" + mCDN_PUSHURL);
    }

    /**
     * 移除推流地址
     */
    public void removePublishCDNStream() {
        if (mRtcEngine != null) {
            mRtcEngine.removePublishStreamUrl(mCDN_PUSHURL);
        }
    }

    /**
     * Builds the Agora callbacks, stores them in the field and returns them so RtcEngine.create
     * can register them.
     */
    private IRtcEngineEventHandler initIRtcEngineEventHandler() {
        iRtcEngineEventHandler = new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                Log.e(LOG_TAG, "加入频道回调:" + "channel=" + channel + "&uid=" + uid);
                // CDN push starts only when the anchor's own uid has joined, that is when the
                // reported uid equals the stored user id.
                if (isAnchor && userid.equals(uid + "")) {
                    addPublishCDNStream();      //上台后才开启旁路推流
                }
            }

            @Override
            public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onRejoinChannelSuccess(channel, uid, elapsed);
                Log.e(LOG_TAG, "重新加入频道回调:" + "channel=" + channel + "&uid=" + uid);

            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                super.onLeaveChannel(stats);
                Log.e(LOG_TAG, "离开频道回调");

            }

            @Override
            public void onClientRoleChanged(int oldRole, int newRole) {
                super.onClientRoleChanged(oldRole, newRole);
                Log.e(LOG_TAG, "用户角色已切换回调");
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                super.onUserJoined(uid, elapsed);
                Log.e(LOG_TAG, "远端用户加入当前频道回调:uid=" + uid);
                // For the anchor, each remote user who joins is added to the mix so their voice
                // reaches the CDN stream; transcoding must already exist, which it does once the
                // anchor's own join has started the push.
                if (isAnchor) {
                    // 层叠用户
                    LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
                    user.uid = uid;
                    user.x = 0;
                    user.audioChannel = 0;
                    user.y = 0;
                    user.width = 16;
                    user.height = 16;
                    transcoding.addUser(user);
                    mRtcEngine.setLiveTranscoding(transcoding);
                }

            }

            @Override
            public void onUserOffline(int uid, int reason) {
                super.onUserOffline(uid, reason);
                Log.e(LOG_TAG, "远端用户离开当前频道回调:uid=" + uid);
                // The leaving user is taken out of the mix and the updated layout is applied
                // again.
                if (isAnchor) {
                    transcoding.removeUser(uid);
                    mRtcEngine.setLiveTranscoding(transcoding);
                }

            }

            @Override
            public void onConnectionInterrupted() {
                super.onConnectionInterrupted();
                Log.e(LOG_TAG, "网络连接中断回调");
            }

            @Override
            public void onConnectionLost() {
                super.onConnectionLost();
                Log.e(LOG_TAG, "网络连接中断，且 SDK 无法在 10 秒内连接服务器回调");
            }

            @Override
            public void onConnectionBanned() {
                super.onConnectionBanned();
                Log.e(LOG_TAG, "网络连接已被服务器禁止回调");
            }

            @Override
            public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
                super.onFirstLocalVideoFrame(width, height, elapsed);
                Log.e(LOG_TAG, "已发送本地视频首帧回调。");
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
                Log.e(LOG_TAG, "已完成远端视频首帧解码回调。");
            }

            // Drives the speaking indicator: a loud local voice animates this user's seat at once
            // and broadcasts a someoneSay message at most about every 2.4 seconds.
            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                super.onAudioVolumeIndication(speakers, totalVolume);
                // The counter grows on every report, silent or not, e.g. reports at 500, 1000,
                // 1500, 2000 and 2500 ms reach 2500, so the first loud report after that sends at
                // once and resets the counter.
                interval = interval + 500;
                if (speakers.length > 0) {
                    for (int i = 0; i < speakers.length; i++) {
                        // In Agora's local volume report the local user appears with uid 0; remote
                        // speakers are not handled here.
                        if (speakers[i].uid == 0) {
                            // Volume above 50 counts as speaking.
                            if (speakers[i].volume > 50) {
                                if (interval >= 2400) {
                                    if (isAnchor) {
                                        // The anchor always reports seat "0"; others report their
                                        // current seat, and sendSpeakIMMSG drops "-1".
                                        sendSpeakIMMSG("0");
                                    } else {
                                        sendSpeakIMMSG(mRoomSeatID);
                                    }
                                    interval = 0;
                                }
                                if (view != null) {
                                    // The local seat animation plays on every loud report, not
                                    // only when a message is sent.
                                    view.showSeatSpeakAnim(mRoomSeatID);
                                }
                            }
                        }
                    }
                }
            }
        };
        return iRtcEngineEventHandler;
    }

    /**
     * Records the seat, joins audio if not yet joined, applies the mic state, and makes an
     * audience member who is no longer seated ("-1") leave the channel.
     */
    @Override
    public void setmRoomSeatID(String mRoomSeatID, String ismicstart) {
        this.mRoomSeatID = mRoomSeatID;
        if (!isjoinChannel) {
            initializeAgoraEngine();
            joinChannel();
        }
        if (mRtcEngine != null) {
            // ismicstart "0" turns local audio capture off; any other value turns it on.
            if (ismicstart.equals("0")) {//是否闭麦
                mRtcEngine.enableLocalAudio(false);
            } else {
                mRtcEngine.enableLocalAudio(true);
            }
            // The join above happens first, so an audience call with "-1" joins and then leaves
            // right away.
            if (!isAnchor) {//如果不是主播，下麦后离开频道
                if (mRoomSeatID.equals("-1")) {
                    leaveChannel();
                }
            }
        }
    }

    /**
     * Mutes or unmutes all remote audio streams when an engine exists; with no engine the call
     * does nothing.
     */
    @Override
    public void setVoiceSound(boolean open) {
        if (mRtcEngine != null) {
            if (open) {//是否播放远端声音
                mRtcEngine.muteAllRemoteAudioStreams(false);
            } else {
                mRtcEngine.muteAllRemoteAudioStreams(true);
            }
        }
    }

    /**
     * Turns local audio capture on or off directly when an engine exists.
     */
    @Override
    public void setVoiceMic(boolean ismicstart) {
        if (mRtcEngine != null) {
            mRtcEngine.enableLocalAudio(ismicstart);//是否闭麦
        }
    }

    //主播与麦上用户操作
    @Override
    public synchronized void setAudioLiveMic(final int room_seatid, String micuid, final String type, final boolean isFinish) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String parastr = "";
                try {
                    // The seat id is sent as an int together with the target user id and the
                    // action type.
                    parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&livelogid=" + live_logid
                            + "&seatid=" + room_seatid + "&micuid=" + micuid + "&type=" + type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpUtil.audioLiveMic(parastr, new Callback<General>() {
                    @Override
                    public void onResponse(Call<General> call, Response<General> response) {
                        // isFinish makes the reply be ignored, e.g. when the screen is closing,
                        // and the anchor's replies are ignored too.
                        if (isFinish) {
                            return;
                        }
                        if (isAnchor) {

                        } else {
                            if (activity != null) {
                                // The Agora changes are made on the UI thread after the server
                                // accepts.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (response.body().getCode() != null && response.body().getCode().equals("1")) {
                                            // Type "1" seats the user: it records the seat,
                                            // creates the engine if needed and joins as
                                            // broadcaster.
                                            if (type.equals("1")) {   //上麦
                                                isUpMic = true;
                                                mRoomSeatID = room_seatid + "";
                                                initializeAgoraEngine();
                                                joinChannel();//上麦,连接Agora
                                            } else {
                                                // Any other accepted type unseats the user: the seat
                                                // becomes "-1", any CDN push is removed and the
                                                // channel is left.
                                                isUpMic = false;//下麦,离开Agora
                                                mRoomSeatID = "-1";
                                                removePublishCDNStream();
                                                leaveChannel();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<General> call, Throwable t) {

                    }
                });
            }
        }).start();
    }

    //打开分享面板
    @Override
    public void showShareDialog() {
        if (activity != null) {
            ShareDialog shareDialog = new ShareDialog(shareimg, shareurl, sharetitle, null, sharecontent, "", "");
            shareDialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    //进行分享
    public void showShare(String sharetype) {
        if (sharetype.equals("")) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (sharetype != null) {
            oks.setPlatform(sharetype);
        }
        // 标题
        oks.setTitle(sharetitle);
        // 标题链接
        oks.setTitleUrl(shareurl);
        // 分享文本
        oks.setText(sharecontent);
        // 图片的网络路径
        oks.setImageUrl(shareimg);

        // 分享链接
        oks.setUrl(shareurl);
        oks.setComment("");
        // 网站名称和地址
        oks.setSite(ResUtils.getString(R.string.app_name));
        oks.setSiteUrl(shareurl);
        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.show("分享成功");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.show("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.show("取消分享");
            }
        });

        oks.show(activity);
    }

    /**
     * Releases everything in order: CDN push and channel first, then the engine, the IM listener,
     * the refresh loop, and finally the references that pending callbacks check.
     */
    public void destroy() {

        removePublishCDNStream();
        leaveChannel();

        // RtcEngine.destroy is static and releases the engine instance; mRtcEngine is set to null
        // further down so later calls skip it.
        RtcEngine.destroy();

        TIMManager.getInstance().removeMessageListener(this);
        if (mHandler != null) {
            // Removing all callbacks and messages stops the 20 second loop, and the null handler
            // stops startVoiceLive from scheduling it again.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (userlist != null) {
            userlist.clear();
            userlist = null;
        }

        gson = null;
        mRtcEngine = null;
        // With view and activity set to null, replies that arrive later take their null-check
        // branches and skip the UI.
        view = null;
        activity = null;
    }

    /**
     * Receives new IM messages, keeps group messages for this room, fetches each sender profile
     * and then dispatches on the first element's type and the custom desc or msgtype.
     */
    @Override
    public synchronized boolean onNewMessages(final List<TIMMessage> list) {

        //消息的内容是个 JSON 字符串
        final JSONObject[] jsonObj = new JSONObject[1];

        //Desc是消息的标识，用于区分消息类型
        final String[] desc = new String[1];
        final String[] Data = new String[1];
        final String[] fromnick = {""};
        final String[] fromid = new String[1];
        final String[] fromavatar = new String[1];
        final String[] level = new String[1];
        final String[] isguard = new String[1];
        final String[] ismanage = new String[1];
        final String[] live_level = new String[1];
        final String[] iscompany = new String[1];
        final String[] hidestate = new String[1];
        final String[] guardlevel = new String[1];
        final String[] isfansteam = new String[1];
        final String[] fansteamname = new String[1];
        final String[] fromseatid = new String[1];
        final String[] msg = new String[1];
        final String[] giftid = new String[1];
        final String[] giftname = new String[1];
        final String[] gifturl = new String[1];
        final String[] giftnum = new String[1];
        final String[] gifttype = new String[1];
        final String[] giftprice = new String[1];
        final String[] nickname = new String[1];
        final String[] silence = new String[1];
        final String[] type = new String[1];
        final String[] isDanmu = new String[1];
        final String[] msgtype = {""};
        final String[] atStr = {""};
        final String[] room_seatid = {"-1"};
        final String[] toUserNick = new String[1];
        final String[] mult = new String[1];
        final String[] awardmsg = new String[1];
        final String[] luckyaward = new String[1];

        final int[] fromtype = new int[1];
        final String[] isvip = new String[1];
        // Each message in the batch is checked on its own, and those from other conversations or
        // groups are ignored.
        for (int i = 0; i < list.size(); ++i) {
            //只处理本直播间群聊的消息
            if (list.get(i).getConversation().getType() == TIMConversationType.Group && list.get(i).getConversation().getPeer().equals(mTimRoomID)) {
                final long msgTimestamp = list.get(i).timestamp();
                // Only the first element of a message is read; messages with several elements have
                // the rest ignored.
                final TIMElem element = list.get(i).getElement(0);
                final TIMMessage message = list.get(i);

                // All parsing happens after the sender profile arrives; if the profile lookup
                // fails the message is dropped without notice.
                message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        // Sender nickname, id and face URL come from the IM profile, not from the
                        // message payload.
                        fromnick[0] = timUserProfile.getNickName().toString();
                        fromid[0] = timUserProfile.getIdentifier();
                        fromavatar[0] = timUserProfile.getFaceUrl();

                        if (element.getType() == TIMElemType.Custom) {
                            desc[0] = ((TIMCustomElem) element).getDesc();
                            // The custom data bytes are turned into a String with the platform
                            // default charset, matching getBytes on the sending side.
                            Data[0] = new String(((TIMCustomElem) element).getData());
                            // Entry notice sent by sendAddGroupMSG: it shows an entry line, the
                            // entry animation, and optional mount and guard animations.
                            if (desc[0].equals("add_videogroup")) {          //进入房间后IM的信息
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    level[0] = jsonObj[0].getString("level");
                                    isguard[0] = jsonObj[0].getString("isGuard");
                                    ismanage[0] = jsonObj[0].getString("ismanage");
                                    live_level[0] = jsonObj[0].getString("live_level");
                                    iscompany[0] = jsonObj[0].getString("iscompany");
                                    hidestate[0] = jsonObj[0].getString("hideState");
                                    guardlevel[0] = jsonObj[0].getString("guardlevel");
                                    isfansteam[0] = jsonObj[0].getString("isfansteam");
                                    fansteamname[0] = jsonObj[0].getString("fansteamName");
                                    fromseatid[0] = jsonObj[0].getString("seatid");
                                    // getInt accepts fromtype either as a number or as a numeric
                                    // string, such as the string that sendAddGroupMSG puts in.
                                    fromtype[0] = jsonObj[0].getInt("fromtype");

                                    // Payloads without isvip are treated as non-VIP ("0") instead
                                    // of failing the whole message.
                                    try {
                                        isvip[0] = jsonObj[0].getString("isvip");
                                    } catch (Exception e1) {
                                        isvip[0] = "0";
                                    }

                                    // Entry source 1 to 4 gets a source-specific line; any other
                                    // value gets the plain entry line.
                                    if (fromtype[0] == 1) {
                                        msg[0] = ":通过短视频进入了直播间!";
                                    } else if (fromtype[0] == 2) {
                                        msg[0] = ":通过开播提醒进入了直播间!";
                                    } else if (fromtype[0] == 3) {
                                        msg[0] = ":通过关注列表进入了直播间!";
                                    } else if (fromtype[0] == 4) {
                                        msg[0] = ":通过分享链接进入了直播间!";
                                    } else {
                                        msg[0] = ":进入了直播间!";
                                    }
                                    if (view != null) {
                                        view.showIMMsg(new LiveChatBean(fromnick[0], msg[0], Integer.parseInt(level[0]), isguard[0], false, "", "", "", "", false, false, false, false, fromid[0],
                                                false, ismanage[0], live_level[0], iscompany[0], "", "", isfansteam[0], fansteamname[0], false, "", null, false, isvip[0]));
                                        view.playEnterRoomAnim(new UserBean(fromid[0], fromnick[0], Integer.parseInt(level[0]), isguard[0], guardlevel[0], fromavatar[0], fromseatid[0], ""));
                                        // A mount id other than empty or "0" plays the type "2"
                                        // animation.
                                        if (fromseatid[0] != null && !fromseatid[0].equals("") && !fromseatid[0].equals("0")) {
                                            Log.e("svga_gift", "坐驾入场");
                                            view.playSVGA(new SVGA_AnimBean("2", fromseatid[0], "", "",
                                                    0, "", fromnick[0], fromavatar[0], "", ""));
                                        }

                                        // A guard level other than empty or "0" plays the type "3"
                                        // animation, and it can play together with the mount
                                        // animation.
                                        if (guardlevel[0] != null && !guardlevel[0].equals("") && !guardlevel[0].equals("0")) {
                                            Log.e("svga_gift", "守护入场");
                                            view.playSVGA(new SVGA_AnimBean("3", guardlevel[0], "", "",
                                                    0, "", fromnick[0], fromavatar[0], "", ""));
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any parse or format failure shows the desc value as a toast
                                    // so the broken message type can be seen.
                                    showMessageError(desc[0]);
                                }
                            } else if (desc[0].equals("live_sendgift")) {
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    giftid[0] = jsonObj[0].getString("giftid");
                                    giftname[0] = jsonObj[0].getString("giftname");
                                    gifturl[0] = jsonObj[0].getString("gifturl");
                                    giftnum[0] = jsonObj[0].getString("giftnum");
                                    level[0] = jsonObj[0].getString("level");
                                    isguard[0] = jsonObj[0].getString("isGuard");
                                    ismanage[0] = jsonObj[0].getString("ismanage");
                                    gifttype[0] = jsonObj[0].getString("gifttype");
                                    live_level[0] = jsonObj[0].getString("live_level");
                                    iscompany[0] = jsonObj[0].getString("iscompany");
                                    hidestate[0] = jsonObj[0].getString("hideState");
                                    isfansteam[0] = jsonObj[0].getString("isfansteam");
                                    fansteamname[0] = jsonObj[0].getString("fansteamName");
                                    giftprice[0] = jsonObj[0].getString("price");
                                    toUserNick[0] = jsonObj[0].getString("receiveGiftUserName");

                                    try {
                                        isvip[0] = jsonObj[0].getString("isvip");
                                    } catch (Exception e1) {
                                        isvip[0] = "0";
                                    }

                                    if (view != null) {
                                        // Gift type "0" skips the chat line but the animation
                                        // still plays, as on the sending side.
                                        if (!gifttype[0].equals("0")) {     //全局播放
                                            view.showIMMsg(new LiveChatBean(fromnick[0], ":送给 " + toUserNick[0] + giftname[0], Integer.parseInt(level[0]), isguard[0], true,
                                                    giftname[0], gifturl[0], giftnum[0], giftid[0], false, false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], hidestate[0], "", isfansteam[0], fansteamname[0], false, "", null, false, isvip[0]));
                                        }

                                        // The animation count is parsed from giftnum, so a
                                        // non-numeric count goes to the catch below and plays
                                        // nothing.
                                        view.playSVGA(new SVGA_AnimBean("1", giftid[0], giftname[0], gifturl[0], Integer.parseInt(giftnum[0]), fromid[0], fromnick[0], fromavatar[0], giftprice[0], toUserNick[0]));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }

                            } else if (desc[0].equals("audience_silence")) {
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    nickname[0] = jsonObj[0].getString("nickname");
                                    silence[0] = jsonObj[0].getString("silence");
                                    if (silence[0].equals("1")) {
                                        msg[0] = "被解除禁言!";
                                    } else {
                                        msg[0] = "被禁言!";
                                    }
                                    if (view != null) {
                                        view.showIMMsg(new LiveChatBean("", nickname[0] + msg[0], 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }
                            } else if (desc[0].equals("audience_manger")) {      //设置用户为管理员
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    nickname[0] = jsonObj[0].getString("nickname");
                                    type[0] = jsonObj[0].getString("type");
                                    if (type[0].equals("0")) {
                                        msg[0] = "被主播设置为管理员";
                                    } else {
                                        msg[0] = "被主播取消管理员权限";
                                    }
                                    if (view != null) {
                                        view.showIMMsg(new LiveChatBean("", nickname[0] + " " + msg[0], 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }
                            } else if (desc[0].equals("getout_live")) {
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    jsonObj[0].getString("touserid");
                                    nickname[0] = jsonObj[0].getString("nickname");
                                    if (view != null) {
                                        view.showIMMsg(new LiveChatBean("", nickname[0] + "被踢出直播间", 0, "0", false, "", "", "", "", true, true, false, false, "", true, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }
                            } else if (desc[0].equals("follow_msg")) {
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    msg[0] = jsonObj[0].getString("msg");
                                    ismanage[0] = jsonObj[0].getString("ismanage");

                                    try {
                                        isvip[0] = jsonObj[0].getString("isvip");
                                    } catch (Exception e1) {
                                        isvip[0] = "0";
                                    }

                                    if (view != null) {
                                        view.showIMMsg(new LiveChatBean("", msg[0], 0, "0", false, "", "", "", "", true, true, false, false,
                                                "", true, ismanage[0], "", "", "", "", "0", "", false, "", null, false, isvip[0]));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }
                            } else if (desc[0].equals("live_sendgift_totalliansong")) {
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    giftid[0] = jsonObj[0].getString("giftid");
                                    giftname[0] = jsonObj[0].getString("giftname");
                                    gifturl[0] = jsonObj[0].getString("gifturl");
                                    giftnum[0] = jsonObj[0].getString("giftnum");
                                    level[0] = jsonObj[0].getString("level");
                                    isguard[0] = jsonObj[0].getString("isGuard");
                                    ismanage[0] = jsonObj[0].getString("ismanage");
                                    live_level[0] = jsonObj[0].getString("live_level");
                                    iscompany[0] = jsonObj[0].getString("iscompany");
                                    hidestate[0] = jsonObj[0].getString("hideState");
                                    isfansteam[0] = jsonObj[0].getString("isfansteam");
                                    fansteamname[0] = jsonObj[0].getString("fansteamName");
                                    toUserNick[0] = jsonObj[0].getString("receiveGiftUserName");

                                    try {
                                        isvip[0] = jsonObj[0].getString("isvip");
                                    } catch (Exception e1) {
                                        isvip[0] = "0";
                                    }

                                    // The name is replaced here because the sender profile still
                                    // carries the real nickname.
                                    if (hidestate[0].equals("1")) {
                                        fromnick[0] = "神秘人";
                                    }

                                    if (view != null) {
                                        view.showIMMsg(new LiveChatBean(fromnick[0], ":连送" + toUserNick[0] + giftname[0], Integer.parseInt(level[0]), isguard[0], true, giftname[0], gifturl[0], giftnum[0], giftid[0], false, false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], hidestate[0], "", isfansteam[0], fansteamname[0], false, "", null, false, isvip[0]));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }
                            } else if (desc[0].equals("someoneSay")) {//显示说话麦序
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    room_seatid[0] = jsonObj[0].getString("seatid");
                                    if (view != null) {
                                        view.showSeatSpeakAnim(room_seatid[0]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showMessageError(desc[0]);
                                }
                            } else {
                                try {
                                    jsonObj[0] = new JSONObject(Data[0]);
                                    msgtype[0] = jsonObj[0].getString("msgtype");


                                    if (msgtype[0] == null) {
                                        return;
                                    }
                                    // A server system line shown in chat without a sender.
                                    if (msgtype[0].equals("ChatSysMsg")) {
                                        try {
                                            msg[0] = jsonObj[0].getString("msg");
                                            if (view != null) {
                                                view.showIMMsg(new LiveChatBean("", msg[0], 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("OpenGuard")) {
                                        try {
                                            fromnick[0] = jsonObj[0].getString("fromnick");
                                            fromavatar[0] = jsonObj[0].getString("fromavatar");
                                            guardlevel[0] = jsonObj[0].getString("guardlevel");
                                            if (view != null) {
                                                view.playSVGA(new SVGA_AnimBean("3", guardlevel[0], "", "", 0, "", fromnick[0], fromavatar[0], "", ""));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("AudioLiveSeatList")) {
                                        try {
                                            AudioLiveSeatListBean audioLiveSeatListBean = gson.fromJson(Data[0], AudioLiveSeatListBean.class);
                                            List<AudioLiveSeatListBean.SeatlistBean> seatlist = audioLiveSeatListBean.getSeatlist();
                                            if (VoiceLivePensenter.this.view != null) {
                                                VoiceLivePensenter.this.view.updataSeat(seatlist);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("LiveStarValue")) {        //直播间心光值更新
                                        try {
                                            msg[0] = jsonObj[0].getString("star");
                                            // Only a newer message updates the score, e.g. after
                                            // one at timestamp 100 is shown, a late one at 98 is
                                            // ignored.
                                            if (msgTimestamp > mTimestamp) {
                                                mTimestamp = msgTimestamp;
                                                view.showXinGuang(msg[0]);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("FlySysMsg")) {
                                        try {
                                            msg[0] = jsonObj[0].getString("msg");
                                            view.SendFlyMsg(msg[0]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("GiftFlyMsg")) {
                                        try {
                                            msg[0] = jsonObj[0].getString("msg");
                                            String liveuid = jsonObj[0].getString("liveuid");
                                            String roomid = jsonObj[0].getString("roomid");
                                            view.SendAllRoomFlyMsg(msg[0], liveuid, roomid);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("GameRoomFlyMsg")) {
                                        try {
                                            msg[0] = jsonObj[0].getString("msg");
                                            String icourl = jsonObj[0].getString("icourl");
                                            String gametype = jsonObj[0].getString("gametype");
                                            String gameid = jsonObj[0].getString("gameid");

                                            view.SendFlyMsg1(new LiveChatBean.GameMsg(msg[0], icourl, gametype, gameid));
                                            view.showIMMsg(new LiveChatBean("", "", 0, "", false, "", "", "", "", true, true, false, false, userid, false,
                                                    ismanager, "", "", "", "", "0", "", false, "", new LiveChatBean.GameMsg(msg[0], icourl, gametype, gameid), false, "0"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("LuckyGiftDiamand")) {
                                        try {
                                            nickname[0] = jsonObj[0].getString("nickname");
                                            fromavatar[0] = jsonObj[0].getString("avatar");
                                            mult[0] = jsonObj[0].getString("mult");
                                            giftname[0] = jsonObj[0].getString("giftname");
                                            awardmsg[0] = jsonObj[0].getString("awardmsg");
                                            luckyaward[0] = jsonObj[0].getString("luckyaward");

                                            view.addBackDriDanmu(new LuckyGiftDiamandBean(fromavatar[0], nickname[0], mult[0], giftname[0], awardmsg[0], luckyaward[0]));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("AdminEndLive") || msgtype[0].equals("EndLive") || msgtype[0].equals("CtrlEndLive")) {//对方关闭直播
                                        try {
                                            if (msgtype[0].equals("AdminEndLive")) {
                                                msg[0] = jsonObj[0].getString("msg");
                                                if (isAnchor) {
                                                    showMessageError(msg[0]);
                                                    closeRoom();
                                                } else {
                                                    view.showLiveEnd();
                                                }
                                            } else {
                                                if (isAnchor) {
                                                    closeRoom();
                                                } else {
                                                    view.showLiveEnd();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("KickUser")) {
                                        try {
                                            msg[0] = jsonObj[0].getString("msg");
                                            String uid = jsonObj[0].getString("uid");
                                            if (uid.equals(userid)) {
                                                showMessageError(msg[0]);
                                                if (activity != null) {
                                                    activity.finish();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("PopMsg")) {
                                        try {
                                            msg[0] = jsonObj[0].getString("msg");
                                            String uid = jsonObj[0].getString("uid");
                                            if (uid.equals(userid)) {
                                                showMessageError(msg[0]);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showMessageError(msgtype[0]);
                                        }
                                    } else if (msgtype[0].equals("LiveRedbagTimer")) {      //显示全局红包按钮
                                        String showtime = jsonObj[0].getString("showtime");
                                        String redcount = jsonObj[0].getString("redcount");

                                        view.showPrizeButton(showtime, redcount);
                                    } else if (msgtype[0].equals("LiveRedbagChat")) {       //聊天窗口显示全局红包
                                        String showmsg = jsonObj[0].getString("showmsg");

                                        view.showIMMsg(new LiveChatBean("", showmsg, 0, "", false, "", "", "", "", false, false, false, false, userid, false, ismanager, "", "", "", "", "0", "", false, "", null, true, "0"));
                                    } else if (msgtype[0].equals("LiveRedbagResult")) {     //红包结束获奖名单
                                        PrizeRed prizeRed = gson.fromJson(Data[0], PrizeRed.class);
                                        List prizeList = prizeRed.getList();
                                        Log.e("LiveRoomFragment", "prizeList=" + prizeList);
                                        view.showPrizeDialog(prizeList);
                                    } else if (msgtype[0].equals("InvitePK")) {
                                        String pkid = jsonObj[0].getString("pkid");
                                        String fromuid = jsonObj[0].getString("fromuid");
                                        String fromroomid = jsonObj[0].getString("fromroomid");
                                        String fromnick = jsonObj[0].getString("fromnick");
                                        String fromavatar = jsonObj[0].getString("fromavatar");
                                        String pktype = jsonObj[0].getString("pktype");
                                        String time = jsonObj[0].getString("time");
                                        String forbidmsg = jsonObj[0].getString("forbidmsg");
                                        if (isAnchor) {
                                            view.rec_pk_invite(pkid, fromuid, fromroomid, fromnick, fromavatar, pktype, time);
                                            showMessageError(forbidmsg);
                                        }
                                    } else if (msgtype[0].equals("EndInvitePK")) {
                                        if (isAnchor) {
                                            view.endInvitePK();
                                        }
                                    } else if (msgtype[0].equals("StartPk")) {
                                        String pkid = jsonObj[0].getString("pkid");
                                        String pktype = jsonObj[0].getString("pktype");
                                        String pkstate = jsonObj[0].getString("pkstate");
                                        String time = jsonObj[0].getString("time");
                                        String selfpklevel = jsonObj[0].getString("selfpklevel");
                                        String tolivestar = "";
                                        String selflivestar = "";
                                        String touid = jsonObj[0].getString("touid");
                                        String toroomid = jsonObj[0].getString("toroomid");
                                        String tonick = jsonObj[0].getString("tonick");
                                        String toavatar = jsonObj[0].getString("toavatar");
                                        String winuid = "" + jsonObj[0].getString("winuid");
                                        String startliveuid = "" + jsonObj[0].getString("startliveuid");

                                        if (pktype.equals("0") && pkstate.equals("2")) {
                                            selflivestar = jsonObj[0].getString("selflivestar");
                                            tolivestar = jsonObj[0].getString("tolivestar");
                                        }

                                        view.startPK(pkid, pktype, pkstate, time, selfpklevel, touid, toroomid, tonick, toavatar, winuid, startliveuid, selflivestar, tolivestar);
                                    } else if (msgtype[0].equals("PkLiveStar")) {
                                        try {
                                            String liveuid = jsonObj[0].getString("liveuid");
                                            String livestar = jsonObj[0].getString("livestar");
                                            String pktype = jsonObj[0].getString("pktype");
                                            String toliveuid = jsonObj[0].getString("toliveuid");
                                            String tolivestar = jsonObj[0].getString("tolivestar");

                                            if (pktype.equals("0")) {
                                                view.updatastar(liveuid, livestar, toliveuid, tolivestar);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    } else if (msgtype[0].equals("EndPk") || msgtype[0].equals("LiveEndPk")) {
                                        view.endPk();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (element.getType() == TIMElemType.Text) {
                            TIMTextElem textElem = (TIMTextElem) element;
                            Data[0] = textElem.getText().toString();
                            try {
                                jsonObj[0] = new JSONObject(Data[0]);
                                level[0] = jsonObj[0].getString("level");
                                msg[0] = jsonObj[0].getString("msg");
                                isDanmu[0] = jsonObj[0].getString("isDanmu");
                                isguard[0] = jsonObj[0].getString("isGuard");
                                ismanage[0] = jsonObj[0].getString("ismanage");
                                atStr[0] = jsonObj[0].getString("atStr");
                                live_level[0] = jsonObj[0].getString("live_level");
                                iscompany[0] = jsonObj[0].getString("iscompany");
                                hidestate[0] = jsonObj[0].getString("hideState");
                                isfansteam[0] = jsonObj[0].getString("isfansteam");
                                fansteamname[0] = jsonObj[0].getString("fansteamName");

                                try {
                                    isvip[0] = jsonObj[0].getString("isvip");
                                } catch (Exception e1) {
                                    isvip[0] = "0";
                                }

                                // A hidden sender is shown with the fixed anonymous name instead
                                // of the profile nickname.
                                if (hidestate[0].equals("1")) {
                                    fromnick[0] = "神秘人";
                                }

                                if (view != null) {
                                    view.showIMMsg(new LiveChatBean(fromnick[0], ":" + msg[0], Integer.parseInt(level[0]), isguard[0], false, "", "", "", "", false
                                            , false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], hidestate[0], "", isfansteam[0], fansteamname[0], false, atStr[0], null, false, isvip[0]));
                                    // isDanmu "1" shows the message as a barrage as well as in the
                                    // chat list.
                                    if (isDanmu[0].equals("1")) {
                                        if (isDanmu[0].equals("1")) {
                                            ReceiveDanMuBean receiveDanMuBean = new ReceiveDanMuBean(fromid[0], "", "", "", "", "", 1, "", "",
                                                    fromnick[0], fromavatar[0], msg[0]);
                                            view.showDamMu(receiveDanMuBean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }
        // Returning false does not consume the messages, so the SDK can also hand them to any
        // other registered listener.
        return false;
    }

    /**
     * Broadcasts this user's entry to the room using the fields set by enterRoom, and shows the
     * same entry line and animations locally once IM accepts it.
     */
    private void sendAddGroupMSG() {
        //转换为TIMMessage
        TIMMessage msg = new TIMMessage();
        //添加文本内容
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject contextobj = new JSONObject();
            contextobj.put("msg", "add_videogroup");
            contextobj.put("level", userlevel);
            contextobj.put("isGuard", isguard);
            contextobj.put("ismanage", ismanager);
            contextobj.put("live_level", livelevel);
            contextobj.put("iscompany", iscompany);
            contextobj.put("hideState", hidestate);
            contextobj.put("isfansteam", isfansteam);
            contextobj.put("fansteamName", fansteamname);
            contextobj.put("guardlevel", guardlevel);
            contextobj.put("seatid", seatid);
            contextobj.put("fromtype", fromtype);
            contextobj.put("isvip", isvip);
            elem.setData(contextobj.toString().getBytes());
            // The payload keys and the add_videogroup desc must match what the add_videogroup
            // branch of onNewMessages reads.
            elem.setDesc("add_videogroup");//添加标签，根据标签区分不同的操作事件
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msg.setOfflinePushSettings(settings);

        if (msg.addElement(elem) != 0) {
            return;
        }
        if (mTIMConversation == null) {
            return;
        }
        mTIMConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

                // Uses the same source mapping as the receiving side, e.g. fromtype "3" gives the
                // follow-list entry line.
                String tipMsg = ":进入了直播间!";
                if (fromtype.equals("1")){
                    tipMsg = ":通过短视频进入了直播间!";
                } else if (fromtype.equals("2")) {
                    tipMsg = ":通过开播提醒进入了直播间!";
                } else if (fromtype.equals("3")) {
                    tipMsg = ":通过关注列表进入了直播间!";
                } else if (fromtype.equals("4")) {
                    tipMsg = ":通过分享链接进入了直播间!";
                }

                if (view != null) {
                    view.showIMMsg(new LiveChatBean(nickname, tipMsg, Integer.parseInt(userlevel),
                            isguard, false, "", "", "", "", false, false, false, false, userid, false, ismanager, livelevel, iscompany, "", "", isfansteam, fansteamname, false, "", null, false, isvip));
                    view.playEnterRoomAnim(new UserBean(userid, nickname, Integer.parseInt(userlevel), isguard, guardlevel, avatar, seatid, ""));

                    // The mount animation needs a mount id other than empty or "0"; the guard
                    // animation needs a guard level other than empty or "0", and is reached only
                    // when isguard is "1" or a mount is set.
                    if (isguard.equals("1") || (!seatid.equals("") && !seatid.equals("0"))) {
                        if (seatid != null && !seatid.equals("") && !seatid.equals("0")) {

                            view.playSVGA(new SVGA_AnimBean("2", seatid, "", "",
                                    0, "", nickname, avatar, "", ""));
                        }

                        if (guardlevel != null && !guardlevel.equals("") && !guardlevel.equals("0")) {
                            view.playSVGA(new SVGA_AnimBean("3", guardlevel, "", "",
                                    0, "", nickname, avatar, "", ""));
                        }
                    }

                }
            }
        });
    }

    /**
     * isDanmu "1" goes through the paid barrage path first; any other value is sent right away as
     * normal chat.
     */
    @Override
    public void sendMessage(final String isDanmu, final String msg, final String atrNick) {
        if (isDanmu.equals("1")) {      //isDanmu=1则为弹幕，否则为普通消息
            sendDanMu(isDanmu, msg, atrNick);
        } else {
            sendIMMsg(isDanmu, msg, atrNick);
        }
    }

    /**
     * Sends chat as a text element holding JSON whose keys the Text branch of onNewMessages reads,
     * and echoes it locally after a successful send.
     */
    private void sendIMMsg(final String isDanmu, final String msg, final String atrNick) {
        //转换为TIMMessage
        TIMMessage msgs = new TIMMessage();
        //添加文本内容
        TIMTextElem elem = new TIMTextElem();
        try {
            JSONObject contextobj = new JSONObject();
            contextobj.put("isDanmu", isDanmu);

            contextobj.put("msg", msg);
            contextobj.put("level", userlevel);
            contextobj.put("isGuard", isguard);
            contextobj.put("ismanage", ismanager);
            contextobj.put("live_level", livelevel);
            contextobj.put("iscompany", iscompany);
            contextobj.put("hideState", hidestate);
            contextobj.put("isfansteam", isfansteam);
            contextobj.put("fansteamName", fansteamname);
            contextobj.put("atStr", atrNick);
            contextobj.put("isvip", isvip);
            elem.setText(contextobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msgs.setOfflinePushSettings(settings);

        if (msgs.addElement(elem) != 0) {
            return;
        }
        if (mTIMConversation == null) {
            return;
        }
        mTIMConversation.sendMessage(msgs, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (view != null) {
                    // The local echo marks a barrage in the chat row and, for barrage, also shows
                    // it in the barrage view.
                    view.showIMMsg(new LiveChatBean(nickname, ":" + msg, Integer.parseInt(userlevel),
                            isguard, false, "", "", "", "", false, false, false, isDanmu.equals("1"), userid, false, ismanager, livelevel, iscompany, hidestate, "", isfansteam, fansteamname, false, atrNick, null, false, isvip));
                    if (isDanmu.equals("1")) {
                        ReceiveDanMuBean receiveDanMuBean = new ReceiveDanMuBean(userid, "", "", "", "", "", 1, "", "",
                                nickname, avatar, msg);
                        view.showDamMu(receiveDanMuBean);
                    }
                }

            }
        });
    }

    /**
     * Checks with the server through sendFlyMsg before sending a barrage; only rescode "1" leads
     * to the IM send, and other results are dropped without a message.
     */
    private void sendDanMu(final String isDanmu, final String msg, final String atrNick) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendFlyMsg(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getRescode() == null) {
                    return;
                }
                if (response.body().getRescode().equals("1")) {
                    sendIMMsg(isDanmu, msg, atrNick);
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("网络异常");
            }
        });
    }

    //发送说话麦序
    private void sendSpeakIMMSG(String seatid) {
        if (seatid.equals("-1")) {
            return;
        }
        TIMMessage msgs = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("someoneSay");
        JSONObject data = new JSONObject();
        try {
            data.put("seatid", seatid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload holds just the seat id, read back by the someoneSay branch of onNewMessages.
        elem.setData(data.toString().getBytes());
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msgs.setOfflinePushSettings(settings);

        if (msgs.addElement(elem) != 0) {
            return;
        }
        if (mTIMConversation == null) {
            return;
        }
        mTIMConversation.sendMessage(msgs, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    /**
     * Runs the refresh loop on the constructing thread: each WHAT_TOP_USERLIST message reloads the
     * user list and seats and posts the next one 20 seconds later.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TOP_USERLIST) {
                getUserList();
                getAudioLiveSeatList();//获取麦序数据
                // Reposting goes through the field; after destroy the queued message has been
                // removed, so this line is not reached with a null field.
                mHandler.sendEmptyMessageDelayed(WHAT_TOP_USERLIST, 20 * 1000); //定时获取直播间顶部用户列表
                Log.e(LOG_TAG, "获取直播间顶部排行榜");
            }
        }
    }

    /**
     * Sends the new URL-encoded title and, on any code other than "0", posts a close_change_name
     * CloseEvent so the rename dialog closes; code "0" shows the server message.
     */
    public void changeLiveName(String livetitle) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&livelogid=" + live_logid + "&livetitle=" + URLEncoder.encode(livetitle, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.modifyLiveTitle(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode().equals("0")) {
                    ToastUtil.show(response.body().getMsg());
                } else {
                    CloseEvent event = new CloseEvent();
                    event.setClose("close_change_name");
                    EventBus.getDefault().post(event);

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("修改失败,请稍后重试");
            }
        });
    }

    //锁麦和解锁
    public void lockMic(String seatid, String micstate) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDES("userid=" + userid
                    + "&userpwd=" + userpwd
                    + "&liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&livelogid=" + live_logid + "&seatid=" + seatid + "&micstate=" + micstate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.audioMicStateSet(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) {
                    return;
                }
                // Only code "0" gives feedback, showing the server message; success is silent and
                // relies on later seat updates.
                if (response.body().getCode().equals("0")) {
                    ToastUtil.show(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    //禁麦和解禁
    public void banMick(String seatid, String seatstate) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDES("userid=" + userid
                    + "&userpwd=" + userpwd
                    + "&liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&livelogid=" + live_logid + "&seatid=" + seatid + "&seatstate=" + seatstate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.audioMicSeatSet(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode().equals("0")) {
                    ToastUtil.show(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    //主播与麦上用户操作
    public void downMic(String seatid, String uid, String type) {

        String parastr = "";
        try {
            parastr = DESUtrl.encryptDES("userid=" + userid
                    + "&userpwd=" + userpwd
                    + "&liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&livelogid=" + live_logid + "&seatid=" + seatid + "&micuid=" + uid + "&type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.audioLiveMic(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) {
                    return;
                }

                if (response.body().getCode().equals("0")) {
                    ToastUtil.show(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    //踢出房间
    public void getOut(String uid) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDES("userid=" + userid
                    + "&userpwd=" + userpwd
                    + "&liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&touid=" + uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getOutAudience(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode().equals("0")) {
                    ToastUtil.show(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }


    /**
     * Posts a toast onto the UI thread so background threads can use it; when the activity has
     * been cleared by destroy, the message is dropped.
     */
    private void showMessageError(final String msgs) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(msgs);
                }
            });
        }
    }

    //禁言或解除禁言某人
    public void sendAudienceSilenceMSG(final String touserid, final String nickname, String silence) {
        TIMMessage msgs = new TIMMessage();

        final String msg;
        if (silence.equals("1")) {
            msg = "被解除禁言!";
        } else {
            msg = "被禁言!";
        }
        // The text is kept in a field that onSuccess reads later, so a second call before the
        // first send finishes changes the text the first echo shows.
        this.contextmsg = msg;
        //添加文本内容
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject data = new JSONObject();
            data.put("touserid", touserid);
            data.put("nickname", nickname);
            data.put("ismanage", ismanager);
            data.put("live_level", livelevel);
            data.put("silence", silence);
            data.put("iscompany", iscompany);
            data.put("hideState", hidestate);
            data.put("isvip", isvip);
            elem.setData(data.toString().getBytes());
            elem.setDesc("audience_silence");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msgs.setOfflinePushSettings(settings);

        if (msgs.addElement(elem) != 0) {
            Log.e("Group", "添加消息体失败");
            return;
        }
        if (mTIMConversation == null) {
            return;
        }
        mTIMConversation.sendMessage(msgs, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                // Send errors are shown with the code and message only to the anchor; other users
                // see nothing.
                if (isAnchor) {
                    ToastUtil.show("ErrorCode:" + i + "---ErrorMsg:" + s);
                }

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.e("Group", "发送消息成功");
                try {
                    if (view != null) {
                        view.showIMMsg(new LiveChatBean("", nickname + contextmsg, 0, "0", false, "", "", "", "", true, false, false, false, "", false, ismanager, "", iscompany, hidestate, "", "0", "", false, "", null, false, isvip));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    //设置管理员/取消管理员
    public void sendLiveMangerMSG(String type, final String nickname) {
        TIMMessage msgs = new TIMMessage();

        final String msg;
        if (type.equals("0")) {
            msg = "被主播设为管理员!";
        } else {
            msg = "被主播取消管理员权限!";
        }

        //添加文本内容
        TIMCustomElem elem = new TIMCustomElem();
        try {
            JSONObject data = new JSONObject();
            data.put("nickname", nickname);
            data.put("type", type);
            data.put("ismanage", ismanager);
            data.put("live_level", livelevel);
            data.put("isvip", isvip);
            elem.setData(data.toString().getBytes());
            // The audience_manger desc selects the manager branch on receiving clients, which
            // reads the nickname and type keys.
            elem.setDesc("audience_manger");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(false);
        msgs.setOfflinePushSettings(settings);

        if (msgs.addElement(elem) != 0) {
            Log.e("LiveAudience", "添加消息体失败");
            return;
        }
        if (mTIMConversation == null) {
            return;
        }
        mTIMConversation.sendMessage(msgs, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                if (isAnchor) {
                    ToastUtil.show("ErrorCode:" + i + "---ErrorMsg:" + s);
                }
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                try {
                    if (view != null) {
                        view.showIMMsg(new LiveChatBean("", nickname + " " + msg, 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", iscompany, "", "", "0", "", false, "", null, false, isvip));
                    }
                } catch (Exception e) {

                }

            }
        });
    }

    //设置房间密码
    public void lockLiveHome(String password, String roomtype) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&livelogid=" + live_logid + "&roomtype=" + roomtype + "&roompwd=" + password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.setLiveRoomPwd(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body().getCode().equals("0")) {
                    ToastUtil.show(response.body().getMsg());
                } else {
                    CloseEvent event = new CloseEvent();
                    event.setClose("close_lock_live");
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("修改失败,请稍后重试");
            }
        });
    }

    //分享后台计算
    public void requestshareLive() {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("liveuid=" + anchor_id + "&roomid=" + mTimRoomID
                    + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.shareLive(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body().getCode().equals("1")) {

                } else {
                    ToastUtil.show(response.body().getMsg());
                }
            }


            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    //推荐关注数据传递
    public void requestFollowData() {
        if (isfollow.equals("1")) {
            return;
        }
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("touserid=" + anchor_id + "&type=1"
                    + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postFollow(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body().getCode() == null) {
                    return;
                }
                if (response.body().getCode().equals("1")) {
                    // The flag is set before the view check, so a reply after destroy still marks
                    // the follow but skips the UI and the broadcast.
                    isfollow = "1";
                    if (VoiceLivePensenter.this.view == null) {
                        return;
                    }
                    VoiceLivePensenter.this.view.setFollowView();
                    //转换为TIMMessage
                    TIMMessage msg = new TIMMessage();
                    //添加文本内容
                    TIMCustomElem elem = new TIMCustomElem();
                    try {
                        elem.setDesc("follow_msg");

                        JSONObject contextobj = new JSONObject();
                        // The whole sentence is built by the sender, because the follow_msg branch
                        // on receivers shows msg as it is.
                        contextobj.put("msg", nickname + "关注了主播,下次直播会收到提醒!");
                        contextobj.put("ismanage", ismanager);
                        contextobj.put("live_level", livelevel);
                        contextobj.put("isvip", isvip);
                        elem.setData(contextobj.toString().getBytes());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                    settings.setEnabled(false);
                    msg.setOfflinePushSettings(settings);

                    if (msg.addElement(elem) != 0) {
                        return;
                    }
                    if (mTIMConversation == null) {
                        return;
                    }
                    mTIMConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {

                            if (view != null) {
                                view.showIMMsg(new LiveChatBean("", nickname + "关注了主播, 下次直播会收到提醒!", 0, "0", false, "", "", "", "", true, true, false, false, "", true, ismanager, "", iscompany, "", "", "0", "", false, "", null, false, isvip));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });

    }

    //应答主播PK邀请
    public void replyInvitePK(final String pkid, String replyType) {
        String parastr = "";
        try {
            parastr = DESUtrl.encryptDESWithId("roomid=" + mTimRoomID + "&pkid=" + pkid + "&replytype=" + replyType + "&livelogid=" + live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.replyInvitePK(parastr, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {

                General general = response.body();
                if (general.getCode() == null) {
                    showMessageError("网络异常,请重新操作!");
                    return;
                }
                if (general.getCode().equals("1")) {
                    showMessageError(general.getMsg());
                } else {
                    showMessageError(general.getMsg());
                }

            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

                showMessageError("网络异常,请重新操作!");
            }
        });
    }

}
