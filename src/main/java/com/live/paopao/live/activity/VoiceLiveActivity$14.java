package com.live.paopao.live.activity;

import android.view.View;

import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveTurntableFragment;
import com.live.paopao.util.ToastUtil;

class VoiceLiveActivity$14 implements View.OnClickListener {
    final VoiceLiveActivity activity;
    final String gameType;
    final LiveChatBean.GameMsg gameMsg;
    final String gameId;

    VoiceLiveActivity$14(VoiceLiveActivity activity, String gameType, LiveChatBean.GameMsg gameMsg, String gameId) {
        this.activity = activity;
        this.gameType = gameType;
        this.gameMsg = gameMsg;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View view) {
        if (gameType.equals("1")) {
            // 广场游戏
            if (Integer.parseInt(activity.userlevel) >= 1) {
                // For the anchor, a permitted tap on a square game does nothing.
                if (!activity.isAnchor) {
                    activity.showCloseDialog2("广场游戏需退出直播间", gameMsg.getGameid());
                }
            } else {
                ToastUtil.show("您的级别太低,升级后即可解锁!");
            }
        } else if (gameId.equals("1")) {
            new LiveTurntableFragment(activity.userid, activity.mTimRoomID).show(activity.getSupportFragmentManager(), "");
        } else {
            new LiveActwebFragment(activity.eggUrl).show(activity.getSupportFragmentManager(), "LiveActwebFragment");
        }
    }
}
