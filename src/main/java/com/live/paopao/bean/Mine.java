package com.live.paopao.bean;

/**
 * Reply of the own-profile request (api/myinfo) as GitHubService.postMine declares it; no caller reads it.
 */
public class Mine {
}
