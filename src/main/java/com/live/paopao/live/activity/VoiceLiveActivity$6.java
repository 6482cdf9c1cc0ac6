package com.live.paopao.live.activity;

import android.view.View;

/**
 * Declining a PK invite: closes the dialog, then sends reply "0" for this pkid.
 */
class VoiceLiveActivity$6 implements View.OnClickListener {
    final VoiceLiveActivity activity;
    final String pkid;

    VoiceLiveActivity$6(VoiceLiveActivity activity, String pkid) {
        this.activity = activity;
        this.pkid = pkid;
    }

    @Override
    public void onClick(View view) {
        // 拒绝PK邀请
        activity.pkDialog.dismiss();
        activity.pensenter.replyInvitePK(pkid, "0");
    }
}
