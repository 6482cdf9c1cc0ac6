package com.live.paopao.bean;

/**
 * Reply of the own red-bag list as GitHubService.getMyRedbagList declares it; no caller reads it.
 */
public class MyRedbagListBean {
}
