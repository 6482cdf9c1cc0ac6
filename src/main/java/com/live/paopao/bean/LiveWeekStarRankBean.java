package com.live.paopao.bean;

/**
 * Reply of the week, month and user star rank requests, filled by Gson. No caller reads a field of it yet, so none is declared.
 */
public class LiveWeekStarRankBean {
}
