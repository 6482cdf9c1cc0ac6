package com.live.paopao.bean;

/**
 * One entry of the nearby-users list as GitHubService.requestNearlist declares it; no caller reads it.
 */
public class NearListBean {
}
