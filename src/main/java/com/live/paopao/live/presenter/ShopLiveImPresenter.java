/*
 * Receives Tencent IM messages for one live-room group and turns each into calls on an
 * ImMessageListener: chat rows, entrance and gift animations, danmaku, star values, banners, prize
 * buttons and room closing. The constructor registers the presenter with the shared TIMManager.
 * destroyImPresenter unregisters it and clears the listener, and profile callbacks that arrive
 * after that return without acting. For each group message addressed to this room, onNewMessages
 * requests the sender profile and handles the first element inside that callback. Custom elements
 * are routed by their description string, and otherwise by a "msgtype" field in their JSON data;
 * text elements are parsed as JSON chat lines. Most parse failures are reported through
 * showMessageError with the failing description or type.
 */
package com.live.paopao.live.presenter;

import android.util.Log;

import com.live.paopao.MyApplication;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.util.SPUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a listener on the shared TIMManager, so it receives message batches from every
 * conversation and filters for its own room itself.
 */
public class ShopLiveImPresenter implements TIMMessageListener {
    /**
     * Timestamp of the newest LiveStarValue message shown so far. It starts at 0, so the first one
     * always passes, and a later one replaces the star only if its timestamp is strictly greater;
     * e.g. after 1000 has been shown, a late message stamped 990 is ignored.
     */
    private long mTimestamp = 0;
    /**
     * Group id compared with each message's peer, so that messages from other groups are dropped.
     */
    private String mTimRoomID;
    /**
     * Group conversation handle for the room, fetched once in the constructor.
     */
    private TIMConversation conversation;
    /**
     * Receiver of all UI callbacks. destroyImPresenter sets it to null, and every profile callback
     * checks it before doing anything.
     */
    private ImMessageListener mlistener;
    /**
     * Current user's id, read once from SPUtils key "u_id" (default empty string) when the
     * presenter is created. PopMsg popups are shown only when their uid equals this value.
     */
    private String userid = (String) SPUtils.get(MyApplication.getContext(), "u_id", "");
    /**
     * Stores the room id and listener before registering, so a batch arriving right after
     * registration already finds both fields set.
     */
    public ShopLiveImPresenter(String RoomID, ImMessageListener listener) {// 构造方法
        mlistener = listener;
        mTimRoomID = RoomID;
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, RoomID);
        // From here on, every incoming message batch reaches onNewMessages until
        // destroyImPresenter removes this instance.
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Called by the SDK with a batch of new messages. The handling of each message takes place
     * inside its sender-profile callback, not in the loop itself.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        // Single-element arrays let the anonymous callback below write to these locals, which must
        // be effectively final to be captured. One set of arrays serves every callback created for
        // this batch, so a value from an earlier message in the same batch stays in place unless
        // the current branch sets it.
        final String[] fromnick = new String[1];
        final String[] fromid = new String[1];
        final String[] fromavatar = new String[1];
        final String[] desc = new String[1];
        final String[] json = new String[1];
        final String[] msg = new String[1];
        final String[] msgtype = new String[1];
        final String[] gameType = new String[1];
        final String[] icoUrl = new String[1];
        final String[] gameId = new String[1];
        final String[] price = new String[1];

        final JSONObject[] jsonObj = new JSONObject[1];
        final String[] giftid = new String[1];
        final String[] giftname = new String[1];
        final String[] gifturl = new String[1];
        final String[] giftnum = new String[1];
        final String[] level = new String[1];
        final String[] isGuard = new String[1];
        final String[] ismanage = new String[1];
        final String[] gifttype = new String[1];
        final String[] live_level = new String[1];
        final String[] iscompany = new String[1];
        final String[] hidestate = new String[1];
        final String[] guardlevel = new String[1];
        final String[] isfansteam = new String[1];
        final String[] fansteamname = new String[1];
        final String[] atStr = new String[1];
        final String[] seatid = new String[1];
        final String[] toUserNick = new String[1];
        final String[] nickname = new String[1];
        final String[] silence = new String[1];
        final int[] fromtype = new int[1];
        final String[] type = new String[1];
        final String[] mult = new String[1];
        final String[] luckyaward = new String[1];
        final String[] awardmsg = new String[1];
        final String[] isDanmu = new String[1];
        final String[] isvip = new String[1];
        // Only group messages whose peer equals mTimRoomID go on; messages from any other
        // conversation are skipped.
        for (final TIMMessage msg1 : msgs) {
            if (msg1.getConversation().getType() == TIMConversationType.Group) {
                if (msg1.getConversation().getPeer().equals(mTimRoomID)) {
                    // Captured per message for the ordering check in the LiveStarValue branch.
                    final long msgTimestamp = msg1.timestamp();
                    // Only the first element of a message is read; any further elements are not
                    // handled.
                    final TIMElem element = msg1.getElement(0);
                    // The profile lookup supplies the nickname, id and avatar. Both outcomes of
                    // the lookup end in onSuccess.
                    msg1.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                        @Override
                        public void onError(int i, String s) {
                            // A failed lookup still delivers the message. It falls through to
                            // onSuccess with null, which then uses the sender id as both nickname
                            // and id, with an empty avatar.
                            onSuccess(null);
                        }

                        @Override
                        public void onSuccess(TIMUserProfile timUserProfile) {
                            // Returns early once destroyImPresenter has cleared the listener, so
                            // callbacks that complete after teardown show nothing.
                            if (mlistener == null) {
                                return;
                            }
                            // Both branches set these three values, so they always belong to the
                            // current message when the handling below starts.
                            if (timUserProfile != null) {
                                fromnick[0] = timUserProfile.getNickName();
                                fromid[0] = timUserProfile.getIdentifier();
                                fromavatar[0] = timUserProfile.getFaceUrl();
                            } else {
                                fromnick[0] = msg1.getSender();
                                fromid[0] = msg1.getSender();
                                fromavatar[0] = "";
                            }
                            // Custom elements carry a routing string in desc and a JSON body in
                            // data.
                            if (element.getType() == TIMElemType.Custom) {
                                desc[0] = ((TIMCustomElem) element).getDesc();
                                // The data bytes are decoded with the platform default charset,
                                // which is UTF-8 on Android.
                                json[0] = new String(((TIMCustomElem) element).getData());
                                // Room entry: every field read with getString or getInt is
                                // required. A missing key throws, and the whole entry is then
                                // reported through showMessageError(desc).
                                if (desc[0].equals("add_videogroup")) {//加入房间
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        level[0] = jsonObj[0].getString("level");
                                        isGuard[0] = jsonObj[0].getString("isGuard");
                                        ismanage[0] = jsonObj[0].getString("ismanage");
                                        live_level[0] = jsonObj[0].getString("live_level");
                                        iscompany[0] = jsonObj[0].getString("iscompany");
                                        hidestate[0] = jsonObj[0].getString("hideState");
                                        guardlevel[0] = jsonObj[0].getString("guardlevel");
                                        isfansteam[0] = jsonObj[0].getString("isfansteam");
                                        fansteamname[0] = jsonObj[0].getString("fansteamName");
                                        seatid[0] = jsonObj[0].getString("seatid");
                                        fromtype[0] = jsonObj[0].getInt("fromtype");
                                        // isvip is optional, here and in the other branches. A
                                        // missing key yields "0" instead of failing the message.
                                        try {
                                            isvip[0] = jsonObj[0].getString("isvip");
                                        } catch (Exception e) {
                                            isvip[0] = "0";
                                        }
                                        // fromtype picks the suffix text. Values 1 to 4 each name
                                        // a different entry route; any other value, including 0,
                                        // gives the plain entry text.
                                        if (fromtype[0] == 1) {
                                            msg[0] = ":通过短视频进入了直播间!";
                                        }else  if (fromtype[0] == 2) {
                                            msg[0] = ":通过开播提醒进入了直播间!";
                                        }else  if (fromtype[0] == 3) {
                                            msg[0] = ":通过关注列表进入了直播间!";
                                        }else  if (fromtype[0] == 4) {
                                            msg[0] = ":通过分享链接进入了直播间!";
                                        }else {
                                            msg[0] = ":进入了直播间!";
                                        }
                                        // level must parse as an integer. A non-numeric value
                                        // throws NumberFormatException, which the catch below
                                        // handles like a JSON error. The entry is shown as a chat
                                        // row before the entrance animation starts.
                                        mlistener.showIMMsg(new LiveChatBean(fromnick[0], msg[0], Integer.parseInt(level[0]), isGuard[0], false, "", "", "", "", false, false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], "", "", isfansteam[0], fansteamname[0], false, "", null, false, isvip[0]));// isMaanger
                                        mlistener.playEnterRoomAnim(new UserBean(fromid[0], fromnick[0], Integer.parseInt(level[0]), isGuard[0], guardlevel[0], fromavatar[0], seatid[0], ""));
                                        // A seat animation plays only for a non-empty seatid other
                                        // than "0"; e.g. seatid "12" plays with kind "2", while
                                        // "0" plays nothing. The guard check below follows the
                                        // same rule, so one entry can trigger both animations.
                                        if (seatid[0] != null && !seatid[0].equals("") && !seatid[0].equals("0")) {
                                            Log.e("svga_gift", "坐骑入场");
                                            mlistener.playSVGA(new SVGA_AnimBean("2", seatid[0], "", "", 0, "", fromnick[0], fromavatar[0], "", ""));
                                        }
                                        if (guardlevel[0] != null && !guardlevel[0].equals("") && !guardlevel[0].equals("0")) {
                                            Log.e("svga_gift", "守护入场");
                                            mlistener.playSVGA(new SVGA_AnimBean("3", guardlevel[0], "", "", 0, "", fromnick[0], fromavatar[0], "", ""));
                                        }
                                    } catch (Exception jsone) {
                                        jsone.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else if (desc[0].equals("live_sendgift")) {//直播送礼物
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        giftid[0] = jsonObj[0].getString("giftid");
                                        giftname[0] = jsonObj[0].getString("giftname");
                                        gifturl[0] = jsonObj[0].getString("gifturl");
                                        giftnum[0] = jsonObj[0].getString("giftnum");
                                        level[0] = jsonObj[0].getString("level");
                                        isGuard[0] = jsonObj[0].getString("isGuard");
                                        ismanage[0] = jsonObj[0].getString("ismanage");
                                        gifttype[0] = jsonObj[0].getString("gifttype");
                                        live_level[0] = jsonObj[0].getString("live_level");
                                        iscompany[0] = jsonObj[0].getString("iscompany");
                                        hidestate[0] = jsonObj[0].getString("hideState");
                                        isfansteam[0] = jsonObj[0].getString("isfansteam");
                                        fansteamname[0] = jsonObj[0].getString("fansteamName");
                                        price[0] = jsonObj[0].getString("price");
                                        toUserNick[0] = jsonObj[0].getString("receiveGiftUserName");
                                        try {
                                            isvip[0] = jsonObj[0].getString("isvip");
                                        } catch (Exception e) {
                                            isvip[0] = "0";
                                        }
                                        // Gifts with gifttype "0" get no chat row, but the
                                        // animation below plays for every gift type; e.g. gifttype
                                        // "0" only plays the animation, while "1" shows a row and
                                        // then plays it.
                                        if (!gifttype[0].equals("0")) {
                                            mlistener.showIMMsg(new LiveChatBean(fromnick[0], ":送给 " + toUserNick[0] + giftname[0], Integer.parseInt(level[0]), isGuard[0], true, giftname[0], gifturl[0], giftnum[0], giftid[0], false, false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], hidestate[0], "", isfansteam[0], fansteamname[0], false, "", null, false, isvip[0]));//isManger
                                        }
                                        // giftnum must be numeric. Otherwise the exception is
                                        // reported through showMessageError, after any chat row
                                        // has already been shown.
                                        mlistener.playSVGA(new SVGA_AnimBean("1", giftid[0], giftname[0], gifturl[0], Integer.parseInt(giftnum[0]), fromid[0], fromnick[0], fromavatar[0], price[0], toUserNick[0]));
                                    } catch (Exception jsone) {
                                        jsone.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else if (desc[0].equals("audience_silence")) {
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        nickname[0] = jsonObj[0].getString("nickname");
                                        silence[0] = jsonObj[0].getString("silence");
                                        if (silence[0].equals("1")) {
                                            msg[0] = "被解除禁言!";
                                        } else {
                                            msg[0] = "被禁言!";
                                        }
                                        // System rows pass an empty sender, level 0 and "0" for
                                        // the flag strings.
                                        mlistener.showIMMsg(new LiveChatBean("", nickname[0] + msg[0], 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                    } catch (Exception jsone) {
                                        jsone.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else if (desc[0].equals("audience_manger")) {
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        nickname[0] = jsonObj[0].getString("nickname");
                                        type[0] = jsonObj[0].getString("type");
                                        if (type[0].equals("0")) {
                                            msg[0] = "被主播设置为管理员";
                                        } else {
                                            msg[0] = "被主播取消管理员权限";
                                        }
                                        mlistener.showIMMsg(new LiveChatBean("", nickname[0] + " " + msg[0], 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                    } catch (Exception jsone) {
                                        jsone.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else if (desc[0].equals("getout_live")) {
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        jsonObj[0].getString("touserid");
                                        nickname[0] = jsonObj[0].getString("nickname");
                                        mlistener.showIMMsg(new LiveChatBean("", nickname[0] + "被踢出直播间", 0, "0", false, "", "", "", "", true, true, false, false, "", true, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                    } catch (Exception jsone) {
                                        jsone.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else if (desc[0].equals("follow_msg")) {//用户关注主播通知
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        msg[0] = jsonObj[0].getString("msg");
                                        ismanage[0] = jsonObj[0].getString("ismanage");
                                        try {
                                            isvip[0] = jsonObj[0].getString("isvip");
                                        } catch (Exception e) {
                                            isvip[0] = "0";
                                        }
                                        mlistener.showIMMsg(new LiveChatBean("", msg[0], 0, "0", false, "", "", "", "", true, true, false, false, "", true, ismanage[0], "", "", "", "", "0", "", false, "", null, false, isvip[0]));// isMaanger
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else if (desc[0].equals("live_sendgift_totalliansong")) {//直播送连送礼物
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        giftid[0] = jsonObj[0].getString("giftid");
                                        giftname[0] = jsonObj[0].getString("giftname");
                                        gifturl[0] = jsonObj[0].getString("gifturl");
                                        giftnum[0] = jsonObj[0].getString("giftnum");
                                        level[0] = jsonObj[0].getString("level");
                                        isGuard[0] = jsonObj[0].getString("isGuard");
                                        ismanage[0] = jsonObj[0].getString("ismanage");
                                        live_level[0] = jsonObj[0].getString("live_level");
                                        iscompany[0] = jsonObj[0].getString("iscompany");
                                        hidestate[0] = jsonObj[0].getString("hideState");
                                        isfansteam[0] = jsonObj[0].getString("isfansteam");
                                        fansteamname[0] = jsonObj[0].getString("fansteamName");
                                        toUserNick[0] = jsonObj[0].getString("receiveGiftUserName");
                                        try {
                                            isvip[0] = jsonObj[0].getString("isvip");
                                        } catch (Exception e) {
                                            isvip[0] = "0";
                                        }
                                        // When hideState is "1", the profile nickname is replaced
                                        // by a fixed alias before the row is built.
                                        if (hidestate[0].equals("1")) {
                                            fromnick[0] = "神秘人";//如果是隐身状态
                                        }
                                        mlistener.showIMMsg(new LiveChatBean(fromnick[0], ":连送" + toUserNick[0] + giftname[0], Integer.parseInt(level[0]), isGuard[0], true, giftname[0], gifturl[0], giftnum[0], giftid[0], false, false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], hidestate[0], "", isfansteam[0], fansteamname[0], false, "", null, false, isvip[0]));//isManger
                                    } catch (Exception jsone) {
                                        jsone.printStackTrace();
                                        mlistener.showMessageError(desc[0]);
                                    }
                                } else {//按 msgtype 分发的其他消息
                                    try {
                                        jsonObj[0] = new JSONObject(json[0]);
                                        msgtype[0] = jsonObj[0].getString("msgtype");
                                        if (msgtype[0] == null) {
                                            return;
                                        }
                                        // System message: shown as a row with an empty sender and
                                        // level zero.
                                        if (msgtype[0].equals("ChatSysMsg")) {//系统消息
                                            try {
                                                msg[0] = jsonObj[0].getString("msg");
                                                mlistener.showIMMsg(new LiveChatBean("", msg[0], 0, "0", false, "", "", "", "", true, false, false, false, "", false, "0", "", "", "", "", "0", "", false, "", null, false, "0"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        } else if (msgtype[0].equals("OpenGuard")) {
                                            try {
                                                fromnick[0] = jsonObj[0].getString("fromnick");
                                                fromavatar[0] = jsonObj[0].getString("fromavatar");
                                                guardlevel[0] = jsonObj[0].getString("guardlevel");
                                                mlistener.playSVGA(new SVGA_AnimBean("3", guardlevel[0], "", "", 0, "", fromnick[0], fromavatar[0], "", ""));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        } else if (msgtype[0].equals("LiveStarValue")) {//star
                                            try {
                                                msg[0] = jsonObj[0].getString("star");
                                                if (msgTimestamp > mTimestamp) {
                                                    mTimestamp = msgTimestamp;
                                                    mlistener.showStar(msg[0]);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        } else if (msgtype[0].equals("FlySysMsg")) {
                                            try {
                                                msg[0] = jsonObj[0].getString("msg");
                                                mlistener.SendFlyMsg(msg[0]);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        } else if (msgtype[0].equals("GiftFlyMsg")) {
                                            try {
                                                msg[0] = jsonObj[0].getString("msg");
                                                String uid = jsonObj[0].getString("liveuid");
                                                String roomid = jsonObj[0].getString("roomid");
                                                mlistener.SendAllRoomFlyMsg(msg[0], uid, roomid);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        } else if (msgtype[0].equals("GameRoomFlyMsg")) {
                                            try {
                                                msg[0] = jsonObj[0].getString("msg");
                                                icoUrl[0] = jsonObj[0].getString("icourl");
                                                gameType[0] = jsonObj[0].getString("gametype");
                                                gameId[0] = jsonObj[0].getString("gameid");
                                                mlistener.SendFlyMsg1(new LiveChatBean.GameMsg(msg[0],icoUrl[0], gameType[0], gameId[0]));
                                                mlistener.showIMMsg(new LiveChatBean("", "", 0, "", false, "", "", "", "", true, true, false, false, "", false, "0", "", "", "", "", "0", "", false, "", new LiveChatBean.GameMsg(msg[0],icoUrl[0], gameType[0], gameId[0]), false, "0"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        } else if (msgtype[0].equals("LuckyGiftDiamand")) {//礼物大奖弹幕
                                            try {
                                                nickname[0] = jsonObj[0].getString("nickname");
                                                fromavatar[0] = jsonObj[0].getString("avatar");
                                                mult[0] = jsonObj[0].getString("mult");
                                                giftname[0] = jsonObj[0].getString("giftname");
                                                awardmsg[0] = jsonObj[0].getString("awardmsg");
                                                luckyaward[0] = jsonObj[0].getString("luckyaward");
                                                mlistener.addBackDriDanmu(new LuckyGiftDiamandBean(fromavatar[0], nickname[0], mult[0], giftname[0], awardmsg[0], luckyaward[0]));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }

                                        } else if (!msgtype[0].equals("AdminEndLive") && !msgtype[0].equals("EndLive") && !msgtype[0].equals("CtrlEndLive")) {
                                            // PopMsg reaches the whole group, but only the user
                                            // whose id equals userid sees it, through
                                            // showMessageError; e.g. uid "42" is shown when userid
                                            // is "42" and ignored when userid is "7".
                                            if (msgtype[0].equals("PopMsg")) {
                                                try {
                                                    msg[0] = jsonObj[0].getString("msg");
                                                    String uid = jsonObj[0].getString("uid");
                                                    if (uid.equals(userid)) {
                                                        mlistener.showMessageError(msg[0]);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    mlistener.showMessageError(msgtype[0]);
                                                }
                                            } else if (msgtype[0].equals("LiveRedbagTimer")) {//倒计时发红包消息
                                                String title = jsonObj[0].getString("showtime");
                                                String num = jsonObj[0].getString("redcount");
                                                mlistener.showPrizeButton(title, num);
                                            }
                                        } else {//直播结束
                                            try {
                                                // AdminEndLive shows its msg and then closes the
                                                // room, while EndLive and CtrlEndLive close
                                                // directly. If msg is missing, the exception skips
                                                // closeRoom and only the error callback runs.
                                                if (msgtype[0].equals("AdminEndLive")) {
                                                    msg[0] = jsonObj[0].getString("msg");
                                                    mlistener.showMessageError(msg[0]);
                                                    mlistener.closeRoom();
                                                } else {
                                                    mlistener.closeRoom();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mlistener.showMessageError(msgtype[0]);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (element.getType() == TIMElemType.Text) {
                                TIMTextElem textElem = (TIMTextElem) element;
                                json[0] = textElem.getText();
                                // Any failure in this block, including non-JSON text or a
                                // non-numeric level, drops the line without any callback.
                                try {
                                    jsonObj[0] = new JSONObject(json[0]);
                                    level[0] = jsonObj[0].getString("level");
                                    msg[0] = jsonObj[0].getString("msg");
                                    isDanmu[0] = jsonObj[0].getString("isDanmu");
                                    isGuard[0] = jsonObj[0].getString("isGuard");
                                    ismanage[0] = jsonObj[0].getString("ismanage");
                                    atStr[0] = jsonObj[0].getString("atStr");
                                    live_level[0] = jsonObj[0].getString("live_level");
                                    iscompany[0] = jsonObj[0].getString("iscompany");
                                    hidestate[0] = jsonObj[0].getString("hideState");
                                    isfansteam[0] = jsonObj[0].getString("isfansteam");
                                    fansteamname[0] = jsonObj[0].getString("fansteamName");
                                    try {
                                        isvip[0] = jsonObj[0].getString("isvip");
                                    } catch (Exception e) {
                                        isvip[0] = "0";
                                    }
                                    // hideState "1" replaces the profile nickname with a fixed
                                    // alias, and the alias is used for both the chat row and the
                                    // danmaku.
                                    if (hidestate[0].equals("1")) {
                                        fromnick[0] = "神秘人";//如果是隐身状态
                                    }
                                    mlistener.showIMMsg(new LiveChatBean(fromnick[0], ":" + msg[0], Integer.parseInt(level[0]), isGuard[0], false, "", "", "", "", false, false, false, false, fromid[0], false, ismanage[0], live_level[0], iscompany[0], hidestate[0], "", isfansteam[0], fansteamname[0], false, atStr[0], null, false, isvip[0]));// isMaanger
                                    // The danmaku is added only when isDanmu is "1". It is added
                                    // after the chat row and carries the profile id and avatar.
                                    if (isDanmu[0].equals("1")) {//如果服务器说发了弹幕
                                        if (isDanmu[0].equals("1")) {
                                            mlistener.addDanmu(new ReceiveDanMuBean(fromid[0], "", "", "", "","", 1, "", "", fromnick[0], fromavatar[0], msg[0]));
                                        }
                                    }
                                } catch (Exception jsone) {
                                }
                            }
                        }
                    });
                }
            }
        }
        // Returns false for every batch, whatever was handled.
        return false;
    }
    /**
     * Callbacks invoked from the sender-profile callback in onNewMessages, in the order that each
     * branch lists them.
     */
    public interface ImMessageListener {
        /**
         * Receives error reports, meaning the failing desc or msgtype, and also user-facing text
         * from PopMsg and AdminEndLive.
         */
        void showMessageError(String desc);
        /**
         * Receives every chat and system row as a LiveChatBean.
         */
        void showIMMsg(LiveChatBean LiveChatBean);
        /**
         * Receives the showtime and redcount strings from LiveRedbagTimer.
         */
        void showPrizeButton(String title,String num);
        /**
         * Receives the lucky-gift award bean built from a LuckyGiftDiamand message.
         */
        void addBackDriDanmu(LuckyGiftDiamandBean giftDiamandBean);
        /**
         * Called only for text messages whose isDanmu is "1".
         */
        void addDanmu(ReceiveDanMuBean ReceiveDanMuBean);
        /**
         * Called only with star values whose timestamp is newer than any shown before.
         */
        void showStar(String star);
        /**
         * Called for each successfully parsed room entry, after its chat row has been shown.
         */
        void playEnterRoomAnim(UserBean userBean);
        /**
         * Plays gift, seat and guard animations; the first bean argument is "1", "2" or "3"
         * respectively.
         */
        void playSVGA(SVGA_AnimBean svgaAnimBean);
        /**
         * Receives the FlySysMsg banner text for this room.
         */
        void SendFlyMsg(String msg);

        /**
         * Receives the GiftFlyMsg text together with its liveuid and roomid.
         */
        void SendAllRoomFlyMsg(String msg,String uid,String roomid);

        /**
         * Receives the GameRoomFlyMsg data, which is also shown as a chat row.
         */
        void SendFlyMsg1(LiveChatBean.GameMsg msg);
        /**
         * Called for AdminEndLive, EndLive and CtrlEndLive, after any message text has been shown.
         */
        void closeRoom();
    }
    /**
     * Unregisters from TIMManager and clears the listener; without this call the presenter stays
     * registered. Clearing mlistener also turns any profile callback still pending into a no-op.
     */
    public void destroyImPresenter(){
        TIMManager.getInstance().removeMessageListener(this);
        mlistener = null;
    }
}
