package com.live.paopao.bean;

/**
 * Reply of the private-video lists as GitHubService declares it; no caller reads it.
 */
public class UserPrivateVideoListBean {
}
