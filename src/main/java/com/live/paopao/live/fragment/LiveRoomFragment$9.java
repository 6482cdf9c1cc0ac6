package com.live.paopao.live.fragment;

import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.lives.bean.WelcomewordsBean;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

class LiveRoomFragment$9 implements TIMValueCallBack<TIMUserProfile> {
    final /* synthetic */ LiveRoomFragment this$0;
    final /* synthetic */ String val$finalFansteamname;
    final /* synthetic */ String val$finalFromseatid;
    final /* synthetic */ int val$finalFromtype;
    final /* synthetic */ String val$finalIsfansteam;
    final /* synthetic */ String val$finalIsvip;
    final /* synthetic */ String val$finalLive_level;
    final /* synthetic */ String val$finalSpecialeffects;
    final /* synthetic */ String val$guardLevel;
    final /* synthetic */ String val$hideState;
    final /* synthetic */ boolean val$isRoaming;
    final /* synthetic */ String val$isCompany;
    final /* synthetic */ String val$isguard;
    final /* synthetic */ String val$ismanage;
    final /* synthetic */ String val$level;
    final /* synthetic */ String val$monthTag;
    final /* synthetic */ String val$name;
    final /* synthetic */ String val$weekTag;

    LiveRoomFragment$9(LiveRoomFragment fragment, String name, int finalFromtype, String level, String isguard, String ismanage, String finalLive_level, String isCompany, String hideState, String finalIsfansteam, String finalFansteamname, String finalIsvip, String monthTag, String weekTag, boolean isRoaming, String guardLevel, String finalFromseatid, String finalSpecialeffects) {
        this.this$0 = fragment;
        this.val$name = name;
        this.val$finalFromtype = finalFromtype;
        this.val$level = level;
        this.val$isguard = isguard;
        this.val$ismanage = ismanage;
        this.val$finalLive_level = finalLive_level;
        this.val$isCompany = isCompany;
        this.val$hideState = hideState;
        this.val$finalIsfansteam = finalIsfansteam;
        this.val$finalFansteamname = finalFansteamname;
        this.val$finalIsvip = finalIsvip;
        this.val$monthTag = monthTag;
        this.val$weekTag = weekTag;
        this.val$isRoaming = isRoaming;
        this.val$guardLevel = guardLevel;
        this.val$finalFromseatid = finalFromseatid;
        this.val$finalSpecialeffects = finalSpecialeffects;
    }

    public void onSuccess(TIMUserProfile data) {
        String name = this.val$name;
        String id = data.getIdentifier();
        String img = data.getFaceUrl();
        String des = "";
        if (this.val$finalFromtype == 1) {
            des = ":通过短视频进入了直播间!";
        } else if (this.val$finalFromtype == 2) {
            des = ":通过开播提醒进入了直播间!";
        } else if (this.val$finalFromtype == 3) {
            des = ":通过关注列表进入了直播间!";
        } else if (this.val$finalFromtype == 4) {
            des = ":通过分享链接进入了直播间!";
        } else {
            des = ":进入了直播间!";
        }
        int lv = 0;
        try {
            lv = Integer.parseInt(this.val$level);
        } catch (Exception e) {
        }
        LiveChatBean enterChatBean = new LiveChatBean(name, des, lv, this.val$isguard, false, "", "", "", "", false, false, false, false, id, false, this.val$ismanage, this.val$finalLive_level, this.val$isCompany, this.val$hideState, "", this.val$finalIsfansteam, this.val$finalFansteamname, false, "", null, false, this.val$finalIsvip);
        enterChatBean.setMontgTag(this.val$monthTag);
        enterChatBean.setWeekTag(this.val$weekTag);
        enterChatBean.setQipao(this.this$0.qipao);
        this.this$0.mChatListAdapter.insertItem(enterChatBean);
        if (this.this$0.isAnchor) {
            if (this.this$0.welcomewords != null && this.this$0.welcomewords.size() > 0) {
                int num = this.this$0.getNum(0, this.this$0.welcomewords.size());
                this.this$0.sendMsg(false, ((WelcomewordsBean) this.this$0.welcomewords.get(num)).getWord() + "@" + name, "@" + name, id, "", "", "");
            }
        }
        if (this.this$0.mLiveAnimPresenter != null && !this.val$isRoaming) {
            this.this$0.mLiveAnimPresenter.playEnterRoomAnim(new UserBean(id, name, lv, this.val$isguard, this.val$guardLevel, img, this.val$finalFromseatid, this.val$finalSpecialeffects));
            if (this.this$0.havePre && (this.val$isguard.equals("1") || (!this.val$finalFromseatid.equals("") && !this.val$finalFromseatid.equals("0")))) {
                if (this.val$finalFromseatid != null && !this.val$finalFromseatid.equals("") && !this.val$finalFromseatid.equals("0")) {
                    this.this$0.mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("2", this.val$finalFromseatid, "", "", 0, "", name, img, "", ""));
                }
                if (this.val$guardLevel != null && !this.val$guardLevel.equals("") && !this.val$guardLevel.equals("0")) {
                    this.this$0.mLiveAnimPresenter.playSVGA(new SVGA_AnimBean("3", this.val$guardLevel, "", "", 0, "", name, img, "", ""));
                }
            }
        }
    }

    public void onError(int i, String s) {
    }
}
