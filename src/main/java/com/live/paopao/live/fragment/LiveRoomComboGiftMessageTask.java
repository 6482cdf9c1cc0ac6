package com.live.paopao.live.fragment;

import java.util.List;

/*
 * 直播间解析消息
 * */
public final class LiveRoomAnalysisMsg5Task implements Runnable {
    /**
     * Runnable that holds a fixed set of arguments and later calls fragment.analysisMsg5 with
     * them. Unlike the Msg4 task, it carries no type or flag.
     */
    private final LiveRoomFragment fragment;
    /**
     * Only the list reference is kept, so changes made to the list before run() are seen by
     * analysisMsg5.
     */
    private final List list;
    private final int index;
    private final String name;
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
    private final String value12;
    private final String value13;
    private final String value14;

    public LiveRoomAnalysisMsg5Task(LiveRoomFragment fragment, List list, int index, String name,
                                    String value1, String value2, String value3, String value4, String value5, String value6, String value7, String value8,
                                    String value9, String value10, String value11, String value12, String value13, String value14) {
        this.fragment = fragment;
        this.list = list;
        this.index = index;
        this.name = name;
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
        this.value12 = value12;
        this.value13 = value13;
        this.value14 = value14;
    }

    @Override
    public final void run() {
        // value1 to value14 are passed in order and must match analysisMsg5's parameters. All are
        // Strings, so a swap still compiles.
        fragment.analysisMsg5(list, index, name, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14);
    }
}
