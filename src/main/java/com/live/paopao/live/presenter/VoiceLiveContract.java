package com.live.paopao.live.presenter;

import com.live.paopao.bean.AudioLiveSeatListBean;
import com.live.paopao.bean.FastChatBean;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.bean.UserlistItem;

import java.util.List;

/**
 * 契约接口
 */

public interface VoiceLiveContract {
    /**
     * These are screen-side callbacks driven by the presenter. Nearly all values are plain
     * Strings, so argument order is not checked by the compiler.
     */
    interface View {
        void updataSeat(List<AudioLiveSeatListBean.SeatlistBean> seatlist);

        void showLoading();//加载中的loading

        void hideFastSendGift();

        void closeLoading();

        void loadRoomTopUser(List<UserlistItem> userlist, String usercount, String guardUrl, String dayUrl, String notice);

        void SendFlyMsg1(LiveChatBean.GameMsg info);//飞屏弹幕信息

        /**
         * All eight arguments are Strings. Swapping two of them still compiles.
         */
        void setLiveUData(String anchorName, String anchorAvatar, String liveUrl, String liveTitle,
                          String isManager, String liveLogId, String isFollow, String isPay);

        void SendFlyMsg(String msg);

        void SendAllRoomFlyMsg(String msg, String liveUid, String roomId);

        void roomCreated(String nickname, String liveLogId, String roomType, String roomPwd);

        void roomClosed(String liveLength, String score, String userCount);

        /**
         * The from- fields (fromUid, fromRoomId, fromNick, fromAvatar) describe the party that sent the invite.
         */
        void rec_pk_invite(String pkId, String fromUid, String fromRoomId,
                           String fromNick, String fromAvatar, String pkType, String time);

        void showSeatSpeakAnim(String position);

        void showIMMsg(LiveChatBean chat);

        void endInvitePK();

        /**
         * All thirteen arguments are Strings. Keep the order exact,
         * since swapping two of them still compiles.
         */
        void startPK(String pkId, String pkType, String pkState, String time, String selfPkLevel, String toUid, String toRoomId,
                     String toNick, String toAvatar, String winUid, String startLiveUid, String selfLiveStar, String toLiveStar);

        void showDamMu(ReceiveDanMuBean chat);

        void showPrizeButton(String showTime, String redCount);

        void showPrizeDialog(List<PrizeRed.ListBean> pricelist);

        /**
         * All four values are passed as Strings.
         */
        void updatastar(String liveUid, String liveStar, String toLiveUid, String toLiveStar);

        void playSVGA(SVGA_AnimBean info);

        void playEnterRoomAnim(UserBean userBean);

        void closeDialog();

        void addBackDriDanmu(LuckyGiftDiamandBean info);

        void endPk();

        void showLiveEnd();

        void setFastChat(FastChatBean fastChatBean);

        void showXinGuang(String score);

        void setFollowView();
    }

    /**
     * These are presenter-side calls made by the view.
     */
    interface Pensenter {
        void creatAgoraRoom();//创建TIM房间

        void getNextRoom(String type);

        void closeRoom();

        void setmRoomSeatID(String mRoomSeatID, String ismicstart);

        void leaveRoom();

        void enterRoom();//初始化直播视角

        void sendMessage(String isDanmu, String msg, String atrNick);

        void sendGift(String toUID, String giftname, String gifturl, String giftid, String giftnum, String gifttype, String price, String toUserNick);//送礼物

        /**
         * giftnum and nowPackegCount (the remaining backpack count) are int here, while sendGift takes giftnum as a String.
         */
        void sendPackegGift(String toUID, String giftname,
                            String gifturl, String giftid, int giftnum, String gifttype, String price, int nowPackegCount, String toUserNick);//送背包礼物

        void sendFastGift(String giftname, String gifturl, String giftid, String giftnum, String gifttype, String price, String toUserNick);

        void showShareDialog();


        void startVoiceLive(String roomid, String livetitle, String notice);

        void setVoiceMic(boolean open);

        void setVoiceSound(boolean open);

        /**
         * room_seatid is the seat and micuid the user on it; type is "1" to go on the mic and "0" to leave it;
         * isFinish skips handling the server's reply.
         */
        void setAudioLiveMic(int room_seatid, String micuid, String type, boolean isFinish);
    }
}
