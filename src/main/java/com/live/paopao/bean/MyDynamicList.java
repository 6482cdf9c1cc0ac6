package com.live.paopao.bean;

/**
 * Reply of the own-posts list as GitHubService.getMyDynamicList declares it; no caller reads it.
 */
public class MyDynamicList {
}
