package com.live.paopao.live.bean;

/**
 * Reply of the hourly star rank as GitHubService.getHourStarRank declares it; no caller reads it.
 */
public class HourRankListBean {
}
