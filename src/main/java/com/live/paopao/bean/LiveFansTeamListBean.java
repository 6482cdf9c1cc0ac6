package com.live.paopao.bean;

/**
 * Reply of live/getLiveFansTeamList, filled by Gson. No caller reads a field of it yet, so none is declared.
 */
public class LiveFansTeamListBean {
}
