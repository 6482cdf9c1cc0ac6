package com.live.paopao.bean;

/**
 * Reply of the daily sign-in as GitHubService.Sign declares it; no caller reads it.
 */
public class SignBean {
}
