package com.live.paopao.bean;

/**
 * One entry of the sign-in list as GitHubService.getSignList declares it; no caller reads it.
 */
public class SignListBean {
}
