package com.live.paopao.live.fragment;

import java.util.List;

/*
 * 直播间解析消息
 * */
public final class LiveRoomAnalysisMsg4Task implements Runnable {
    /**
     * Runnable that holds a fixed set of arguments and later calls fragment.analysisMsg4 with
     * them. It can be handed to anything that runs a Runnable.
     */
    private final LiveRoomFragment fragment;
    /**
     * Only the list reference is kept, so changes made to the list before run() are seen by
     * analysisMsg4.
     */
    private final List list;
    private final int index;
    private final String name;
    private final int type;
    private final String value1;
    private final String value2;
    private final String value3;
    private final String value4;
    private final String value5;
    private final String value6;
    private final String value7;
    private final String value8;
    private final String value9;
    private final String value10;
    private final String value11;
    private final boolean flag;
    private final String extra1;
    private final String extra2;
    private final String extra3;

    public LiveRoomAnalysisMsg4Task(LiveRoomFragment fragment, List list, int index, String name, int type,
                                    String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8, String value9, String value10, String value11, boolean flag,
                                    String extra1, String extra2, String extra3) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
        this.name = name;
        this.type = type;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.value7 = value7;
        this.value8 = value8;
        this.value9 = value9;
        this.value10 = value10;
        this.value11 = value11;
        this.flag = flag;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    @Override
    public final void run() {
        // The arguments are passed in the constructor's order, which must match analysisMsg4's
        // parameters. Most are Strings, so a swapped pair still compiles.
        fragment.analysisMsg4(list, index, name, type, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, flag, extra1, extra2, extra3);
    }
}
