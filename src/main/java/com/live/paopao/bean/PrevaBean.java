package com.live.paopao.bean;

/**
 * Reply of the call pre-check as GitHubService.postPreva declares it; no caller reads it.
 */
public class PrevaBean {
}
