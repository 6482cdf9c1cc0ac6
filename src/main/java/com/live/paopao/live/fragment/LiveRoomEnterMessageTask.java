package com.live.paopao.live.fragment;

import java.util.List;

/*
 * 直播间解析消息
 * */
public final class LiveRoomEnterMessageTask implements Runnable {
    /**
     * Runnable that holds a fixed set of arguments and later calls fragment.addEnterMessage with
     * them. It can be handed to anything that runs a Runnable.
     */
    private final LiveRoomFragment fragment;
    /**
     * Only the list reference is kept, so changes made to the list before run() are seen by
     * addEnterMessage.
     */
    private final List list;
    private final int index;
    private final String name;
    private final int fromtype;
    private final String level;
    private final String isguard;
    private final String ismanage;
    private final String liveLevel;
    private final String isCompany;
    private final String hideState;
    private final String isfansteam;
    private final String fansteamname;
    private final String isvip;
    private final String monthTag;
    private final String weekTag;
    private final boolean isRoaming;
    private final String guardLevel;
    private final String seatid;
    private final String specialeffects;

    public LiveRoomEnterMessageTask(LiveRoomFragment fragment, List list, int index, String name, int fromtype,
                                    String level, String isguard, String ismanage, String liveLevel, String isCompany, String hideState, String isfansteam, String fansteamname, String isvip, String monthTag, String weekTag, boolean isRoaming,
                                    String guardLevel, String seatid, String specialeffects) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
        this.name = name;
        this.fromtype = fromtype;
        this.level = level;
        this.isguard = isguard;
        this.ismanage = ismanage;
        this.liveLevel = liveLevel;
        this.isCompany = isCompany;
        this.hideState = hideState;
        this.isfansteam = isfansteam;
        this.fansteamname = fansteamname;
        this.isvip = isvip;
        this.monthTag = monthTag;
        this.weekTag = weekTag;
        this.isRoaming = isRoaming;
        this.guardLevel = guardLevel;
        this.seatid = seatid;
        this.specialeffects = specialeffects;
    }

    @Override
    public final void run() {
        // The arguments are passed in the constructor's order, which must match addEnterMessage's
        // parameters. Most are Strings, so a swapped pair still compiles.
        fragment.addEnterMessage(list, index, name, fromtype, level, isguard, ismanage, liveLevel, isCompany, hideState, isfansteam, fansteamname, isvip, monthTag, weekTag, isRoaming, guardLevel, seatid, specialeffects);
    }
}
