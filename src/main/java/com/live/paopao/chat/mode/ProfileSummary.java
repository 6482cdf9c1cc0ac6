package com.live.paopao.chat.mode;

import android.content.Context;

/** What a list row shows of a profile (a user or a group), and what a tap on the row does. */
public interface ProfileSummary {

    String getIdentify();

    String getAvatarUrl();

    String getName();

    /** The picture shown when there is no avatar URL. */
    int getAvatarRes();

    String getDescription();

    void onClick(Context context);
}
