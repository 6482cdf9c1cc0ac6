package com.live.paopao.bean;

/**
 * Reply of the weekly wealth rank as GitHubService.postOfficial declares it; no caller reads it.
 */
public class OfficialRankBean {
}
