package com.live.paopao.live.activity;

import android.view.View;

/**
 * Accepting a PK invite: sends reply "1" for this pkid, then closes the dialog.
 */
class VoiceLiveActivity$5 implements View.OnClickListener {
    final VoiceLiveActivity activity;
    final String pkid;

    VoiceLiveActivity$5(VoiceLiveActivity activity, String pkid) {
        this.activity = activity;
        this.pkid = pkid;
    }

    @Override
    public void onClick(View view) {
        // 接受PK邀请
        activity.pensenter.replyInvitePK(pkid, "1");
        activity.pkDialog.dismiss();
    }
}
