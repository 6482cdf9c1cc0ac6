package com.live.paopao.live.fragment;

import java.util.List;

/*
 * 直播间解析消息
 * */
public final class LiveRoomComboGiftMessageTask implements Runnable {
    /**
     * Runnable that holds a fixed set of arguments and later calls fragment.addComboGiftMessage with
     * them. Unlike the enter-message task, it carries no type or flag.
     */
    private final LiveRoomFragment fragment;
    /**
     * Only the list reference is kept, so changes made to the list before run() are seen by
     * addComboGiftMessage.
     */
    private final List list;
    private final int index;
    private final String hideState;
    private final String level;
    private final String giftname;
    private final String isguard;
    private final String gifturl;
    private final String giftnum;
    private final String giftid;
    private final String ismanage;
    private final String liveLevel;
    private final String isCompany;
    private final String isfansteam;
    private final String fansteamname;
    private final String isvip;
    private final String monthTag;
    private final String weekTag;

    public LiveRoomComboGiftMessageTask(LiveRoomFragment fragment, List list, int index, String hideState,
                                    String level, String giftname, String isguard, String gifturl, String giftnum, String giftid, String ismanage, String liveLevel,
                                    String isCompany, String isfansteam, String fansteamname, String isvip, String monthTag, String weekTag) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
        this.hideState = hideState;
        this.level = level;
        this.giftname = giftname;
        this.isguard = isguard;
        this.gifturl = gifturl;
        this.giftnum = giftnum;
        this.giftid = giftid;
        this.ismanage = ismanage;
        this.liveLevel = liveLevel;
        this.isCompany = isCompany;
        this.isfansteam = isfansteam;
        this.fansteamname = fansteamname;
        this.isvip = isvip;
        this.monthTag = monthTag;
        this.weekTag = weekTag;
    }

    @Override
    public final void run() {
        // level to weekTag are passed in order and must match addComboGiftMessage's parameters. All are
        // Strings, so a swap still compiles.
        fragment.addComboGiftMessage(list, index, hideState, level, giftname, isguard, gifturl, giftnum, giftid, ismanage, liveLevel, isCompany, isfansteam, fansteamname, isvip, monthTag, weekTag);
    }
}
