package com.live.paopao.bean;

/**
 * Reply of the top tab list as GitHubService.getTopTabList declares it; no caller reads it.
 */
public class TopTabBean {
}
