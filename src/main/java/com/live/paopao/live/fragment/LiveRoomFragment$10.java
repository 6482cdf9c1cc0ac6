package com.live.paopao.live.fragment;

import android.util.Log;

import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.util.SPUtils;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

class LiveRoomFragment$10 implements TIMValueCallBack<TIMUserProfile> {
    final /* synthetic */ LiveRoomFragment this$0;
    final /* synthetic */ String val$finalFansteamname;
    final /* synthetic */ String val$finalIscompany;
    final /* synthetic */ String val$finalIsfansteam;
    final /* synthetic */ String val$finalIsvip1;
    final /* synthetic */ String val$finalLiveLevel;
    final /* synthetic */ String val$gifturl;
    final /* synthetic */ String val$giftid;
    final /* synthetic */ String val$giftname;
    final /* synthetic */ String val$giftnum;
    final /* synthetic */ String val$hideState;
    final /* synthetic */ String val$ismanage;
    final /* synthetic */ String val$isguard;
    final /* synthetic */ String val$level;
    final /* synthetic */ String val$monthTag;
    final /* synthetic */ String val$weekTag;

    LiveRoomFragment$10(LiveRoomFragment fragment, String hideState, String level, String giftname, String isguard, String gifturl, String giftnum, String giftid, String ismanage, String finalLiveLevel, String finalIscompany, String finalIsfansteam, String finalFansteamname, String finalIsvip1, String monthTag, String weekTag) {
        this.this$0 = fragment;
        this.val$hideState = hideState;
        this.val$level = level;
        this.val$giftname = giftname;
        this.val$isguard = isguard;
        this.val$gifturl = gifturl;
        this.val$giftnum = giftnum;
        this.val$giftid = giftid;
        this.val$ismanage = ismanage;
        this.val$finalLiveLevel = finalLiveLevel;
        this.val$finalIscompany = finalIscompany;
        this.val$finalIsfansteam = finalIsfansteam;
        this.val$finalFansteamname = finalFansteamname;
        this.val$finalIsvip1 = finalIsvip1;
        this.val$monthTag = monthTag;
        this.val$weekTag = weekTag;
    }

    public void onSuccess(TIMUserProfile data) {
        String name = data.getNickName().toString();
        data.getFaceUrl();
        if (this.val$hideState.equals("1")) {
            Log.e("LiveRoomFragment", "fromavatar=" + (String) SPUtils.get(this.this$0.getActivity(), "mystery", ""));
            name = "神秘人";
        }
        String id = data.getIdentifier();
        int lv = 0;
        try {
            lv = Integer.parseInt(this.val$level);
        } catch (Exception e) {
        }
        LiveChatBean orientChatBean = new LiveChatBean(name, ":连送给主播" + this.val$giftname, lv, this.val$isguard, true, this.val$giftname, this.val$gifturl, this.val$giftnum, this.val$giftid, false, false, false, false, id, false, this.val$ismanage, this.val$finalLiveLevel, this.val$finalIscompany, this.val$hideState, "", this.val$finalIsfansteam, this.val$finalFansteamname, false, "", null, false, this.val$finalIsvip1);
        orientChatBean.setMontgTag(this.val$monthTag);
        orientChatBean.setWeekTag(this.val$weekTag);
        this.this$0.mChatListAdapter.insertItem(orientChatBean);
    }

    public void onError(int code, String desc) {
    }
}
