package com.live.paopao.bean;

/**
 * Reply of the recommended index as GitHubService.postRecommend declares it; no caller reads it.
 */
public class RecommendBean {
}
