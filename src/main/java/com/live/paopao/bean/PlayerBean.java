/*
 * Pairs a list position with a TXVodPlayer in package-private fields, without accessors.
 */
package com.live.paopao.bean;

import com.tencent.rtmp.TXVodPlayer;

public class PlayerBean {
    int position;
    TXVodPlayer player;
}
