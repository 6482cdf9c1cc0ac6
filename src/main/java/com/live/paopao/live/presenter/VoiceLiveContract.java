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

        void loadRoomTopUser(List<UserlistItem> userlistInfo, String onlines, String totalusers, String totalviewnum, String totalamount);

        void SendFlyMsg1(LiveChatBean.GameMsg info);//飞屏弹幕信息

        /**
         * All eight arguments are Strings. Swapping two of them still compiles.
         */
        void setLiveUData(String headUrl, String contribution, String level, String usersize,
                          String uid, String ismylive, String lianghao, String nickname);

        void SendFlyMsg(String msg);

        void SendAllRoomFlyMsg(String from, String to, String giftid);

        void roomCreated(String roomId, String liveUid, String liveLogId, String isnewrecord);

        void roomClosed(String roomId, String liveUid, String liveLogId);

        /**
         * The sponsor_ fields and groupId describe the party that sent the invite.
         */
        void rec_pk_invite(String flag, String pkId, String sponsor_uid,
                           String sponsor_name, String sponsor_headpic, String groupId, String sponsor_level);

        void showSeatSpeakAnim(String position);

        void showIMMsg(LiveChatBean chat);

        void endInvitePK();

        /**
         * The thirteen String arguments come in invitePk_/anchor_ pairs. Keep the order exact,
         * since a swapped pair still compiles.
         */
        void startPK(String pkid, String groupid, String span, String isreplay, String invitePk_headicon, String anchor_headicon, String invitePk_headpic,
                     String anchor_headpic, String invitePk_Name, String anchor_Name, String invitePkValue, String anchorValue, String pkcase);

        void showDamMu(ReceiveDanMuBean chat);

        void showPrizeButton(String prizeid, String endtime);

        void showPrizeDialog(List<PrizeRed.ListBean> pricelist);

        /**
         * All four values are passed as Strings.
         */
        void updatastar(String vote, String vote0, String livestar, String sender);

        void playSVGA(SVGA_AnimBean info);

        void playEnterRoomAnim(UserBean userBean);

        void closeDialog();

        void addBackDriDanmu(LuckyGiftDiamandBean info);

        void endPk();

        void showLiveEnd();

        void setFastChat(FastChatBean fastChatBean);

        void showXinGuang(String level);

        void setFollowView();
    }

    /**
     * These are presenter-side calls made by the view.
     */
    interface Pensenter {
        void creatAgoraRoom();//创建TIM房间

        void getNextRoom(String ids);

        void closeRoom();

        void setmRoomSeatID(String rid, String mSeatID);

        void leaveRoom();

        void enterRoom();//初始化直播视角

        void sendMessage(String message, String muid, String uid);

        void sendGift(String roomId, String uid, String otherUid, String giftId, String giftCount, String giftType, String rid, String giftPrice);//送礼物

        /**
         * rid and uid are int here, while sendGift takes them as Strings.
         */
        void sendPackegGift(String giftId, String giftCount,
                            String backpackgiftid, String giftPrice, int rid, String otherUid, String randomId, int uid, String fromType);//送背包礼物

        void sendFastGift(String rid1, String uid1, String otherUid1, String giftId1, String g_type, String giftCount1, String giftPrice1);

        void showShareDialog();


        void startVoiceLive(String roomId, String title, String city);

        void setVoiceMic(boolean open);

        void setVoiceSound(boolean open);

        /**
         * The mic state is passed twice, as the int isOpenmic and as the boolean isOpen.
         */
        void setAudioLiveMic(int isOpenmic, String uid, String position, boolean isOpen);
    }
}
